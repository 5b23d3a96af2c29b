/*
 * A RecyclerView adapter for the per-app colour rows: each row's switch, mode toggle and two
 * colour buttons are bound to listeners that hold that row's StatusBarColorSetting, the store and
 * the activity. A colour picked in the dialog comes back through onColorSelected, which edits
 * selectedItem's setting in place, rebinds the row and saves it through host. Dragging is wired
 * when the adapter is attached and reorders items. onAttachedToRecyclerView must run before any
 * colour arrives, because saving reads the RecyclerView's context.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.statusbar.coloring.StatusBarColoringActivity;
import com.evrelix.statusbar.databinding.ColorItemBinding;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import java.util.AbstractCollection;
import java.util.ArrayList;

public final class StatusBarColorAdapter extends RecyclerListAdapter implements ColorPickerListener {
    public final ColorSettingsStore host;
    public final ItemTouchCallback listener;
    /**
     * The rows on screen, in display order; getItemCount, getItemViewType, binding and drag moves
     * all index into this list.
     */
    public final ArrayList items;
    public final ArrayList pendingItems;
    public final AdapterCallback handler;
    /**
     * The row whose colour dialog is open; it is cleared on dismissal, and onColorSelected does
     * nothing without it.
     */
    public ColorListItem selectedItem;
    /**
     * Set only in onAttachedToRecyclerView; onColorSelected throws Kotlin's uninitialized-property
     * exception while it is still null.
     */
    public RecyclerView recyclerView;
    /**
     * Passed by value into each row's listeners at bind time, so a change reaches a row only after
     * that row is rebound.
     */
    public boolean selectionPending;
    /** Every row; items holds those that pass the search. */
    public final ArrayList allItems;

    public StatusBarColorAdapter(ColorSettingsStore host, ItemTouchCallback listener) {
        // getClass() on host throws NullPointerException for a null host before anything is
        // stored.
        host.getClass();
        this.host = host;
        this.listener = listener;
        this.items = new ArrayList();
        this.allItems = new ArrayList();
        this.pendingItems = new ArrayList();
        this.handler = new AdapterCallback(4, this);
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return ((ColorListItem) this.items.get(i)).viewType;
    }

    @Override
    public final void onColorDialogDismissed() {
        this.selectedItem = null;
    }

    @Override
    public final void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // Each attach builds a new ItemTouchHelper driven by listener.
        new ItemTouchHelper(listener).attachToRecyclerView(recyclerView);
    }

    /** A dragged row moves to its new place in the list. */
    public final void onItemMove(int from, int to) {
        // Negative positions, such as RecyclerView's NO_POSITION (-1) for a row that has left the
        // adapter, are ignored.
        if (from < 0 || to < 0) return;
        // Remove-then-insert shifts the rows in between: with [a, b, c], moving 0 to 2 gives [b,
        // c, a]. Only items changes, not allItems.
        items.add(to, items.remove(from));
        notifyItemMoved(from, to);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder viewHolder, int i) {
        int selectedIndex;
        if (viewHolder instanceof ColorItemViewHolder) {
            ColorItemViewHolder holder = (ColorItemViewHolder) viewHolder;
            // These locals are captured by the listeners built below, so each listener keeps the
            // values from this bind.
            boolean pending = this.selectionPending;
            ArrayList itemList = this.items;
            AdapterCallback callback = this.handler;
            ColorSettingsStore store = this.host;
            ItemTouchCallback multiTypeHolder = this.listener;
            Object rawItem = itemList.get(i);
            rawItem.getClass();
            ColorListItem item = (ColorListItem) rawItem;
            ConstraintLayout constraintLayout = (ConstraintLayout) holder.binding.root;
            AppCompatImageView appCompatImageView = (AppCompatImageView) holder.binding.icon;
            MaterialButtonToggleGroup materialButtonToggleGroup = (MaterialButtonToggleGroup) holder.binding.modeToggleGroup;
            SwitchMaterial materialSwitch = (SwitchMaterial) holder.binding.enabledSwitch;
            Context context = constraintLayout.getContext();
            context.getClass();
            // The row must live inside StatusBarColoringActivity; any other context throws
            // ClassCastException here.
            StatusBarColoringActivity activity = (StatusBarColoringActivity) context;
            Object data = item.data;
            data.getClass();
            ColorItemData itemData = (ColorItemData) data;
            boolean switchHidden = itemData.switchHidden;
            StatusBarColorSetting setting = itemData.setting;
            Drawable drawable = itemData.icon;
            if (drawable == null) {
                appCompatImageView.setVisibility(View.GONE);
            } else {
                appCompatImageView.setVisibility(View.VISIBLE);
            }
            // A null drawable both hides the view and clears its image, so a recycled row keeps no
            // stale icon.
            appCompatImageView.setImageDrawable(drawable);
            ((AppCompatTextView) holder.binding.title).setText(itemData.title);
            // The old listener is detached first so that setChecked below does not fire a previous
            // row's listener with this row's value.
            materialSwitch.setOnCheckedChangeListener(null);
            if (switchHidden) {
                materialSwitch.setVisibility(View.GONE);
            } else {
                materialSwitch.setVisibility(View.VISIBLE);
                materialSwitch.setChecked(setting.enabled);
            }
            materialSwitch.setOnCheckedChangeListener(new EnabledSwitchListener(setting, holder, itemData, store, activity));
            holder.bindItem(itemData);
            ((LinearLayout) holder.binding.primaryColorButton).setOnClickListener(new ColorButtonClickListener(pending, multiTypeHolder, item, callback, setting, activity, 0));
            ((LinearLayout) holder.binding.secondaryColorButton).setOnClickListener(new ColorButtonClickListener(pending, multiTypeHolder, item, callback, setting, activity, 1));
            String modeKey = setting.modeKey;
            modeKey.getClass();
            // Mode keys are matched by string equality with these resources, so a stored key must
            // be exactly one of those strings to select its button.
            if (modeKey.equals(activity.getString(R.string.key_status_bar_colors_custom))) {
                selectedIndex = R.id.btn_custom_colors;
            } else if (modeKey.equals(activity.getString(R.string.key_status_bar_colors_match_current_app))) {
                selectedIndex = R.id.btn_dynamic;
            } else if (modeKey.equals(activity.getString(R.string.key_status_bar_colors_match_current_app_brighter))) {
                selectedIndex = R.id.btn_dynamic_brighter;
            } else {
                // unknown keys are treated as custom colors
                selectedIndex = R.id.btn_custom_colors;
            }
            // The listeners are cleared before check() for the same reason as the switch: check()
            // would otherwise notify the listener bound for an earlier row.
            materialButtonToggleGroup.clearOnButtonCheckedListeners();
            materialButtonToggleGroup.check(selectedIndex);
            materialButtonToggleGroup.addOnButtonCheckedListener(new ColorModeCheckedListener(new ValueRef(), pending, setting, activity, holder, multiTypeHolder, item, itemData, store));
            // The toggle group is hidden only for a row that shows a switch and is off. A row
            // without a switch always shows its modes, whether enabled or not.
            if (!itemData.setting.enabled && !switchHidden) {
                ((MaterialButtonToggleGroup) holder.binding.modeToggleGroup).setVisibility(View.GONE);
            } else {
                ((MaterialButtonToggleGroup) holder.binding.modeToggleGroup).setVisibility(View.VISIBLE);
            }
            holder.bindItemState(itemData);
        }
    }

    @Override
    public final void onColorSelected(int dialogId, int color) {
        // A colour that arrives with no selected row, for example after onColorDialogDismissed, is
        // logged, reported to Crashlytics and changes nothing.
        if (this.selectedItem == null) {
            RuntimeException runtimeException = new RuntimeException("coloringItemSelectingColor was null");
            Log.e("SuperStatusBar", "", runtimeException);
            FirebaseCrashlytics.getInstance().recordException(runtimeException);
            return;
        }
        RecyclerView recyclerView = this.recyclerView;
        String propertyName = "recyclerView";
        if (recyclerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException(propertyName);
            throw null;
        }
        Context context = recyclerView.getContext();
        ColorListItem updatedItem = this.selectedItem;
        updatedItem.getClass();
        // The row's display position is looked up here so that the same row can be refreshed after
        // the edit.
        int indexOf = this.items.indexOf(updatedItem);
        ColorListItem currentItem = this.selectedItem;
        currentItem.getClass();
        Object data = currentItem.data;
        data.getClass();
        StatusBarColorSetting setting = ((ColorItemData) data).setting;
        // keys that match no known mode count as custom colors
        ColorMode colorMode = ColorMode.CURRENT_APP_BRIGHTER;
        // Dialog 1 sets the foreground colour and dialog 2 the background. Any other id changes no
        // colour, but the row is still refreshed and saved.
        if (dialogId == 1) {
            setting.foregroundColor = color;
            String packageName = setting.packageName;
            context.getClass();
            String modeKey = setting.modeKey;
            modeKey.getClass();
            if (modeKey.equals(context.getString(R.string.key_status_bar_colors_custom))) {
                colorMode = ColorMode.CUSTOM;
            } else if (modeKey.equals(context.getString(R.string.key_status_bar_colors_match_current_app))) {
                colorMode = ColorMode.CURRENT_APP;
            } else if (!modeKey.equals(context.getString(R.string.key_status_bar_colors_match_current_app_brighter))) {
                colorMode = ColorMode.CUSTOM;
            }
            // For ordinal 1 or 2, the background is replaced by the app's colorPrimaryDark or
            // colorPrimary, read once here and stored as a fixed colour. Ordinal 0 leaves the
            // stored background as it is.
            int ordinal = colorMode.ordinal();
            if (ordinal == 1) {
                packageName.getClass();
                setting.backgroundColor = AppThemeColors.getColor(context, packageName, "colorPrimaryDark");
            } else if (ordinal == 2) {
                packageName.getClass();
                setting.backgroundColor = AppThemeColors.getColor(context, packageName, "colorPrimary");
            } else if (ordinal != 0) {
                throw new NoWhenBranchMatchedException();
            }
            // Picking a foreground always makes the setting custom, so the rebind below checks
            // btn_custom_colors.
            String string = context.getString(R.string.key_status_bar_colors_custom);
            string.getClass();
            setting.modeKey = string;
        } else if (dialogId == 2) {
            setting.backgroundColor = color;
            String packageName = setting.packageName;
            context.getClass();
            String modeKey = setting.modeKey;
            modeKey.getClass();
            if (modeKey.equals(context.getString(R.string.key_status_bar_colors_custom))) {
                colorMode = ColorMode.CUSTOM;
            } else if (modeKey.equals(context.getString(R.string.key_status_bar_colors_match_current_app))) {
                colorMode = ColorMode.CURRENT_APP;
            } else if (!modeKey.equals(context.getString(R.string.key_status_bar_colors_match_current_app_brighter))) {
                colorMode = ColorMode.CUSTOM;
            }
            // For ordinal 1 or 2, the foreground is recomputed from the app's colour, not from the
            // picked background. An app colour of luminance 0.8 gives black and one of 0.1 gives
            // white, both at 90% alpha.
            int ordinal2 = colorMode.ordinal();
            if (ordinal2 == 1) {
                packageName.getClass();
                // black or white, whichever contrasts with the app color, at 90% opacity
                int contrastColor = ColorUtils.calculateLuminance(AppThemeColors.getColor(context, packageName, "colorPrimaryDark")) > 0.4d ? Color.BLACK : Color.WHITE;
                // The float form of Color.argb needs API 26; older devices use the int form with
                // alpha 229, which is 0.9 × 255 = 229.5 rounded down.
                setting.foregroundColor = Build.VERSION.SDK_INT >= 26
                        ? Color.argb(0.9f, Color.red(contrastColor) / 255.0f, Color.green(contrastColor) / 255.0f, Color.blue(contrastColor) / 255.0f)
                        : Color.argb(229, Color.red(contrastColor), Color.green(contrastColor), Color.blue(contrastColor));
            } else if (ordinal2 == 2) {
                packageName.getClass();
                int contrastColor = ColorUtils.calculateLuminance(AppThemeColors.getColor(context, packageName, "colorPrimary")) > 0.4d ? Color.BLACK : Color.WHITE;
                setting.foregroundColor = Build.VERSION.SDK_INT >= 26
                        ? Color.argb(0.9f, Color.red(contrastColor) / 255.0f, Color.green(contrastColor) / 255.0f, Color.blue(contrastColor) / 255.0f)
                        : Color.argb(229, Color.red(contrastColor), Color.green(contrastColor), Color.blue(contrastColor));
            } else if (ordinal2 != 0) {
                throw new NoWhenBranchMatchedException();
            }
            // As with the foreground, picking a background switches the setting to the custom
            // mode.
            String string2 = context.getString(R.string.key_status_bar_colors_custom);
            string2.getClass();
            setting.modeKey = string2;
        }
        // Rebinding runs onBindViewHolder again, which redraws the switch, the toggle and the
        // buttons from the edited setting.
        notifyItemChanged(indexOf);
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            Context context2 = recyclerView2.getContext();
            context2.getClass();
            // The setting was edited in place, so one save stores both colours and the new mode
            // key together.
            this.host.save(setting, context2);
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
        throw null;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        try {
            LayoutInflater from = LayoutInflater.from(viewGroup.getContext());
            // View types 0 and 1 get the same holder and layout. getItemViewType returns each
            // item's viewType, so any other value ends up in the throw below.
            if (i == 0) {
                return new ColorItemViewHolder(ColorItemBinding.inflate(from, viewGroup, false));
            } else if (i == 1) {
                return new ColorItemViewHolder(ColorItemBinding.inflate(from, viewGroup, false));
            } else {
                throw new Exception("Unexpected view type");
            }
        } catch (Throwable throwable) {
            // The original exception reaches the caller unchanged and unwrapped. rethrow never
            // returns; the outer throw only satisfies Java's rule that every path must return or
            // throw.
            throw rethrow(throwable);
        }
    }

    // rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
