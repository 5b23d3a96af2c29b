/*
 * Lets callers register and unregister listeners for picture-in-picture mode changes.
 */
package unnamed;

import androidx.core.util.Consumer;

public interface PictureInPictureHost {
    void addOnPictureInPictureModeChangedListener(Consumer listener);

    void removeOnPictureInPictureModeChangedListener(Consumer listener);
}
