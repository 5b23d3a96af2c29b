/*
 * One collector with four behaviours picked by mode. Mode 0 forwards values while a predicate
 * holds, 1 stores the first match in a Ref, 2 runs a checker and then forwards, and any other mode
 * caches a price. The expected types of operand and target depend on mode and are cast unchecked.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class FlowOperator(
    val mode: Int,
    val operand: Any?,
    val target: Any?
) : FlowCollector<Any?> {

    /**
     * Always builds mode 2, with the checker as operand and the downstream collector as target.
     */
    constructor(downstream: FlowCollector<Any?>, action: SkuFreshnessChecker) : this(2, action, downstream)

    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        when (mode) {
            0 -> {
                // passes values on while the predicate holds, then aborts collection
                if ((operand as suspend (Any?) -> Boolean)(value)) {
                    (target as FlowCollector<Any?>).emit(value)
                } else {
                    throw AbortCollection(this)
                }
            }
            1 -> {
                // stores the first matching value and aborts collection
                if ((operand as suspend (Any?) -> Boolean)(value)) {
                    (target as Ref).value = value
                    throw AbortCollection(this)
                }
            }
            2 -> {
                (operand as SkuFreshnessChecker).invoke(value)
                (target as FlowCollector<Any?>).emit(value)
            }
            else -> {
                // For sku "a1" and value "0.99", this stores key sku_cache_price_a1. A non-String
                // value throws ClassCastException.
                val price = value as String
                val sku = (operand as SkuItem).sku
                val prefs = (target as SkuCache).prefs
                prefs.edit().putString("sku_cache_price_" + sku, price).apply()
            }
        }
    }
}
