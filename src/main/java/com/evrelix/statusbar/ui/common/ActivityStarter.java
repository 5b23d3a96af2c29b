/*
 * Launches another screen for a result and pairs the launch with a slide animation. The direction
 * is also stored in the intent under extra_slide_from, so the started screen receives it with its
 * intent.
 */
package com.evrelix.statusbar.ui.common;

import android.app.Activity;
import android.content.Intent;
import androidx.fragment.app.Fragment;
import com.evrelix.statusbar.R;

/**
 * Starts a screen for its result with the slide transition of the given direction.
 */
public final class ActivityStarter {

    /**
     * Records the direction in the intent, then overrides the transition.
     * overridePendingTransition applies to the transition just started, so it must come after
     * startActivityForResult. Directions other than 1 and 2 keep the default animation.
     */
    public  static void      startActivityForResultWithSlide(Activity activity, Intent intent, int requestCode, int slideDirection) {
        // Dereferences the activity, so a null one fails here before the intent is changed.
        activity.getClass();
        intent.putExtra("extra_slide_from", slideDirection);
        activity.startActivityForResult(intent, requestCode);

        switch(slideDirection) {
            case 1:
                activity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit);
                break;
            case 2:

                activity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit);
                break;
        }
    }
    /**
     * Always uses direction 2 and its animation.
     */
    public  static void      startFragmentActivityForResult(Fragment fragment, Intent intent, int requestCode) {
        fragment.getClass();
        intent.putExtra("extra_slide_from", 2);
        fragment.startActivityForResult(intent, requestCode);
        // requireActivity throws IllegalStateException if the fragment is not attached. The
        // transition has to be overridden on the host activity because a fragment has no
        // transition of its own.
        Activity fragmentActivity = fragment.requireActivity();
        fragmentActivity.getClass();
        fragmentActivity.overridePendingTransition(R.anim.activity_start_enter, R.anim.activity_start_exit);
    }
}
