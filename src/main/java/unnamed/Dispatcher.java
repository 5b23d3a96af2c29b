/*
 * Wraps a task block and the current TaskContext in a new TaskRunner created with code 14.
 */
package unnamed;

import java.util.HashMap;
import java.util.Random;

public abstract class Dispatcher {

  public static final TaskRunner create(TaskBlock block) {
    // getClass() acts as a null check, so a null block throws NullPointerException before the
    // context is fetched.
    block.getClass();
    TaskContext context = TaskContexts.current();
    return new TaskRunner(14, context, block);
  }

  public static final int DEFAULT;

  static {
    DEFAULT = 0;
    Math.abs(new Random().nextInt());
    new HashMap();
  }
}
