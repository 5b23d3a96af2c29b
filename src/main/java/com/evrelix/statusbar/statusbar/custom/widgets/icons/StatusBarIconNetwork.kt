/*
 * Shows mobile network status for up to two SIM slots, each in its own container holding a SIM
 * icon, a network-type label and a roaming label. onFinishInflate looks up both containers and
 * their children, which share the same child ids and are told apart only by their container, so it
 * must run before any other method touches the lateinit fields. The StatusBarIcon overrides then
 * apply the same accent colour and icon size to both slots, while setSimVisibility and
 * setOverlayIconsBackgroundColor adjust slots or roaming labels directly.
 */
package com.evrelix.statusbar.statusbar.custom.widgets.icons

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.evrelix.statusbar.R
import app.core.common.utils.CollectionUtils
import app.main.features.statusbar.custom.widgets.icons.StatusBarIcon

class StatusBarIconNetwork @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr),
    StatusBarIcon {

    lateinit var sim0Container: ViewGroup
    lateinit var sim1Container: ViewGroup
    lateinit var sim0Icon: AppCompatImageView
    lateinit var sim1Icon: AppCompatImageView

    lateinit var networkTypeSim0TextView: AppCompatTextView
    lateinit var networkTypeSim1TextView: AppCompatTextView
    lateinit var roamingSim0TextView: AppCompatTextView
    lateinit var roamingSim1TextView: AppCompatTextView

    /**
     * Only slot 0 or 1 is handled; any other simId returns without changing anything. Hiding uses
     * GONE rather than INVISIBLE, so a hidden slot takes no space and the other slot moves over.
     */
    fun setSimVisibility(simId: Int, isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        (
                when (simId) {
                    0 -> sim0Container
                    1 -> sim1Container
                    else -> return
                }
                ).visibility = visibility
    }

    /**
     * Only the two roaming labels get this background; the icons and network-type labels keep
     * theirs.
     */
    fun setOverlayIconsBackgroundColor(color: Int) {
        roamingSim0TextView.setBackgroundColor(color)
        roamingSim1TextView.setBackgroundColor(color)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Each slot's children are found within its own container because both containers reuse
        // the ids sim, network_type and roaming, and a lookup from the root would return slot 0's
        // views for both.
        sim0Container = findViewById(R.id.sim0_container)
        sim0Icon = sim0Container.findViewById(R.id.sim)
        networkTypeSim0TextView = sim0Container.findViewById(R.id.network_type)
        roamingSim0TextView = sim0Container.findViewById(R.id.roaming)

        sim1Container = findViewById(R.id.sim1_container)
        sim1Icon = sim1Container.findViewById(R.id.sim)
        networkTypeSim1TextView = sim1Container.findViewById(R.id.network_type)
        roamingSim1TextView = sim1Container.findViewById(R.id.roaming)

        // Manually add spacing between the two SIM containers
        (sim1Container.layoutParams as MarginLayoutParams).marginStart =
            CollectionUtils.dpToPx(context, 3)
    }

    /**
     * supportImageTintList is a restricted AppCompat API, so the lint warning is suppressed here.
     */
    @SuppressLint("RestrictedApi")
    override fun setAccentColor(color: Int) {
        sim0Icon.supportImageTintList = ColorStateList.valueOf(color)
        sim1Icon.supportImageTintList = ColorStateList.valueOf(color)

        networkTypeSim0TextView.setTextColor(color)
        networkTypeSim1TextView.setTextColor(color)
        roamingSim0TextView.setTextColor(color)
        roamingSim1TextView.setTextColor(color)
    }

    /**
     * Only the SIM icons are resized; both labels keep their own layout size.
     */
    override fun setHeight(height: Int) {
        sim0Icon.layoutParams.height = height
        sim1Icon.layoutParams.height = height
    }

    override fun setWidth(width: Int) {
        sim0Icon.layoutParams.width = width
        sim1Icon.layoutParams.width = width
    }
}
