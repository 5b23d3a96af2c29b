/*
 * Reports whether system tracing is on by delegating to Android's Trace.isEnabled.
 */
package unnamed;

import android.os.Trace;

public abstract class Tracing {

  public static boolean isTraceEnabled() {
    return Trace.isEnabled();
  }
}
