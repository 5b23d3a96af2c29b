/*
 * Checks the first-run flow and the onboarding slides under Robolectric. Nothing sets the
 * onboarding flag, so launching MainActivity finishes it and starts OnBoardingActivity. The first
 * test taps NEXT until no such button is left, then DONE, and expects a later launch to stay on
 * the home screen with its seven tiles. The second test waits for the first slide's animation to
 * load, checks that the window bars and slide background take that slide's colour, and checks that
 * moving on stops the animation and shows four style previews.
 */
package com.evrelix.statusbar.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import com.airbnb.lottie.LottieAnimationView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.ui.home.MainActivity;
import com.evrelix.statusbar.ui.onboarding.OnBoardingActivity;
import com.evrelix.statusbar.ui.onboarding.page.ImageTitleDescriptionLottie;
import com.evrelix.statusbar.ui.onboarding.page.ImageTitleDescriptionStatusBar;
import com.evrelix.statusbar.ui.statusbar.StatusBarStylePreview;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void firstRunShowsOnboardingAndDoneLeadsHomeForGood() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity first = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Without the onboarding flag the home screen finishes itself and starts onboarding in its
        // place.
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(OnBoardingActivity.class.getName(), next.getComponent().getClassName());

        OnBoardingActivity onboarding = Robolectric.buildActivity(OnBoardingActivity.class, next).setup().get();
        // Taps NEXT until button() finds none, idling after each tap so the next slide is in place
        // before the search runs again. DONE is expected once NEXT is gone.
        for (View tap; (tap = button(onboarding, "NEXT")) != null; idle()) tap.performClick();
        button(onboarding, "DONE").performClick();
        assertTrue(onboarding.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(onboarding).getNextStartedActivity().getComponent().getClassName());

        // The same launch intent again, now after DONE, must open the home screen itself.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertFalse(home.isFinishing());
        assertEquals(7, ((ViewGroup) home.findViewById(R.id.tile_button_grid)).getChildCount());
    }

    /** The button showing this text, or null. */
    private static View button(OnBoardingActivity activity, String text) {
        // Only touchable views are searched. contentEquals compares the text whatever CharSequence
        // type the TextView holds.
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        }
        return null;
    }

    /** Running, or set to run as soon as the view is drawn on screen. */
    private static boolean plays(LottieAnimationView animation) {
        // Asks the animation's drawable by reflection, since the check must also count an
        // animation that will start once the view is drawn.
        return ReflectionHelpers.callInstanceMethod(animation.getDrawable(), "isAnimatingOrWillAnimateOnVisible");
    }

    @Test
    public void onlyTheShownSlideAnimatesAndItsColourTintsTheBars() throws InterruptedException {
        // Built without an intent, as onboarding is started directly here. Fragment 0 is expected
        // to be the welcome slide.
        OnBoardingActivity activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        ImageTitleDescriptionLottie welcome = (ImageTitleDescriptionLottie) activity.getSupportFragmentManager().getFragments().get(0);
        LottieAnimationView animation = welcome.bindingImageLottie.animationView;
        // The animation loads off the main thread.
        idle();
        // Five hundred real 10 ms sleeps, about 5 s, give the loader thread time. idle() runs the
        // composition it posts back.
        for (int i = 0; i < 500 && animation.getComposition() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(plays(animation));
        int welcomeColour = app.getColor(R.color.onboarding_welcome);
        assertEquals(welcomeColour, activity.getWindow().getStatusBarColor());
        assertEquals(welcomeColour, ((ColorDrawable) welcome.rootView.getBackground()).getColor());

        // The next slide shows the four status bar styles live.
        button(activity, "NEXT").performClick();
        idle();
        // The welcome slide's animation must stop once it is no longer shown.
        assertFalse(plays(animation));
        assertEquals(app.getColor(R.color.onboarding_styles), activity.getWindow().getNavigationBarColor());
        Fragment styles = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ImageTitleDescriptionStatusBar).findFirst().get();
        assertEquals(4, count(styles.requireView(), StatusBarStylePreview.class));
    }

    /**
     * Counts the view itself and all its descendants of the type, recursively.
     */
    private static int count(View view, Class<?> type) {
        int found = type.isInstance(view) ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found += count(((ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }
}
