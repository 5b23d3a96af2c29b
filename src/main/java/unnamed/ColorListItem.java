/*
 * Pairs a row's view type with its data, so the list adapter can pick the right holder.
 */
package unnamed;

/** A row of the colouring list: its view type (1 the global colours, 0 an app) and its data. */
public final class ColorListItem {
    public final int viewType;
    public final Object data;

    public ColorListItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
