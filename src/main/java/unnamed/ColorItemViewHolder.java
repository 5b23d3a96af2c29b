/*
 * Binds one colouring row's views: bindItem paints the two colour swatches from the setting, and
 * bindItemState dims and disables the colour buttons.
 */
package unnamed;

import android.content.res.ColorStateList;

import com.evrelix.statusbar.databinding.ColorItemBinding;

/** A colouring row: shows the chosen colours; the colour buttons are dimmed while the app is off. */
public final class ColorItemViewHolder extends BaseViewHolder {
    public final ColorItemBinding binding;

    public ColorItemViewHolder(ColorItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public void bindItem(ColorItemData data) {
        binding.primaryColor.setBackgroundTintList(ColorStateList.valueOf(data.setting.foregroundColor));
        binding.secondaryColor.setBackgroundTintList(ColorStateList.valueOf(data.setting.backgroundColor));
    }

    public void bindItemState(ColorItemData data) {
        // A row with its switch hidden, such as the global row, always counts as on; an app row
        // follows its enabled flag.
        boolean on = data.switchHidden || data.setting.enabled;
        // The 0.4 alpha shows the buttons greyed out, while setEnabled below stops them taking
        // taps.
        binding.primaryColorButton.setAlpha(on ? 1f : 0.4f);
        binding.secondaryColorButton.setAlpha(on ? 1f : 0.4f);
        binding.primaryColorButton.setEnabled(on);
        binding.secondaryColorButton.setEnabled(on);
    }
}
