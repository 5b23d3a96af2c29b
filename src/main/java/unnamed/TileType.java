/*
 * Names seventeen tile kinds, from airplane mode and alarm to sound and Wi-Fi.
 */
package unnamed;

public enum TileType {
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
    WIFI
}
