/*
 * Static helpers shared across the app, most of them independent of each other. The HTTP flags
 * path starts at getHttpFlags, which caches its result under lock. It calls
 * loadHttpFlagsFromProvider, which uses getProviderApplicationInfo to find the package exporting
 * the flags service and loadFlagsFile to parse that package's flags file. isDeprecatedOrMoved
 * canonicalizes a host string and hands literals containing a colon to decodeIpv6.
 * getDynamiteClassLoader finds or starts a named helper thread and caches its context class
 * loader. The abstract methods are field-setting and compare-and-set hooks that subclasses supply,
 * and onStart and onStop do nothing.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.ColorFilter;
import android.os.Looper;
import android.os.Trace;
import android.util.Log;
import android.util.TypedValue;

import com.airbnb.lottie.LottieAnimationView;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.IDN;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.logging.Logger;

public abstract class CommonUtils implements StartStopHooks {

    /**
     * Monitor that getHttpFlags holds while it reads and writes httpFlags and httpFlagsVersion.
     */
    public static final Object lock = new Object();
    public static final IntArrayPool sequenceTracker = new IntArrayPool(1);
    public static final ExecutorHolder sharedCounter = new ExecutorHolder(0);
    /**
     * Null until the first getHttpFlags call stores the resolved flags; httpFlagsVersion records
     * the version that call used.
     */
    public static ResolvedFlags httpFlags = null;
    public static String httpFlagsVersion = null;
    /**
     * Set by getDynamiteClassLoader while it holds the CommonUtils.class monitor.
     */
    public static Thread loaderThread = null;
    public static ClassLoader classLoader = null;

    public CommonUtils() {
    }

    /**
     * Returns null when no provider package resolves or when reading fails; a missing file also
     * yields null through loadFlagsFile.
     */
    public static HttpFlagsMessage loadHttpFlagsFromProvider(Context context) {
        HttpFlagsMessage flagsFromProto;
        try {
            ApplicationInfo providerApplicationInfo = getProviderApplicationInfo(context);
            if (providerApplicationInfo == null) {
                return null;
            }
            Log.d("HttpFlagsLoader", "Found application exporting HTTP flags: " + providerApplicationInfo.packageName);
            // The file sits at app_httpflags/flags.binarypb under the provider package's
            // device-protected data directory.
            File file = new File(new File(new File(providerApplicationInfo.deviceProtectedDataDir), "app_httpflags"), "flags.binarypb");
            Log.d("HttpFlagsLoader", "HTTP flags file path: " + file.getAbsolutePath());
            flagsFromProto = loadFlagsFile(file);
            if (flagsFromProto != null) {
                Log.d("HttpFlagsLoader", "Successfully loaded HTTP flags: " + flagsFromProto);
            }
            return flagsFromProto;
        } catch (RuntimeException e) {
            Log.i("HttpFlagsLoader", "Unable to load HTTP flags file", e);
            return null;
        }
    }

    /**
     * The trace section is ended in finally, so it closes on every exit, including a thrown
     * RuntimeException; try-with-resources closes the stream before the result is returned.
     */
    public static HttpFlagsMessage loadFlagsFile(File file) {
        TraceUtils.beginSection("HttpFlagsLoader#loadFlagsFile");
        try {
            try (FileInputStream stream = new FileInputStream(file)) {
                return HttpFlagsMessage.parseFrom(stream);
            } catch (FileNotFoundException e) {
                Log.i("HttpFlagsLoader", "HTTP flags file `" + file.getPath() + "` is missing. This is expected if HTTP flags functionality is currently disabled in the host system.");
                return null;
            } catch (IOException e) {
                throw new RuntimeException("Unable to read HTTP flags file", e);
            }
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Builds and shows a confirm dialog: the positive button runs runnable, the cancel button gets
     * an IndexedAction(16), and the animation is recolored before show().
     */
    public static void showResetDialog(final BaseActivity activity, final Runnable runnable) {
        Animation animation = new Animation(activity);
        String string = activity.getString(R.string.reset_dialog_title);
        animation.mSolidColorLayer = new DialogText(string, 4);
        animation.mAddedToView = true;
        animation.setPositiveButton(activity.getString(android.R.string.yes), R.drawable.ic_check, new RunnableClickListener(runnable));
        animation.mFromValue = new DialogButton(activity.getString(android.R.string.cancel), R.drawable.ic_close, new IndexedAction(16), 3);
        animation.mDisplay = R.raw.lottie_reset;
        // build() has to come first, because the Lottie view that gets tinted is only reached
        // through the built DialogConfig.
        DialogConfig dialogConfigBuild = animation.build();
        int color = activity.getColor(R.color.colorPrimary);
        LottieAnimationView animationView = (LottieAnimationView) dialogConfigBuild.lottieView;
        LottieKeyPath keyPath = new LottieKeyPath("**");
        ColorFilter filter = LottieProperties.COLOR_FILTER;
        TintColorFilter tint = new TintColorFilter(color);
        // Tint every layer of the animation with the primary color.
        animationView.lottieDrawable.addValueCallback(keyPath, filter, new ValueCallbackWrapper(1, tint));
        dialogConfigBuild.show();
    }

    /**
     * getClass() acts as a null check, so a null stream throws NullPointerException before
     * anything is wrapped; each call gets a fresh IoTimeout.
     */
    public static final StreamSource asJsonStream(InputStream inputStream) {
        Logger logger = IoLogging.logger;
        inputStream.getClass();
        return new StreamSource(inputStream, new IoTimeout());
    }

    /**
     * Returns the canonical form of a host, or null when the input is not a valid host name or IP
     * literal.
     */
    public static final String isDeprecatedOrMoved(String str) {
        str.getClass();
        // A colon marks an IP literal; surrounding brackets are skipped by passing offsets 1 and
        // length - 1 to decodeIpv6.
        if (StringSearch.contains(str, ":", false)) {
            InetAddress host = (StringMatcher.startsWith(str, "[", false) && StringMatcher.endsWith(str, "]", false)) ? decodeIpv6(1, str, str.length() - 1) : decodeIpv6(0, str, str.length());
            if (host == null) {
                return null;
            }
            byte[] address = host.getAddress();
            if (address.length != 16) {
                if (address.length == 4) {
                    return host.getHostAddress();
                }
                throw new AssertionError("Invalid IPv6 address: '" + str + "'");
            }
            // Find the longest run of zero groups so it can be written as "::".
            int length = address.length;
            int i = 0;
            // Offsets and run lengths count bytes, so runLength >= 4 means at least two zero
            // groups; a single zero group is written out in full. Because of the strict >, the
            // first of two equally long runs wins.
            int longestRunOffset = -1;
            int longestRunLength = 0;
            while (i < length) {
                int runEnd = i;
                while (runEnd < 16 && address[runEnd] == 0 && address[runEnd + 1] == 0) {
                    runEnd += 2;
                }
                int runLength = runEnd - i;
                if (runLength > longestRunLength && runLength >= 4) {
                    longestRunOffset = i;
                    longestRunLength = runLength;
                }
                // Skips the zero run and the non-zero group that ended it; both are multiples of
                // 2, so i stays on group boundaries.
                i = runEnd + 2;
            }
            TextBuffer buffer = new TextBuffer();
            int pos = 0;
            while (pos < address.length) {
                // Example: for 2001:db8:0:0:0:0:0:1 the run starts at byte 4 with length 10.
                // Positions 0 and 2 write the first two groups, position 4 writes ':' and jumps to
                // 14, and position 14 writes ':' and then the last group, giving 2001:db8::1.
                if (pos == longestRunOffset) {
                    buffer.writeByte(58);
                    pos += longestRunLength;
                    // A run that reaches the end needs a second ':'; for the all-zero address this
                    // alone produces "::".
                    if (pos == 16) {
                        buffer.writeByte(58);
                    }
                } else {
                    if (pos > 0) {
                        buffer.writeByte(58);
                    }
                    byte[] emptyBytes = NetUtil.EMPTY_BYTE_ARRAY;
                    // Joins two bytes big-endian into one 16-bit group; masking with 255 stops
                    // negative bytes from sign-extending.
                    buffer.writeHex((address[pos + 1] & 255) | ((address[pos] & 255) << 8));
                    pos += 2;
                }
            }
            return buffer.readUtf8();
        }
        // IDN.toASCII converts Unicode labels to ASCII form and throws IllegalArgumentException
        // for invalid names, which the catch below turns into null.
        try {
            String ascii = IDN.toASCII(str);
            ascii.getClass();
            // Locale.US keeps lowercasing independent of the device locale, so for example a
            // Turkish locale cannot turn 'I' into a dotless i.
            Locale locale = Locale.US;
            locale.getClass();
            String lowerCase = ascii.toLowerCase(locale);
            if (lowerCase.length() == 0) {
                return null;
            }
            int length = lowerCase.length();
            for (int i = 0; i < length; i++) {
                char c = lowerCase.charAt(i);
                // Rejects control characters (31 and below), characters at 127 and above, and any
                // character the search finds in the listed punctuation set.
                if (BaseHelper.compare(c, 31) <= 0 || BaseHelper.compare(c, 127) >= 0
                        || StringSearch.indexOf(" #%/:?@[\\]", c, 0, 6) != -1) {
                    return null;
                }
            }
            return lowerCase;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Returns i + 1 when i is 0 through 5 and 1 otherwise; for example 3 gives 4, while 9 or -1
     * gives 1.
     */
    public static int findByOrdinal(int i) {
        int[] values = {1, 2, 3, 4, 5, 6};
        for (int index = 0; index < 6; index++) {
            int value = values[index];
            if (value == 0) {
                throw null;
            }
            if (value - 1 == i) {
                return value;
            }
        }
        return 1;
    }

    /**
     * The whole lookup holds the CommonUtils.class monitor, so concurrent callers wait and then
     * read the cached value. If the loader comes back null, classLoader stays null and the next
     * call tries again, reusing loaderThread instead of searching a second time.
     */
    public static ClassLoader getDynamiteClassLoader() {
        ClassLoader result;
        synchronized (CommonUtils.class) {
            if (classLoader == null) {
                Thread thread = loaderThread;
                ClassLoader loader = null;
                // The thread search runs only while loaderThread is null; once a thread has been
                // found or started it is kept.
                if (thread == null) {
                    // The helper thread group is looked up, or created, as a child of the main
                    // looper thread's group.
                    ThreadGroup threadGroup = Looper.getMainLooper().getThread().getThreadGroup();
                    if (threadGroup == null) {
                        thread = null;
                    } else {
                        // Void.class is one monitor for the whole process, so this
                        // search-and-start block cannot overlap any other code that locks on it.
                        synchronized (Void.class) {
                            // Reuse the loader thread if it already exists, otherwise start it.
                            SecurityException failure = null;
                            ThreadGroup group = null;
                            try {
                                int activeGroupCount = threadGroup.activeGroupCount();
                                ThreadGroup[] groups = new ThreadGroup[activeGroupCount];
                                threadGroup.enumerate(groups);
                                for (int i = 0; i < activeGroupCount; i++) {
                                    if ("dynamiteLoader".equals(groups[i].getName())) {
                                        group = groups[i];
                                        break;
                                    }
                                }
                                if (group == null) {
                                    group = new ThreadGroup(threadGroup, "dynamiteLoader");
                                }
                                int activeCount = group.activeCount();
                                Thread[] threads = new Thread[activeCount];
                                group.enumerate(threads);
                                thread = null;
                                for (int i = 0; i < activeCount; i++) {
                                    if ("GmsDynamite".equals(threads[i].getName())) {
                                        thread = threads[i];
                                        break;
                                    }
                                }
                            } catch (SecurityException e) {
                                failure = e;
                                thread = null;
                            }
                            // A new thread is started only when enumeration succeeded and no
                            // thread with that name exists; its context class loader is cleared
                            // before start.
                            if (failure == null && thread == null) {
                                try {
                                    thread = new LoaderThread(group, "GmsDynamite");
                                    thread.setContextClassLoader(null);
                                    thread.start();
                                } catch (SecurityException e) {
                                    failure = e;
                                }
                            }
                            // Failures are logged and not thrown; thread stays null, so no loader
                            // is read.
                            if (failure != null) {
                                String message = failure.getMessage();
                                // The capacity is the message length plus 39, the length of the
                                // literal prefix.
                                Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 39).append("Failed to enumerate thread/threadgroup ").append(message).toString());
                            }
                        }
                    }
                    loaderThread = thread;
                }
                if (thread != null) {
                    // Reads the context class loader while holding the thread's own monitor; a
                    // SecurityException is logged and leaves loader null.
                    synchronized (thread) {
                        try {
                            loader = loaderThread.getContextClassLoader();
                        } catch (SecurityException e) {
                            String message = e.getMessage();
                            Log.w("DynamiteLoaderV2CL", new StringBuilder(String.valueOf(message).length() + 41).append("Failed to get thread context classloader ").append(message).toString());
                        }
                    }
                }
                classLoader = loader;
            }
            result = classLoader;
        }
        return result;
    }

    /**
     * The holder is completed with obj before it is returned.
     */
    public static final ResultHolder createHolder(Object obj) {
        ResultHolder holder = new ResultHolder();
        holder.complete(obj);
        return holder;
    }

    /**
     * Returns the standard codec, or for web-safe use the URL-safe codec without a padding
     * character.
     */
    public static Base64Codec selectCodec(boolean use_web_safe) {
        if (!use_web_safe) {
            return Base64Codecs.STANDARD;
        }
        Base64Codec codec = Base64Codecs.URL_SAFE;
        // If the URL-safe codec already has no padding it is returned as is; otherwise each call
        // builds a copy with the same alphabet and null padding.
        if (codec.paddingChar == null) {
            return codec;
        }
        CodecAlphabet alphabet = codec.alphabet;
        return new Base64Codec(alphabet, null);
    }

    /**
     * scheduler is only null-checked; the binding is built from diskIoScheduler and the flag.
     */
    public static ads_mobile_sdk.SchedulerBinding createSchedulerBinding(TaskScheduler scheduler, TaskScheduler diskIoScheduler, boolean emitInitialValueImmediately) {
        scheduler.getClass();
        return new ads_mobile_sdk.SchedulerBinding(diskIoScheduler, emitInitialValueImmediately);
    }

    /**
     * Empty output from non-empty input counts as a decode failure and is logged, returning null;
     * empty input returns the empty array.
     */
    public static byte[] decodeBase64(String str, boolean webSafe) {
        byte[] decoded = selectCodec(webSafe).decode(str);
        if (decoded.length != 0 || str.length() <= 0) {
            return decoded;
        }
        ErrorLog.error("Unable to decode ".concat(str));
        return null;
    }

    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }

    /**
     * Parses input from index i up to limit as IPv6 text into 16 bytes and returns null on any
     * syntax error. length counts bytes written so far, compress is the byte index just after
     * "::", and groupOffset is where the current group starts.
     */
    public static final InetAddress decodeIpv6(int i, String input, int limit) {
        try {
            byte[] address = new byte[16];
            int length = 0;
            int pos = i;
            int compress = -1;
            int groupOffset = -1;
            while (pos < limit) {
                // Reaching 16 bytes with input left means there are too many groups.
                if (length == 16) {
                    return null;
                }
                int next = pos + 2;
                // "::" reserves one zero group by adding 2 to length and records compress; a
                // second "::" is invalid, and "::" at the very end stops parsing.
                if (next <= limit && StringMatcher.regionMatches(pos, input, "::", false)) {
                    if (compress != -1) {
                        return null;
                    }
                    length += 2;
                    compress = length;
                    if (next == limit) {
                        break;
                    }
                    groupOffset = next;
                } else {
                    // Each group after the first must follow ':'; a '.' in that position means the
                    // group just read was the first octet of an IPv4 tail.
                    if (length != 0) {
                        if (!StringMatcher.regionMatches(pos, input, ":", false)) {
                            if (StringMatcher.regionMatches(pos, input, ".", false)) {
                                // An embedded IPv4 address replaces the last group that was read.
                                int start = length - 2;
                                // Octets are written starting at that group's bytes, overwriting
                                // them; exactly four are required, which is what octetIndex ==
                                // length + 2 checks.
                                int octetIndex = start;
                                int digitsEnd;
                                for (; groupOffset < limit; groupOffset = digitsEnd) {
                                    if (octetIndex == 16) {
                                        return null;
                                    }
                                    if (octetIndex != start) {
                                        if (input.charAt(groupOffset) != '.') {
                                            return null;
                                        }
                                        groupOffset++;
                                    }
                                    int octet = 0;
                                    for (digitsEnd = groupOffset; digitsEnd < limit; digitsEnd++) {
                                        char c = input.charAt(digitsEnd);
                                        if (BaseHelper.compare(c, 48) < 0 || BaseHelper.compare(c, 57) > 0) {
                                            break;
                                        }
                                        // Rejects leading zeros: a zero octet followed by another
                                        // digit, such as "01", fails.
                                        if (octet == 0 && groupOffset != digitsEnd) {
                                            return null;
                                        }
                                        octet = (octet * 10) + c - 48;
                                        if (octet > 255) {
                                            return null;
                                        }
                                    }
                                    if (digitsEnd - groupOffset == 0) {
                                        return null;
                                    }
                                    address[octetIndex] = (byte) octet;
                                    octetIndex++;
                                }
                                if (octetIndex == length + 2) {
                                    length += 2;
                                    break;
                                }
                            }
                            return null;
                        }
                        pos++;
                    }
                    groupOffset = pos;
                }
                int group = 0;
                // Reads hex digits up to the first non-hex character; a group needs one to four
                // digits, so "12345" fails.
                for (pos = groupOffset; pos < limit; pos++) {
                    int digit = NetUtil.parseHexDigit(input.charAt(pos));
                    if (digit == -1) {
                        break;
                    }
                    group = (group << 4) + digit;
                }
                int groupLength = pos - groupOffset;
                if (groupLength == 0 || groupLength > 4) {
                    return null;
                }
                // Stores the high byte first: group 0x2001 becomes 0x20 then 0x01.
                int lowIndex = length + 1;
                address[length] = (byte) ((group >>> 8) & 255);
                length += 2;
                address[lowIndex] = (byte) (group & 255);
            }
            // Example "1::2": group 1 fills bytes 0-1, "::" sets length 4 and compress 4, and
            // group 2 fills bytes 4-5, giving length 6. The copy then moves bytes 4-5 to 14-15 and
            // the fill zeros bytes 4-13.
            if (length != 16) {
                // Without "::", fewer than eight groups is invalid.
                if (compress == -1) {
                    return null;
                }
                int moved = length - compress;
                System.arraycopy(address, compress, address, 16 - moved, moved);
                Arrays.fill(address, compress, (16 - length) + compress, (byte) 0);
            }
            return InetAddress.getByAddress(address);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Rounds half up after scaling with applyDimension and the display metrics. A positive size
     * that rounds to 0 becomes 1, while zero or negative results are kept: 0.4 px gives 1, and
     * -0.4 px gives 0.
     */
    public static int dpToPx(float dp, Context context) {
        float applyDimension = TypedValue.applyDimension(1, dp, context.getResources().getDisplayMetrics());
        int i = (int) (applyDimension + 0.5d);
        return (i != 0 || applyDimension <= 0.0f) ? i : 1;
    }

    /**
     * Loads the flags once and returns the cached ResolvedFlags after that; every call must pass
     * the same version or IllegalStateException is thrown.
     */
    public static ResolvedFlags getHttpFlags(Context context, String version, boolean allowOverrides) {
        ResolvedFlags flags;
        synchronized (lock) {
            String loadedVersion = httpFlagsVersion;
            if (loadedVersion != null && !version.equals(loadedVersion)) {
                throw new IllegalStateException("getHttpFlags() called multiple times with different versions");
            }
            flags = httpFlags;
            if (flags == null) {
                // version is stored before loading, so if loading throws, httpFlags stays null and
                // later calls retry but must still pass this version.
                httpFlagsVersion = version;
                TraceUtils.beginSection("HttpFlagsLoader#getHttpFlags loading flags");
                try {
                    HttpFlagsMessage message;
                    // Manifest meta-data can turn reading off; when the key is absent it defaults
                    // to true.
                    if (!ManifestUtils.getMetaData(context).getBoolean("android.net.http.ReadHttpFlags", true)) {
                        Log.d("HttpFlagsLoader", "Not loading HTTP flags because they are disabled in the manifest");
                        message = null;
                    } else {
                        message = loadHttpFlagsFromProvider(context);
                    }
                    if (message == null) {
                        // Fall back to an empty flags message.
                        ProtoMessage built = ((HttpFlagsBuilder) (ProtoBuilder) HttpFlagsMessage.DEFAULT_INSTANCE.dispatch(5)).build();
                        // The built fallback must pass the initialization check, otherwise
                        // MessageNotInitializedException is thrown.
                        if (!ProtoMessage.isInitialized(built, true)) {
                            throw new MessageNotInitializedException();
                        }
                        message = (HttpFlagsMessage) built;
                    }
                    context.getPackageName();
                    httpFlags = ResolvedFlags.resolve(message, version, allowOverrides);
                    if (Collections.unmodifiableMap((HashMap) httpFlags.flags).get("Cronet_log_me") != null) {
                        throw new ClassCastException();
                    }
                    // The return runs inside the try, so finally ends the trace section before the
                    // value leaves.
                    return httpFlags;
                } finally {
                    Trace.endSection();
                }
            }
        }
        return flags;
    }

    /**
     * Returns the application info of the package whose service handles the flags-provider intent,
     * or null when no service resolves.
     */
    public static ApplicationInfo getProviderApplicationInfo(Context context) {
        TraceUtils.beginSection("HttpFlagsLoader#getProviderApplicationInfo");
        try {
            ResolveInfo info = context.getPackageManager().resolveService(new Intent("android.net.http.FLAGS_FILE_PROVIDER"), 1048576);
            if (info != null) {
                return info.serviceInfo.applicationInfo;
            }
            Log.i("HttpFlagsLoader", "Unable to resolve the HTTP flags file provider package. This is expected if the host system is not set up to provide HTTP flags.");
            return null;
        } finally {
            Trace.endSection();
        }
    }

    /**
     * Returns the container's repository cast to ViewModelRepository; a null appContainer is
     * reported through throwUninitialized.
     */
    public static ViewModelRepository getAppContainer(Application application) {
        FragmentPresenter fragmentPresenter = ((StatusApp) application).appContainer;
        if (fragmentPresenter != null) {
            return (ViewModelRepository) fragmentPresenter.repository;
        }
        BaseHelper.throwUninitialized("appContainer");
        throw null;
    }

    /**
     * Returns at once, without invoking callback, when the cached preference is true or the
     * checker reports unavailable. Otherwise it makes sure one background task exists for
     * StatusApp.premiumResult; while that field is set, later calls reuse it instead of starting
     * another task.
     */
    public static void refreshPremiumCache(Application application, Callback callback) {
        application.getClass();
        if (application.getSharedPreferences("com.sampledev.statusbar.private_prefs", 0).getBoolean("is_premium_cached", false)
                || !((AvailabilityChecker) ((LazyProvider) ServiceRegistry.from(application).checkerProvider).get()).isAvailable()) {
            return;
        }
        ResultHolder holder = null;
        // Locking StatusApp.class makes the check-and-create of premiumResult atomic, so
        // concurrent calls share one holder and one background task.
        synchronized (StatusApp.class) {
            ResultHolder existing = StatusApp.premiumResult;
            if (existing == null) {
                existing = new ResultHolder();
                AppScope scope = StatusApp.scope;
                StatusApp.premiumResult = existing;
                CoroutineDispatcherBase dispatcher = DispatcherDefaults.defaultDispatcher;
                // The background task gets the application and the new holder and is launched on
                // the io dispatcher.
                StatusBarUtils3.startCoroutineWithDefaults(BaseValue.scopeOf(DispatcherPool.io), null, new BackgroundTaskLambda(application, existing, null, 9), 3);
            }
            holder = existing;
        }
        // Each callback gets its own task on the main dispatcher, built from the shared holder.
        if (callback != null) {
            CoroutineDispatcherBase dispatcher = DispatcherDefaults.defaultDispatcher;
            StatusBarUtils3.startCoroutineWithDefaults(BaseValue.scopeOf(MainDispatcher.instance), null, new ResultCallbackTask(holder, callback, null, 26), 3);
        }
    }

    /**
     * True only when the error has a cause and its message contains "getsockname failed"; a null
     * message counts as false.
     */
    public static final boolean isGetsocknameFailure(AssertionError assertionError) {
        Logger logger = IoLogging.logger;
        if (assertionError.getCause() != null) {
            String message = assertionError.getMessage();
            if ((message != null ? StringSearch.contains(message, "getsockname failed", false) : false) == true) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a lazy value that holds initializer and starts in the UNINITIALIZED sentinel state.
     */
    public static LazyValue createRequestHandler(Callback initializer) {
        Sentinels uninitialized = Sentinels.UNINITIALIZED;
        SimpleLazyValue lazyValue = new SimpleLazyValue();
        lazyValue.initializer = initializer;
        lazyValue.value = uninitialized;
        return lazyValue;
    }

    /**
     * getClass() null-checks callback before it is wrapped.
     */
    public static FunctionWrapper createWrapper(Callback callback) {
        callback.getClass();
        return new FunctionWrapper(callback);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    /**
     * Subclasses supply these hooks: two set a WaiterNode's next link and thread, and three take
     * an expected and a new value to compare-and-set a PendingFuture's listeners, value or
     * waiters.
     */
    public abstract void setNext(WaiterNode waiter, WaiterNode next);

    public abstract void setThread(WaiterNode waiter, Thread thread);

    public abstract boolean compareAndSetListeners(PendingFuture future, ListenerNode expect, ListenerNode update);

    public abstract boolean compareAndSetValue(PendingFuture future, Object expect, Object update);

    public abstract boolean compareAndSetWaiters(PendingFuture future, WaiterNode expect, WaiterNode update);

    public CommonUtils(int i) {
    }

    /**
     * The cast to T is erased, so any throwable escapes without a checked declaration; the
     * RuntimeException return type lets callers write throw sneakyThrow(t).
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
