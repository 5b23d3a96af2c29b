package unnamed;

/**
 * Adds no members. The source goes straight to ForwardingBase.
 */
public final class ForwardingAdapter extends ForwardingBase {


    /**
     * Instantiates a new Forwarding adapter.
     *
     * @param database the database
     */
    public ForwardingAdapter(DelegateSource database) {
        super(database);
    }
}
