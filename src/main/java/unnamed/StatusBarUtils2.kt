/*
 * Collects unrelated static helpers in the companion of an abstract RuleProvider: ad start-up
 * sequencing, choosing a Topics API client, reading length-prefixed Parcel fields, little-endian
 * byte I/O, zlib inflate and deflate, ScriptValue conversion and arithmetic, pinning widgets in a
 * layout solver, and dispatching coroutine exceptions. The Parcel readers share one contract.
 * readObjectHeader returns the object's end offset. Each field reader takes that field's header
 * int, misleadingly named position, and readSize turns it into a payload length. ensureAtEnd then
 * checks the reads stopped exactly at the end. initializeAds shares one InitController across
 * callers through lock.
 */
package unnamed

import ads_mobile_sdk.oq0
import ads_mobile_sdk.su2
import android.accessibilityservice.AccessibilityServiceInfo
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.accessibility.AccessibilityManager
import android.widget.Toast
import com.evrelix.statusbar.R
import com.evrelix.statusbar.service.MyAccessibilityService
import com.evrelix.statusbar.service.MyNotificationService
import java.io.ByteArrayOutputStream
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.util.zip.DataFormatException
import java.util.zip.Deflater
import java.util.zip.DeflaterOutputStream
import java.util.zip.Inflater

abstract class StatusBarUtils2 : RuleProvider {
    abstract override fun collectRules(rules: RuleSet, set: Set<*>)
    abstract override fun countRules(rules: RuleSet): Int
    companion object {
        
        /**
         * Monitor held by initializeAds while it reads or creates initController, so concurrent
         * callers end up awaiting the same instance.
         */
        @JvmField
        val lock: Any = Any()
        
        /**
         * Created lazily by the first initializeAds call that finds consent not ready, then reused
         * by later calls while it stays set.
         */
        @JvmField
        var initController: InitController? = null
        
        @JvmField
        var flag: Boolean = false
        
        /**
         * Runs LoadAdsTask under a 10000 ms limit, then holds the caller until
         * ads_init_delay_seconds have passed since the stored first-open time. The wait counts
         * from first open, not from this call: with a 30-second delay and a first open 12 seconds
         * ago it sleeps 18000 ms, and once the delay has fully elapsed it returns at once.
         */
        @JvmStatic
        suspend fun AdsInit(activity: Activity, adConfig: AdsManager) {
            Timeouts.runWithTimeout(
                10000L,
                LoadAdsTask(adConfig, null, 0)
            )
            
            val delaySeconds: Long = (adConfig.remoteConfig as RemoteConfig).getLong("ads_init_delay_seconds")
            // A zero or negative configured delay skips the preferences lookup and any waiting.
            if (delaySeconds > 0L) {
                val dPrefs: SharedPreferences =
                    activity.getSharedPreferences("com.example.statusbar.private_prefs", Context.MODE_PRIVATE)
                
                // A missing first-open time reads as 0, so the elapsed time equals the current
                // epoch millis, far beyond any realistic delay, and no wait happens.
                val firstOpenTime: Long = dPrefs.getLong("key_first_open_time", 0)
                val passedDurationMillis: Long =
                    Math.max(0L, delaySeconds * 1000 - (System.currentTimeMillis() - firstOpenTime))
                if (passedDurationMillis > 0) {
                    Delays.delayMillis(passedDurationMillis)
                }
            }
            return
        }
        
        /**
         * If consent information is already ready, initialization runs immediately. Otherwise the
         * caller suspends on the shared controller while an observer is attached to the activity
         * lifecycle. AppInitializer.initialize runs only after await returns normally; if await
         * throws or the coroutine is cancelled, it is skipped.
         */
        @JvmStatic
        suspend fun initializeAds(
            activity: BaseActivity,
            consentManager: ConsentManager,
            application: Application,
            listener: InitListener
        ) {
            if (((ConsentProvider.forContext(activity).information as LazyHolder).get() as ConsentInfo).isReady()) {
                AppInitializer.initialize(application, listener)
                return
            }
            // One shared controller for every caller
            val controller = synchronized(lock) {
                var current = initController
                if (current == null) {
                    current = InitController()
                    initController = current
                }
                current
            }
            // The observer receives the same controller the caller awaits, together with the
            // consent manager and activity.
            val observer = InitLifecycleObserver(consentManager, activity, controller)
            activity.lifecycle.addObserver(observer)
            try {
                controller.await()
            } finally {
                activity.lifecycle.removeObserver(observer)
            }
            AppInitializer.initialize(application, listener)
        }
        
        @JvmStatic
        fun putEnumParam(writer: ParamWriter, value: oq0, key: su2) {
            val number = value.getNumber().toString()
            writer.put(ParamKeys.keyFor(key.a), number)
        }
        
        @JvmStatic
        fun interleave(other: String, protectedSignalApi: String): String? {
            // other must be exactly as long as protectedSignalApi or one character longer; any
            // other pairing is reported through ExceptionHelper.fail and yields null if that call
            // returns.
            if (other.length - protectedSignalApi.length < 0 || other.length - protectedSignalApi.length > 1) {
                ExceptionHelper.fail("Invalid input received")
                return null
            }
            
            val interleaved = StringBuilder(other.length + protectedSignalApi.length)
            for (i in other.indices) {
                interleaved.append(other[i])
                if (protectedSignalApi.length > i) {
                    interleaved.append(protectedSignalApi[i])
                }
            }
            return interleaved.toString()
        }
        
        @JvmStatic
        fun getTopicsManager(context: Context): TopicsMapper? {
            
            return if ((if (Build.VERSION.SDK_INT >= 33) AdServicesExtensionT.instance.version() else 0) >= 11) {
                TopicsApi.asManager(context.getSystemService(TopicsApi.managerClass()))
                    .let { adServiceStub -> TopicsRequestMapper(adServiceStub, 2) }
            } else if ((if (Build.VERSION.SDK_INT >= 33) AdServicesExtensionT.instance.version() else 0) >= 5) {
                TopicsApi.asManager(context.getSystemService(TopicsApi.managerClass()))
                    .let { adServiceStub -> TopicsRequestMapper(adServiceStub, 4) }
            } else if ((if (Build.VERSION.SDK_INT >= 33) AdServicesExtensionT.instance.version() else 0) == 4) {
                TopicsApi.asManager(context.getSystemService(TopicsApi.managerClass()))
                    .let { adServiceStub -> TopicsRequestMapper(adServiceStub, 3) }
            } else if ((if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) {
                    AdServicesExtensionS.instance.version()
                } else {
                    0
                }) >= 11) {
                TopicsManagerFactory(context, 1).let { managerFactory ->
                    var manager: TopicsMapper? = null
                    try {
                        // NoClassDefFoundError is caught when the adservices classes are not
                        // available at runtime; the failure is logged with the S version and null
                        // is returned.
                        manager = managerFactory.invoke(context) as TopicsMapper?
                    } catch (noClassDefFoundException: NoClassDefFoundError) {
                        Log.d(
                            "TopicsManager",
                            "Unable to find adservices code, check manifest for uses-library tag, versionS=${if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) AdServicesExtensionS.instance.version() else 0}"
                        )
                    }
                    manager
                }
            } else run {
                val versionS = if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) {
                    AdServicesExtensionS.instance.version()
                } else {
                    0
                }
                // Also reached on SDK 33+ with a T extension below 4, where the S version is 0, so
                // the result is null.
                if (versionS >= 9) {
                    TopicsManagerFactory(context, 2).let { managerFactory ->
                        var manager: TopicsMapper? = null
                        try {
                            manager = managerFactory.invoke(context) as TopicsMapper?
                        } catch (noClassDefFoundError: NoClassDefFoundError) {
                            Log.d(
                                "TopicsManager",
                                "Unable to find adservices code, check manifest for uses-library tag, versionS=${if (Build.VERSION.SDK_INT == 31 || Build.VERSION.SDK_INT == 32) AdServicesExtensionS.instance.version() else 0}"
                            )
                        }
                        manager
                    }
                } else {
                    null
                }
            }
        }
        
        @JvmField
        val flags: BooleanArray = BooleanArray(3)
        
        @JvmField
        val counterRules: IntArrayPool = IntArrayPool(9)
        
        @JvmField
        val exceptionHandlers: ExecutorHolder = ExecutorHolder(8)
        
        @JvmStatic
        @Throws(IOException::class)
        fun readBytes(stream: InputStream, length: Int): ByteArray? {
            val bytes = ByteArray(length) { 0 }
            var bytesRead = 0
            while (bytesRead < length) {
                val read = stream.read(bytes, bytesRead, length - bytesRead)
                if (read < 0) {
                    ErrorHelper.fail(StringHelper.withInt(length, "Not enough bytes to read: "))
                    return null
                }
                bytesRead += read
            }
            return bytes
        }
        
        @JvmStatic
        fun readBoolean(parcel: Parcel, position: Int): Boolean {
            
            validateSize(parcel, position, 4)
            return parcel.readInt() != 0
        }
        
        @JvmStatic
        @Throws(IOException::class)
        fun readAllBytes(stream: FileInputStream): ByteArray {
            val bytes = stream.available()
            val outputStream = ByteArrayOutputStream(maxOf(8192, bytes))
            val bufferArray = ByteArray(8192) { 0 }
            var bytesRead = 0
            while (stream.read(bufferArray).let { read -> bytesRead = read; read } >= 0) {
                outputStream.write(bufferArray, 0, bytesRead)
            }
            return outputStream.toByteArray()
        }
        
        @JvmStatic
        @Throws(IOException::class)
        fun inflateStream(stream: FileInputStream, capacity: Int, uncompressedSize: Int): ByteArray {
            val inflater = Inflater()
            val uncompressedBytes = ByteArray(uncompressedSize) { 0 }
            try {
                val buffer = ByteArray(2048) { 0 }
                var totalBytesRead = 0
                var totalBytesInflated = 0
                // The loop stops on stream completion, a preset-dictionary request, or once
                // capacity bytes have been consumed, whichever comes first.
                while (!inflater.finished() && !inflater.needsDictionary() && totalBytesRead < capacity) {
                    // Reads are capped at the remaining capacity so no bytes past the compressed
                    // block are taken from the stream.
                    val bytesRead = stream.read(buffer, 0, minOf(buffer.size, capacity - totalBytesRead))
                    if (bytesRead < 0) {
                        throw IllegalStateException("Invalid zip data. Stream ended after $totalBytesRead bytes. Expected " + capacity + " bytes")
                    }
                    
                    inflater.setInput(buffer, 0, bytesRead)
                    try {
                        val remainingSize = uncompressedSize - totalBytesInflated
                        totalBytesInflated += inflater.inflate(uncompressedBytes, totalBytesInflated, remainingSize)
                        totalBytesRead += bytesRead
                    } catch (e: DataFormatException) {
                        throw IllegalStateException(e.message)
                    }
                }
                // Also catches a stream that finished or asked for a dictionary before all
                // capacity bytes were consumed.
                if (totalBytesRead != capacity) {
                    throw IllegalStateException(
                        "Didn't read enough bytes during decompression." + " expected=" + capacity + " actual=" + totalBytesRead
                    )
                }
                if (inflater.finished()) {
                    return uncompressedBytes
                }
                throw IllegalStateException("Inflater did not finish")
            } finally {
                // end() releases the inflater's native memory on every path, including the
                // exception paths.
                inflater.end()
            }
        }
        
        @JvmStatic
        fun readStrongBinder(parcel: Parcel, position: Int): IBinder? {
            val length: Int
            length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            } else {
                val binder = parcel.readStrongBinder()
                parcel.setDataPosition(endPos + length)
                return binder
            }
        }
        
        @JvmStatic
        fun readInt(parcel: Parcel, position: Int): Int {
            // The field must declare exactly 4 bytes, or validateSize throws before anything is
            // read.
            validateSize(parcel, position, 4)
            return parcel.readInt()
        }
        
        @JvmStatic
        fun readLong(parcel: Parcel, position: Int): Long {
            // Same check as readInt, but for an 8-byte payload.
            validateSize(parcel, position, 8)
            return parcel.readLong()
        }
        
        // The size sits in the header's upper 16 bits unless they are all set; then it follows as its own int
        @JvmStatic
        fun readSize(parcel: Parcel, position: Int): Int {
            
            // Header 0x00080003 has 0x0008 in its upper half, so the size is 8 and nothing more is
            // read. Header 0xFFFF0003 means the next int in the parcel is the size, which advances
            // the position by 4.
            return if (position and -0x10000 != -65536) position ushr 16 and '\uffff'.code else parcel.readInt()
        }
        
        @JvmStatic
        @Throws(IOException::class)
        fun readLittleEndianLong(stream: InputStream, length: Int): Long {
            val bytes = readBytes(stream, length)
            var value: Long = 0
            for (i in 0 until length) {
                // Masking with 255 stops sign extension, so byte -1 adds 255 at its position
                // instead of a negative value.
                value += (bytes!![i].toLong() and 255L) shl (8 * i)
            }
            return value
        }
        
        @JvmStatic
        fun openNotificationListenerSettings(fragment: BaseSettingsFragment, resultCode: Int, showFlag: Boolean) {
            
            Toast.makeText(
                fragment.requireContext(),
                if (showFlag) {
                    R.string.enable_permission
                } else {
                    R.string.disable_permission
                },
                Toast.LENGTH_LONG
            ).show()
            
            val reqIntentAction = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
            val showFragmentArguments = Bundle()
            // The flattened component name of MyNotificationService goes both into the intent
            // extras and into the nested fragment-args bundle under the same key.
            val safeComponentName =
                (ComponentName("com.example.statusbar", MyNotificationService::class.java.getName()).flattenToString())
            showFragmentArguments.putString(":settings:fragment_args_key", safeComponentName)
            reqIntentAction.putExtra(":settings:fragment_args_key", safeComponentName)
            reqIntentAction.putExtra(":settings:show_fragment_args", showFragmentArguments)
            fragment.startActivityForResult(reqIntentAction, resultCode)
            return
        }
        
        @JvmStatic
        fun skipField(parcel: Parcel, position: Int) {
            val size = readSize(parcel, position)
            parcel.setDataPosition(parcel.dataPosition() + size)
            return
        }
        
        // Returns the end position of the object
        @JvmStatic
        fun readObjectHeader(parcel: Parcel): Int {
            // The header is read first; its low 16 bits identify an object header and readSize
            // extracts the size from it.
            val header = parcel.readInt()
            val headerSize = readSize(parcel, header)
            // start is taken after readSize, so it excludes any separate size int and marks the
            // first payload byte.
            val start = parcel.dataPosition()
            // Only the low 16 bits are compared against 20293; a mismatch means the parcel is not
            // positioned at an object.
            if ('\uffff'.code and header != 20293) {
                val errorMessage = "Expected object header. Got 0x" + Integer.toHexString(header)
                throw ParcelParseException(errorMessage, parcel)
            }
            val end = headerSize + start
            // end < start catches an int overflow from a huge size, and end > dataSize catches a
            // size reaching past the parcel's data.
            if (end < start || end > parcel.dataSize()) {
                val errorMessage =
                    "Size read is invalid start=" + start + " end=" + end
                throw ParcelParseException(errorMessage, parcel)
            }
            return end
        }
        
        @JvmStatic
        @Throws(IOException::class)
        fun writeLittleEndian(stream: ByteArrayOutputStream, value: Long, length: Int) {
            val bytes = ByteArray(length) { 0 }
            for (i in 0 until length) {
                val offset = 8 * i
                bytes[i] = (value ushr offset and 255L).toByte()
            }
            stream.write(bytes)
            return
        }
        
        @JvmStatic
        @Throws(IOException::class)
        fun writeShort(stream: ByteArrayOutputStream, value: Int) {
            writeLittleEndian(stream, value.toLong(), 2);
            return
        }
        
        @JvmStatic
        fun validateSize(
            parcel: Parcel,
            position: Int,
            expectedSize: Int
        ) {
            val size = readSize(parcel, position)
            if (size != expectedSize) {
                val addr: String = Integer.toHexString(size)
                // Capacity is only a size hint for the message builder; the exact value does not
                // affect the text.
                val capacity = addr.length + (expectedSize.toString().length + 19 + size.toString().length + 4) + 1
                val errorMessage: String = StringHelper.appendAll(
                    StringBuilder(capacity).append("Expected size ").append(expectedSize).append(" got ").append(size),
                    " (0x",
                    addr,
                    ")"
                )
                throw ParcelParseException(errorMessage, parcel)
            }
            return
        }
        
        @JvmStatic
        fun checkExactArgCount(name: String, requiredArgs: Int, arguments: List<*>) {
            if (arguments.size != requiredArgs) {
                Assertions.argumentCount(name, requiredArgs, arguments.size, " operation requires ")
            }
        }
        
        @JvmStatic
        fun validateIntSize(
            parcel: Parcel,
            size: Int,
            expectedSize: Int,
        ) {
            if (size != expectedSize) {
                val addr: String = Integer.toHexString(size)
                val capacity = addr.length + (expectedSize.toString().length + 19 + size.toString().length + 4) + 1
                val errorMessage: String = StringHelper.appendAll(
                    StringBuilder(capacity).append("Expected size ").append(expectedSize).append(" got ").append(size),
                    " (0x",
                    addr,
                    ")"
                )
                throw ParcelParseException(errorMessage, parcel)
            }
            return
        }
        
        @JvmStatic
        fun checkMinArgCount(name: String, minArgs: Int, arguments: List<*>) {
            if (arguments.size < minArgs) {
                Assertions.argumentCount(name, minArgs, arguments.size, " operation requires at least ")
            }
        }
        
        @JvmStatic
        fun checkMaxArgCount(name: String, maxArgs: Int, arguments: ArrayList<*>) {
            if (arguments.size > maxArgs) {
                Assertions.argumentCount(name, maxArgs, arguments.size, " operation requires at most ")
            }
        }
        
        @JvmStatic
        fun isWholeNumber(value: ScriptValue?): Boolean {
            if (value == null) {
                return false
            }
            val d = value.asNumber()
            return !d.isNaN() && d >= 0.0 && d.equals(Math.floor(d))
        }
        
        @JvmStatic
        fun getCommand(commandId: String?): ScriptCommand? {
            val eClsFromID =
                if (commandId == null || commandId.isEmpty()) null else ScriptCommand.byId.get(commandId.toInt()) as ScriptCommand?
            return eClsFromID
                ?: run {
                    ExceptionHelper.fail(TextHelper.concat("Unsupported commandId ", commandId))
                    null
                }
        }
        
        @JvmStatic
        fun valuesEqual(a: ScriptValue, b: ScriptValue): Boolean {
            if (a.javaClass != b.javaClass) {
                return false
            }
            if (a is UndefinedValue || a is NullValue) {
                return true
            }
            if (a is NumberValue) {
                // NaN compares unequal, even with itself.
                return if (a.asNumber()
                        .isNaN() || b.asNumber().isNaN()
                ) false else a.asNumber().equals(b.asNumber())
            }
            if (a is StringValue) {
                return a.asString().equals(b.asString())
            }
            return if (a is BooleanValue) {
                a.asBoolean().equals(b.asBoolean())
            } else {
                a === b
            }
        }
        
        @JvmStatic
        fun toInt32(d: Double): Int {
            return if (d.isNaN() || d.isInfinite() || d == 0.0) {
                0
            } else ((if (d > 0.0) 1 else -1) * Math.floor(Math.abs(d)) % 4.294967296E9).toLong().toInt()
        }
        
        @JvmStatic
        fun truncateToInteger(value: Double): Double {
            if (value.isNaN()) {
                return 0.0
            }
            if (!value.isInfinite() && value != 0.0) {
                return (if (value > 0.0) 1 else -1) * Math.floor(Math.abs(value))
            }
            return value
        }
        
        @JvmStatic
        fun toJavaObject(value: ScriptValue): Any? {
            if (ScriptValue.UNDEFINED.equals(value)) {
                return null
            }
            if (ScriptValue.NULL.equals(value)) {
                return ""
            }
            if (value is ObjectValue) {
                return toJavaMap(value)
            }
            if (value is ArrayValue) {
                val list = ArrayList<Any>()
                var index = 0
                while (index < value.length()) {
                    if (index >= value.length()) {
                        val capacity = index.toString().length + 21
                        throw NoSuchElementException(
                            TextHelper.appendInt(StringBuilder(capacity), "Out of bounds index: ", index)
                        )
                    }
                    val next = index + 1
                    // Elements that convert to null, meaning undefined entries, are dropped, so
                    // later elements shift down and the list can be shorter than the array.
                    val element = toJavaObject(value.getElement(index))
                    if (element != null) {
                        list.add(element)
                    }
                    index = next
                }
                return list
            }
            if (!value.asNumber().isNaN()) {
                return value.asNumber()
            }
            return value.asString()
        }
        
        @JvmStatic
        fun isEmulator(): Boolean {
            if (Build.VERSION.SDK_INT >= 31) {
                val fingerprint = Build.FINGERPRINT
                return fingerprint.contains("generic") || fingerprint.contains("emulator") || Build.HARDWARE.contains("ranchu")
            }
            return Build.DEVICE.startsWith("generic")
        }
        
        @JvmStatic
        fun toJavaMap(value: ObjectValue): HashMap<String, Any> {
            val map = HashMap<String, Any>()
            // Iterating over a copy of the keys means the loop does not walk the live property map
            // directly while values are converted.
            val keys = ArrayList(value.properties.keys)
            val size = keys.size
            var i = 0
            while (i < size) {
                val key = keys[i] as String
                i++
                val converted = toJavaObject(value.getProperty(key))
                if (converted != null) {
                    map[key] = converted
                }
            }
            return map
        }
        
        @JvmStatic
        fun incrementCounter(environment: ScriptEnvironment) {
            val count = toInt32(environment.getVariable("runtime.counter").asNumber() + 1.0)
            if (count <= 1000000) {
                environment.setVariable("runtime.counter", NumberValue(count.toDouble()))
                return
            }
            ErrorHelper.fail("Instructions allowed exceeded")
        }
        
        // Pins a widget that fills its parent to the parent's edges, unless the parent wraps its content
        @JvmStatic
        fun resolveMatchParent(container: WidgetContainer, solver: LinearSolver, widget: Widget) {
            // Both resolution markers are reset first, so an axis not pinned below stays at -1.
            widget.horizontalResolution = -1
            val baseline = widget.baseline
            val behaviors = widget.dimensionBehaviors
            val bottom = widget.bottom
            val top = widget.top
            val right = widget.right
            val left = widget.left
            widget.verticalResolution = -1
            val containerBehaviors = container.dimensionBehaviors
            // Only when the container's horizontal behavior is not 2 and the widget's is 4 are the
            // left and right anchors fixed by equalities in the solver.
            if (containerBehaviors[0] != 2 && behaviors[0] == 4) {
                val start = left.margin
                val end = container.currentWidth() - right.margin
                left.solverVariable = solver.createVariable(left)
                right.solverVariable = solver.createVariable(right)
                solver.addEquality(left.solverVariable, start)
                solver.addEquality(right.solverVariable, end)
                widget.horizontalResolution = 2
                // For container width 300 with margins 10 and 20, x is 10 and the width is 270,
                // raised to minWidth if that is larger.
                widget.x = start
                val newWidth = end - start
                widget.width = newWidth
                val minWidth = widget.minWidth
                if (newWidth < minWidth) {
                    widget.width = minWidth
                }
            }
            if (containerBehaviors[1] != 2 && behaviors[1] == 4) {
                val start = top.margin
                val end = container.currentHeight() - bottom.margin
                top.solverVariable = solver.createVariable(top)
                bottom.solverVariable = solver.createVariable(bottom)
                solver.addEquality(top.solverVariable, start)
                solver.addEquality(bottom.solverVariable, end)
                // The baseline gets its own equality, top plus baselineDistance, when that
                // distance is positive or visibility is 8.
                if (widget.baselineDistance > 0 || widget.visibility == 8) {
                    baseline.solverVariable = solver.createVariable(baseline)
                    solver.addEquality(baseline.solverVariable, widget.baselineDistance + start)
                }
                widget.verticalResolution = 2
                widget.y = start
                val newHeight = end - start
                widget.height = newHeight
                val minHeight = widget.minHeight
                if (newHeight < minHeight) {
                    widget.height = minHeight
                }
            }
        }
        
        @JvmStatic
        @Throws(IOException::class)
        fun deflate(bytes: ByteArray): ByteArray {
            val deflater = Deflater(1)
            val stream = ByteArrayOutputStream()
            try {
                DeflaterOutputStream(stream, deflater).use { deflaterStream ->
                    deflaterStream.write(bytes)
                }
            } finally {
                deflater.end()
            }
            return stream.toByteArray()
        }
        
        @JvmStatic
        fun readBundle(parcel: Parcel, position: Int): Bundle? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val bundle = parcel.readBundle()
            parcel.setDataPosition(endPos + length)
            return bundle
        }
        
        @JvmStatic
        fun readByteArray(parcel: Parcel, position: Int): ByteArray? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val bytes = parcel.createByteArray()
            parcel.setDataPosition(endPos + length)
            return bytes
        }
        
        @JvmStatic
        fun readByteArrayArray(parcel: Parcel, position: Int): Array<ByteArray?>? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val count = parcel.readInt()
            val arrays = arrayOfNulls<ByteArray>(count)
            for (i in 0 until count) {
                arrays[i] = parcel.createByteArray()
            }
            parcel.setDataPosition(endPos + length)
            return arrays
        }
        
        @JvmStatic
        fun readIntArray(parcel: Parcel, position: Int): IntArray? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val ints = parcel.createIntArray()
            parcel.setDataPosition(endPos + length)
            return ints
        }
        
        @JvmStatic
        fun <T> readParcelable(parcel: Parcel, position: Int, creator: Parcelable.Creator<T>): Parcelable? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val parcelable = creator.createFromParcel(parcel) as Parcelable
            parcel.setDataPosition(endPos + length)
            return parcelable
        }
        
        @JvmStatic
        fun readString(parcel: Parcel, position: Int): String? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val value = parcel.readString()
            parcel.setDataPosition(endPos + length)
            return value
        }
        
        @JvmStatic
        fun <T> readTypedArray(parcel: Parcel, position: Int, creator: Parcelable.Creator<T>): Array<T>? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val values = parcel.createTypedArray(creator)
            parcel.setDataPosition(endPos + length)
            return values
        }
        
        @JvmStatic
        fun <T> readTypedArrayList(parcel: Parcel, position: Int, creator: Parcelable.Creator<T>): ArrayList<T>? {
            val length = readSize(parcel, position)
            val endPos = parcel.dataPosition()
            if (length == 0) {
                return null
            }
            val values = parcel.createTypedArrayList(creator)
            parcel.setDataPosition(endPos + length)
            return values
        }
        
        @JvmStatic
        fun hasFlags(value: Int, flags: Int): Boolean {
            return (value and flags) == flags
        }
        
        @JvmStatic
        fun ensureAtEnd(parcel: Parcel, end: Int) {
            if (parcel.dataPosition() != end) {
                val capacity = end.toString().length + 26
                val errorMessage = TextHelper.appendInt(StringBuilder(capacity), "Overread allowed size end=", end)
                throw ParcelParseException(errorMessage, parcel)
            }
        }
        
        @JvmStatic
        fun handleCoroutineException(context: ExecutionContext, exception: Throwable) {
            for (handler in ExceptionHandlers.all as Collection<ExceptionHandler>) {
                try {
                    handler.handleException(context, exception)
                } catch (t: Throwable) {
                    val pri = if (exception !== t) {
                        RuntimeException(
                            "Exception while trying to handle coroutine exception",
                            t
                        ).apply { ThrowableHelper.addSuppressed(this, exception) }
                    } else {
                        exception
                    }
                    val thread = Thread.currentThread()
                    thread.uncaughtExceptionHandler.uncaughtException(
                        thread,
                        pri
                    )
                }
            }
            try {
                // A failure while attaching the diagnostic is ignored so the original exception
                // still reaches the uncaught handler.
                ThrowableHelper.addSuppressed(exception, ContextDiagnosticException(context))
            } catch (thr: Throwable) {
            }
            val thread = Thread.currentThread()
            thread.uncaughtExceptionHandler.uncaughtException(
                thread,
                exception
            )
        }
        
        @JvmStatic
        fun typeToIndex(type: Int): Int {
            return when (type) {
                1 -> 0
                2 -> 1
                4 -> 2
                8 -> 3
                16 -> 4
                32 -> 5
                64 -> 6
                128 -> 7
                256 -> 8
                512 -> 9
                else -> {
                    ExceptionHelper.fail(
                        StringHelper.withInt(type, "type needs to be >= FIRST and <= LAST, type=")
                    )
                    0
                }
            }
        }
    }
}
