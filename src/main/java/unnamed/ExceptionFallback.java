/*
 * Turns a failure into a fallback future: apply treats its input as a Throwable and returns
 * whatever the source supplies for the stored fallback type id.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

public final class ExceptionFallback implements FutureTransform {

  public ExceptionFallback(FallbackSource source, int fallbackTypeId) {
    this.source = source;
    this.fallbackTypeId = fallbackTypeId;
  }

  @Override
  public final ListenableFuture apply(Object input) {
    // An input that is not a Throwable fails this cast with ClassCastException.
    Throwable throwable = (Throwable) input;
    return source.getFallback(fallbackTypeId);
  }

  public final FallbackSource source;
  public final int fallbackTypeId;
}
