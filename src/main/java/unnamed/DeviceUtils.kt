/*
 * Groups device helpers. getHashedDeviceId hashes the Android ID through md5Hex and caches the
 * result in dr0.g, so only the first call reads settings; the other methods cover regex group
 * lookup, permission checks and timeouts.
 */
package unnamed

import ads_mobile_sdk.c33
import ads_mobile_sdk.dr0
import ads_mobile_sdk.op0
import ads_mobile_sdk.pp0
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

object DeviceUtils {
    @JvmStatic
    fun getHashedDeviceId(context: Context): String? {
        val g = dr0.g
        (g.get() as String?)?.let { return it }

        val useDefault = TickerUtilsHelper.shouldUseDefaultId()
        // This value is kept when the default is requested or the Android ID is null or empty; a
        // null from md5Hex is stored as null.
        var crc: String? = "B3EEABB8EE11C2BE770B684D95219ECB"

        if (!useDefault) {
            val androidId =
                Settings.Secure
                    .getString(
                        context.contentResolver, Settings.Secure.ANDROID_ID,
                    )
            if (!androidId.isNullOrEmpty()) {
                crc = md5Hex(androidId)
            }
        }
        g.set(crc)

        return g.get() as String?
    }

    @JvmStatic
    fun md5Hex(string: String): String? {
        // Makes two attempts, each with a fresh MD5 instance, and returns null only if both throw.
        repeat(2) {
            try {
                val digest = MessageDigest.getInstance("MD5")
                val digestBytes =
                    digest.digest(
                        string.toByteArray(),
                    )

                // Pads to 32 uppercase hex digits, so a digest with a leading zero byte still
                // gives 32 characters.
                return String.format(Locale.US, "%032X", BigInteger(1, digestBytes))
            } catch (_: NoSuchAlgorithmException) {
                // ignore
            }
        }
        return null
    }

    @JvmStatic
    fun firstNonBlankGroup(
        regex: String,
        input: String,
    ): String? {
        val matchResult = Regex(regex).find(input)
        if (matchResult != null) {
            val groups = matchResult.groupValues
            if (groups.size >= 2) {
                // Index 0 is the whole match, and unmatched optional groups are empty strings, so
                // "(a)?(b)" on "b" skips group 1 and returns "b".
                for (i in 1 until groups.size) {
                    if (!groups[i].isBlank()) {
                        return groups[i]
                    }
                }
            }
        }
        return null
    }

    @JvmStatic
    fun hasPermission(
        context: Context,
        permission: String,
    ): Boolean = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    suspend fun <T : Any> runWithTimeout(
        timeoutMs: Long,
        fn: suspend () -> T,
    ): Any =
        try {
            // The result comes back wrapped in op0; a timeout returns a pp0 instead of throwing,
            // while other exceptions propagate.
            op0(withTimeout(timeoutMs) { fn() })
        } catch (e: TimeoutCancellationException) {
            val failure = pp0(e, 1)
            c33.a().apply {
                this.e().m = false
                this.a(e)
            }
            failure
        }

}
