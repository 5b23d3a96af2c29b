/*
 * Lets the colour dialog report either a picked colour or that it was closed.
 */
package unnamed;

/** Told the colour picked in the colour dialog (dialogId 1 the foreground, 2 the background). */
public interface ColorPickerListener {
    void onColorSelected(int dialogId, int color);

    void onColorDialogDismissed();
}
