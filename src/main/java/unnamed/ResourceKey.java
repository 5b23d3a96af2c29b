/*
 * Immutable lookup key made of an owner, a revision and a name. Equality compares the owner by
 * identity, so two distinct owners that are equal by value still give different keys.
 */
package unnamed;

public final class ResourceKey {
    public final ResourceOwner owner;
    public final long revision;
    public final String name;

    public ResourceKey(ResourceOwner resourceOwner, long revision, String name) {
        // The getClass calls throw NullPointerException on a null owner or name, so hashCode can
        // call name.hashCode safely.
        resourceOwner.getClass();
        name.getClass();
        this.owner = resourceOwner;
        this.revision = revision;
        this.name = name;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof ResourceKey) {
            ResourceKey resourceKey = (ResourceKey) obj;
            if (this.owner == resourceKey.owner && this.revision == resourceKey.revision && BaseHelper.equalsValue(this.name, resourceKey.name)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // identityHashCode matches the == owner test in equals, and the revision is folded the
        // same way Long.hashCode folds it.
        int result = System.identityHashCode(this.owner);
        result = 31 * result + (int) (this.revision ^ (this.revision >>> 32));
        result = 31 * result + this.name.hashCode();
        return result;
    }
}
