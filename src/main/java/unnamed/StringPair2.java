/*
 * Immutable pair of two strings; EMPTY is one shared IndexedCreator instance.
 */
package unnamed;

public final class StringPair2 {
    public static final IndexedCreator EMPTY = new IndexedCreator(11);
    public final String first;
    public final String second;

    public StringPair2(String str, String str2) {
        this.first = str;
        this.second = str2;
    }
}
