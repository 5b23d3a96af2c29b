/*
 * Packs a target object and an int argument into a Runnable that performs one action when run,
 * such as reporting a result code, reporting a font retrieval failure, setting a panel color or
 * notifying init listeners. The specialised constructors fix kind themselves; the three-argument
 * constructor takes it from the caller, so the target passed there must match the chosen kind or
 * run() fails its cast.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.impl.foreground.SystemForegroundService;

import com.jaredrummler.android.colorpicker.ColorPanelView;

import java.util.ArrayList;
import java.util.List;

// kind selects the type of target and the action that run() performs on it
public final class DispatchRunnable implements Runnable {

    public final Object target;
    /**
     * The int handed to the action; the CallbackOwner constructor sets it to -1.
     */
    public int arg;

    public final int kind;

    public DispatchRunnable(List list, int i, Throwable th) {
        this.kind = 3;
        NullChecks.checkNotNull(list, "initCallbacks cannot be null");
        // Copies the list, so later changes to the caller's list do not alter which listeners are
        // notified.
        this.target = new ArrayList(list);
        this.arg = i;
    }

    public DispatchRunnable(CallbackOwner host) {
        this.kind = 0;
        this.target = host;
        this.arg = -1;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((CallbackOwner) target).callback.onResult(arg, 4);
                return;
            case 1:
                FontRequestHolder fontRequest = (FontRequestHolder) target;
                int i = arg;
                FontRetrievalCallback callback = (FontRetrievalCallback) fontRequest.callback;
                // A missing callback makes this kind do nothing.
                if (callback != null) {
                    callback.onFontRetrievalFailed(i);
                    return;
                }
                return;
            case 2:
                ((ColorPanelView) target).setColor(arg);
                return;
            case 3:
                ArrayList list = (ArrayList) target;
                int size = list.size();
                // arg 1 calls onInitialized on each listener; any other value calls onFailed on
                // each.
                if (arg != 1) {
                    for (int i2 = 0; i2 < size; i2++) {
                        ((InitListener) list.get(i2)).onFailed();
                    }
                    return;
                }
                for (int i3 = 0; i3 < size; i3++) {
                    ((InitListener) list.get(i3)).onInitialized();
                }
                return;
            case 4:
                ((SystemForegroundService) target).e.cancel(arg);
                return;
            case 5:
                ((RecyclerView) target).m0(arg);
                return;
            // Kinds 6 and above, and any negative kind from the three-argument constructor, land
            // here and need a ValueReceiver target.
            default:
                ((ValueReceiver) target).receive(arg);
                return;
        }
    }

    public DispatchRunnable(int i, AppRecyclerView recyclerView) {
        this.kind = 5;
        this.arg = i;
        this.target = recyclerView;
    }

    public DispatchRunnable(Object obj, int i, int i2) {
        this.kind = i2;
        this.target = obj;
        this.arg = i;
    }
}
