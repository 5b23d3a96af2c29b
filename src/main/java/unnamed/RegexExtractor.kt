/*
 * Returns group 1 of the first Patterns.matchRegex match in prepare's string. It is null when
 * prepare yields null, which is the default, or when nothing matches.
 */
package unnamed

interface RegexExtractor {
    suspend fun prepare(): String? = null
    suspend fun load(): String?
    suspend fun loadFallback(): String?

    companion object {
        suspend fun extractMatch(extractor: RegexExtractor): String? {
            return extractor.prepare()?.let { Patterns.matchRegex.find(it) }?.groupValues?.get(1)
        }
    }
}
