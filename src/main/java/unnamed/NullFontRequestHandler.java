/*
 * Rejects a null query with NullPointerException and answers any other query with null.
 */
package unnamed;

public final class NullFontRequestHandler implements QueryHandler {
    @Override
    public final QueryResult query(String str) {
        str.getClass();
        return null;
    }
}
