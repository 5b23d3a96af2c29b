/*
 * Maps each String input to a FlowResult that wraps a new ChainedStep built from the stored source
 * and config, and sets the shared flag's enabled field on every call.
 */
package unnamed;

import java.util.function.Function;

public final class FlowMapper implements Function {
    public final Source source;
    public final CacheHolder config;
    public final Flag flag;

    public FlowMapper(Source source, CacheHolder config, Flag flag) {
        this.source = source;
        this.config = config;
        this.flag = flag;
    }

    @Override
    public final Object apply(Object o) {
        // A non-String input fails here with ClassCastException before the flag is touched.
        var localObj = (String) o;

        ChainedStep chain = new ChainedStep(source, config);
        FlowResult result = new FlowResult(chain);
        flag.enabled = true;

        return result;
    }
}
