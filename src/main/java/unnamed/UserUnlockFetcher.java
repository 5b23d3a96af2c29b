/*
 * Runs work only while the device user is unlocked. getIfUserUnlocked answers an empty string
 * while the user is locked, and otherwise runs UnlockTask(this, 0) on the executor.
 * flushIfUnlocked runs UnlockTask(this, 1) only when tasks are registered and the user is
 * unlocked.
 */
package unnamed;

import android.content.Context;
import android.os.UserManager;

import java.util.Set;
import java.util.concurrent.Executor;

public final class UserUnlockFetcher implements AsyncValueSource, FlushTarget {

  public final LazyValue lazyStore;

  public final Set tasks;
  public final Executor executor;
  public final TimeSource clock;
  public final Context context;

  public UserUnlockFetcher(
      Context context,
      String tagSet,
      Set tags,
      TimeSource clock,
      Executor executor) {
    // tagSet goes only into the UnlockSource, while tags becomes the task set checked by
    // flushIfUnlocked.
    lazyStore =
        new LazyValue(
            new UnlockSource(1, context, tagSet));
    this.tasks = tags;
    this.executor = executor;
    this.clock = clock;
    this.context = context;
  }

  public final ResultTask getIfUserUnlocked() {
    // While the user is locked, an empty result is returned instead of running the task.
    if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {
      return TaskUtil.forResult("");
    }

    ResultTask task =
        TaskUtil.callAsync(
            new UnlockTask(this, 0),
            this.executor);

    return task;
  }

  public final void flushIfUnlocked() {
    // Nothing is scheduled when no tasks are registered.
    if (this.tasks.size() <= 0) {
      TaskUtil.forResult(null);
      return;
    }

    // Checked after the size test, so an empty task set returns before any UserManager lookup.
    if (!this.context.getSystemService(UserManager.class).isUserUnlocked()) {
      TaskUtil.forResult(null);
      return;
    }

    TaskUtil.callAsync(
        new UnlockTask(this, 1),
        executor);
  }

}
