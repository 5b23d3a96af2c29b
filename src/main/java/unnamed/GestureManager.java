/*
 * Turns touches on the status bar into actions. The accessibility service builds this object. The
 * constructor loads every setting from preferences, watches the torch state, then calls apply,
 * which adds a clear touch view to the bar window when gestures are on. onTouch handles a
 * horizontal drag itself and passes everything else to a GestureDetector, whose callbacks call
 * perform. The "set ..." actions only pick which slider the next drag moves.
 */
package unnamed;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.room.AppDatabase;
import com.evrelix.statusbar.room.ShortcutEntity;
import com.evrelix.statusbar.service.MyAccessibilityService;
import com.evrelix.statusbar.slider.SliderManager;
import com.evrelix.statusbar.slider.SliderType;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.Set;

/**
 * The gestures of the running status bar. While gestures are on (and StatusBarSettings allows
 * them) a clear view on top of the bar's window takes the touches: a tap, double tap, long press,
 * swipe left or right runs its action, a swipe down expands the notifications (the quick settings
 * on the quick expand side) and, with the drag action on, a drag along the bar changes the main
 * slider, which the main indicator shows. Nothing happens while a blacklisted app is in front.
 * instance is set while the accessibility service runs; the settings screen writes its fields and
 * calls apply().
 */
public final class GestureManager extends GestureDetector.SimpleOnGestureListener implements Destroyable {
    /**
     * Set at the end of the constructor and cleared in onDestroy; other code reaches the running
     * manager through it.
     */
    public static GestureManager instance;

    public final MyAccessibilityService service;
    /**
     * Other code may change these fields. After changing doubleTapAction call updateActions, and
     * after changing gesturesEnabled call apply.
     */
    public boolean gesturesEnabled;
    public boolean dragAction;
    public boolean vibrateOnGesture;
    public Action singleTapAction;
    public Action doubleTapAction;
    public Action longPressAction;
    public Action swipeLeftAction;
    public Action swipeRightAction;
    /**
     * Compared with "left" or "right" to choose which half of the bar opens quick settings.
     */
    public String quickExpandPosition;
    /**
     * Package names; touches do nothing while the app in front is one of them.
     */
    public Set<String> appBlacklist;

    /** The view that takes the touches, while it is on the bar. */
    public View gestureView;
    private final GestureDetector detector;
    /** A tap waits for a possible second tap only when double tap does something. */
    private boolean waitForDoubleTap;
    /** The slider a "set ..." action chose for the next drag, else the main slider. */
    private SliderType chosenSlider;
    /**
     * The torch callback keeps this current, so a toggle knows which way to switch.
     */
    private boolean torchOn;
    /**
     * True from the moment a move becomes a drag until the next down.
     */
    private boolean dragging;
    private float downX;
    private float downY;
    private float lastX;
    /**
     * The dragged slider's value as a float, so moves smaller than one step still add up.
     */
    private float sliderValue;

    public GestureManager(MyAccessibilityService service) {
        this.service = service;
        Context context = service;
        gesturesEnabled = PrefUtils.readBoolean(context, R.bool.default_enable_gestures, PrefsHelper.getPrefs(context, 0),
                context.getString(R.string.key_enable_gestures));
        dragAction = PrefUtils.readBoolean(context, R.bool.default_action_drag, PrefsHelper.getPrefs(context, 0),
                context.getString(R.string.key_drag_action));
        vibrateOnGesture = PrefUtils.readBoolean(context, R.bool.default_vibrate_on_gesture, PrefsHelper.getPrefs(context, 0),
                context.getString(R.string.key_vibrate_on_gesture));
        singleTapAction = ActionSettings.getSingleTap(context);
        doubleTapAction = ActionSettings.getDoubleTap(context);
        longPressAction = ActionSettings.getLongPress(context);
        swipeLeftAction = ActionSettings.getSwipeLeft(context);
        swipeRightAction = ActionSettings.getSwipeRight(context);
        quickExpandPosition = ActionSettings.getQuickExpandPosition(context);
        appBlacklist = ActionSettings.getAppBlacklist(context);
        // The detector calls back into this object's SimpleOnGestureListener methods, including
        // the double-tap ones.
        detector = new GestureDetector(context, this);
        CameraManager camera = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        if (camera != null) {
            // A null handler delivers the callback on this thread's looper.
            camera.registerTorchCallback(new CameraManager.TorchCallback() {
                @Override
                public void onTorchModeChanged(String cameraId, boolean enabled) {
                    torchOn = enabled;
                }
            }, null);
        }
        instance = this;
        updateActions();
        // If the bar isn't up yet, apply adds nothing; a later apply call adds the view.
        apply();
    }

    /** Takes up the changed actions. */
    public void updateActions() {
        // With no double tap action, a single tap runs at once on release instead of waiting for a
        // possible second tap.
        waitForDoubleTap = doubleTapAction != Action.NONE;
    }

    /** Puts the gesture view on the bar, or takes it away, as the settings now say. */
    @SuppressLint("ClickableViewAccessibility")
    public void apply() {
        StatusBarController host = StatusBarController.instance;
        // When no StatusBarSettings is running, only gesturesEnabled counts.
        boolean on = gesturesEnabled && (StatusBarSettings.instance == null || StatusBarSettings.instance.gesturesAllowed);
        // The view is added only once, so a second apply while on changes nothing. With no host,
        // the view stays unadded until a later apply.
        if (on && gestureView == null && host != null) {
            gestureView = new View(service);
            gestureView.setOnTouchListener((v, event) -> onTouch(event));
            host.addOverlayView(gestureView, ComponentType.STATUS_BAR);
        } else if (!on && gestureView != null) {
            // Without a host, the view is simply dropped.
            if (host != null) host.removeOverlayView(gestureView, ComponentType.STATUS_BAR);
            gestureView = null;
        }
    }

    private boolean onTouch(MotionEvent event) {
        // Returning false consumes nothing, so no action or drag runs for this touch.
        if (appBlacklist.contains(service.currentAppPackage)) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            // lastX starts at the down point, so the first drag step is measured from there.
            downX = lastX = event.getX();
            downY = event.getY();
        } else if (action == MotionEvent.ACTION_MOVE && !dragging && dragAction && startsDrag(event)) {
            // From here on the touch is a drag: the detector forgets it
            dragging = true;
            // A copied event turned into ACTION_CANCEL clears the detector's pending tap and long
            // press, so a drag never also fires one.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            detector.onTouchEvent(cancel);
            cancel.recycle();
            SliderType slider = getDragSlider();
            // The drag starts from the slider's current value, so it moves the slider relative to
            // where it is.
            if (slider != null) sliderValue = SliderManager.instance.getValue(slider);
        }
        // All later events of this touch, including the up, go to drag.
        if (dragging) {
            drag(event);
            return true;
        }
        return detector.onTouchEvent(event);
    }

    /**
     * A horizontal move past the touch slop starts a drag. While a swipe has an action, only a
     * slow move does: one that passes the slop within the tap timeout is a swipe.
     */
    private boolean startsDrag(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        // A move that is too short, or more vertical than horizontal, isn't a drag. For example,
        // with a slop of 24 px, a move of 30 px right and 10 px down passes.
        if (dx <= ViewConfiguration.get(service).getScaledTouchSlop() || dx < dy) return false;
        boolean swipes = swipeLeftAction != Action.NONE || swipeRightAction != Action.NONE;
        // With no swipe actions set, any such move drags at once. With a swipe action set, the
        // move must come at least the tap timeout after the down.
        return !swipes || event.getEventTime() - event.getDownTime() >= ViewConfiguration.getTapTimeout();
    }

    private SliderType getDragSlider() {
        if (SliderManager.instance == null) return null;
        // Null while no SliderManager runs, in which case drags change nothing.
        return chosenSlider != null ? chosenSlider : SliderManager.instance.getMainSlider();
    }

    /** Moves the slider by the part of the bar's width the finger moved, and shows it on the main indicator. */
    private void drag(MotionEvent event) {
        SliderType slider = getDragSlider();
        if (slider != null && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The move counts as a share of the view's width in slider points: on a 1080 px bar,
            // moving 108 px to the right adds 10.
            sliderValue += (event.getX() - lastX) * 100 / gestureView.getWidth();
            // Kept within 0 to 100, so dragging past an end doesn't build up a reserve.
            sliderValue = Math.max(0, Math.min(100, sliderValue));
            // The indicator shows the value setValue returns, not the float.
            int value = SliderManager.instance.setValue(slider, Math.round(sliderValue));
            if (IndicatorController.instance != null) IndicatorController.instance.onSliderChanged(slider, value);
        }
        // Updated on every event, even with no slider, so the next move is measured from here.
        lastX = event.getX();
        // A chosen slider lasts for one drag; the next drag goes back to the main slider.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) chosenSlider = null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Consuming the down is what lets the detector receive the rest of the touch and fire its
        // callbacks.
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Runs only when no double tap action is set. Otherwise onSingleTapConfirmed runs the tap,
        // which the detector calls once the double-tap wait passes without a second tap.
        if (!waitForDoubleTap) perform(singleTapAction, R.string.key_single_tap_action);
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (waitForDoubleTap) perform(singleTapAction, R.string.key_single_tap_action);
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        perform(doubleTapAction, R.string.key_double_tap_action);
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        perform(longPressAction, R.string.key_long_press_action);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // A fling more horizontal than vertical is a swipe, and a negative x velocity means
        // leftwards.
        if (Math.abs(velocityX) > Math.abs(velocityY)) {
            if (velocityX < 0) perform(swipeLeftAction, R.string.key_swipe_left_action);
            else perform(swipeRightAction, R.string.key_swipe_right_action);
        } else if (velocityY > 0) {
            // Only downward flings, with positive y velocity, reach here; upward ones do nothing.
            // For example, on a 1080 px bar a fling starting at x 300 is on the left half, so it
            // opens quick settings if quickExpandPosition is "left".
            boolean left = e1.getX() < gestureView.getWidth() / 2f;
            boolean quickSettings = quickExpandPosition.equals(left ? "left" : "right");
            // keyRes 0 is fine here, because only the app and shortcut actions read it.
            perform(quickSettings ? Action.EXPAND_QUICK_SETTINGS : Action.EXPAND_NOTIFICATIONS, 0);
        }
        return true;
    }

    /** Runs the action of the gesture whose preference key is keyRes. */
    public void perform(Action action, int keyRes) {
        // NONE returns before the vibration, so an unset gesture gives no feedback.
        if (action == Action.NONE) return;
        if (vibrateOnGesture) vibrate();
        // Locals declared in the cases share the switch's scope, so their names must stay
        // distinct.
        switch (action) {
            case TURN_OFF_SCREEN:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_LOCK_SCREEN);
                break;
            case SCREENSHOT:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TAKE_SCREENSHOT);
                break;
            case SPLIT_SCREEN:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_TOGGLE_SPLIT_SCREEN);
                break;
            case POWER_OFF_DIALOG:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            case BACK:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case HOME:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_HOME);
                break;
            case RECENTS:
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case EXPAND_NOTIFICATIONS:
                // 0 opens the notifications and 1 opens the quick settings.
                MyAccessibilityService.launchAction(0);
                break;
            case EXPAND_QUICK_SETTINGS:
                MyAccessibilityService.launchAction(1);
                break;
            case OPEN_APP:
                String packageName = ExternalActions.getAppPackage(service, service.getString(keyRes));
                // Nothing happens when no app is stored or the app has no launch intent.
                Intent launch = packageName == null ? null : service.getPackageManager().getLaunchIntentForPackage(packageName);
                if (launch != null) start(launch);
                break;
            case OPEN_SHORTCUT:
                String gesture = ExternalActions.getGestureName(service, service.getString(keyRes));
                // Shortcuts are stored under the gesture name plus _shortcut, for example
                // double_tap_shortcut.
                ShortcutEntity shortcut = AppDatabase.getInstance(service).shortcutDao().getShortcut(gesture + "_shortcut");
                if (shortcut != null) {
                    try {
                        start(Intent.parseUri(shortcut.intentUri, 0));
                    } catch (java.net.URISyntaxException e) {
                        report(e);
                    }
                }
                break;
            case TORCH:
                toggleTorch();
                break;
            case TOGGLE_ROTATION:
                // A missing setting counts as 0 (off), so the first toggle turns rotation on.
                int rotation = Settings.System.getInt(service.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
                try {
                    // Writing system settings needs its permission; without it, the
                    // SecurityException is reported and nothing changes.
                    Settings.System.putInt(service.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, rotation == 1 ? 0 : 1);
                } catch (SecurityException e) {
                    report(e);
                }
                break;
            case TOGGLE_DND:
                NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
                // Without notification policy access the filter can't be set, so the toggle is
                // skipped.
                if (nm.isNotificationPolicyAccessGranted()) {
                    // All goes to priority only; any other filter, such as none or alarms only,
                    // goes back to all.
                    nm.setInterruptionFilter(nm.getCurrentInterruptionFilter() == NotificationManager.INTERRUPTION_FILTER_ALL
                            ? NotificationManager.INTERRUPTION_FILTER_PRIORITY : NotificationManager.INTERRUPTION_FILTER_ALL);
                }
                break;
            case SET_BRIGHTNESS:
                // The set actions change nothing now; they only choose the slider the next drag
                // moves.
                chosenSlider = SliderType.BRIGHTNESS;
                break;
            case SET_MEDIA_VOLUME:
                chosenSlider = SliderType.VOLUME_MEDIA;
                break;
            case SET_RING_VOLUME:
                chosenSlider = SliderType.VOLUME_RING;
                break;
            case SET_NOTIFICATION_VOLUME:
                chosenSlider = SliderType.VOLUME_NOTIFICATION;
                break;
            case SET_ALARM_VOLUME:
                chosenSlider = SliderType.VOLUME_ALARM;
                break;
            case SET_VOICE_CALL_VOLUME:
                chosenSlider = SliderType.VOLUME_INCALL;
                break;
            default:
                break;
        }
    }

    private void start(Intent intent) {
        try {
            // A service context has no task of its own, so NEW_TASK is needed. Failures such as no
            // matching activity are reported rather than thrown.
            service.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (RuntimeException e) {
            report(e);
        }
    }

    private void toggleTorch() {
        CameraManager camera = (CameraManager) service.getSystemService(Context.CAMERA_SERVICE);
        try {
            String[] ids = camera.getCameraIdList();
            // Only the first camera is switched, to the opposite of the last state the callback
            // reported.
            if (ids.length > 0) camera.setTorchMode(ids[0], !torchOn);
        } catch (CameraAccessException | IllegalArgumentException e) {
            report(e);
        }
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) service.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 20 ms pulse; before Android O, the older millisecond call does the same.
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(20);
        }
    }

    private static void report(Exception e) {
        Log.e("SuperStatusBar", "", e);
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    @Override
    public void onDestroy() {
        // Clearing the flag makes apply remove the gesture view from the bar.
        gesturesEnabled = false;
        apply();
        // Cleared last, so other code no longer reaches this destroyed manager.
        instance = null;
    }
}
