/*
 * Holds a fixed title, summary and checked flag, built either from string resources resolved
 * through a Context or from strings passed in.
 */
package unnamed;

import android.content.Context;

public final class LabelPair {
    public final String title;
    public final String summary;
    public final boolean checked;
    public LabelPair(Context context, int titleRes, int summaryRes, boolean checked) {
        String getStringResTitle = context.getString(titleRes);
        // getClass() makes a null result from getString fail here with a NullPointerException,
        // while the String constructor stores whatever it is given unchecked.
        getStringResTitle.getClass();
        this.title = getStringResTitle;
        String getStringResSummary = context.getString(summaryRes);
        getStringResSummary.getClass();
        this.summary = getStringResSummary;
        boolean isChecked = checked;
        this.checked = isChecked;
    }

    public LabelPair(String title, String summary, boolean checked) {
        this.title = title;
        this.summary = summary;
        this.checked = checked;
    }
}
