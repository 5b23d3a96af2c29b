/*
 * Routes back-gesture events to a BackDispatcher's callbacks. The mode chosen at construction
 * picks the phase. Mode 0 starts a gesture: it takes the most recently added enabled callback,
 * records it as the dispatcher's in-progress callback and notifies it. Any other mode reports
 * progress and reuses the recorded callback, so one gesture keeps notifying the callback it
 * started with.
 */
package unnamed;

import java.util.ListIterator;

public final class BackCallbackAdapter extends FunctionBase implements SingleArgFunction {
    public final BackDispatcher dispatcher;
    public final int mode;

    public BackCallbackAdapter(BackDispatcher dispatcher, int mode) {
        super(1);
        this.mode = mode;
        this.dispatcher = dispatcher;
    }

    @Override
    public final Object invoke(Object object) {
        Unit unit = Unit.INSTANCE;
        BackDispatcher dispatcher = this.dispatcher;
        Object object2 = null;
        switch (mode) {
            default:
                BackEvent backEvent3 = (BackEvent) object;

                // getClass() only forces a NullPointerException on a null event.
                backEvent3.getClass();
                BackCallback startedCallback = dispatcher.inProgressCallback;
                // If no gesture was started, progress goes to the last enabled callback found by
                // the same backward scan, but that callback is not stored.
                if (startedCallback == null) {
                    DequeList callbacks = dispatcher.callbacks;
                    ListIterator i = callbacks.listIterator(callbacks.getSize());
                    while (i.hasPrevious()) {
                        Object o = i.previous();
                        BackCallback updateEnabledCallbacks = (BackCallback) o;
                        if (updateEnabledCallbacks.isEnabled()) {
                            object2 = o;
                            break;
                        }
                    }
                    startedCallback = (BackCallback) object2;
                }
                if (startedCallback != null) {
                    startedCallback.handleOnBackProgressed(backEvent3);
                }
                break;
            case 0:
                BackEvent backEvent34 = (BackEvent) object;
                backEvent34.getClass();
                DequeList callbacks = dispatcher.callbacks;
                ListIterator i = callbacks.listIterator(callbacks.getSize());
                while (i.hasPrevious()) {
                    Object o = i.previous();
                    BackCallback updateEnabledCallbacks = (BackCallback) o;
                    if (updateEnabledCallbacks.isEnabled()) {
                        object2 = o;
                        break;
                    }
                }
                BackCallback inProgressCallback = (BackCallback) object2;
                // This is stored even when null, so a start with no enabled callback clears any
                // callback left from an earlier gesture.
                dispatcher.inProgressCallback = inProgressCallback;
                if (inProgressCallback != null) {
                    inProgressCallback.handleOnBackStarted(backEvent34);
                }
                break;
        }

        return unit;
    }
}
