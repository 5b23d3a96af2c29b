/*
 * Abstract sequence that is also Indexable and always passes 0 to its superclass constructor.
 */
package unnamed;

public abstract class AbstractSlot extends AbstractSequence implements Indexable {
    public static final int DEFAULT_VALUE = 0;

    protected AbstractSlot() {
        super(0);
    }
}
