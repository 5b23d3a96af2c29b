package unnamed

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

/**
 * variant selects the behaviour: 0 from the source constructor, 1 from the two-argument one.
 */
class DistinctUntilChangedCollector private constructor(
    @JvmField val variant: Int,
    @JvmField val downstream: FlowCollector<Any?>,
    @JvmField val lastValue: Ref.ObjectRef<Any?>,
) : FlowCollector<Any?> {

    constructor(
        source: DistinctSource,
        lastValue: Ref.ObjectRef<Any?>,
        downstream: FlowCollector<Any?>,
    ) : this(0, downstream, lastValue)

    constructor(
        downstream: FlowCollector<Any?>,
        lastValue: Ref.ObjectRef<Any?>,
    ) : this(1, downstream, lastValue)

    override suspend fun emit(value: Any?) {
        return if (variant == 0) {
            // Passes a value on only when it differs from the last one passed on
            val previous = lastValue.element
            // NO_VALUE means nothing was passed on yet, so the first value always goes through,
            // even null. Values are compared with equals, so an equal but distinct object is
            // dropped.
            if (previous === EmojiTextViewHelperBase.NO_VALUE || previous != value) {
                lastValue.element = value
                downstream.emit(value)
            }
        } else {
            // Records a failure of the downstream collector before rethrowing it
            try {
                downstream.emit(value)
            } catch (e: Throwable) {
                // The ref keeps the throwable, so code sharing it can see what the downstream
                // threw.
                lastValue.element = e
                throw e
            }
        }
    }
}
