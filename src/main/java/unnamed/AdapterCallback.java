/*
 * Thin bridge from the colour picker's listener interface to StatusBarColorAdapter. The picked
 * colour is forwarded with its dialog id, while a dismissal is forwarded without the id.
 */
package unnamed;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

/** Hands the colour dialog's answer to the colouring list (kind 4). */
public final class AdapterCallback implements ColorPickerDialogListener {
    public final int kind;
    public final StatusBarColorAdapter adapter;

    public AdapterCallback(int kind, StatusBarColorAdapter adapter) {
        this.kind = kind;
        this.adapter = adapter;
    }

    @Override
    public void onColorSelected(int dialogId, int color) {
        adapter.onColorSelected(dialogId, color);
    }

    @Override
    public void onDialogDismissed(int dialogId) {
        adapter.onColorDialogDismissed();
    }
}
