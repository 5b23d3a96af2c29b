package unnamed;

/**
 * Registers and removes listeners for picture-in-picture mode changes. Pass the same listener to
 * both calls.
 */
public interface PictureInPictureHost {
    void addOnPictureInPictureModeChangedListener(ValueConsumer listener);

    void removeOnPictureInPictureModeChangedListener(ValueConsumer listener);
}
