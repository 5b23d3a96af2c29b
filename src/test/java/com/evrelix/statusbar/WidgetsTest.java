/*
 * Checks that the permission toggle starts with both its granted and not-granted groups hidden,
 * then shows exactly one group after each setGranted call, following the last value passed.
 */
package com.evrelix.statusbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.evrelix.statusbar.ui.common.widgets.PermissionStatusTextToggle;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Test
    public void permissionToggleShowsOnlyTheGroupOfItsState() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before the toggle is built, so it is already in force when the toggle's
        // child views are inflated.
        activity.setTheme(R.style.AppTheme);
        PermissionStatusTextToggle toggle = new PermissionStatusTextToggle(activity);
        // Before any setGranted call neither group is visible, so the toggle shows nothing until
        // its state is known.
        assertEquals(View.GONE, toggle.permissionGrantedView.getVisibility());
        assertEquals(View.GONE, toggle.permissionNotGrantedView.getVisibility());

        toggle.setGranted(true);
        assertEquals(View.VISIBLE, toggle.permissionGrantedView.getVisibility());
        assertEquals(View.GONE, toggle.permissionNotGrantedView.getVisibility());
        // The granted group's first child is the text view whose text the test reads.
        assertEquals("Permission granted", ((TextView) toggle.permissionGrantedView.getChildAt(0)).getText().toString());

        toggle.setGranted(false);
        assertEquals(View.GONE, toggle.permissionGrantedView.getVisibility());
        assertEquals(View.VISIBLE, toggle.permissionNotGrantedView.getVisibility());
    }
}
