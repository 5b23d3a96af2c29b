/*
 * Maps the setting chosen at construction to a page index. The dialog and which arguments are not
 * read, so one instance acts the same for any button.
 */
package com.evrelix.statusbar.ui.statusbar

import android.content.DialogInterface

/**
 * A button of the status bar hub's one-time setup dialog: shows the page of the chosen kind of
 * status bar (custom is page 0, modified is page 1).
 */
class SetupClickListener(private val setting: Setting, private val fragment: StatusBarsFragment) :
    DialogInterface.OnClickListener {

    enum class Setting { CUSTOM, MODDED }

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.showPage(if (setting == Setting.CUSTOM) 0 else 1)
    }
}
