/*
 * Opens the colour picker when one of a colouring row's two colour buttons is tapped. The picker
 * starts from the row's current foreground or background colour.
 */
package unnamed;

import android.view.View;

import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;
import com.jaredrummler.android.colorpicker.ColorPickerDialog;

/**
 * A colour button of a colouring row (which 0 the foreground, 1 the background): opens the colour
 * dialog (dialogId 1 or 2) on the row's colour; the answer goes to the list through callback.
 */
public final class ColorButtonClickListener implements View.OnClickListener {
    public final boolean pending;
    public final ItemTouchCallback listener;
    public final ColorListItem item;
    public final AdapterCallback callback;
    public final StatusBarColorSetting setting;
    public final StatusBarColoringActivity activity;
    public final int which;

    public ColorButtonClickListener(boolean pending, ItemTouchCallback listener, ColorListItem item, AdapterCallback callback,
                                    StatusBarColorSetting setting, StatusBarColoringActivity activity, int which) {
        this.pending = pending;
        this.listener = listener;
        this.item = item;
        this.callback = callback;
        this.setting = setting;
        this.activity = activity;
        this.which = which;
    }

    @Override
    public void onClick(View view) {
        // The row is recorded first, so that when callback hears the picked colour it knows which
        // row's setting to change.
        callback.adapter.selectedItem = item;
        // The dialog id is which plus one: which 0 gives id 1 for the foreground, and which 1
        // gives id 2 for the background, the two ids ColorPickerListener tells apart.
        ColorPickerDialog dialog = ColorPickerDialog.newBuilder()
                .setDialogId(which + 1)
                .setColor(which == 0 ? setting.foregroundColor : setting.backgroundColor)
                .setShowAlphaSlider(true)
                .create();
        // The same callback object that learned the selected row also receives the dialog's
        // result.
        dialog.setColorPickerDialogListener(callback);
        dialog.show(activity.getSupportFragmentManager(), "status_bar_color");
    }
}
