/*
 * Adapts a plain Runnable to a checkbox or switch listener.
 */
package unnamed;

import android.widget.CompoundButton;

/**
 * Runs the runnable whenever the button is turned on or off.
 */
public final class RunnableCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final Runnable runnable;

    public RunnableCheckListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isChecked is dropped, so the same runnable runs for both directions.
        runnable.run();
    }
}
