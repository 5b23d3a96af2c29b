/*
 * Reads the processor count once, when the class loads, and exposes it as a constant.
 */
package unnamed;

public abstract class Cpu {
    public static final int CPU_COUNT = Runtime.getRuntime()
            .availableProcessors();
}
