/*
 * Handles three groups of system broadcasts, picked by the kind fixed at construction. Kind 0
 * refreshes one registered configuration package. Kind 1 routes connectivity, audio, location and
 * settings actions to static monitor instances. Any other value records HDMI audio plug state in
 * HdmiAudioState. The first two paths need a holder or instance set up elsewhere and treat a
 * missing one as a no-op, so broadcasts that arrive before setup are dropped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SystemEventReceiver extends BroadcastReceiver {
    /**
     * Set from outside this class; each broadcast reads it once, so a value published on another
     * thread is seen without locking.
     */
    public static volatile UpdateCallbackHolder callback;
    /**
     * Chooses the behavior of onReceive and stays fixed per instance.
     */
    public final int kind;

    public SystemEventReceiver(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Each case returns on its own, so control never falls from one kind into the next.
        switch (this.kind) {
            case 0:
                // The extra names the configuration package to refresh; without it the broadcast
                // is ignored.
                String stringExtra = intent.getStringExtra("com.google.android.gms.phenotype.PACKAGE_NAME");
                if (stringExtra == null) {
                    return;
                }
                // Names containing '../' or '/..' are logged and dropped before any lookup, while
                // a plain 'a..b' still passes.
                if (stringExtra.contains("../") || stringExtra.contains("/..")) {
                    // 68 is the combined length of the fixed prefix and the '. Exiting.' suffix,
                    // so the builder needs no resize.
                    StringBuilder sb = new StringBuilder(stringExtra.length() + 68);
                    sb.append("Got an invalid config package for P/H that includes '..': ");
                    sb.append(stringExtra);
                    sb.append(". Exiting.");
                    // Logged as a warning under PhUpdateBroadcastRecv, the same tag used when no
                    // callback is registered.
                    Log.w("PhUpdateBroadcastRecv", sb.toString());
                    return;
                }
                // Read into a local once so the null check and the lookup below use the same
                // holder even if the field changes meanwhile.
                UpdateCallbackHolder holder = callback;
                if (holder == null) {
                    Log.w("PhUpdateBroadcastRecv", "No callback registered for P/H UPDATE broadcast. Exiting.");
                    return;
                }
                // Only packages already present in the registry's map are refreshed; unknown names
                // fall through silently.
                Object obj = ((ConfigRegistry) holder.registry).packages.get(stringExtra);
                if (obj != null) {
                    FlowResult flowResult = (FlowResult) obj;
                    flowResult.source.refresh();
                    return;
                }
                return;
            case 1:
                // Both arguments are null-checked before use.
                context.getClass();
                intent.getClass();
                // A broadcast with no action matches nothing and returns at once.
                String action = intent.getAction();
                if (action != null) {
                    // The hash picks a branch and equals confirms the exact action, since
                    // different strings can share a hash. An action whose hash matches no case
                    // ends the call.
                    switch (action.hashCode()) {
                        case -1875733435:
                            // Wi-Fi state and signal-strength changes both feed the same
                            // WifiMonitor.
                            if (action.equals("android.net.wifi.WIFI_STATE_CHANGED")) {
                                // Each monitor is reached through a static field that stays null
                                // until set elsewhere, hence the null check before every update.
                                WifiMonitor wifi = WifiMonitor.instance;
                                if (wifi != null) {
                                    wifi.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -1780914469:
                            // Discovery finishing and discovery starting both set state 12 before
                            // the update, so the two events leave the monitor in the same state.
                            if (action.equals("android.bluetooth.adapter.action.DISCOVERY_FINISHED")) {
                                BluetoothMonitor bluetooth = BluetoothMonitor.instance;
                                if (bluetooth != null) {
                                    bluetooth.state = 12;
                                    bluetooth.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -1676458352:
                            if (action.equals("android.intent.action.HEADSET_PLUG")) {
                                // Headset plugs and ringer mode changes use different AudioMonitor
                                // instances: headsetInstance here and ringerInstance for the
                                // ringer.
                                AudioMonitor audio = AudioMonitor.headsetInstance;
                                if (audio != null) {
                                    audio.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -1530327060:
                            // Unlike the connect, disconnect and discovery events, an adapter
                            // state change updates without touching state.
                            if (action.equals("android.bluetooth.adapter.action.STATE_CHANGED")) {
                                BluetoothMonitor bluetooth2 = BluetoothMonitor.instance;
                                if (bluetooth2 != null) {
                                    bluetooth2.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -1067756172:
                            action.equals("android.net.conn.RESTRICT_BACKGROUND_CHANGED");
                            return;
                        case -511271086:
                            if (action.equals("android.location.MODE_CHANGED")) {
                                LocationMonitor location = LocationMonitor.instance;
                                if (location != null) {
                                    location.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -408368299:
                            if (action.equals("android.app.action.NEXT_ALARM_CLOCK_CHANGED")) {
                                // Alarm clock and interruption filter changes update separate
                                // SettingsStore instances.
                                SettingsStore settingsStore2 = SettingsStore.alarmClockInstance;
                                if (settingsStore2 != null) {
                                    settingsStore2.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -385684331:
                            if (action.equals("android.net.wifi.RSSI_CHANGED")) {
                                WifiMonitor wifi2 = WifiMonitor.instance;
                                if (wifi2 != null) {
                                    wifi2.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case -301431627:
                            if (action.equals("android.bluetooth.device.action.ACL_CONNECTED")) {
                                BluetoothMonitor bluetooth3 = BluetoothMonitor.instance;
                                if (bluetooth3 != null) {
                                    // Connection sets state 2 and disconnection sets 0 before the
                                    // update.
                                    bluetooth3.state = 2;
                                    bluetooth3.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 6759640:
                            if (action.equals("android.bluetooth.adapter.action.DISCOVERY_STARTED")) {
                                BluetoothMonitor bluetooth4 = BluetoothMonitor.instance;
                                if (bluetooth4 != null) {
                                    bluetooth4.state = 12;
                                    bluetooth4.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 409953495:
                            if (action.equals("android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                                // Hotspot and NFC changes go to separate RadioMonitor instances:
                                // hotspotInstance here and nfcInstance below.
                                RadioMonitor radio = RadioMonitor.hotspotInstance;
                                if (radio != null) {
                                    radio.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1821585647:
                            if (action.equals("android.bluetooth.device.action.ACL_DISCONNECTED")) {
                                BluetoothMonitor bluetooth5 = BluetoothMonitor.instance;
                                if (bluetooth5 != null) {
                                    bluetooth5.state = 0;
                                    bluetooth5.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 1943044864:
                            if (action.equals("android.nfc.action.ADAPTER_STATE_CHANGED")) {
                                RadioMonitor radio2 = RadioMonitor.nfcInstance;
                                if (radio2 != null) {
                                    radio2.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 2070024785:
                            if (action.equals("android.media.RINGER_MODE_CHANGED")) {
                                AudioMonitor audio2 = AudioMonitor.ringerInstance;
                                if (audio2 != null) {
                                    audio2.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        case 2106958107:
                            if (action.equals("android.app.action.INTERRUPTION_FILTER_CHANGED")) {
                                SettingsStore settingsStore3 = SettingsStore.interruptionFilterInstance;
                                if (settingsStore3 != null) {
                                    settingsStore3.update();
                                    return;
                                }
                                return;
                            }
                            return;
                        // Actions outside the listed set are ignored.
                        default:
                            return;
                    }
                }
                return;
            default:
                // Constant-first equals tolerates a null action, which simply skips the update.
                if ("android.media.action.HDMI_AUDIO_PLUG".equals(intent.getAction())) {
                    // A missing extra reads as -1 and matches neither branch, so plugState keeps
                    // its previous value; 0 stores 1 and 1 stores 2.
                    int intExtra = intent.getIntExtra("android.media.extra.AUDIO_PLUG_STATE", -1);
                    if (intExtra == 0) {
                        HdmiAudioState.plugState = 1;
                    } else if (intExtra == 1) {
                        HdmiAudioState.plugState = 2;
                    }
                }
                return;
        }
    }
}
