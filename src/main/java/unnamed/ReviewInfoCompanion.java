/*
 * Returns the single CompanionSerializer instance as its serializer.
 */
package unnamed;

public final class ReviewInfoCompanion {
    public final ValueSerializer serializer() {
        return CompanionSerializer.INSTANCE;
    }
}
