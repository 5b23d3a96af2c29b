/*
 * Immutable holders for the sample state each status bar icon is drawn in. Each class carries only
 * the numbers and flags its own icon needs, and has no behaviour. The two enums give the Wi-Fi
 * connection phase and the icon orientation.
 */
package common.statusbar.icons.state

// The states a status bar icon is drawn for (the style preview shows fixed sample states).

class BatteryIconOptions(val level: Int, val charging: Boolean, val hasCutout: Boolean)

/** signalLevel bars of numSignalLevels on the given subscription. */
class NetworkIconOptions(val subId: Int, val numSignalLevels: Int, val signalLevel: Int)

enum class ConnectionState { DISCONNECTED, CONNECTING, CONNECTED }

class WifiIconOptions(val state: ConnectionState, val level: Int, val ssid: String?, val enabled: Boolean)

/** state is the BluetoothAdapter state (12 = on). */
class BluetoothIconOptions(val enabled: Boolean, val state: Int)

enum class IconOrientation { PORTRAIT, LANDSCAPE, AUTO }

/** ringerMode as AudioManager gives it (2 = normal). */
class SoundIconOptions(val ringerMode: Int)
