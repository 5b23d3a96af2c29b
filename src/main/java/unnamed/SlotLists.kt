/*
 * Each place's list is read fresh from the default shared preferences on every call, and the
 * stored ids are mapped to IconSlot values. ids and saveSlots turn an edited list back into the
 * stored string. Nothing is cached, so a save is seen by the next read.
 */
package unnamed

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.LinkedList

/**
 * Where the user placed the status bar items: left, centre, right or hidden. Each place is stored
 * as its item ids in order, comma separated.
 */
object SlotLists {
    private val SLOT_IDS = mapOf(
        "status_bar_item_notifications" to IconSlot.NOTIFICATION_ICONS,
        "status_bar_item_time" to IconSlot.TIME_VIEW,
        "status_bar_item_system_icons" to IconSlot.SYSTEM_ICONS
    )

    private fun slots(context: Context, key: String, default: String): LinkedList<IconSlot> {
        val stored = PreferenceManager.getDefaultSharedPreferences(context).getString(key, default)!!
        // Ids missing from SLOT_IDS are dropped and duplicates are kept. For example,
        // "status_bar_item_time,foo" gives [TIME_VIEW], and an empty string splits into one empty
        // id, which gives an empty list.
        return stored.split(",").mapNotNullTo(LinkedList()) { SLOT_IDS[it] }
    }

    @JvmStatic
    fun leftSlots(context: Context) = slots(context, "status_bar_items_left", "status_bar_item_time,status_bar_item_notifications")

    @JvmStatic
    fun centerSlots(context: Context) = slots(context, "status_bar_items_center", "")

    @JvmStatic
    fun rightSlots(context: Context) = slots(context, "status_bar_items_right", "status_bar_item_system_icons")

    @JvmStatic
    fun hiddenSlots(context: Context) = slots(context, "status_bar_items_hidden", "")

    /** The items' ids, comma separated, as saveSlots takes them. */
    @JvmStatic
    fun ids(slots: List<IconSlot>) = slots.joinToString(",") { slot -> SLOT_IDS.keys.first { SLOT_IDS[it] == slot } }

    /** Stores one place's item ids (comma separated) under its key, e.g. "status_bar_items_left". */
    @JvmStatic
    fun saveSlots(key: String, ids: String, context: Context) {
        // apply writes to disk in the background but updates the in-memory preferences at once, so
        // a following read already sees the new ids.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, ids).apply()
    }
}
