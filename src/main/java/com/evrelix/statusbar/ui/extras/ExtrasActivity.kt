package com.evrelix.statusbar.ui.extras

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.LinearLayout
import com.evrelix.statusbar.R
import v.h.l.g0_2
import app.statusbar.core.base.BaseActivity
import app.statusbar.core.dialog.ResetDialog
import app.statusbar.core.insets.InsetsConfig
import app.statusbar.core.insets.InsetsListener
import app.statusbar.core.insets.ViewInjector

class ExtrasActivity : BaseActivity() {

    lateinit var fragment: ExtrasFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.instance.inject(this)
        super.onCreate(savedInstanceState)

        val root = layoutInflater.inflate(R.layout.activity_extras, null, false) as LinearLayout
        setContentView(root)

        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as ExtrasFragment

        ViewInjector.instance.applyInsets(this, root, insetsListener = object : InsetsListener {
            override fun onApplyInsets(insets: g0_2) {
                fragment.onApplyInsets(
                    InsetsConfig(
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
