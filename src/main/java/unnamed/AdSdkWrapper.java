/*
 * Declares a public final subclass whose constructor only passes an AdSdkConfig to its superclass.
 */
package unnamed;

public final class AdSdkWrapper extends ads_mobile_sdk.vl {
    public AdSdkWrapper(AdSdkConfig config) {
        super(config);
    }
}
