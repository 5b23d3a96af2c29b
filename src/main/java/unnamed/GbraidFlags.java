/*
 * Two boolean measurement flags, created once at class load through the shared flag factory, each
 * defaulting to false.
 */
package unnamed;

public final class GbraidFlags {
    public static final MeasurementFlag firstFlag;
    public static final MeasurementFlag stopLgclidFlag;

    static {
        FlagFactory factory = FlagFactories.factory;
        firstFlag = factory.createBoolean("45753512", false);
        stopLgclidFlag = factory.createBoolean("measurement.gbraid_campaign.stop_lgclid", false);
    }
}
