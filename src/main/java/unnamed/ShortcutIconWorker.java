/*
 * Coroutine step whose state is fixed at construction; create copies it for each new continuation,
 * and invoke runs invokeSuspend on that copy. Only variant 0 does work. It maps a gesture
 * preference key to a stored shortcut key and removes that shortcut's image file from the
 * app-private image directory. It then hands the record deletion to CoroutineLauncher.perform.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;

import com.evrelix.statusbar.R;

import java.io.File;

/**
 * Coroutine body with two behaviours: variant 0 deletes the stored shortcut for a gesture
 * preference key, and any other variant loaded a notification's icon (now NotificationIconLoader.kt).
 */
public final class ShortcutIconWorker extends ContinuationBase implements BinaryInvoker {

    public final int variant;
    public final Object input;
    public final Context context;
    public final Object target;

    public ShortcutIconWorker(Object input, Context context, Object target, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.input = input;
        this.context = context;
        this.target = target;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Input, context and target are kept, but any variant other than 0 becomes 1.
        int variant = this.variant;
        Object target = this.target;
        Object input = this.input;
        switch (variant) {
            case 0:
                return new ShortcutIconWorker(input, this.context, target, continuation, 0);
            default:
                return new ShortcutIconWorker(input, this.context, target, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        int variant = this.variant;
        Unit unit = Unit.INSTANCE;
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        Continuation continuation = (Continuation) completion;
        // Variant 0 discards invokeSuspend's result and returns Unit; other variants return that
        // result, which is null.
        switch (variant) {
            case 0:
                ((ShortcutIconWorker) create(coroutineScope, continuation)).invokeSuspend(unit);
                return unit;
            default:
                return ((ShortcutIconWorker) create(coroutineScope, continuation)).invokeSuspend(unit);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        Object target = this.target;
        Object output = null;
        Object input = this.input;
        Context context = this.context;
        switch (variant) {
            case 0:
                final ShortcutRepository shortcutRepository = (ShortcutRepository) target;
                // The incoming result goes to TickerUtils.rethrowIfWrapped before any work starts.
                TickerUtils.rethrowIfWrapped(result);
                final String key = (String) input;
                String string = context.getString(R.string.key_single_tap_action);
                // Single tap is the default; the other resource strings are checked in turn, and
                // an unmatched key leaves shortcutKey null, so nothing is deleted.
                String shortcutKey = "single_tap_shortcut";
                if (!key.equals(string)) {
                    if (key.equals(context.getString(R.string.key_double_tap_action))) {
                        shortcutKey = "double_tap_shortcut";
                    } else if (key.equals(context.getString(R.string.key_long_press_action))) {
                        shortcutKey = "long_press_shortcut";
                    } else if (key.equals(context.getString(R.string.key_swipe_left_action))) {
                        shortcutKey = "swipe_left_shortcut";
                    } else if (key.equals(context.getString(R.string.key_swipe_right_action))) {
                        shortcutKey = "swipe_right_shortcut";
                    } else {
                        shortcutKey = null;
                    }
                }
                if (shortcutKey != null) {
                    // This getClass() call, like the one on fileName, only forces a
                    // NullPointerException on null.
                    shortcutRepository.getClass();
                    ShortcutEntry shortcut = shortcutRepository.getShortcut(shortcutKey);
                    if (shortcut != null) {
                        String fileName = shortcut.imageName;
                        fileName.getClass();
                        // getDir returns the private directory, creating it if needed; delete's
                        // boolean is not checked, so a missing file does not block the record
                        // removal.
                        new File(new ContextWrapper(context.getApplicationContext()).getDir("imageDir", Context.MODE_PRIVATE), fileName).delete();
                        output = shortcut;
                    }
                    // output is non-null only when a shortcut was found, so the delete task is
                    // queued only for an existing entry.
                    ShortcutEntry shortcutEntry = (ShortcutEntry) output;
                    if (shortcutEntry != null) {
                        CoroutineLauncher.perform(shortcutRepository.database, false, true, new ShortcutDeleteTask(1, shortcutRepository, shortcutEntry));
                    }
                }
                return Unit.INSTANCE;
            default:
                // The notification icon load moved to loadDrawable in
                // service/ui/statusbar/widgets/NotificationIconLoader.kt.
                return null;
        }
    }
}
