/*
 * Overloads resolve by option type, and each overload returns a drawable resource id. Three of
 * them delegate to IconResources after converting the options to its state types; the rest pick
 * from three-element arrays indexed by family.
 */
package common.statusbar.app.style.icons

import android.telephony.TelephonyManager
import com.evrelix.statusbar.R
import common.statusbar.icons.state.BatteryIconOptions
import common.statusbar.icons.state.BluetoothIconOptions
import common.statusbar.icons.state.ConnectionState
import common.statusbar.icons.state.IconOrientation
import common.statusbar.icons.state.NetworkIconOptions
import common.statusbar.icons.state.SoundIconOptions
import common.statusbar.icons.state.WifiIconOptions
import unnamed.BatteryState
import unnamed.IconResources
import unnamed.IconStyle
import unnamed.Rotation
import unnamed.SimSlotState

/**
 * The drawable of a status bar icon in a style, for a given state. Battery, network and rotation
 * come from the live bar's IconResources; Wi-Fi, Bluetooth and sound have one drawable per style
 * family (the iOS look, the MIUI look, the Android look).
 */
object IconDrawableResolver {

    /**
     * The index matches the array order used below: the Android look at 0, iOS at 1, MIUI at 2.
     * Any other style falls back to 0.
     */
    private fun family(style: IconStyle) = when (style) {
        IconStyle.IOS -> 1
        IconStyle.MIUI -> 2
        else -> 0
    }

    fun resolve(style: IconStyle, options: BatteryIconOptions): Int =
        IconResources.batteryIcon(style, BatteryState(options.level, options.charging))

    fun resolve(style: IconStyle, options: NetworkIconOptions): Int =
        IconResources.networkIcon(style, SimSlotState(0, options.subId).apply {
            // The SIM is always reported ready, so only the signal level varies.
            simState = TelephonyManager.SIM_STATE_READY
            // Rescales the level to a 0..4 scale with integer division: level 3 of 5 levels gives
            // 3*4/4 = 3, and level 2 of 4 levels gives 8/3 = 2. The divisor is held at 1 or more,
            // so a single level never divides by zero.
            signalLevel = options.signalLevel * 4 / (options.numSignalLevels - 1).coerceAtLeast(1)
        })

    /**
     * Disconnected Wi-Fi gives the Android off icon whatever the style.
     */
    fun resolve(style: IconStyle, options: WifiIconOptions): Int =
        if (options.state == ConnectionState.CONNECTED) intArrayOf(R.drawable.aosp_wifi, R.drawable.ios_wifi, R.drawable.miui_wifi)[family(style)]
        else R.drawable.aosp_wifi_off

    fun resolve(style: IconStyle, options: BluetoothIconOptions): Int =
        intArrayOf(R.drawable.aosp_bluetooth, R.drawable.ios_bluetooth, R.drawable.miui_bluetooth)[family(style)]

    fun resolve(style: IconStyle, orientation: IconOrientation): Int =
        IconResources.rotationIcon(style, when (orientation) {
            IconOrientation.PORTRAIT -> Rotation.PORTRAIT
            IconOrientation.LANDSCAPE -> Rotation.LANDSCAPE
            IconOrientation.AUTO -> Rotation.AUTO_ROTATE
        })

    fun resolve(style: IconStyle, options: SoundIconOptions): Int =
        intArrayOf(R.drawable.aosp_sound, R.drawable.ios_bell, R.drawable.miui_bell)[family(style)]
}
