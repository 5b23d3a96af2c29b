/*
 * Holds a four-thread pool built with NamedThreadFactory, a lock object and a volatile main
 * handler slot. The static helper makes a Handler for a looper: from API 28 on through
 * HandlerFactory, and below that by calling the (Looper, Callback, boolean) constructor
 * reflectively.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHandlerHub extends BaseHelper {

  public final Object lock = new Object();
  public final ExecutorService executor;

  /**
   * volatile, so a handler stored by one thread is seen by the others.
   */
  public volatile Handler mainHandler;

  public ThreadHandlerHub() {
    executor = Executors.newFixedThreadPool(4, new NamedThreadFactory());
  }

  public static Handler createHandler(Looper looper) {
    Handler handler;
    final int apiVersion = android.os.Build.VERSION.SDK_INT;
    if (apiVersion >= Build.VERSION_CODES.P) {
      return HandlerFactory.create(looper);
    }

    // Older releases only expose the async Handler constructor through reflection.
    try {
      Constructor ctor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
      // The true argument requests asynchronous messages; each of the four caught reflection
      // failures yields an ordinary Handler on the same looper instead.
      handler = (Handler)ctor.newInstance(looper, null, true);
    } catch (IllegalAccessException e) {
      handler = new Handler(looper);
    } catch (InstantiationException e) {
      handler = new Handler(looper);
    } catch (NoSuchMethodException e) {
      handler = new Handler(looper);
    } catch (InvocationTargetException e) {
      handler = new Handler(looper);
    }
    return handler;
  }
}
