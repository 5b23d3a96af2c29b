/*
 * Renders a sample status bar showing one StatusBarStyle, using child views from an inflated
 * layout. onFinishInflate finds fifteen required child views and stores them in binding. setStyle
 * and setAccentColor both read binding, so they only work after inflation has finished. setStyle
 * sets the per-style icon drawables, clock typeface, icon widths and margins, and shows either a
 * split or a combined battery. setAccentColor recolors the clock, picks a contrasting color for
 * the combined battery text, and tints or recolors the image and text children of the system icon
 * row.
 */
package com.evrelix.statusbar.app.ui.statusbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.statusbar.R;

import unnamed.BluetoothOptions;
import unnamed.Dimens;
import unnamed.FontResources;
import unnamed.IconResources;
import unnamed.IconSizes;
import unnamed.ImageOptions;
import unnamed.Orientation;
import unnamed.SignalOptions;
import unnamed.SpacingStyleMaps;
import unnamed.StatusBarStyle;
import unnamed.StatusBarStylePreviewBinding;
import unnamed.SystemIcon;
import unnamed.Unreachable;
import unnamed.ViewFinder;
import unnamed.ViewStyleMaps;
import unnamed.WifiConnectionState;
import unnamed.WifiOptions;
import unnamed.ColorMath;

/**
 * Layout-driven preview view: all of its content comes from inflated children, and this class only
 * restyles them.
 */
public final class StatusBarStylePreview
        extends ConstraintLayout {

    /**
     * Stays null until onFinishInflate has found every required child, so both setters fail if
     * they are called before inflation completes.
     */
    public StatusBarStylePreviewBinding binding;

    public StatusBarStylePreview(Context context) {
        // Flags 6 has bit 2 set (6 & 2 = 2), so the three-argument constructor passes a null
        // attribute set.
        this(context, null, 6);
    }

    public StatusBarStylePreview(Context context, AttributeSet attributeSet) {
        // Flags 4 has bit 2 clear (4 & 2 = 0), so the given attribute set reaches ConstraintLayout
        // unchanged.
        this(context, attributeSet, 4);
    }

    // Bit 2 of flags drops the attribute set
    public StatusBarStylePreview(Context context, AttributeSet attributeSet, int flags) {
        // The default style attribute is always 0 here, whichever constructor was used.
        super(context, (flags & 2) != 0 ? null : attributeSet, 0);
    }

    @Override
    public final void onFinishInflate() {
        // The superclass call comes first so the framework's own post-inflation work runs before
        // the children are looked up.
        super.onFinishInflate();
        int id;
        // Each lookup stores its id in id before searching, so when a break leaves this block, id
        // still names the view that was missing and the message below can report it.
        missingId:
        {
            id = R.id.alarm;
            AppCompatImageView alarm = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (alarm == null) {
                break missingId;
            }
            id = R.id.battery;
            AppCompatImageView battery = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (battery == null) {
                break missingId;
            }
            id = R.id.battery_combined;
            FrameLayout batteryCombined = (FrameLayout) ViewFinder.findChildViewById(this, id);
            if (batteryCombined == null) {
                break missingId;
            }
            id = R.id.battery_icon_combined;
            AppCompatImageView batteryIconCombined = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (batteryIconCombined == null) {
                break missingId;
            }
            id = R.id.battery_text;
            AppCompatTextView batteryText = (AppCompatTextView) ViewFinder.findChildViewById(this, id);
            if (batteryText == null) {
                break missingId;
            }
            id = R.id.battery_text_combined;
            AppCompatTextView batteryTextCombined = (AppCompatTextView) ViewFinder.findChildViewById(this, id);
            if (batteryTextCombined == null) {
                break missingId;
            }
            id = R.id.bluetooth;
            AppCompatImageView bluetooth = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (bluetooth == null) {
                break missingId;
            }
            id = R.id.location;
            AppCompatImageView location = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (location == null) {
                break missingId;
            }
            id = R.id.network;
            AppCompatImageView network = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (network == null) {
                break missingId;
            }
            id = R.id.nfc;
            AppCompatImageView nfc = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (nfc == null) {
                break missingId;
            }
            id = R.id.rotate;
            AppCompatImageView rotate = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (rotate == null) {
                break missingId;
            }
            id = R.id.sound;
            AppCompatImageView sound = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (sound == null) {
                break missingId;
            }
            id = R.id.system_icons;
            LinearLayout systemIcons = (LinearLayout) ViewFinder.findChildViewById(this, id);
            if (systemIcons == null) {
                break missingId;
            }
            id = R.id.time;
            TextView time = (TextView) ViewFinder.findChildViewById(this, id);
            if (time == null) {
                break missingId;
            }
            id = R.id.wifi;
            AppCompatImageView wifi = (AppCompatImageView) ViewFinder.findChildViewById(this, id);
            if (wifi == null) {
                break missingId;
            }
            // Reached only when all fifteen lookups succeed, so binding is never left holding a
            // partial set of views.
            binding = new StatusBarStylePreviewBinding(alarm, battery, batteryCombined, batteryIconCombined,
                    batteryText, batteryTextCombined, bluetooth, location, network, nfc, rotate, sound,
                    systemIcons, time, wifi);
            // Returning here skips the missing-view report that follows the labeled block.
            return;
        }
        // Only a break from the block above reaches this line; getResourceName turns the numeric
        // id into its resource name for the message.
        Unreachable.failWith("Missing required view with ID: ".concat(getResources().getResourceName(id)));
    }

    /**
     * Applies one accent color across the preview; call it again after setStyle if the layout's
     * children change, since only current children are visited.
     */
    public final void setAccentColor(int color) {
        binding.time.setTextColor(color);
        // The combined battery text does not take the accent color; it contrasts with it instead.
        // A color whose ColorMath.luminance exceeds 0.4 gets black text, and any other color gets
        // white.
        binding.batteryTextCombined.setTextColor(
                (ColorMath.luminance(color) > 0.4d) ? Color.BLACK : Color.WHITE
        );

        ViewGroup systemIcons = binding.systemIcons;
        int childCount = systemIcons.getChildCount();
        // Children are handled by type, not by id. Image views get a tint list, so the color
        // applies to whatever drawable setStyle installs. AppCompat text views get a text color.
        // Children of any other type are left unchanged.
        for (int i = 0; i < childCount; i++) {
            View view = systemIcons.getChildAt(i);
            // A null child at an index inside the child count is reported as
            // IndexOutOfBoundsException instead of being skipped.
            if (view == null) {
                throw new IndexOutOfBoundsException();
            }
            if (view instanceof AppCompatImageView) {
                ((ImageView) view).setImageTintList(ColorStateList.valueOf(color));
            } else if (view instanceof AppCompatTextView) {
                ((AppCompatTextView) view).setTextColor(color);
            }
        }
    }

    /**
     * Restyles every part of the preview for one style. Steps that set a margin or visibility set
     * both outcomes, so switching from one style to another leaves nothing stale from the earlier
     * style.
     */
    public final void setStyle(StatusBarStyle style) {
        // The icon spacing is applied as every system icon's left margin, including the first
        // one's.
        int sibSpacing = (int) getResources().getDimension(R.dimen.status_bar_icon_spacing);
        int iconHeight = (int) getContext().getResources().getDimension(R.dimen.status_bar_icon_size);

        ViewGroup systemIcons = binding.systemIcons;
        int childCount = systemIcons.getChildCount();
        // The child's id decides which SystemIcon sizes it; the combined battery frame shares the
        // BATTERY entry with the plain battery image.
        for (int i = 0; i < childCount; i++) {
            View view = systemIcons.getChildAt(i);
            if (view == null) {
                throw new IndexOutOfBoundsException();
            }

            SystemIcon systemIcon = SystemIcon.BATTERY;
            int id = view.getId();
            if (id == R.id.battery || id == R.id.battery_combined) {
                systemIcon = SystemIcon.BATTERY;
            } else if (id == R.id.battery_text) {
                systemIcon = SystemIcon.BATTERY_TEXT;
            } else if (id == R.id.network) {
                systemIcon = SystemIcon.NETWORK;
            } else if (id == R.id.wifi) {
                systemIcon = SystemIcon.WIFI;
            } else if (id == R.id.bluetooth) {
                systemIcon = SystemIcon.BLUETOOTH;
            } else if (id == R.id.nfc) {
                systemIcon = SystemIcon.NFC;
            } else if (id == R.id.location) {
                systemIcon = SystemIcon.LOCATION;
            } else if (id == R.id.rotate) {
                systemIcon = SystemIcon.ROTATION;
            } else if (id == R.id.sound) {
                systemIcon = SystemIcon.SOUND;
            } else if (id == R.id.alarm) {
                systemIcon = SystemIcon.ALARM;
            } else {
                // Any child whose id is not in this chain aborts setStyle before later children or
                // any drawables are updated; sneakyThrow lets the checked Exception leave without
                // a throws clause.
                throw sneakyThrow(new Exception("System icons ot setup correctly"));
            }

            // Text children keep their layout width; only non-text children get a width from
            // IconSizes, based on the style, the icon kind and the shared icon height.
            if (!(view instanceof TextView)) {
                int width = IconSizes.width(style, systemIcon, iconHeight);

                view.getLayoutParams().width = width;
            }

            // The cast requires each child's layout params to be MarginLayoutParams, which holds
            // for children of a LinearLayout.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = sibSpacing;
        }

        Context context = getContext();
        Typeface typeface;
        // Cases are StatusBarStyle ordinals
        switch (style.ordinal()) {
            case 1:
                typeface = FontResources.load(context, R.font.sf_pro_text_regular);
                break;
            case 2:
                typeface = FontResources.load(context, R.font.roboto_regular);
                break;
            case 4:
                typeface = FontResources.load(context, R.font.samsung_one_ui_500);
                break;
            case 7:
                typeface = FontResources.load(context, R.font.pixel);
                break;
            default:
                typeface = null;
        }
        binding.time.setTypeface(typeface);

        boolean isBatteryCombined;
        // Unlike the switches on raw ordinals, this one goes through ViewStyleMaps: only a mapped
        // value of 1 selects the combined battery display.
        switch (ViewStyleMaps.$SwitchMap$unnamed$StatusBarStyle[style.ordinal()]) {
            case 1:
                isBatteryCombined = true;
                break;
            default:
                isBatteryCombined = false;
        }

        // The two branches swap which battery views are visible, so exactly one of the combined
        // frame and the separate icon-plus-text pair is shown.
        if (isBatteryCombined) {
            binding.batteryCombined.setVisibility(View.VISIBLE);
            binding.battery.setVisibility(View.GONE);
            binding.batteryText.setVisibility(View.GONE);
            // Both branches request the battery icon with the same ImageOptions; they differ only
            // in which image view receives it.
            binding.batteryIconCombined.setImageResource(IconResources.batteryIcon(style, new ImageOptions(70, false, false)));
        } else {
            binding.batteryCombined.setVisibility(View.GONE);
            binding.battery.setVisibility(View.VISIBLE);
            binding.batteryText.setVisibility(View.VISIBLE);
            // In split mode the battery text follows the clock's typeface, including null for
            // styles without a bundled font.
            binding.batteryText.setTypeface(typeface);
            binding.battery.setImageResource(IconResources.batteryIcon(style, new ImageOptions(70, false, false)));
        }
        // Network, wifi and bluetooth use fixed sample options, so the preview always shows the
        // same state for them in every style.
        binding.network.setImageResource(IconResources.networkIcon(style, new SignalOptions(0, 234, null)));
        binding.wifi.setImageResource(IconResources.wifiIcon(style, new WifiOptions(WifiConnectionState.CONNECTED, 3, null, true)));
        binding.bluetooth.setImageResource(IconResources.bluetoothIcon(style, new BluetoothOptions(true, 12)));

        AppCompatImageView nfc = binding.nfc;
        int nfcResId;
        // Ordinals 0 to 7 each map to a distinct NFC drawable. The case order (4 before 3) does
        // not matter, because a switch matches by value.
        switch (style.ordinal()) {
            case 0:
                nfcResId = R.drawable.aosp_nfc;
                break;
            case 1:
                nfcResId = R.drawable.ios_nfc;
                break;
            case 2:
                nfcResId = R.drawable.miui_nfc;
                break;
            case 4:
                nfcResId = R.drawable.oneui_nfc;
                break;
            case 3:
                nfcResId = R.drawable.pie_nfc;
                break;
            case 5:
                nfcResId = R.drawable.mnml_nfc;
                break;
            case 6:
                nfcResId = R.drawable.android_16_nfc;
                break;
            case 7:
                nfcResId = R.drawable.pixel_nfc;
                break;
            default:
                // An ordinal outside 0 to 7 calls Unreachable.fail and returns, so every later
                // icon and both top margins keep their previous values.
                Unreachable.fail();
                return;
        }
        nfc.setImageResource(nfcResId);

        AppCompatImageView location = binding.location;
        int locationResId;
        // Follows the same ordinal-to-drawable pattern as NFC, with its own early return for an
        // unmapped ordinal.
        switch (style.ordinal()) {
            case 0:
                locationResId = R.drawable.aosp_location;
                break;
            case 1:
                locationResId = R.drawable.ios_location;
                break;
            case 2:
                locationResId = R.drawable.miui_location;
                break;
            case 4:
                locationResId = R.drawable.oneui_location;
                break;
            case 3:
                locationResId = R.drawable.pie_location;
                break;
            case 5:
                locationResId = R.drawable.mnml_location;
                break;
            case 6:
                locationResId = R.drawable.android_16_location_on;
                break;
            case 7:
                locationResId = R.drawable.pixel_location_on;
                break;
            default:
                Unreachable.fail();
                return;
        }
        location.setImageResource(locationResId);

        // The rotation icon is always shown in its portrait form.
        binding.rotate.setImageResource(IconResources.rotationIcon(style, Orientation.PORTRAIT));

        AppCompatImageView sound = binding.sound;
        int soundResId;
        // The sound icon's drawable differs by style: for some styles it is a bell or notification
        // drawable, and for others a volume drawable.
        switch (style.ordinal()) {
            case 0:
                soundResId = R.drawable.aosp_sound;
                break;
            case 1:
                soundResId = R.drawable.ios_bell;
                break;
            case 2:
                soundResId = R.drawable.miui_bell;
                break;
            case 4:
                soundResId = R.drawable.oneui_volume_ring;
                break;
            case 3:
                soundResId = R.drawable.pie_notifications;
                break;
            case 5:
                soundResId = R.drawable.mnml_bell;
                break;
            case 6:
                soundResId = R.drawable.android_16_volume_up;
                break;
            case 7:
                soundResId = R.drawable.pixel_volume_up;
                break;
            default:
                Unreachable.fail();
                return;
        }
        sound.setImageResource(soundResId);

        AppCompatImageView alarm = binding.alarm;
        int alarmResId;
        // This is the last per-ordinal drawable switch; an unmapped ordinal returns here before
        // the margins below are set.
        switch (style.ordinal()) {
            case 0:
                alarmResId = R.drawable.aosp_alarm;
                break;
            case 1:
                alarmResId = R.drawable.ios_alarm;
                break;
            case 2:
                alarmResId = R.drawable.miui_alarm;
                break;
            case 4:
                alarmResId = R.drawable.oneui_alarm;
                break;
            case 3:
                alarmResId = R.drawable.pie_alarm;
                break;
            case 5:
                alarmResId = R.drawable.mnml_alarm;
                break;
            case 6:
                alarmResId = R.drawable.android_16_alarm;
                break;
            case 7:
                alarmResId = R.drawable.pixel_alarm;
                break;
            default:
                Unreachable.fail();
                return;
        }
        alarm.setImageResource(alarmResId);

        // The same spacing map drives both margins below, so the clock and the battery text always
        // get the same top offset.
        int[] spacingMap = SpacingStyleMaps.$SwitchMap$unnamed$StatusBarStyle;

        ViewGroup.MarginLayoutParams time = (ViewGroup.MarginLayoutParams) binding.time.getLayoutParams();
        int timeTopMargin;
        // A mapped value of 2 pushes the clock down by Dimens.dpToPx(context, 2); every other
        // value resets it to 0, which clears an offset left by a previous style.
        switch (spacingMap[style.ordinal()]) {
            case 2:
                timeTopMargin = Dimens.dpToPx(getContext(), 2);
                break;
            default:
                timeTopMargin = 0;
        }
        time.topMargin = timeTopMargin;

        // Only the split battery text is offset; the combined battery text gets no top margin
        // here.
        ViewGroup.MarginLayoutParams batteryTextLp = (ViewGroup.MarginLayoutParams) binding.batteryText.getLayoutParams();
        int batteryTextTopMargin;
        switch (spacingMap[style.ordinal()]) {
            case 2:
                batteryTextTopMargin = Dimens.dpToPx(getContext(), 2);
                break;
            default:
                batteryTextTopMargin = 0;
        }
        batteryTextLp.topMargin = batteryTextTopMargin;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
