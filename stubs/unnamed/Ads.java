// Stand-in for the app's ads entry point (ad services are not rebuilt here): it holds the one ad
// controller, which never loads an ad.
package unnamed;

public final class Ads {
    private static final Ads INSTANCE = new Ads();

    public final Object controller = new AdController();

    public static Ads getInstance() {
        return INSTANCE;
    }
}
