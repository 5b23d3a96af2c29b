/*
 * A Runnable that does one posted step, chosen by the kind number it holds and acting on the
 * target object.
 */
package unnamed;

import com.evrelix.statusbar.service.ui.batterybar.BatteryBarView;

/**
 * A posted step, chosen by kind. Kind 4: the battery bar, laid out with its new side margins,
 * fits its width to them.
 */
public final class IndexedRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public IndexedRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // A kind other than 4 does nothing when run; target is cast only for kind 4.
        switch (kind) {
            case 4:
                BatteryBarView.applySidePadding((BatteryBarView) target);
                break;
        }
    }
}
