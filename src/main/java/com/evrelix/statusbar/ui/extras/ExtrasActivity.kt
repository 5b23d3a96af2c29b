/*
 * Hosts ExtrasFragment full-screen: it inflates the layout, looks up the fragment by
 * R.id.fragment, forwards window insets to it with top and bottom included, and wires the reset
 * menu item to the fragment's setDefaultPreferenceValues through ResetDialog.
 */
package com.evrelix.statusbar.ui.extras

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.core.view.WindowInsetsCompat
import com.evrelix.statusbar.R
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.ui.common.InsetData
import com.evrelix.statusbar.ui.common.ResetDialog
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.ui.common.ViewInjector.InsetsListener

class ExtrasActivity : BaseActivity() {

    lateinit var fragment: ExtrasFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it runs ahead of any view inflation in this activity.
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_extras, null, false) as LinearLayout
        setContentView(root)

        // The cast throws if R.id.fragment is missing from the layout or holds another type;
        // fragment must be set here before the insets listener or the reset item can reach it.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as ExtrasFragment

        ViewInjector.applyWindowInsets(this, root, listener = object : InsetsListener {
            override fun onApplyInsets(insets: WindowInsetsCompat) {
                fragment.onApplyInsets(
                    InsetData(
                        insets,
                        includeTop = true,
                        includeBottom = true
                    )
                )
            }
        })
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.prefs_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reset -> {
                // The reset item always returns true, whether or not the dialog's runnable ever
                // runs.
                ResetDialog.show(this, Runnable {
                    fragment.setDefaultPreferenceValues()
                }, null)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

}
