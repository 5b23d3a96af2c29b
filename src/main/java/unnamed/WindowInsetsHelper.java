/*
 * Small static helpers for window insets that coordinate through view tags. One forwards insets to
 * a listener stored in a tag, one computes system window insets against a view, and one installs
 * an insets listener, keeping the listener that tag dispatch depends on.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.evrelix.statusbar.R;

public abstract class WindowInsetsHelper {

    public static void dispatchApplyWindowInsets(WindowInsets windowInsets, View view) {
        View.OnApplyWindowInsetsListener onApplyWindowInsetsListener = (View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback);
        if (onApplyWindowInsetsListener != null) {
            onApplyWindowInsetsListener.onApplyWindowInsets(view, windowInsets);
        }
    }

    /**
     * Without platform insets, it clears outLocalInsets and returns the input unchanged; otherwise
     * the view fills outLocalInsets and the result is wrapped for that view.
     */
    public static ConnectionSettings computeInsets(View view, ConnectionSettings insets, Rect outLocalInsets) {
        WindowInsets windowInsets = insets.toWindowInsets();
        if (windowInsets == null) {
            outLocalInsets.setEmpty();
            return insets;
        }
        return ConnectionSettings.fromWindowInsets(view.computeSystemWindowInsets(windowInsets, outLocalInsets), view);
    }

    public static void setupWindowInsetsListener(View view, InsetsListener listener) {
        InsetsListenerAdapter adapter = listener != null ? new InsetsListenerAdapter(view, listener) : null;
        // Below API 30 the adapter is also kept in a tag, even when it is null.
        if (Build.VERSION.SDK_INT < 30) {
            view.setTag(R.id.tag_on_apply_window_listener, adapter);
        }
        // When the dispatch tag is set the framework listener is left alone; otherwise it is
        // replaced, falling back to the animation-callback listener, which may be null.
        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            return;
        }
        if (adapter != null) {
            view.setOnApplyWindowInsetsListener(adapter);
        } else {
            view.setOnApplyWindowInsetsListener((View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
        }
    }
}
