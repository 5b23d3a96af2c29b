/*
 * Shows a static sample status bar, made of a clock and a row of system icons, that restyles
 * itself for a chosen IconStyle. After inflation it binds its child views. setAccentColor recolors
 * the clock and every direct icon or text child of systemIcons. setStyle resizes and spaces those
 * children, picks a typeface, and sets each icon's drawable from fixed sample states. Both setters
 * read the binding, so they must only be called after onFinishInflate has run.
 */
package com.evrelix.statusbar.ui.statusbar

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.children
import androidx.core.widget.ImageViewCompat
import com.evrelix.statusbar.R
import unnamed.TileType
import common.statusbar.icons.state.BatteryIconOptions
import common.statusbar.icons.state.BluetoothIconOptions
import common.statusbar.icons.state.ConnectionState
import common.statusbar.icons.state.IconOrientation
import common.statusbar.icons.state.NetworkIconOptions
import common.statusbar.icons.state.SoundIconOptions
import common.statusbar.icons.state.WifiIconOptions
import com.evrelix.statusbar.databinding.StatusBarStylePreviewBinding
import common.statusbar.app.style.icons.IconDrawableResolver
import common.statusbar.app.style.icons.IconSizeResolver
import unnamed.IconStyle

class StatusBarStylePreview @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Assigned only in onFinishInflate; reading it any earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: StatusBarStylePreviewBinding

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Binding here rather than in the constructor ensures the inflated children exist when
        // bind looks them up by ID.
        binding = StatusBarStylePreviewBinding.bind(this)
    }

    fun setAccentColor(color: Int) {
        binding.time.setTextColor(color)
        // Only direct children are visited: image views get a tint list, text views a text color,
        // and any other view type keeps its color.
        binding.systemIcons.children.forEach {
            when (it) {
                is AppCompatImageView -> ImageViewCompat.setImageTintList(it, ColorStateList.valueOf(color))
                is AppCompatTextView -> it.setTextColor(color)
            }
        }
    }

    fun setStyle(style: IconStyle) {
        val spacing = resources.getDimension(R.dimen.status_bar_icon_spacing).toInt()
        val iconSize = context.resources.getDimension(R.dimen.status_bar_icon_size).toInt()

        // Each child must carry one of the ten IDs below; any other ID throws, so a view added to
        // systemIcons in the layout also needs a branch here.
        binding.systemIcons.children.forEach {
            val iconType = when (it.id) {
                R.id.alarm -> TileType.ALARM
                R.id.battery -> TileType.BATTERY
                R.id.battery_text -> TileType.BATTERY_TEXT
                R.id.bluetooth -> TileType.BLUETOOTH
                R.id.location -> TileType.LOCATION
                R.id.network -> TileType.NETWORK
                R.id.nfc -> TileType.NFC
                R.id.rotate -> TileType.ROTATION
                R.id.sound -> TileType.SOUND
                R.id.wifi -> TileType.WIFI
                else -> throw Exception("System icons ot setup correctly")
            }

            // Text views keep their own width; icons are sized per style
            if (it !is TextView) {
                // Only the width changes, derived from the style, the icon type and the base size;
                // the height keeps its layout value.
                it.layoutParams.width = IconSizeResolver.resolve(
                    style, iconType, iconSize
                )
            }
            (it.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = spacing
        }

        // AOSP, PIE and any other style get null, which leaves the platform default font.
        val typeface = when (style) {
            IconStyle.AOSP -> null
            IconStyle.IOS -> ResourcesCompat.getFont(context, R.font.sf_pro_text_regular)
            IconStyle.MIUI -> ResourcesCompat.getFont(context, R.font.roboto_regular)
            IconStyle.PIE -> null
            else -> null
        }

        // The clock and the battery percentage share one typeface so the text matches.
        binding.time.typeface = typeface
        binding.batteryText.typeface = typeface

        // The preview uses a fixed sample state of 70 percent, not charging and no cutout, rather
        // than the live battery.
        binding.battery.setImageResource(
            IconDrawableResolver.resolve(
                style,
                BatteryIconOptions(70, charging = false, hasCutout = false)
            )
        )
        // Sample signal of level 3 out of 5 levels.
        binding.network.setImageResource(
            IconDrawableResolver.resolve(
                style,
                NetworkIconOptions(0, numSignalLevels = 5, signalLevel = 3)
            )
        )
        // Sample Wi-Fi shown as connected at level 3.
        binding.wifi.setImageResource(
            IconDrawableResolver.resolve(
                style,
                WifiIconOptions(ConnectionState.CONNECTED, 3, null, true)
            )
        )
        binding.bluetooth.setImageResource(
            IconDrawableResolver.resolve(
                style,
                BluetoothIconOptions(true, 12)
            )
        )

        // NFC, location and alarm pick drawables directly per style; any style not listed falls
        // back to the AOSP drawable.
        binding.nfc.setImageResource(
            when (style) {
                IconStyle.AOSP -> R.drawable.aosp_nfc
                IconStyle.IOS -> R.drawable.ios_nfc
                IconStyle.MIUI -> R.drawable.miui_nfc
                IconStyle.PIE -> R.drawable.pie_nfc
                else -> R.drawable.aosp_nfc
            }
        )
        binding.location.setImageResource(
            when (style) {
                IconStyle.AOSP -> R.drawable.aosp_location
                IconStyle.IOS -> R.drawable.ios_location
                IconStyle.MIUI -> R.drawable.miui_location
                IconStyle.PIE -> R.drawable.pie_location
                else -> R.drawable.aosp_location
            }
        )
        // The rotation icon always shows the portrait variant.
        binding.rotate.setImageResource(
            IconDrawableResolver.resolve(
                style,
                IconOrientation.PORTRAIT
            )
        )
        // Sound icon drawn from a fixed sample state of 2.
        binding.sound.setImageResource(
            IconDrawableResolver.resolve(
                style,
                SoundIconOptions(2)
            )
        )
        binding.alarm.setImageResource(
            when (style) {
                IconStyle.AOSP -> R.drawable.aosp_alarm
                IconStyle.IOS -> R.drawable.ios_alarm
                IconStyle.MIUI -> R.drawable.miui_alarm
                IconStyle.PIE -> R.drawable.pie_alarm
                else -> R.drawable.aosp_alarm
            }
        )
    }

}
