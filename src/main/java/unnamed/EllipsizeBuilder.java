/*
 * Collects the inputs for splitting a text into lines. The text, size and width are fixed, while
 * the ellipsis mode and space breaking can be changed.
 */
package unnamed;

import android.content.Context;

/**
 * What TickerView2.ellipsize splits (TextSplitRequest): the text at textSize sp into lines of
 * width px, breaking after the last space that fits, with no ellipsis.
 */
public final class EllipsizeBuilder {
    public final Context context;
    public final CharSequence text;
    public final float textSize;
    public final int width;
    /**
     * Set these after construction to change the defaults.
     */
    public EllipsizeMode mode = EllipsizeMode.NONE;
    public boolean breakOnSpaces = true;

    public EllipsizeBuilder(Context context, CharSequence text, float textSize, int width) {
        this.context = context;
        this.text = text;
        this.textSize = textSize;
        this.width = width;
    }
}
