/*
 * Exposes setters that push an icon, a label and colours into the tile's child views; they take
 * the resource ids that TileButtonData carries.
 */
package com.evrelix.statusbar.ui.home.widgets.tiles

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.evrelix.statusbar.R
import com.evrelix.statusbar.ui.common.widgets.IconCircle

/**
 * A home screen tile: an icon in a circle of its accent colour above its name.
 */
class TileButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /** One tile: its icon, name, accent colour and what a tap does. */
    data class TileButtonData(
        @DrawableRes val iconRes: Int,
        @StringRes val textRes: Int,
        @ColorRes val colorRes: Int,
        val onClick: () -> Unit
    )

    /**
     * Both children are looked up by id on every access rather than cached, so the setters work
     * only once a layout holding tile_icon and tile_text is inside this view.
     */
    private val icon get() = findViewById<IconCircle>(R.id.tile_icon)
    private val text get() = findViewById<TextView>(R.id.tile_text)

    fun setIcon(@DrawableRes iconRes: Int) = icon.setIcon(ContextCompat.getDrawable(context, iconRes))

    fun setText(@StringRes textRes: Int) = text.setText(textRes)

    /**
     * Takes a resolved colour int, unlike setAccentColor, which takes a colour resource id and
     * resolves it against the context.
     */
    fun setTextColor(color: Int) = text.setTextColor(color)

    fun setAccentColor(@ColorRes colorRes: Int) = icon.setIconTint(ContextCompat.getColor(context, colorRes))
}
