// Stand-in for the app's ads state (ad services are not rebuilt here): no ads SDK starts, so there is
// never an instance and no screen is handed to an ad handler.
package unnamed;

public final class AdsState {
    public static AdsState instance;

    public Object adHandler;
}
