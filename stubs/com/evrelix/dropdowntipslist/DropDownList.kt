// Stand-in for the maker's own tips library (com.evrelix.dropdowntipslist, not published), written from
// its callers: a header that opens and closes a list of tip cards. A card shows once its conditions hold
// (enough days since install, not dismissed before); its button runs the tip's action and dismisses it,
// and the dismissal is remembered in the given preferences.
package com.evrelix.dropdowntipslist

import android.content.Context
import android.content.SharedPreferences
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import java.util.concurrent.TimeUnit

class DropDownList @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    class Item(val title: String, val description: String, val buttonText: String, val action: Runnable) {
        var firstInstallTime = 0L
        var minDaysSinceInstall = 0
        var key: String? = null

        fun setShowConditions(firstInstallTime: Long, minDaysSinceInstall: Int, key: String) {
            this.firstInstallTime = firstInstallTime
            this.minDaysSinceInstall = minDaysSinceInstall
            this.key = key
        }
    }

    var preferences: SharedPreferences? = null
    var expanded = false
        private set
    private val items = ArrayList<Item>()
    private val header = TextView(context)
    private val cards = LinearLayout(context)

    init {
        orientation = VERTICAL
        cards.orientation = VERTICAL
        header.setPadding(32, 24, 32, 24)
        header.setOnClickListener {
            expanded = !expanded
            render()
        }
        addView(header)
        addView(cards)
        render()
    }

    fun setItems(items: List<Item>) {
        this.items.clear()
        addItems(items)
    }

    fun addItems(items: List<Item>) {
        this.items.addAll(items)
        render()
    }

    /** The tips that are shown now: old enough and never dismissed. */
    fun visibleItems(): List<Item> = items.filter { item ->
        val days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - item.firstInstallTime)
        days >= item.minDaysSinceInstall && item.key?.let { preferences?.getBoolean(it, false) } != true
    }

    private fun dismiss(item: Item) {
        item.key?.let { preferences?.edit()?.putBoolean(it, true)?.apply() }
        render()
    }

    private fun render() {
        val shown = visibleItems()
        visibility = if (shown.isEmpty()) GONE else VISIBLE
        header.text = "Tips (${shown.size}) " + if (expanded) "\u25B2" else "\u25BC"
        cards.removeAllViews()
        if (!expanded) return
        for (item in shown) {
            val card = LinearLayout(context).apply {
                orientation = VERTICAL
                setPadding(32, 16, 32, 16)
            }
            card.addView(TextView(context).apply { text = item.title; textSize = 16f })
            card.addView(TextView(context).apply { text = item.description })
            card.addView(Button(context).apply {
                text = item.buttonText
                gravity = Gravity.CENTER
                setOnClickListener {
                    item.action.run()
                    dismiss(item)
                }
            })
            cards.addView(card)
        }
    }
}
