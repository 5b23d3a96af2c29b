/*
 * Plays the system and one user under Robolectric, from service binding to the first real screen,
 * and records what that screen shows. start runs its steps in a fixed order: settings are written
 * before bindEnabledServices reads them, and each launch goes through follow, so finishing
 * activities hand over to the ones they start. The field shown ties launching to drawing: launch
 * sets it, and settle draws it after every frame. Output files are overwritten on each run.
 */
package com.evrelix.statusbar;

import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.service.MyNotificationService;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start: plays the host's part under Robolectric and no more. The Application is made from the
 * manifest, and the app counts as just installed. The services that the system settings name as enabled
 * (Settings.Secure enabled_accessibility_services, enabled_notification_listeners) are bound and connected
 * as the system does. The activity that answers MAIN/LAUNCHER is launched, each activity it starts in this
 * app is launched in turn, and what the screen shows is written to target/start/ (a PNG and the texts).
 * On a first run that is onboarding (onboarding.png, onboarding.txt). Finishing onboarding is the one step
 * played for the user: Next up to the last slide, then Done. The home screen it opens is written to
 * screen.png and screen.txt.
 * With -Dstart.userEnablesServices=true the start first does what the user does in the system settings:
 * it enables the app's accessibility service and notification listener.
 * Run by the README's start command; not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-hdpi")
public class HostStart {

    private final Application app = RuntimeEnvironment.getApplication();
    /** The activity on screen. */
    private Activity shown;

    @Test
    public void start() throws Exception {
        System.out.println("[start] application: " + app.getClass().getName());
        // Frames follow the clock, as on a device: the endless animations of a running service's
        // button then do not keep the looper busy for ever.
        ShadowChoreographer.setPaused(true);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).firstInstallTime = System.currentTimeMillis();
        // Boolean.getBoolean is true only when the system property is "true", ignoring case; this
        // has to run before bindEnabledServices, which reads the settings it writes.
        if (Boolean.getBoolean("start.userEnablesServices")) userEnablesServices();
        bindEnabledServices();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
        // launch alone would stop at a launcher activity that finishes at once; follow replaces it
        // with the activity it started.
        Activity activity = follow(launch(launch));
        if (activity.getClass().getName().endsWith(".OnBoardingActivity")) {
            write(activity, "onboarding");
            // The user's step: they page to the last slide and tap Done.
            while (tap(activity, "NEXT")) settle();
            if (!tap(activity, "DONE")) throw new AssertionError("onboarding shows no Done");
            // follow launches the next activity only if tapping Done made onboarding finish;
            // otherwise onboarding itself is written as the screen.
            activity = follow(activity);
        }
        write(activity, "screen");
    }

    /** What the user does in the system settings to turn the app's services on. */
    private void userEnablesServices() {
        ContentResolver resolver = app.getContentResolver();
        // putString replaces the whole setting, so any other enabled service is dropped; the value
        // is the flattened component name that names later looks for.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, MyAccessibilityService.class).flattenToString());
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(resolver, "enabled_notification_listeners",
                new ComponentName(app, MyNotificationService.class).flattenToString());
        System.out.println("[start] the user enables the accessibility service and the notification listener");
    }

    /** The system's part: it reports and binds the services that the settings name as enabled. */
    private void bindEnabledServices() {
        ContentResolver resolver = app.getContentResolver();
        ComponentName accessibility = new ComponentName(app, MyAccessibilityService.class);
        // Each block runs only when the setting lists the component, so with no property and no
        // preset settings nothing is bound.
        if (names(Settings.Secure.getString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES), accessibility)) {
            ResolveInfo resolveInfo = new ResolveInfo();
            resolveInfo.serviceInfo = new ServiceInfo();
            resolveInfo.serviceInfo.packageName = app.getPackageName();
            resolveInfo.serviceInfo.name = accessibility.getClassName();
            AccessibilityServiceInfo info = new AccessibilityServiceInfo();
            // AccessibilityServiceInfo gets its resolve info by reflection into the private field
            // mResolveInfo, so the listed info points at the app's service.
            ReflectionHelpers.setField(info, "mResolveInfo", resolveInfo);
            shadowOf(app.getSystemService(AccessibilityManager.class)).setEnabledAccessibilityServiceList(Collections.singletonList(info));
            MyAccessibilityService service = Robolectric.buildService(MyAccessibilityService.class,
                    new Intent("android.accessibilityservice.AccessibilityService").setComponent(accessibility)).create().bind().get();
            // onServiceConnected is protected in AccessibilityService, hence the reflective call;
            // it runs after create and bind, in the order the system uses.
            ReflectionHelpers.callInstanceMethod(service, "onServiceConnected");
            System.out.println("[start] bound " + accessibility.getClassName());
        }
        ComponentName listener = new ComponentName(app, MyNotificationService.class);
        if (names(Settings.Secure.getString(resolver, "enabled_notification_listeners"), listener)) {
            // Access is granted before the listener connects, so checks made in
            // onListenerConnected find it granted.
            shadowOf(app.getSystemService(NotificationManager.class)).setNotificationListenerAccessGranted(listener, true);
            Robolectric.buildService(MyNotificationService.class,
                    new Intent("android.service.notification.NotificationListenerService").setComponent(listener)).create().bind().get()
                    .onListenerConnected();
            System.out.println("[start] bound " + listener.getClassName());
        }
        settle();
    }

    /** Runs the device for half a second: the clock moves a frame at a time and each frame is drawn. */
    private void settle() {
        // 30 frames of 16 ms advance the clock 480 ms; each idleMainLooper call moves the clock
        // and runs what falls due, and the paused choreographer renders frames from that clock.
        for (int frame = 0; frame < 30; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            if (shown != null) draw(shown.getWindow().getDecorView());
        }
    }

    private static boolean names(String setting, ComponentName component) {
        // "a/x.A:b/y.B" splits into two entries, so b/y.B matches; a null setting gives false.
        // Entries must equal the full flattened form, so the short form of the same component does
        // not match.
        return setting != null && Arrays.asList(setting.split(":")).contains(component.flattenToString());
    }

    /** While the activity on screen finishes, launches the activity it started. */
    private Activity follow(Activity activity) throws Exception {
        // At most five hand-overs; the loop stops early when the activity is not finishing or
        // started nothing launchable. An intent with no explicit component cannot be launched by
        // class, so it ends the chain.
        for (int hops = 0; activity.isFinishing() && hops < 5; hops++) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            activity = launch(next);
        }
        settle();
        return activity;
    }

    private Activity launch(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        Class<? extends Activity> cls;
        try {
            cls = Class.forName(name).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(name + " is not in the build yet: nothing to start", e);
        }
        System.out.println("[start] launching " + name);
        // setup takes the activity through create, start, resume and visible, so its views are
        // attached before anything is drawn or tapped.
        shown = Robolectric.buildActivity(cls, intent).setup().get();
        return shown;
    }

    /** Taps the view on screen that shows this text; false when none does. */
    private static boolean tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) return false;
        System.out.println("[start] the user taps " + text);
        // performClick runs the click listener at once but not the work it posts; callers settle
        // or follow afterwards for that.
        view.performClick();
        return true;
    }

    private static View find(View view, String text) {
        // A view that fails onScreen is skipped together with its whole subtree, and children are
        // searched depth-first in order, so the first match wins.
        if (!onScreen(view)) return null;
        // The match is exact and case-sensitive: "NEXT" does not match text reading "Next".
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static boolean onScreen(View view) {
        // getGlobalVisibleRect is false when no part of the view lies within the window, so
        // clipped or scrolled-off views count as off screen.
        return view.getVisibility() == View.VISIBLE && view.getGlobalVisibleRect(new Rect());
    }

    private void write(Activity activity, String name) throws Exception {
        // The path is relative to the working directory; mkdirs does nothing when the directory
        // exists, and both files are overwritten.
        File dir = new File("target/start");
        dir.mkdirs();
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = draw(root);
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        try (PrintWriter out = new PrintWriter(new File(dir, name + ".txt"), "UTF-8")) {
            // The text file starts with the activity's class name, followed by one line per
            // visible non-empty text in the order collect found them.
            out.println(activity.getClass().getName());
            texts.forEach(out::println);
        }
        System.out.println("[start] on screen: " + activity.getClass().getName());
        texts.forEach(t -> System.out.println("[start]   " + t));
        System.out.println("[start] wrote " + new File(dir, name + ".png").getAbsolutePath() + " and " + name + ".txt");
    }

    private static Bitmap draw(View root) {
        // Math.max keeps both sides at least 1 because createBitmap rejects zero sizes; a 0x0
        // decor view that has not been laid out yields a 1x1 image.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static void collect(View view, List<String> texts) {
        if (!onScreen(view)) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }
}
