package com.evrelix.statusbar.ui.gestures

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.evrelix.statusbar.R
import com.evrelix.statusbar.helper.BillingHelper
import v.h.l.g0_2
import app.statusbar.core.databinding.ActivityGesturesBinding
import app.statusbar.core.base.BaseActivity
import app.statusbar.core.dialog.ResetDialog
import app.statusbar.core.insets.InsetsConfig
import app.statusbar.core.insets.InsetsListener
import app.statusbar.core.insets.ViewInjector

class GesturesActivity : BaseActivity(), BillingHelper.PremiumDetectedListener {

    lateinit var binding: ActivityGesturesBinding
    lateinit var fragment: GesturesFragment

    override fun onPremiumDetected() {
        fragment.onPremiumDetected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.instance.inject(this)
        super.onCreate(savedInstanceState)

        binding = ActivityGesturesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as GesturesFragment

        ViewInjector.instance.applyInsets(this, binding.rootCoord, insetsListener = object : InsetsListener {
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

        BillingHelper(this, this)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.prefs_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reset -> {
                ResetDialog.show(this, Runnable {
                    fragment.resetToDefaults()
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
