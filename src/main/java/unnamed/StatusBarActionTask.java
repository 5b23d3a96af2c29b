/*
 * Coroutine body that runs one action of the bar through the accessibility service it was built
 * with. create copies the task for a new continuation, invoke builds that copy and runs its
 * invokeSuspend straight away, and invokeSuspend does the work and returns Unit. The action number
 * chosen at construction fixes the branch taken in all three methods.
 */
package unnamed;

import android.provider.Settings;
import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.service.MyAccessibilityService;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * An action of the bar, run through the accessibility service: 0 expands the notifications, 1 the
 * quick settings, 2 turns heads-up notifications off and 3 on (needs WRITE_SECURE_SETTINGS).
 */
public final class StatusBarActionTask extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final int action;
    public final MyAccessibilityService service;

    /**
     * The arity 2 passed to the base class matches the two parameters of invoke, the scope and the
     * continuation.
     */
    public StatusBarActionTask(MyAccessibilityService act, Continuation<Object> continuation, int i) {
        super(2, continuation);
        this.action = i;
        this.service = act;
    }

    @Override
    public final Continuation create(Object obj, Continuation<?> anyContinuation) {
        Continuation<Object> continuation = (Continuation<Object>) anyContinuation;
        // Each copy keeps the action and the service, and only the continuation changes; any
        // action other than 0 to 2 becomes 3.
        switch (this.action) {
            case 0:
                return new StatusBarActionTask(service, continuation, 0);
            case 1:
                return new StatusBarActionTask(service, continuation, 1);
            case 2:
                return new StatusBarActionTask(service, continuation, 2);
            default:
                return new StatusBarActionTask(service, continuation, 3);
        }
    }

    @Override
    public final Object invoke(CoroutineScope obj, Continuation<? super Unit> obj2) {
        Continuation<?> continuation = obj2;
        int i = this.action;
        Unit unit = Unit.INSTANCE;
        // All four branches do the same thing: make a copy bound to the caller's continuation and
        // run it at once. No branch suspends, so the Unit returned is the finished result.
        switch (i) {
            case 0:
                StatusBarActionTask notificationsTask = (StatusBarActionTask) create(obj, continuation);
                notificationsTask.invokeSuspend(unit);
                return unit;
            case 1:
                StatusBarActionTask quickSettingsTask = (StatusBarActionTask) create(obj, continuation);
                quickSettingsTask.invokeSuspend(unit);
                return unit;
            case 2:
                StatusBarActionTask disableHeadsUpTask = (StatusBarActionTask) create(obj, continuation);
                disableHeadsUpTask.invokeSuspend(unit);
                return unit;
            default:
                StatusBarActionTask enableHeadsUpTask = (StatusBarActionTask) create(obj, continuation);
                enableHeadsUpTask.invokeSuspend(unit);
                return unit;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.action;
        Unit unit = Unit.INSTANCE;
        MyAccessibilityService act = this.service;
        switch (i) {
            case 0:
                // throwOnFailure rethrows if the task was resumed with a failure, so in that case
                // no action runs.
                ResultKt.throwOnFailure(obj);
                MyAccessibilityService current = MyAccessibilityService.instance;
                try {
                    // The panel is first opened by reflection through StatusBarManager. Any
                    // failure, including a missing method or a SecurityException, is logged and
                    // sent to Crashlytics, and the global action below runs either way.
                    Object systemService = act.getSystemService("statusbar");
                    Class<?> forName = Class.forName("android.app.StatusBarManager");
                    forName.getMethod("expandNotificationsPanel", new Class[0]).invoke(systemService, new Object[0]);
                } catch (SecurityException e) {
                    Log.e("SuperStatusBar", "", e);
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception e2) {
                    Log.e("SuperStatusBar", "", e2);
                    FirebaseCrashlytics.getInstance().recordException(e2);
                }
                act.performGlobalAction(4);
                break;
            case 1:
                ResultKt.throwOnFailure(obj);
                act.performGlobalAction(5);
                break;
            case 2:
                ResultKt.throwOnFailure(obj);
                try {
                    // The setting is written as the string "0"; if the write is refused, the
                    // exception is only printed and the setting stays as it was.
                    Settings.Global.putString(act.getContentResolver(), "heads_up_notifications_enabled", new Integer(0).toString());
                    break;
                } catch (Exception e3) {
                    e3.printStackTrace();
                    break;
                }
            default:
                ResultKt.throwOnFailure(obj);
                try {
                    // The same write with "1"; any action number outside 0 to 2 lands here.
                    Settings.Global.putString(act.getContentResolver(), "heads_up_notifications_enabled", new Integer(1).toString());
                    break;
                } catch (Exception e4) {
                    e4.printStackTrace();
                    break;
                }
        }
        return unit;
    }
}
