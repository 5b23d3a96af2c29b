// Stand-in for the app's ad row in settings screens (ad services are not rebuilt here): a row that
// would hold one ad; no ad ever loads into it.
package com.evrelix.statusbar.app.ui.common.preference;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.Preference;

public class SingleAdPreference extends Preference {

    public SingleAdPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
