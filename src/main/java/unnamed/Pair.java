/*
 * Holds two nullable strings, with value-based equals, hashCode and toString only when kind is 0;
 * every other kind falls back to Object's identity behavior. The two-string constructor sets kind
 * 2, so pairs built that way compare by identity. A kind-0 pair needs the int constructor plus
 * direct field assignment.
 */
package unnamed;

public final class Pair {
    public final int kind;
    /**
     * first and second are mutable, so changing them alters a kind-0 pair's hash after it has been
     * stored in a hashed collection.
     */
    public String first;
    public String second;

    public Pair(int kind) {
        this.kind = kind;
    }

    public Pair(String first, String second) {
        this.kind = 2;
        this.first = first;
        this.second = second;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        switch (this.kind) {
            case 0:
                if (!(obj instanceof Pair)) {
                    return false;
                }
                Pair pair = (Pair) obj;
                // Both sides must be kind 0, so a kind-0 pair never equals a kind-2 pair holding
                // the same strings.
                return pair.kind == 0 && same(this.first, pair.first) && same(this.second, pair.second);
            default:
                return super.equals(obj);
        }
    }

    private static boolean same(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    @Override // java.lang.Object
    public final int hashCode() {
        switch (this.kind) {
            case 0:
                int hashCode = this.first == null ? 0 : this.first.hashCode();
                // XOR ignores order, so ("a","b") and ("b","a") hash alike, and two nulls give 0.
                return hashCode ^ (this.second != null ? this.second.hashCode() : 0);
            default:
                return super.hashCode();
        }
    }

    @Override // java.lang.Object
    public final String toString() {
        switch (this.kind) {
            case 0:
                return "Pair{" + this.first + " " + this.second + "}";
            default:
                return super.toString();
        }
    }
}
