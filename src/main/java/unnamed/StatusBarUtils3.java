/*
 * Static helpers of two kinds: coroutine plumbing and Android compatibility code. The coroutine
 * part blocks a thread on a coroutine by draining an event loop and parking until completion,
 * switches a continuation into another context, and starts deferred coroutines or adapts them to
 * listenable futures. The Android part covers notification-permission handling below API 33, paint
 * xfermodes, a color-state-list cache, file utilities and keyset serialization. The only shared
 * mutable state used here is ResourceCache, whose cache map is read and written only inside its
 * lock. Subclasses supply the two abstract load callbacks.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;

import androidx.fragment.app.FragmentActivity;

import com.evrelix.statusbar.R;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.locks.LockSupport;

public abstract class StatusBarUtils3 {

    public static final PrefsHolder emptyPrefs = new PrefsHolder(null, null, null);
    public static final IntArrayPool prefsLock = new IntArrayPool(6);
    public static final ExecutorHolder sharedPool = new ExecutorHolder(5);
    /**
     * Mutable static that nothing in this class assigns, so it stays null unless set from outside.
     */
    public static PrefsHolder cachedPrefs;

    /**
     * Clears the half-open range [fromIndex, toIndex); for example 2..4 nulls indices 2 and 3. The
     * getClass() call throws NullPointerException for a null array even when the range is empty.
     */
    public static final void fillNulls(Object[] array, int fromIndex, int toIndex) {
        array.getClass();

        for (int i = fromIndex; i < toIndex; i++) {
            array[i] = null;
        }
    }

    public static final Object runBlocking(CoroutineContext context, CoroutineFunction block) {
        try {
            CoroutineContext newContext;
            Thread currentThread = Thread.currentThread();
            ContinuationInterceptor continuationInterceptor = (ContinuationInterceptor) context.get(InterceptorKey.KEY);
            // Without an interceptor in the given context, the loop from
            // CurrentScheduler.current() is added to the context; with one, the thread-local loop
            // is taken instead and may be null.
            EventLoop eventLoop = continuationInterceptor == null ? CurrentScheduler.current() : (EventLoop) CurrentScheduler.threadLocal.get();
            if (continuationInterceptor == null) {
                newContext = EmojiTextViewHelperBase.newContext(EmptyCoroutineContext.INSTANCE, context.plus(eventLoop), true);
                // The default dispatcher is added only when the merged context still has no
                // interceptor and is not already that dispatcher.
                if (newContext != ((CoroutineContext) Dispatchers.DEFAULT) && newContext.get(InterceptorKey.KEY) == null) {
                    newContext = newContext.plus(Dispatchers.DEFAULT);
                }
            } else {
                newContext = EmojiTextViewHelperBase.newContext(EmptyCoroutineContext.INSTANCE, context, true);
                if (newContext != ((CoroutineContext) Dispatchers.DEFAULT) && newContext.get(InterceptorKey.KEY) == null) {
                    newContext = newContext.plus(Dispatchers.DEFAULT);
                }
            }
            BlockingCoroutine coroutine = new BlockingCoroutine(newContext, currentThread, eventLoop);
            coroutine.start(CoroutineStart.DEFAULT, coroutine, block);
            EventLoop coroutineEventLoop = coroutine.eventLoop;
            // The use count raised here is lowered in the finally below, so it is balanced even
            // when the wait loop throws.
            if (coroutineEventLoop != null) {
                coroutineEventLoop.incrementUseCount(false);
            }
            try {
                // Run queued events and park the thread until the coroutine completes
                while (true) {
                    // processNextEvent returns how long to wait for the next event; without a loop
                    // the thread parks with no limit. parkNanos can return early, so completion is
                    // re-checked on every pass.
                    long nanos = coroutineEventLoop == null ? Long.MAX_VALUE : coroutineEventLoop.processNextEvent();
                    if (coroutine.isCompleted()) {
                        break;
                    }
                    LockSupport.parkNanos(coroutine, nanos);
                    // Thread.interrupted clears the flag. An interrupt cancels the coroutine but
                    // does not leave the loop; the thread keeps waiting until the cancelled
                    // coroutine completes, and that outcome is returned or thrown.
                    if (Thread.interrupted()) {
                        coroutine.cancel((Throwable) new InterruptedException());
                    }
                }
            } finally {
                if (coroutineEventLoop != null) {
                    coroutineEventLoop.decrementUseCount(false);
                }
            }
            // The coroutine has completed by now; a Failure state means it ended exceptionally,
            // and its exception is thrown as is.
            Object state = ResultHelper.unboxResult(TaskCompletionSource.STATE.get(coroutine));
            Failure failure;
            if (state instanceof Failure) {
                failure = (Failure) state;
            } else {
                failure = null;
            }
            if (failure != null) {
                throw failure.exception;
            }
            return state;
        } catch (Throwable thrown) {
            // Checked throwables are rethrown unchanged rather than wrapped.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * With an empty context there is no interceptor, so the event loop from
     * CurrentScheduler.current() drives the coroutine.
     */
    public static Object runBlocking(CoroutineFunction creatingBlock) {
        return runBlocking(EmptyCoroutineContext.INSTANCE, creatingBlock);
    }

    /**
     * Clearing a pending interrupt first keeps it from cancelling the coroutine at the first check
     * after parking, since parkNanos returns at once while the flag is set.
     */
    public static final Object runBlockingIgnoringInterrupt(CoroutineFunction creatingBlock) {
        // Clears the interrupted flag of the current thread before blocking
        Thread.interrupted();
        SuspendBlock wrappedBlock = new SuspendBlock(creatingBlock, null, 7);
        return runBlocking(EmptyCoroutineContext.INSTANCE, wrappedBlock);
    }

    /**
     * Three paths: an unchanged context starts the block undispatched in the caller; a context
     * with a different interceptor dispatches the block there and returns either its result or
     * COROUTINE_SUSPENDED; otherwise the block runs undispatched with the new thread-context
     * elements installed.
     */
    public static final Object withContextCompat(CoroutineContext context, CoroutineFunction block, Continuation uCont) {
        try {
            Object jobSupport;
            Continuation continuation = uCont;
            CoroutineContext oldContext = continuation.getContext();
            CoroutineContext newContext;
            // When the fold yields false the new context is a plain plus of the old one; otherwise
            // the two are combined through newContext.
            if (!((Boolean) context.fold(false, new FoldFunction(2)))) {
                newContext = oldContext.plus(context);
            } else {
                newContext = EmojiTextViewHelperBase.newContext(oldContext, context, false);
            }
            ContextChecker.validate(newContext);
            if (newContext == oldContext) {
                UndispatchedContinuation undispatchedContinuation = new UndispatchedContinuation(continuation, newContext);
                jobSupport = CoroutineLauncher.startUndispatched(undispatchedContinuation, true, undispatchedContinuation, block);
            } else if (!BaseHelper.areEqual(newContext.get(InterceptorKey.KEY), oldContext.get(InterceptorKey.KEY))) {
                SafeContinuation coroutine = new SafeContinuationImpl(continuation, newContext);
                try {
                    ServiceLocator.resumeCancellable(ObjectUtils.intercepted(((CreatingBlock) block).create(coroutine, coroutine)), Unit.INSTANCE);
                } catch (Throwable th) {
                    // A CompletedExceptionally is unwrapped to its cause, the coroutine is resumed
                    // with that failure, and the failure is still rethrown to the caller.
                    Throwable e = th;
                    if (e instanceof CompletedExceptionally) {
                        e = ((CompletedExceptionally) e).cause;
                    }
                    coroutine.resumeWith(TickerUtils.wrapException(e));
                    throw e;
                }
                // Either take the result that is already there or mark the continuation as suspended
                AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = SafeContinuationImpl.STATE_UPDATER;
                // State 0 means undecided: winning the CAS to 1 marks the continuation suspended.
                // State 2 means the result is already stored and is returned or thrown. Any other
                // value reports "Already suspended". A lost CAS race repeats the loop.
                while (true) {
                    int i = atomicIntegerFieldUpdater.get(coroutine);
                    if (i != 0) {
                        if (i != 2) {
                            ErrorHelper.fail("Already suspended");
                            return null;
                        }
                        Object state = ResultHelper.unboxResult(TaskCompletionSource.STATE.get(coroutine));
                        if (state instanceof Failure) {
                            throw ((Failure) state).exception;
                        }
                        return state;
                    } else if (atomicIntegerFieldUpdater.compareAndSet(coroutine, 0, 1)) {
                        return CoroutineSingletons.COROUTINE_SUSPENDED;
                    }
                }
            } else {
                ThreadContextScope undispatchedContinuation2 = new ThreadContextScope(continuation, newContext);
                CoroutineContext threadContext = undispatchedContinuation2.context;
                // The finally restores the previous thread context even when the undispatched
                // start throws.
                Object oldValue = ThreadContextUtils.updateThreadContext(threadContext, (Object) null);
                try {
                    jobSupport = CoroutineLauncher.startUndispatched(undispatchedContinuation2, true, undispatchedContinuation2, block);
                } finally {
                    ThreadContextUtils.restoreThreadContext(threadContext, oldValue);
                }
            }
            return jobSupport;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * LAZY gets a LazyDeferredCoroutine that keeps the block for later; any other start mode
     * creates a DeferredCoroutine and starts it at once. The getClass call fails fast on a null
     * start mode.
     */
    public static final DeferredCoroutine startCoroutine(CoroutineScope scope, CoroutineContext context, CoroutineStart start, CoroutineFunction block) {
        CoroutineContext newContext = EmojiTextViewHelperBase.newCoroutineContext(scope, context);
        start.getClass();
        DeferredCoroutine coroutine = start == CoroutineStart.LAZY ? new LazyDeferredCoroutine(newContext, block) : new DeferredCoroutine(newContext, true);
        coroutine.start(start, coroutine, block);
        return coroutine;
    }

    /**
     * The buffer size is the serialized length capped at 4096: a length of 10000 gives a 4096-byte
     * buffer, and 100 gives 100. Only bytes still pending are flushed at the end. On IOException,
     * Assertions.fail is called and null is returned. Closing a ByteArrayOutputStream has no
     * effect, so toByteArray still works after the close.
     */
    public static byte[] serializeKeyset(KeysetHandle keysetHandle) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            KeysetWriter writer = keysetHandle.getPrimitives();
            try {
                int size = writer.getSerializedLength(null);
                // The output buffer is capped at 4096 bytes
                BufferedOutput output = new BufferedOutput(baos, size > 4096 ? 4096 : size);
                writer.serializeTo(output);
                if (output.position > 0) {
                    output.flushBuffer();
                }
            } finally {
                baos.close();
            }
            return baos.toByteArray();
        } catch (IOException e) {
            Assertions.fail("Serialize keyset failed");
            return null;
        }
    }

    /**
     * Mode 0 always clears the xfermode. On API 29+ the mode is mapped through XfermodeApi29.
     * Below that it goes through PorterDuff.Mode, and a mode with no PorterDuff equivalent also
     * sets a null xfermode.
     */
    public static void setXfermodeCompat(int mode, XfermodePaint paint) {
        if (Build.VERSION.SDK_INT >= 29) {
            XfermodeApi29.apply(paint, mode != 0 ? XfermodeApi29.fromInt(mode) : null);
            return;
        }
        PorterDuffXfermode xfermode = null;
        if (mode != 0) {
            PorterDuff.Mode porterDuffMode = DirectBootUtils.toPorterDuffMode(mode);
            if (porterDuffMode != null) {
                xfermode = new PorterDuffXfermode(porterDuffMode);
            }
            paint.setXfermode(xfermode);
            return;
        }
        paint.setXfermode(null);
    }

    /**
     * A null or empty entry reports the whole array and returns without requesting anything. Below
     * API 33 every POST_NOTIFICATIONS entry, duplicates included, is dropped. Example on API 30:
     * ["CAMERA", "POST_NOTIFICATIONS"] becomes ["CAMERA"], a 2 - 1 = 1 element array.
     */
    public static void requestPermissionsCompat(Activity activity, String[] permissions, int requestCode) {
        HashSet indicesRequiringFiltering = new HashSet();
        for (int index = 0; index < permissions.length; index++) {
            if (TextUtils.isEmpty(permissions[index])) {
                StringBuilder sb = new StringBuilder("Permission request for permissions ");
                BaseHelperLog.report(StringConcat.concat(sb, Arrays.toString(permissions), " must not contain null or empty values"));
                return;
            } else if (Build.VERSION.SDK_INT < 33 && TextUtils.equals(permissions[index], "android.permission.POST_NOTIFICATIONS")) {
                indicesRequiringFiltering.add(Integer.valueOf(index));
            }
        }
        int filterCount = indicesRequiringFiltering.size();
        boolean notificationsPermissionRequestingWithSDKBelow33 = filterCount > 0;
        String[] filteredPermissions = notificationsPermissionRequestingWithSDKBelow33 ? new String[(permissions.length - filterCount)] : permissions;
        if (notificationsPermissionRequestingWithSDKBelow33) {
            // If every entry was filtered out, no request is made at all.
            if (filterCount == permissions.length) {
                return;
            }
            int index2 = 0;
            for (int i = 0; i < permissions.length; i++) {
                if (!indicesRequiringFiltering.contains(Integer.valueOf(i))) {
                    filteredPermissions[index2] = permissions[i];
                    index2++;
                }
            }
        }
        // FragmentActivity gets to check the request code before the framework request is sent.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).validateRequestPermissionsRequestCode(requestCode);
        }
        activity.requestPermissions(filteredPermissions, requestCode);
    }

    /**
     * Below API 33, POST_NOTIFICATIONS never shows a rationale. API 32 and up asks the host
     * directly. API 31 asks PackageManager by reflection and falls back to the host when the
     * method cannot be found, accessed or invoked. Lower levels ask the host.
     */
    public static boolean shouldShowPermissionRationale(RationaleHost host, String permission) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return false;
        }
        if (sdkInt >= 32) {
            return host.shouldShowRequestPermissionRationale(permission);
        }
        if (sdkInt == 31) {
            // On API 31 the check is made through the package manager by reflection
            try {
                PackageManager packageManager = host.getApplication().getPackageManager();
                Class[] parameterTypes = {String.class};
                return (Boolean) PackageManager.class.getMethod("shouldShowRequestPermissionRationale", parameterTypes)
                        .invoke(packageManager, permission);
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                return host.shouldShowRequestPermissionRationale(permission);
            }
        }
        return host.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * endIndex is used as an item count, not an end position: for array [a, b, c, d] with
     * startIndex 1 and endIndex 2 the result is "[b, c]". An element that is the collection itself
     * prints as "(this Collection)" instead of recursing.
     */
    public static final String collectionToString(Object[] array, int startIndex, int endIndex, ArrayBackedList collection) {
        StringBuilder sb = new StringBuilder((endIndex * 3) + 2);
        sb.append("[");
        for (int i = 0; i < endIndex; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            Object item = array[startIndex + i];
            if (item == collection) {
                sb.append("(this Collection)");
            } else {
                sb.append(item);
            }
        }
        sb.append("]");
        return sb.toString();
    }

    /**
     * A null permission triggers checkArgument and returns 0. Below API 33, POST_NOTIFICATIONS
     * maps to whether notifications are enabled: 0 if they are, -1 if not. Everything else is
     * checked against this process's pid and uid.
     */
    public static int checkPermissionCompat(Context context, String permission) {
        if (permission == null) {
            Assertions.checkArgument("permission must be non-null");
            return 0;
        } else if (Build.VERSION.SDK_INT < 33 && TextUtils.equals("android.permission.POST_NOTIFICATIONS", permission)) {
            return new NotificationManagerHelper(context).manager.areNotificationsEnabled() ? 0 : -1;
        } else {
            return context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid());
        }
    }

    public static boolean writeBytes(File file, byte[] bytes) {
        FileOutputStream fileOutputStream = null;
        try {
            // Opening the stream truncates or creates the file. On API 34+ the file is then marked
            // read-only, but the already-open stream can still write to it.
            fileOutputStream = new FileOutputStream(file);
            if (Build.VERSION.SDK_INT >= 34) {
                file.setReadOnly();
            }
            fileOutputStream.write(bytes);
            fileOutputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(fileOutputStream);
        }
    }

    /**
     * Null is ignored and close failures are swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * A missing target counts as deleted. Children go first because a directory must be empty to
     * delete. Each child is attempted even after an earlier one fails, because the recursive call
     * runs before the flag is combined. listFiles returns null for a plain file, so that file is
     * deleted directly. The result is true only when every child and the target were removed.
     */
    public static boolean deleteRecursively(File targetLocation) {
        if (!targetLocation.exists()) {
            return true;
        }
        boolean areAllSubsDeleted = true;
        File[] subFiles = targetLocation.listFiles();
        if (subFiles != null) {
            for (File subFile : subFiles) {
                boolean z = false;
                if (subFile != null && deleteRecursively(subFile)) {
                    z = true;
                }
                areAllSubsDeleted = areAllSubsDeleted && z;
            }
        }
        boolean deleted = targetLocation.delete();
        if (!deleted || !areAllSubsDeleted) {
            return false;
        }
        return true;
    }

    public static void ensureDirectory(File parentDir, boolean deleteFileIfExists) {
        // With the flag set, a plain file at the path is removed so that mkdirs can create the
        // directory there. The results of delete and mkdirs are ignored.
        if (deleteFileIfExists && parentDir.exists() && !parentDir.isDirectory()) {
            parentDir.delete();
        }
        if (!parentDir.exists()) {
            parentDir.mkdirs();
        }
    }

    /**
     * Returns null when either name is empty. Otherwise it makes sure parentDir/nestedDirName
     * exists as a directory and returns a File for fileName inside it, without creating that file.
     */
    public static File createNestedFile(String nestedDirName, File parentDir, String fileName) {
        File mediaDirectory = null;
        if (TextUtils.isEmpty(nestedDirName) || TextUtils.isEmpty(fileName)) {
            return null;
        }
        if (!TextUtils.isEmpty(nestedDirName)) {
            mediaDirectory = new File(parentDir, nestedDirName);
            ensureDirectory(mediaDirectory, false);
        }
        return new File(mediaDirectory, fileName);
    }

    public static ColorStateList getColorStateListCompat(Context context, int id) {
        Resources resources = context.getResources();
        Resources.Theme theme = context.getTheme();
        ResourceCacheKey key = new ResourceCacheKey(resources, theme);
        ColorStateList csl = null;
        ColorStateList cached = null;
        // A cached entry is only used while configuration and theme still match; otherwise it is dropped
        synchronized (ResourceCache.LOCK) {
            SparseArray colorStateListCache = (SparseArray) ResourceCache.CACHE.get(key);
            if (colorStateListCache != null && colorStateListCache.size() > 0) {
                CachedColors entry = (CachedColors) colorStateListCache.get(id);
                if (entry != null) {
                    if (entry.configuration.equals(resources.getConfiguration())
                            && (theme == null && entry.themeHash == 0 || theme != null && entry.themeHash == theme.hashCode())) {
                        cached = entry.colors;
                    } else {
                        colorStateListCache.remove(id);
                    }
                }
            }
        }
        if (cached != null) {
            return cached;
        }
        // One TypedValue is reused per thread, and getValue overwrites it on each call.
        TypedValue typedValue = (TypedValue) ResourceCache.TYPED_VALUE.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            ResourceCache.TYPED_VALUE.set(typedValue);
        }
        resources.getValue(id, typedValue, true);
        int i = typedValue.type;
        // Plain colour values are left to the framework
        if (i < 28 || i > 31) {
            XmlResourceParser xml = resources.getXml(id);
            try {
                csl = ColorStateListInflater.createFromXml(resources, xml, theme);
            } catch (Exception e) {
                Log.w("ResourcesCompat", "Failed to inflate ColorStateList, leaving it to the framework", e);
            }
        }
        // Only lists inflated here are cached, stored with the configuration and theme they were
        // built for. Framework results are never cached.
        if (csl != null) {
            synchronized (ResourceCache.LOCK) {
                WeakHashMap cache = ResourceCache.CACHE;
                SparseArray resourceCacheKey = (SparseArray) cache.get(key);
                if (resourceCacheKey == null) {
                    resourceCacheKey = new SparseArray();
                    cache.put(key, resourceCacheKey);
                }
                resourceCacheKey.append(id, new CachedColors(csl, key.resources.getConfiguration(), theme));
            }
        } else {
            csl = resources.getColorStateList(id, theme);
        }
        return csl;
    }

    /**
     * The completer and future point at each other before the completion listener is registered.
     * If registering throws, the future fails with that exception. The tag becomes the descriptive
     * string only after registration succeeds.
     */
    public static ListenableFutureImpl asListenableFuture(Deferred deferred) {
        FutureBuilder completer = new FutureBuilder();
        ResolverState resolverState = new ResolverState();
        completer.state = resolverState;
        ListenableFutureImpl listenableFutureImpl = new ListenableFutureImpl(completer);
        completer.future = listenableFutureImpl;
        completer.tag = ListenableFutureTag.class;
        try {
            deferred.invokeOnCompletion(new CompletionListener(0, completer, deferred));
            completer.tag = "Deferred.asListenableFuture";
        } catch (Exception e) {
            listenableFutureImpl.completer.setException(e);
        }
        return listenableFutureImpl;
    }

    /**
     * Bit 1 of i replaces the given context with the empty one. The coroutine always starts in
     * DEFAULT mode.
     */
    public static Deferred asyncDeferred(CoroutineScope scope, CoroutineContext context, CoroutineFunction block, int i) {
        if ((i & 1) != 0) {
            context = EmptyCoroutineContext.INSTANCE;
        }
        CoroutineContext newContext = EmojiTextViewHelperBase.newCoroutineContext(scope, context);
        Deferred deferred = new Deferred(newContext, true);
        deferred.start(CoroutineStart.DEFAULT, deferred, block);
        return deferred;
    }

    public static DeferredCoroutine startCoroutineWithDefaults(CoroutineScope scope, CoroutineContext context, CoroutineFunction block, int i) {
        // Bit 1 selects the empty context and bit 2 selects DEFAULT over UNDISPATCHED: i = 3 gives
        // the empty context with DEFAULT, and i = 0 gives the given context with UNDISPATCHED.
        return startCoroutine(scope, (i & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context, (i & 2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.UNDISPATCHED, block);
    }

    public static int hashWithList(int hashSeed, List list) {
        // Int arithmetic wraps on overflow. Example: seed 1 and a list hash of 2 give (2 + 1) * 31
        // = 93.
        return (list.hashCode() + hashSeed) * 31;
    }

    public static int decodeZigZag(int n) {
        // Maps 0, 1, 2, 3 to 0, -1, 1, -2. For n = 3: 3 >>> 1 = 1, -(3 & 1) = -1 (all bits set),
        // and 1 ^ -1 = -2.
        return (n >>> 1) ^ (-(n & 1));
    }

    /**
     * Gathers every feature whose name matches. The result is true if any of them is available or
     * enabled. With no match a warning is logged and false is returned.
     */
    public static boolean hasFeature(String name) {
        Collection collection = Collections.unmodifiableSet(Feature.VALUES);
        HashSet matching = new HashSet();
        for (Feature feature : (Collection<Feature>) collection) {
            if (feature.name.equals(name)) {
                matching.add(feature);
            }
        }
        if (!matching.isEmpty()) {
            for (Feature feature : (HashSet<Feature>) matching) {
                if (feature.isAvailable() || feature.isEnabled()) {
                    return true;
                }
            }
            return false;
        }
        Assertions.warn("Unknown feature ".concat(name));
        return false;
    }

    public abstract void onFailed(Throwable error);

    public abstract void onLoaded(LoadedResult result);

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so checked throwables pass without wrapping. The
        // declared RuntimeException return lets callers write "throw sneakyThrow(...)", but the
        // method never returns normally.
        throw (T) thrown;
    }
}
