package unnamed;

import libcore.io.Memory;

public abstract class LibraryConstants {
    /**
     * Always 0; reading it also runs this class's static initializer.
     */
    public static final int NONE;

    static {
        NONE = 0;
        // Resolves the platform memory class when this class is initialized
        Class<Memory> memoryClass = Memory.class;
    }
}
