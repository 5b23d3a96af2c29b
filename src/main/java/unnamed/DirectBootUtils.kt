/*
 * Collects static helpers that share no state apart from the cached UserManager and unlocked flag.
 * The helpers cover lenient string formatting, deferring work until the device user is unlocked,
 * escaping bytes, parsing date strings, small view and graphics conversions, and coroutine
 * timeouts. isUserUnlocked reads and writes the cache fields under a class lock, and
 * runWhenUserUnlocked calls it both before and after registering its receiver. parseHttpDate
 * relies on indexOfDelimiter to split its input into tokens, and withTimeout and withTimeoutOrNull
 * both end in runWithTimeout. Subclasses only supply the abstract key, value and entry callbacks
 * at the end.
 */
package unnamed

import android.content.Context
import android.content.IntentFilter
import android.graphics.PorterDuff
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.os.Process
import android.os.UserManager
import android.util.Log
import android.util.TypedValue
import android.view.ViewGroup
import android.widget.EdgeEffect
import android.widget.FrameLayout
import android.widget.ImageView
import com.evrelix.statusbar.R
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.LinkedList
import java.util.Locale
import java.util.Optional
import java.util.concurrent.Callable
import java.util.concurrent.CancellationException
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import java.util.logging.Logger

abstract class DirectBootUtils {

    companion object {
        @JvmField val LOCK                   = Any()
        /**
         * Cached by isUserUnlocked and only touched inside its class lock; it is reset to null
         * after a NullPointerException and once the user is found unlocked, so the next check
         * fetches the service again.
         */
        @JvmField var userManager: UserManager? = null
        /**
         * Volatile so the unlocked fast read in isUserUnlocked sees a true written under the lock
         * by another thread; nothing shown ever sets it back to false.
         */
        @Volatile @JvmField var userUnlockedCache = false
        @JvmField val scope: IntArrayPool = IntArrayPool(4)

        @JvmField val accessQueue: ExecutorHolder = ExecutorHolder(3)

        /**
         * Replaces each `%s` in [template] with the next argument; arguments left over are
         * appended in square brackets.
         */
        @JvmStatic
        fun lenientFormat(template: String, vararg args: Any?): String {
            // Each pass copies the text up to the next "%s" and then one argument. For example,
            // lenientFormat("a %s b", 1, 2) appends "a " and "1", finds no further placeholder
            // from index 4, appends " b", then adds the leftover as " [2]". Surplus placeholders
            // stay literal, so ("%s %s", "x") gives "x %s".
            val builder = StringBuilder(template.length + args.size * 16)
            var argIndex = 0
            var templateStart = 0
            while (argIndex < args.size) {
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(lenientToString(args[argIndex]))
                templateStart = placeholderStart + 2
                argIndex++
            }
            builder.append(template, templateStart, template.length)
            // The separator starts as " [" and becomes ", " after the first leftover, so two
            // extras give " [p, q]".
            if (argIndex < args.size) {
                var separator = " ["
                while (argIndex < args.size) {
                    builder.append(separator)
                    builder.append(lenientToString(args[argIndex]))
                    argIndex++
                    separator = ", "
                }
                builder.append(']')
            }
            return builder.toString()
        }

        /**
         * Returns `toString()` of [o], or a placeholder describing the failure if it throws.
         */
        @JvmStatic
        fun lenientToString(o: Any?): String {
            // Only Exception is caught, so an Error thrown by toString still propagates to the
            // caller.
            if (o == null) {
                return "null"
            }
            return try {
                o.toString()
            } catch (e: Exception) {
                // The fallback names the object by class and identity hash, which avoids calling
                // the failing toString again, e.g. "<Foo@1b6d3586 threw
                // java.lang.IllegalStateException>".
                val objectToString = CommonUtils.concat(
                    o.javaClass.name, "@", Integer.toHexString(System.identityHashCode(o)))
                Logger.getLogger("com.google.common.base.Strings")
                    .logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString",
                        "Exception during lenientFormat for " + objectToString, e)
                "<" + objectToString + " threw " + e.javaClass.name + ">"
            }
        }

        /**
         * Returns a future representing the execution of the given callable.  This execution will be
         * scheduled once the user is unlocked, internally using a [BroadcastReceiver] for the
         * [Intent.ACTION_USER_UNLOCKED] event.
         */
        @JvmStatic
        fun runWhenUserUnlocked(
            context: Context, callable: Callable<*>, executor: Executor
        ): TaskFuture {
            // The callable is wrapped once and reused by every dispatch path below. When the user
            // is already unlocked, the work runs on the executor at once and the ValueFuture
            // itself is returned.
            val f = DispatchHolder(11, callable)
            if (isUserUnlocked(context)) {
                val s = ValueFuture()
                s.dispatcher = DispatchRunnable(s, f)
                executor.execute(s)
                return s
            }
            val future = DeferredResult()
            val isCancelled = AtomicBoolean()
            val isUnlocked = UnlockReceiver(isCancelled, context, future, f, executor)

            // The receiver shares isCancelled, the returned future and the executor, so either it
            // or the re-check below can start the work.
            context.registerReceiver(isUnlocked, IntentFilter("android.intent.action.USER_UNLOCKED"))

            // The user may have been unlocked before the receiver was registered
            if (isUserUnlocked(context) && isCancelled.compareAndSet(false, true)) {
                // Reached only when the user was unlocked in the window before registration and
                // this path won the compareAndSet on the shared flag. The receiver is removed, and
                // an IllegalArgumentException from that removal is logged rather than stopping the
                // dispatch.
                try {
                    context.unregisterReceiver(isUnlocked)
                } catch (e: IllegalArgumentException) {
                    Log.w("DirectBootUtils", "Failed to unregister receiver", e)
                }
                val s = ValueFuture()
                s.dispatcher = DispatchRunnable(s, f)
                executor.execute(s)
                future.setFuture(s)
                return future
            }
            // Otherwise the work waits for the broadcast, and a listener on the returned future
            // runs directly on the completing thread.
            future.addListener(
                UnlockCallback(future, isCancelled, context, isUnlocked, 5, false), DirectExecutor.INSTANCE)
            return future
        }

        // Returns whether the user is unlocked (or not running); a positive answer is cached
        @JvmStatic
        fun isUserUnlocked(context: Context): Boolean {
            // Fast path: once we've unlocked once, we don't ever "re-lock" until reboot
            if (userUnlockedCache) {
                return true
            }
            // Double-checked: the flag is read again under the lock, because another thread may
            // have set it while this one waited.
            synchronized(DirectBootUtils::class.java) {
                if (!userUnlockedCache) {
                    var unlocked = false
                    // Try this up to two times if the check throws a NullPointerException
                    var tries = 1
                    // The loop runs at most twice and repeats only after a NullPointerException,
                    // so two failures in a row end with unlocked still false.
                    while (tries <= 2) {
                        if (userManager == null)
                            userManager = context.getSystemService(UserManager::class.java)
                        val manager = userManager
                        // A missing UserManager service counts as unlocked, and the cache is then
                        // set to true.
                        if (manager == null) {
                            unlocked = true
                            break
                        }
                        try {
                            // A user that is not running is also treated as unlocked, so callers
                            // never wait on it.
                            if (manager.isUserUnlocked
                                || !manager.isUserRunning(Process.myUserHandle())) {
                                unlocked = true
                            }
                        } catch (e: NullPointerException) {
                            Log.w("DirectBootUtils", "Failed to check if user is unlocked.", e)
                            userManager = null
                            tries += 1
                            continue
                        }
                        if (unlocked) {
                            userManager = null
                        }
                        break
                    }
                    // Once the user is unlocked, refrain from checking again
                    if (unlocked) {
                        userUnlockedCache = true
                    }
                    return unlocked
                }
            }
            // Reached when another thread set the cache while this one waited for the lock.
            return true
        }

        @JvmStatic
        fun getNativeAdSignal(
            adRequest: ads_mobile_sdk.kk2,
            adConfig: ads_mobile_sdk.e33,
            viewAdapter: ads_mobile_sdk.sn1,
            container: FrameLayout,
            assets: Map<*, *>,
            scale: ImageView.ScaleType
        ): ads_mobile_sdk.on1 {
            // Both branches run the same five adapter calls and the same failure mapping. They
            // differ only in how the trace log is obtained, which depends on whether c33.b().a is
            // null.
            val CUI_NAME = ads_mobile_sdk.iq0.CUI_NAME_NATIVE_AD_SIGNAL
            val current = ads_mobile_sdk.c33.b().a
            val emptyContext = EmptyContext.EMPTY
            return if (current != null) {
                val traceLog =
                    ads_mobile_sdk.c33.a(CUI_NAME, emptyContext, true)
                // The five adapter results are passed straight into the on1 constructor; any
                // throwable from them goes to the mapping below.
                val signal = try {
                    val bindLayout = viewAdapter.a(container, scale, assets)
                    val width = viewAdapter.c(container)
                    val height = viewAdapter.b(container)
                    val bounds = viewAdapter.a(container)
                    val nativeAdment = viewAdapter.a()
                    ads_mobile_sdk.on1(bindLayout, width, height, bounds, nativeAdment)
                } catch (th: Throwable) {
                    // The first matching check wins. FatalThrowable and tp0 are rethrown
                    // unchanged, and a TimeoutCancellation becomes xq0 before the
                    // CancellationException check is reached. Any other CancellationException
                    // becomes vo0, and everything else becomes bp0.
                    try {
                        traceLog.b(th)
                        if (th is FatalThrowable) {
                            throw th
                        }
                        traceLog.a(th)
                        if (th is TimeoutCancellation) {
                            throw ads_mobile_sdk.xq0(th)
                        } else if (th is CancellationException) {
                            throw ads_mobile_sdk.vo0(th)
                        } else if (th is ads_mobile_sdk.tp0) {
                            throw th
                        } else {
                            throw ads_mobile_sdk.bp0(th)
                        }
                    } catch (failure: Throwable) {
                        // Whatever the mapping throws is used to close the trace log and is then
                        // rethrown, so the log is closed exactly once on failure.
                        CloseableUtils.closeFinally(traceLog, failure)
                        throw failure
                    }
                }
                // On success the log is closed with no failure before the signal is returned.
                CloseableUtils.closeFinally(traceLog, null)
                signal
            } else {
                // Same sequence as above, with the trace log built from the request and config
                // instead.
                val traceLog = ads_mobile_sdk.kk2.a(adRequest, CUI_NAME, emptyContext, adConfig)
                val signal = try {
                    val bindLayout = viewAdapter.a(container, scale, assets)
                    val width = viewAdapter.c(container)
                    val height = viewAdapter.b(container)
                    val bounds = viewAdapter.a(container)
                    val nativeAdment = viewAdapter.a()
                    ads_mobile_sdk.on1(bindLayout, width, height, bounds, nativeAdment)
                } catch (th: Throwable) {
                    try {
                        traceLog.b(th)
                        if (th is FatalThrowable) {
                            throw th
                        }
                        traceLog.a(th)
                        if (th is TimeoutCancellation) {
                            throw ads_mobile_sdk.xq0(th)
                        } else if (th is CancellationException) {
                            throw ads_mobile_sdk.vo0(th)
                        } else if (th is ads_mobile_sdk.tp0) {
                            throw th
                        } else {
                            throw ads_mobile_sdk.bp0(th)
                        }
                    } catch (failure: Throwable) {
                        CloseableUtils.closeFinally(traceLog, failure)
                        throw failure
                    }
                }
                CloseableUtils.closeFinally(traceLog, null)
                signal
            }
        }

        /**
         * Escapes a byte sequence with C-style escapes, as used by the protobuf text format.
         */
        @JvmStatic
        fun escapeBytes(input: ByteArray): String {
            // Bytes are signed, so 0x80..0xFF arrive negative, fail the printable range test and
            // always take the octal branch.
            val builder = StringBuilder(input.size)
            for (b in input) {
                when (b.toInt()) {
                    '\\'.code -> builder.append("\\\\")
                    '\''.code -> builder.append("\\'")
                    '"'.code -> builder.append("\\\"")
                    '\b'.code -> builder.append("\\b")
                    0x0c /* form feed */ -> builder.append("\\f")
                    '\n'.code -> builder.append("\\n")
                    '\r'.code -> builder.append("\\r")
                    '\t'.code -> builder.append("\\t")
                    0x0b /* vertical tab */ -> builder.append("\\v")
                    0x07 /* bell */ -> builder.append("\\a")
                    else -> if (b >= 0x20 && b <= 0x7e) {
                        builder.append(b.toInt().toChar())
                    } else {
                        // Octal escape
                        builder.append('\\')
                        // Masking after ushr drops the sign extension, so byte 0xFF (int -1) gives
                        // digits 3, 7, 7, which form "\377"; byte 0x00 gives "\000".
                        builder.append(((b.toInt().ushr(6) and 0x3) + '0'.code).toChar())
                        builder.append(((b.toInt().ushr(3) and 0x7) + '0'.code).toChar())
                        builder.append(((b.toInt() and 0x7) + '0'.code).toChar())
                    }
                }
            }
            return builder.toString()
        }

        @JvmStatic
        fun readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<*>): Any? {
            // Expects the writer to have put a nonzero int before a present object and 0 for null;
            // the creator then reads the object that follows.
            return if (parcel.readInt() != 0) {
                creator.createFromParcel(parcel)
            } else {
                null
            }
        }

        @JvmStatic
        fun databaseBuilder(context: Context, c: Class<*>, name: String?): DatabaseBuilder? {
            // Both rejected names are reported and yield null instead of throwing, so callers must
            // handle a null builder.
            if (TextUtils2.isEmpty(name)) {
                ExceptionHelper.report("Cannot build a database with " +
                    "null or empty name. If you are trying to create an in memory database, use Room." +
                    "inMemoryDatabaseBuilder")
                return null
            } else if (name == ":memory:") {
                ExceptionHelper.report("Cannot build a database with the special name ':memory:'. " +
                    "If you are trying to create an in memory database, use Room" +
                    ".inMemoryDatabaseBuilder")
                return null
            }
            return DatabaseBuilder(context, c, name!!)
        }

        /**
         * Returns the index of the first date character in [start, limit), or of the first
         * delimiter when [isString] is true; [limit] if there is none.
         */
        @JvmStatic
        fun indexOfDelimiter(text: String, start: Int, limit: Int, isString: Boolean): Int {
            var index = start
            while (index < limit) {
                val char = text[index++]
                // Control characters except tab, characters from DEL upward, digits, ASCII letters
                // and ':' count as date characters, and everything else is a delimiter. For "Sun,
                // 06", starting at 0 with isString false returns 0 ('S'); starting at 1 with true
                // returns 3 (',').
                if ((char < ' ' && char != '\t') || char >= '\u007F'
                    || char <= '9' && '0' <= char || char <= 'z' && 'a' <= char
                    || char <= 'Z' && 'A' <= char || char == ':') {
                    if (!isString) {
                        return index - 1
                    }
                } else if (isString) {
                    return index - 1
                }
            }
            return limit
        }

        /**
         * Converts DP value to PX
         * @return converted value in pixel
         */
        @JvmStatic
        fun dpToPx(context: Context, dp: Int): Float {
            // Scales by the display density, so 8 dp at density 2.0 gives 16f.
            return TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    dp.toFloat(),
                    context.resources.displayMetrics)
        }

        /**
         * Finds top-level container for a given view ([android.R.id.content] if present)
         *
         * @param view view for which root should be found
         * @return root container if found; `null` otherwise
         */
        @JvmStatic
        fun getContentRoot(view: HostedView): ViewGroup? {
            val root = view.rootView
            val contentRoot = root.findViewById<ViewGroup>(android.R.id.content)
            // A view that is its own root is not returned, so a detached lone view yields null.
            return when {
                contentRoot != null -> contentRoot
                root !== view && root is ViewGroup -> root
                else -> null
            }
        }

        /**
         * Compatibility method for [EdgeEffect.getDistance]
         *
         * @param edgeEffect edgeEffect to use
         * @return distance
         */
        @JvmStatic
        fun getPullDistance(edgeEffect: EdgeEffect): Float {
            // Below API 31 no distance is tracked, so 0 is reported.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectApi31.getDistance(edgeEffect)
            } else {
                0f
            }
        }

        /**
         * The [LifecycleScope] tied to this provider's lifecycle, created once and cached.
         *
         * This scope is bound to the immediate main dispatcher.
         */
        @JvmStatic
        val LifecycleProvider.coroutineScope: LifecycleScope
            get() {
                // The cached scope lives in the lifecycle's own reference, so every caller gets
                // the same instance.
                val lifecycle = this.lifecycle
                val scopeRef = lifecycle.internalScopeRef
                while (true) {
                    val existing = scopeRef.base.get() as LifecycleScope?
                    if (existing != null) {
                        return existing
                    }
                    // A supervisor job keeps one failed child from cancelling the scope's other
                    // children.
                    val job = JobFactory.supervisorJob()
                    val context = ContextOps.plus(job, MainDispatcherHolder.dispatcher.immediate)
                    val newScope = LifecycleScope(lifecycle, context)
                    val atomic = scopeRef.base
                    do {
                        // Only the thread whose compareAndSet installs its scope launches the
                        // ScopeTask. The inner loop retries while the slot is still empty, and a
                        // losing thread's scope is dropped unlaunched while the outer loop returns
                        // the winner.
                        if (atomic.compareAndSet(null, newScope)) {
                            CoroutineBuilders.launchDefault(
                                newScope, MainDispatcherHolder.dispatcher.immediate,
                                ScopeTask(newScope, null, 4), 2)
                            return newScope
                        }
                    } while (atomic.get() == null)
                }
            }

        /**
         * Returns the contained object if it's present. If there's no object (that is, this equals
         * [Optional.empty]), null will be returned.
         */
        @JvmStatic
        fun <T_o> Optional<T_o>.orNull(): T_o? {
            return this.orElse(null)
        }

        /**
         * Returns the contained reference, or `other` if no contained reference exists.
         *
         * @param other the value to be used if this `Optional` is absent
         * @return this `value` if it is present; `other` otherwise
         */
        @JvmStatic
        infix fun <T_o> Optional<out T_o>.orElseValue(other: T_o?): T_o? {
            // Unlike Optional.orElse, the fallback here may be null, so the result type is
            // nullable.
            return if (this.isPresent) this.get() else other
        }

        @JvmStatic
        fun Context.getStatusBarColorMethod(): StatusBarColorMethod {
            // Preference values are compared with resource strings, so a stored value must equal
            // one of them exactly; a missing, unknown or default-less value falls back to CUSTOM.
            val sharedPreferences = CommonUtils.getPrefs(this, 0)
            val key = getString(R.string.key_status_bar_color_method_global)
            val defaultValue = getString(R.string.default_status_bar_color_method)
            val colorMethodPref = sharedPreferences.getString(key, defaultValue)
            return when (colorMethodPref) {
                getString(R.string.key_status_bar_colors_custom) -> StatusBarColorMethod.CUSTOM
                getString(R.string.key_status_bar_colors_match_current_app) ->
                    StatusBarColorMethod.CURRENT_APP
                getString(R.string.key_status_bar_colors_match_current_app_brighter) ->
                    StatusBarColorMethod.CURRENT_APP_BRIGHTER
                else -> StatusBarColorMethod.CUSTOM
            }
        }

        @JvmStatic
        fun Int.toPorterDuffMode(): PorterDuff.Mode? {
            // Zero short-circuits to null without calling modeIndex; any index outside 0..17 also
            // gives null.
            if (this == 0) return null
            return when (MiscUtils.modeIndex(this)) {
                0  -> PorterDuff.Mode.CLEAR
                1  -> PorterDuff.Mode.SRC
                2  -> PorterDuff.Mode.DST
                3  -> PorterDuff.Mode.SRC_OVER
                4  -> PorterDuff.Mode.DST_OVER
                5  -> PorterDuff.Mode.SRC_IN
                6  -> PorterDuff.Mode.DST_IN
                7  -> PorterDuff.Mode.SRC_OUT
                8  -> PorterDuff.Mode.DST_OUT
                9  -> PorterDuff.Mode.SRC_ATOP
                10 -> PorterDuff.Mode.DST_ATOP
                11 -> PorterDuff.Mode.XOR
                12 -> PorterDuff.Mode.ADD
                13 -> PorterDuff.Mode.MULTIPLY
                14 -> PorterDuff.Mode.SCREEN
                15 -> PorterDuff.Mode.OVERLAY
                16 -> PorterDuff.Mode.DARKEN
                17 -> PorterDuff.Mode.LIGHTEN
                else -> null
            }
        }

        @JvmStatic
        infix fun Int.toPorterDuffModeOrDefault(default: PorterDuff.Mode?): PorterDuff.Mode? {
            // These codes are a separate numbering from the index table above: 16 is ADD here but
            // DARKEN there, and unlisted codes return the caller's default.
            return when (this) {
                3  -> PorterDuff.Mode.SRC_OVER
                5  -> PorterDuff.Mode.SRC_IN
                9  -> PorterDuff.Mode.SRC_ATOP
                14 -> PorterDuff.Mode.MULTIPLY
                15 -> PorterDuff.Mode.SCREEN
                16 -> PorterDuff.Mode.ADD
                else -> default
            }
        }

        /**
         * Compatibility method for [EdgeEffect.onPull]
         *
         * @param edgeEffect edgeEffect to use
         * @param deltaDistance Change to the distance
         * @param displacement the displacement
         * @return distance
         */
        @JvmStatic
        fun onPullDistance(edgeEffect: EdgeEffect, deltaDistance: Float, displacement: Float): Float {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                EdgeEffectApi31.onPull(edgeEffect, deltaDistance, displacement)
            } else {
                edgeEffect.onPull(deltaDistance, displacement)
                deltaDistance
            }
        }

        /**
         * Parses the date in [text] before index [startInclusive] into UTC epoch milliseconds.
         * Reports a failed requirement and returns 0 if a field is missing or out of range.
         */
        @JvmStatic
        fun parseHttpDate(startInclusive: Int, text: String): Long {
            // startInclusive is used as the exclusive end of the scan; endExclusive first points
            // at the first date character.
            var endExclusive = indexOfDelimiter(text, 0, startInclusive, false)

            var hour   = -1
            var second = -1
            var minute = -1
            var day    = -1
            var month  = -1
            var year   = -1

            val timePattern = DatePatterns.TIME_REGEX
            val timeMatcher = timePattern.matcher(text)

            // Each pass takes one token from the current date character to the next delimiter and
            // tries the patterns in order. Because of the == -1 guards, each field keeps the first
            // token that matched it.
            while (endExclusive < startInclusive) {
                val startInclusive2 = endExclusive.inc()
                val endExclusive2   = indexOfDelimiter(text, startInclusive2, startInclusive, true)

                timeMatcher.region(endExclusive, endExclusive2)

                if (hour == -1 && timeMatcher.usePattern(DatePatterns.TIME_REGEX).matches()) {
                    hour   = timeMatcher.group(1).toInt()
                    minute = timeMatcher.group(2).toInt()
                    second = timeMatcher.group(3).toInt()
                } else if (day == -1 && timeMatcher.usePattern(DatePatterns.DAY_REGEX).matches()) {
                    day = timeMatcher.group(1).toInt()
                } else if (month == -1 && timeMatcher.usePattern(DatePatterns.MONTH_REGEX).matches()) {
                    val group = timeMatcher.group(1).lowercase(Locale.US)
                    val pattern = DatePatterns.MONTH_REGEX.pattern()

                    // The month number comes from where the lowercased match occurs in
                    // MONTH_REGEX's own pattern text, divided by 4.
                    month = pattern.indexOf(group).div(4)
                } else if (year == -1 && timeMatcher.usePattern(DatePatterns.YEAR_REGEX).matches()) {
                    year = timeMatcher.group(1).toInt()
                }

                // Skips the delimiters after the token; when none remain this returns the limit
                // and the loop ends.
                endExclusive = indexOfDelimiter(text, endExclusive2 + 1, startInclusive, false)
            }

            // Two-digit years are widened: 94 becomes 1994, then fails the next range test, while
            // 5 becomes 2005. A missing year stays -1 and is rejected by the 1601 check.
            if (year in 70..99) {
                year += 1900
            }

            if (year in 0 .. 69) {
                year += 2000
            }

            // Each failed check reports and returns 0, so 0 also marks an unparseable date.
            if (year < 1601) {
                ExceptionHelper.report("Failed requirement.")
                return 0L
            }
            if (month == -1) {
                ExceptionHelper.report("Failed requirement.")
                return 0L
            }
            if (day !in 1..31) {
                ExceptionHelper.report("Failed requirement.")
                return 0L
            }
            if (hour !in 0..23) {
                ExceptionHelper.report("Failed requirement.")
                return 0L
            }
            if (minute !in 0..59) {
                ExceptionHelper.report("Failed requirement.")
                return 0L
            }
            if (second !in 0..59) {
                ExceptionHelper.report("Failed requirement.")
                return 0L
            }

            val calendar = GregorianCalendar(TimeZoneHolder.utc)
            calendar
                .apply {
                    // A non-lenient calendar throws when the time is computed instead of rolling
                    // an impossible date such as day 31 of a shorter month; month is decremented
                    // because Calendar months start at 0.
                    isLenient = false
                    set(Calendar.YEAR, year)
                    set(Calendar.MONTH, month.dec())
                    set(Calendar.DAY_OF_MONTH, day)
                    set(Calendar.HOUR_OF_DAY, hour)
                    set(Calendar.MINUTE, minute)
                    set(Calendar.SECOND, second)
                    set(Calendar.MILLISECOND, 0)
                }

            return calendar.timeInMillis
        }

        /**
         * Schedules the timeout of [coroutine] and runs [block] in it, returning the result or
         * the suspension marker.
         */
        @JvmStatic
        fun runWithTimeout(coroutine: TimeoutCoroutine, block: BinaryInvoker): Any? {
            // The delay comes from the continuation's context, and the timeout is scheduled before
            // the block starts.
            val delay = CoroutineProvider.of(coroutine.continuation.context)
            val handle = delay.invokeOnTimeout(coroutine.timeMillis, coroutine, coroutine.coroutineContext)
            // The timeout handle is wrapped in a DisposeHandler and attached to the coroutine's
            // cancellation.
            JobHelpers.invokeOnCanceled(coroutine, true, DisposeHandler(0, handle))
            // Returns either the block's result or the suspension marker from runSuspended.
            return CoroutineLauncher.runSuspended(coroutine, false, coroutine, block)
        }

        /**
         * Runs [block] with the given timeout; throws [TimeoutCancellation] if the timeout
         * has already elapsed.
         */
        @JvmStatic
        fun withTimeout(timeMillis: Long, block: BinaryInvoker, continuation: CoroutineContinuation): Any? {

                val nanos = CoroutineProvider.toNanos(timeMillis)

                // A zero or negative timeout throws at once without starting the block;
                // withTimeoutOrNull returns null instead.
                if (nanos > 0L) return runWithTimeout(TimeoutCoroutine(timeMillis, continuation), block)
                else throw TimeoutCancellation("Timed out immediately", null)
        }


        /**
         * Runs [block] with the given timeout, returning null when it times out.
         * [continuation] is reused as the state frame when resuming.
         */
        @JvmStatic
        fun withTimeoutOrNull(timeMillis: Long, block: TimeoutAction, continuation: CoroutineContinuation): Any? {
            // A set high bit in label marks a resumed call on this function's own frame. The bit
            // is cleared and the frame reused; any other continuation gets a fresh frame wrapping
            // it.
            val frame = if (continuation is TimeoutOrNullContinuation
                && (continuation.label and Int.MIN_VALUE) != 0) {
                continuation.label = continuation.label - Int.MIN_VALUE
                continuation
            } else {
                TimeoutOrNullContinuation(continuation)
            }
            val result = frame.result
            when (frame.label) {
                0 -> {
                    ResultUtils.throwOnFailure(result)
                    // A zero or negative timeout returns null without running the block.
                    if (timeMillis <= 0L) return null
                    // The holder keeps the coroutine so the catch can tell this call's timeout
                    // from one raised by another coroutine.
                    val holder = ObjectHolder(0)
                    try {
                        frame.holder = holder
                        frame.label = 1
                        val coroutine = TimeoutCoroutine(timeMillis, frame)
                        holder.value = coroutine
                        return runWithTimeout(coroutine, block)
                    } catch (e: TimeoutCancellation) {
                        // Only swallow the timeout raised by this call's own coroutine
                        if (e.coroutine !== holder.value) throw e
                        return null
                    }
                }
                // Resumed after suspension: the stored result is returned, or a
                // TimeoutCancellation raised by this call's own coroutine becomes null.
                1 -> {
                    val holder = frame.holder
                    try {
                        ResultUtils.throwOnFailure(result)
                        return result
                    } catch (e: TimeoutCancellation) {
                        if (e.coroutine !== holder.value) throw e
                        return null
                    }
                }
                else -> {
                    // Any other label means resume was called on a frame this function never
                    // started.
                    StateErrors.fail("call to 'resume' before 'invoke' with coroutine")
                    return null
                }
            }
        }
    }

    /**
     * These instance callbacks are the only members subclasses must provide: comparing candidate
     * keys, values and entry nodes with a query under a CacheHelper, and reacting to entry removal
     * and eviction. Nothing in the companion calls them.
     */
    abstract fun compareKeys(
        helper: CacheHelper, candidate: KeyNode?, query: KeyNode?): Boolean
    abstract fun compareValues(helper: CacheHelper, candidate: Any?, query: Any?): Boolean
    abstract fun compareEntries(
        helper: CacheHelper, candidate: EntryNode?, query: EntryNode?): Boolean
    abstract fun onEntryRemoved(node: EntryNode?, next: EntryNode?)
    abstract fun onEntryEvicted(entryNode: EntryNode?, thread: Thread?)
}
