/*
 * Declares one processing step taking an input and a continuation.
 */
package unnamed;

import ads_mobile_sdk.ProcessInput;

public interface Processor {
    Object process(ProcessInput input, Continuation continuation);
}
