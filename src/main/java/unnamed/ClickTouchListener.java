/*
 * Joins click and touch handling in one listener type with a DEFAULT constant.
 */
package unnamed;

import android.view.View;

public interface ClickTouchListener extends View.OnClickListener, View.OnTouchListener {
    ads_mobile_sdk.vn1 DEFAULT = ads_mobile_sdk.vn1.a;
}
