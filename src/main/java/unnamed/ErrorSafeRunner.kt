/*
 * Defines a runner whose fetchValue call is wrapped by runSafely inside a span opened for the
 * signal name. A successful result is returned, and ip0 results are first passed to r33.a. Any
 * throwable is recorded on the span and then either rethrown as it is or wrapped in a type chosen
 * by its class.
 */
package unnamed

import ads_mobile_sdk.bp0
import ads_mobile_sdk.c33
import ads_mobile_sdk.ip0
import ads_mobile_sdk.iq0
import ads_mobile_sdk.oq0
import ads_mobile_sdk.ps2
import ads_mobile_sdk.r33
import ads_mobile_sdk.tp0
import ads_mobile_sdk.vo0
import ads_mobile_sdk.xq0
import java.util.concurrent.CancellationException

interface ErrorSafeRunner {
    fun getDispatcher(): oq0

    suspend fun invokeSafely(): SignalResult? {
        return runSafely(this)
    }

    suspend fun fetchValue(): SignalResult?

    companion object {
        suspend fun runSafely(runner: ErrorSafeRunner): SignalResult? {
            return c33.a(iq0.CUI_NAME_SIGNAL, SignalDefaults.DEFAULT, true).use { span ->
                try {
                    c33.a().e().t = ps2(runner.getDispatcher(), null, 6)

                    val result = runner.fetchValue()

                    if (result is ip0) {
                        r33.a(result, false)
                    }

                    result
                } catch (th: Throwable) {
                    span.b(th)
                    // PassThroughException leaves before span.a runs, so only span.b sees it.
                    // Later checks go in order, so the first matching type wins.
                    if (th is PassThroughException) {
                        throw th
                    }
                    span.a(th)
                    if (th is MappedException) {
                        throw xq0(th)
                    }
                    if (th is CancellationException) {
                        throw vo0(th)
                    }
                    if (th is tp0) {
                        throw th
                    }
                    // Anything unmatched, for example an IllegalStateException, ends up wrapped in
                    // bp0.
                    throw bp0(th)
                }
            }
        }
    }
}
