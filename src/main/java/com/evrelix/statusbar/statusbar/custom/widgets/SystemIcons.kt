/*
 * Shows one view per system indicator inside an icon container and updates each view as monitor
 * callbacks arrive. setStatusBarIcons inflates a view for each requested IconType and records it
 * in iconMap with its IconInterface and a visibility state. The container reads and hides entries
 * by position through the index-based overrides. Each listener callback picks a drawable for the
 * current style and passes it to setIconResource, which calls applyIconState to set visibility and
 * state and then relayout. setStyle must run before setStatusBarIcons or any callback, because
 * those paths read the lateinit style.
 */
package com.evrelix.statusbar.statusbar.custom.widgets

import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.evrelix.statusbar.R
import com.evrelix.statusbar.service.MyAccessibilityService
import com.evrelix.statusbar.statusbar.custom.widgets.icons.StatusBarIcon
import com.evrelix.statusbar.statusbar.custom.widgets.icons.StatusBarIconNetwork
import com.evrelix.statusbar.statusbar.custom.widgets.icons.StatusBarIconText
import lib.common.monitor.events.AirplaneModeEvent
import lib.common.monitor.events.AirplaneModeListener
import lib.common.monitor.events.AlarmEvent
import lib.common.monitor.events.AlarmListener
import lib.common.monitor.events.BatteryIconOptions
import lib.common.monitor.events.BatteryListener
import lib.common.monitor.events.BluetoothIconOptions
import lib.common.monitor.events.BluetoothListener
import lib.common.monitor.events.DndEvent
import lib.common.monitor.events.DndListener
import lib.common.monitor.events.HeadphonesEvent
import lib.common.monitor.events.HeadphonesListener
import lib.common.monitor.events.HotspotEvent
import lib.common.monitor.events.HotspotListener
import lib.common.monitor.events.IconOrientation
import lib.common.monitor.events.LocationEvent
import lib.common.monitor.events.LocationListener
import lib.common.monitor.events.NetworkEvent
import lib.common.monitor.events.NetworkListener
import lib.common.monitor.events.NfcEvent
import lib.common.monitor.events.NfcListener
import lib.common.monitor.events.RotationListener
import lib.common.monitor.events.SoundIconOptions
import lib.common.monitor.events.SoundListener
import lib.common.monitor.events.SyncEvent
import lib.common.monitor.events.SyncListener
import lib.common.monitor.events.VpnEvent
import lib.common.monitor.events.VpnListener
import lib.common.monitor.events.WifiIconOptions
import lib.common.monitor.events.WifiListener
import lib.common.app.collections.IconMap
import lib.common.app.statusbar.icons.IconDrawableResolver
import lib.common.app.statusbar.icons.IconSizeResolver
import lib.common.app.statusbar.icons.IconStyle
import lib.common.app.statusbar.icons.widgets.IconContainer
import lib.common.app.statusbar.icons.widgets.iconview.IconInterface

class SystemIcons @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : IconContainer(context, attrs, defStyleAttr),
    AirplaneModeListener, AlarmListener, BatteryListener, BluetoothListener, HotspotListener,
    LocationListener, NetworkListener, NfcListener, RotationListener, SyncListener, VpnListener,
    HeadphonesListener, DndListener, SoundListener, WifiListener,
    MyAccessibilityService.AccessibilityListener {

    /**
     * Keys of iconMap; which icons exist and their order come from the list given to
     * setStatusBarIcons, not from the order of this enum.
     */
    enum class IconType {
        AIRPLANE_MODE,
        ALARM,
        BATTERY,
        BATTERY_BOLT,
        BATTERY_TEXT,
        BLUETOOTH,
        HOTSPOT,
        LOCATION,
        NETWORK,
        NFC,
        ROTATION,
        SYNC,
        VPN,
        HEADPHONES,
        DND,
        SOUND,
        WIFI,
    }

    /**
     * ENABLED is set by showIcon and applyIconState, ENABLED_ELLIPSIS by ellipsizeIcon, and
     * DISABLED by applyIconState when a monitor turns the indicator off.
     */
    private enum class IconState {
        ENABLED,
        OVERFLOW,
        ENABLED_ELLIPSIS,
        DISABLED
    }

    /**
     * iconView and iconInterface are the same inflated object, cast in setStatusBarIcons; state
     * lets the container's layout calls tell monitor-disabled icons from icons hidden only for
     * space.
     */
    private data class IconData(
        val iconView: View,
        val iconInterface: IconInterface,
        var state: IconState
    )

    /**
     * Read by every callback, by updateTypeface and by updateIconSizes; reading it before setStyle
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var style: IconStyle

    /**
     * Looked up by type in callbacks and by position through getByIndex in ellipsizeIcon, showIcon
     * and hideIcon.
     */
    private val iconMap = IconMap<IconType, IconData>()

    override var defaultIconSize: Int = 0
    override var showEllipsis: Boolean = false

    init {
        // getDimension returns pixels as a float, and toInt truncates it, so 23.6 px becomes 23.
        defaultIconSize = context.resources.getDimension(R.dimen.status_bar_icon_size).toInt()

        showEllipsis = true
        setIconSpacing(context.resources.getDimension(R.dimen.status_bar_icon_spacing).toInt())
    }

    override fun onDetach() { }


    /**
     * Dimension resources can resolve to new values after a configuration change, so sizes are
     * reread rather than kept from init.
     */
    override fun onConfigChanged() {
        updateIconSizes()
    }


    /**
     * Disabled icons are skipped so space is never reserved for an indicator that is off;
     * INVISIBLE, unlike GONE, keeps the view's slot in the layout.
     */
    override fun ellipsizeIcon(index: Int) {
        val data = iconMap.getByIndex(index) ?: return
        if (data.state == IconState.DISABLED) return

        data.iconView.visibility = View.INVISIBLE
        data.state = IconState.ENABLED_ELLIPSIS
    }

    /**
     * The DISABLED check stops the container from revealing an icon its monitor has switched off.
     */
    override fun showIcon(index: Int) {
        val data = iconMap.getByIndex(index) ?: return
        if (data.state == IconState.DISABLED) return

        data.state = IconState.ENABLED

        data.iconView.visibility = View.VISIBLE
    }

    /**
     * State is left unchanged, so a later showIcon can restore this icon unless it is DISABLED.
     */
    override fun hideIcon(index: Int) {
        val data = iconMap.getByIndex(index) ?: return

        data.iconView.visibility = View.GONE
    }


    /**
     * Does nothing when the type was not in the list given to setStatusBarIcons. The cast assumes
     * the generic icon layout, so NETWORK and BATTERY_TEXT, which are inflated from other layouts,
     * are handled elsewhere.
     */
    private fun setIconResource(type: IconType, resid: Int, makeVisible: Boolean) {
        val data = iconMap[type] ?: return

        (data.iconInterface as StatusBarIcon).setIcon(resid)
        applyIconState(makeVisible, data)
    }

    /**
     * One icon's visibility change affects the room left for the others, so updateLayout runs on
     * every change, including repeated events with the same value.
     */
    private fun applyIconState(makeVisible: Boolean, data: IconData) {
        data.iconView.visibility = if (makeVisible) View.VISIBLE else View.GONE
        data.state = if (makeVisible) IconState.ENABLED else IconState.DISABLED
        updateLayout()
    }

    /**
     * Each when over style has no else branch, so a new IconStyle value must be added to every one
     * of these mappings before the code compiles.
     */
    override fun onAirplaneMode(state: AirplaneModeEvent) {
        setIconResource(IconType.AIRPLANE_MODE, when (style) {
            IconStyle.IOS -> R.drawable.ios_airplane_mode
            IconStyle.AOSP -> R.drawable.aosp_airplanemode
            IconStyle.MIUI -> R.drawable.miui_airplanemode
            IconStyle.PIE -> R.drawable.pie_airplanemode
        }, state.enabled)
    }

    override fun onAlarm(event: AlarmEvent) {
        setIconResource(IconType.ALARM, when (style) {
            IconStyle.IOS -> R.drawable.ios_alarm
            IconStyle.AOSP -> R.drawable.aosp_alarm
            IconStyle.MIUI -> R.drawable.miui_alarm
            IconStyle.PIE -> R.drawable.pie_alarm
        }, event.enabled)
    }

    override fun onNfc(event: NfcEvent) {
        setIconResource(IconType.NFC, when (style) {
            IconStyle.IOS -> R.drawable.ios_nfc
            IconStyle.AOSP -> R.drawable.aosp_nfc
            IconStyle.MIUI -> R.drawable.miui_nfc
            IconStyle.PIE -> R.drawable.pie_nfc
        }, event.enabled)
    }

    /**
     * The battery icon is always made visible; only the bolt follows charging. For level 57 the
     * text entry gets "57%". The text entry bypasses setIconResource because its view is a
     * StatusBarIconText, not a StatusBarIcon.
     */
    override fun onBattery(batteryState: BatteryIconOptions) {
        val resid =
            IconDrawableResolver.resolve(style, batteryState)
        setIconResource(
            IconType.BATTERY, resid, true
        )
        val batteryTextPct = "${batteryState.level}%"
        iconMap[IconType.BATTERY_TEXT]?.let { data ->
            (data.iconInterface as StatusBarIconText).setText(batteryTextPct)
            applyIconState(true, data)
        }
        setIconResource(IconType.BATTERY_BOLT, R.drawable.aosp_bolt, batteryState.charging)
    }

    override fun onVpn(event: VpnEvent) {
        setIconResource(IconType.VPN, when (style) {
            IconStyle.IOS -> R.drawable.ios_vpn
            IconStyle.AOSP -> R.drawable.aosp_vpn
            IconStyle.MIUI -> R.drawable.miui_vpn
            IconStyle.PIE -> R.drawable.pie_vpn
        }, event.enabled)
    }

    /**
     * The rotation icon is hidden for AUTO_ROTATE and shown for every other orientation value.
     */
    override fun onRotation(orientation: IconOrientation) {
        val enabled = orientation != IconOrientation.AUTO_ROTATE
        setIconResource(IconType.ROTATION, IconDrawableResolver.resolve(style, orientation), enabled)
    }

    /**
     * Both conditions must hold, so an enabled adapter that is not connected hides the icon.
     */
    override fun onBluetooth(event: BluetoothIconOptions) {
        setIconResource(
            IconType.BLUETOOTH, IconDrawableResolver.resolve(style, event),
            event.state == BluetoothProfile.STATE_CONNECTED && event.enabled
        )
    }

    override fun onWifi(event: WifiIconOptions) {
        setIconResource(IconType.WIFI, IconDrawableResolver.resolve(style, event), event.enabled)
    }

    override fun onDnd(event: DndEvent) {
        val resid = when (style) {
            IconStyle.IOS -> R.drawable.ios_dnd
            IconStyle.AOSP -> R.drawable.aosp_dnd
            IconStyle.MIUI -> R.drawable.miui_dnd
            IconStyle.PIE -> R.drawable.pie_dnd
        }
        // The icon needs both zen and enabled; zen alone does not show it.
        val enabled = event.zen && event.enabled
        setIconResource(IconType.DND, resid, enabled)
    }

    override fun onSound(event: SoundIconOptions) {
        // Visible for every ringer mode except RINGER_MODE_NORMAL, that is, silent or vibrate.
        setIconResource(IconType.SOUND, IconDrawableResolver.resolve(style, event), event.ringerMode != AudioManager.RINGER_MODE_NORMAL)
    }

    override fun onHeadphones(event: HeadphonesEvent) {
        val resid = when (style) {
            IconStyle.IOS -> R.drawable.ios_headset
            IconStyle.AOSP -> R.drawable.aosp_headset
            IconStyle.MIUI -> R.drawable.miui_headset
            IconStyle.PIE -> R.drawable.pie_headset
        }
        setIconResource(IconType.HEADPHONES, resid, event.enabled)
    }

    override fun onSync(event: SyncEvent) {
        val resid = when (style) {
            IconStyle.IOS -> R.drawable.ios_sync
            IconStyle.AOSP -> R.drawable.aosp_sync
            IconStyle.MIUI -> R.drawable.miui_sync
            IconStyle.PIE -> R.drawable.pie_sync
        }
        setIconResource(IconType.SYNC, resid, event.enabled)
    }

    override fun onHotspot(event: HotspotEvent) {
        val resid = when (style) {
            IconStyle.IOS -> R.drawable.ios_hotspot
            IconStyle.AOSP -> R.drawable.aosp_hotspot
            IconStyle.MIUI -> R.drawable.miui_hotspot
            IconStyle.PIE -> R.drawable.pie_hotspot
        }
        setIconResource(IconType.HOTSPOT, resid, event.enabled)
    }

    override fun onLocation(event: LocationEvent) {
        val resid = when (style) {
            IconStyle.IOS -> R.drawable.ios_location
            IconStyle.AOSP -> R.drawable.aosp_location
            IconStyle.MIUI -> R.drawable.miui_location
            IconStyle.PIE -> R.drawable.pie_location
        }
        setIconResource(IconType.LOCATION, resid, event.enabled)
    }

    override fun onNetwork(event: NetworkEvent) {
        // Visibility comes from event.visible and is applied before the per-SIM work, so the SIM
        // views are still updated while the icon is hidden.
        val data = iconMap[IconType.NETWORK] ?: return
        val networkState = data.iconInterface as StatusBarIconNetwork
        applyIconState(event.visible, data)

        val sims = event.sims
        val simCount = sims.size

        // SIMs are found by slot number, not by list position; entries in other slots never affect
        // which SIM views are shown.
        val sim1 = sims.firstOrNull { it.slot == 0 }
        val sim2 = sims.firstOrNull { it.slot == 1 }
        // A SIM counts as having signal when it is present and not reported out of service; a null
        // serviceState leaves it counted as having signal.
        var sim1HasSignal = sim1 != null && sim1.simState != TelephonyManager.SIM_STATE_ABSENT
        var sim2HasSignal = sim2 != null && sim2.simState != TelephonyManager.SIM_STATE_ABSENT

        if (sim1 != null) {
            val serviceState = sim1.serviceState
            if (serviceState != null && serviceState.voiceRegState == ServiceState.STATE_OUT_OF_SERVICE) {
                sim1HasSignal = false
            }
        }
        if (sim2 != null) {
            val serviceState = sim2.serviceState
            if (serviceState != null && serviceState.voiceRegState == ServiceState.STATE_OUT_OF_SERVICE) {
                sim2HasSignal = false
            }
        }


        // With slot 0 in service and slot 1 absent, only the slot 0 view shows. When both or
        // neither have signal, visibility falls back to the list size: two entries show both
        // views, and one entry shows only the slot 0 view.
        if (sim1HasSignal && !sim2HasSignal) {
            // only SIM 1 visible
            networkState.setSimVisibility(0, true)
            networkState.setSimVisibility(1, false)
        } else if (!sim1HasSignal && sim2HasSignal) {
            // only SIM 2 visible
            networkState.setSimVisibility(0, false)
            networkState.setSimVisibility(1, true)
        } else {
            networkState.setSimVisibility(0, simCount > 0)
            networkState.setSimVisibility(1, simCount > 1)
        }

        // signalLevel holds the slot number and routes each entry's icon, label and roaming mark
        // to the sim0 or sim1 views; entries in any other slot are resolved but placed nowhere.
        for (i in 0 until simCount) {
            val net = sims[i]
            val hasService = net.simState != TelephonyManager.SIM_STATE_ABSENT
            val resid = IconDrawableResolver.resolve(style, net)
            val signalLevel = net.slot
            val simIconDrawable = ContextCompat.getDrawable(networkState.context, resid)
            when (signalLevel) {
                0 -> {
                    networkState.sim0Icon.setImageDrawable(simIconDrawable)
                }
                1 -> {
                    networkState.sim1Icon.setImageDrawable(simIconDrawable)
                }
            }

            // With showSimName the carrier label is used; otherwise a present SIM gets "X" and an
            // absent one gets an empty string.
            val simText = if (event.showSimName) {
                net.label
            } else if (hasService) "X" else ""

            // Shift the network type label so it overlaps the signal icon
            networkState.sim0Container.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            (networkState.networkTypeSim0TextView.layoutParams as ViewGroup.MarginLayoutParams)
                .rightMargin = (networkState.sim0Container.measuredWidth * 0.55).toInt()
            // Changing a field of the existing layoutParams in place does not schedule a layout
            // pass, so requestLayout is needed for the new margin to take effect.
            networkState.sim0Container.requestLayout()

            // Both containers are re-measured on every pass of the loop, whichever slot the entry
            // has; a measured width of 40 px gives a right margin of 22 px.
            networkState.sim1Container.measure(
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
            )
            (networkState.networkTypeSim1TextView.layoutParams as ViewGroup.MarginLayoutParams)
                .rightMargin = (networkState.sim1Container.measuredWidth * 0.55).toInt()
            networkState.sim1Container.requestLayout()

            when (signalLevel) {
                0 -> {
                    networkState.networkTypeSim0TextView.text = simText
                }
                1 -> {
                    networkState.networkTypeSim1TextView.text = simText
                }
            }

            val isRoaming = net.roaming
            // Only slots 0 and 1 have roaming views; any other slot yields null and nothing is
            // changed.
            val roamingTextView = if (signalLevel == 0) networkState.roamingSim0TextView else if (signalLevel == 1) networkState.roamingSim1TextView else null

            roamingTextView?.let { textView ->
                textView.text = if (isRoaming) "R" else ""
                textView.visibility = if (isRoaming) View.VISIBLE else View.GONE
            }
        }
    }


    /**
     * Width depends on style and icon type through IconSizeResolver. Text icons get the text size
     * instead of a fixed height, so their height follows the text.
     */
    fun updateIconSizes() {
        defaultIconSize = context.resources.getDimension(R.dimen.status_bar_icon_size).toInt()
        val textSize = context.resources.getDimension(R.dimen.status_bar_text_size)

        for ((iconType, data) in iconMap) {
            val iconWidth = IconSizeResolver.resolveWidth(style, iconType, defaultIconSize)
            data.iconInterface.setWidth(iconWidth)

            data.iconView.let { rootView ->
                if (rootView is StatusBarIconText) {
                    rootView.setTextSize(textSize)
                } else {
                    data.iconInterface.setHeight(defaultIconSize)
                }
            }
        }
    }

    /**
     * AOSP and PIE pass null. Only StatusBarIconText entries receive the typeface; drawable icons
     * are left unchanged.
     */
    fun updateTypeface() {
        val tf = when (style) {
            IconStyle.AOSP -> null
            IconStyle.IOS -> ResourcesCompat.getFont(context, R.font.sf_pro_text_regular)
            IconStyle.MIUI -> ResourcesCompat.getFont(context, R.font.roboto_regular)
            IconStyle.PIE -> null
        }

        for ((_, data) in iconMap) {
            if (data.iconInterface is StatusBarIconText) {
                data.iconInterface.setTypeface(tf)
            }
        }
    }


    /**
     * Built from iconMap in its iteration order, the same map that the index-based overrides read
     * through getByIndex.
     */
    override fun getOrderedViews(): List<View> {
        val views = ArrayList<View>(iconMap.size)
        for ((_, data) in iconMap) {
            views.add(data.iconView)
        }
        return views
    }


    /**
     * The color is set on the container first and then on each icon currently in iconMap; icons
     * created by a later setStatusBarIcons call do not receive it here.
     */
    fun setAccentColor(color: Int) {
        setIconAccentColor(color)
        for ((_, data) in iconMap) {
            data.iconInterface.setAccentColor(color)
        }
    }

    /**
     * Rebuilds everything from scratch: old views and entries are dropped, and each new icon
     * starts ENABLED and visible until its first callback. Reads style through updateTypeface, so
     * setStyle must have been called first.
     */
    fun setStatusBarIcons(icons: List<IconType>) {
        removeAllViews()
        iconMap.clear()

        val inflater = LayoutInflater.from(context)
        for (icon in icons) {
            val layoutRes = when (icon) {
                IconType.NETWORK -> R.layout.status_bar_icon_network
                IconType.BATTERY_TEXT -> R.layout.status_bar_icon_text
                else -> R.layout.status_bar_icon
            }

            // Inflating with a null root drops the layout params from the XML root, so fresh
            // WRAP_CONTENT params with the container's gravity are set here.
            inflater.inflate(layoutRes, null).also { view ->
                addView(view)
                val params = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params.gravity = gravity
                view.layoutParams = params
                // The cast requires every inflated layout root to implement IconInterface;
                // otherwise it throws ClassCastException.
                iconMap[icon] =
                    IconData(view, view as IconInterface, IconState.ENABLED)
            }
        }

        // Sizes and typeface are applied before updateLayout, so the first layout uses the final
        // measurements.
        updateIconSizes()
        updateTypeface()
        updateLayout()
    }

    /**
     * Only typeface and sizes are refreshed; drawables already shown keep the previous style until
     * each icon's next callback resolves a new one.
     */
    fun setStyle(style: IconStyle) {
        this.style = style

        updateTypeface()
        updateIconSizes()
    }

}
