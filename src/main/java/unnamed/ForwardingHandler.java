package unnamed;

public final class ForwardingHandler extends ads_mobile_sdk.po0 {
    /**
     * Instantiates a new Forwarding handler.
     *
     * @param handler the handler
     */
    public ForwardingHandler(ads_mobile_sdk.ro0 handler) {
        super(handler);
    }
}
