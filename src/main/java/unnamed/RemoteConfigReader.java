/*
 * Reads and writes stored remote config through tasks run on the given executor. Each reader keeps
 * one load task, and readCachedConfig returns a successful result at once or waits up to five
 * seconds for a load. writeConfig runs a storage write and then a follow-up step. awaitResult
 * delivers task outcomes through the shared static storageLock.
 */
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class RemoteConfigReader {
    public static final HashMap instances = new HashMap();
    public static final ThreadLock storageLock = new ThreadLock(1);
    public final Executor executor;
    public final ConfigStorage storage;
    public BackgroundTaskImpl storageTask;

    public RemoteConfigReader(Executor executor, ConfigStorage storage) {
        this.executor = executor;
        this.storage = storage;
        this.storageTask = null;
    }

    public final BackgroundTask getOrLoadTask() {
        synchronized (this) {
            BackgroundTaskImpl currentTask = this.storageTask;
            // A load that is still running or has succeeded is returned as is. One that failed or
            // was cancelled is replaced by a fresh ConfigCallable on the executor, so a failed
            // read is retried on the next call.
            if (currentTask == null || (currentTask.isComplete() && !this.storageTask.isSuccessful())) {
                Executor executor = this.executor;
                ConfigStorage storage = this.storage;
                this.storageTask = TaskUtils.call(new ConfigCallable(0, storage), executor);
            }
            return this.storageTask;
        }
    }

    public final ConfigContainer readCachedConfig() {
        synchronized (this) {
            BackgroundTaskImpl currentTask = this.storageTask;
            if (currentTask != null && currentTask.isSuccessful()) {
                return (ConfigContainer) this.storageTask.getResult();
            }
        }
        // The wait runs outside the monitor, so other threads can still call getOrLoadTask and
        // readCachedConfig during those five seconds.
        try {
            return (ConfigContainer) awaitResult(getOrLoadTask());
        } catch (InterruptedException | ExecutionException | TimeoutException e) {
            Log.d("FirebaseRemoteConfig", "Reading from storage file failed.", e);
            return null;
        }
    }

    public final BackgroundTaskImpl writeConfig(ConfigContainer config) {
        ConfigWriteCallable writeCallable = new ConfigWriteCallable(0, this, config);
        Executor executor = this.executor;
        // The follow-up step, given this reader and the config, runs on the same executor only
        // after the write succeeds.
        return TaskUtils.call(writeCallable, executor).continueOnSuccess(executor, new ComponentProvider(3, this, config));
    }

    public static Object awaitResult(BackgroundTask task) throws InterruptedException, ExecutionException, TimeoutException {
        MultiTypeHolder multiTypeHolder = new MultiTypeHolder(10);
        ThreadLock threadLock = storageLock;
        // One holder serves as the success, failure and cancel listener, with storageLock as the
        // executor those listeners run on.
        task.addSuccessListener(threadLock, multiTypeHolder);
        task.addFailureListener(threadLock, multiTypeHolder);
        task.addCanceledListener(threadLock, multiTypeHolder);
        if (!((CountDownLatch) multiTypeHolder.value).await(5L, TimeUnit.SECONDS)) {
            throw new TimeoutException("Task await timed out.");
        }
        // Once the latch is released, a successful task yields its result; otherwise the task's
        // exception is wrapped in ExecutionException.
        if (task.isSuccessful()) {
            return task.getResult();
        }
        throw new ExecutionException(task.getException());
    }
}
