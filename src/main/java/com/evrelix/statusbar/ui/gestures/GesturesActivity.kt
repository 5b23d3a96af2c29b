/*
 * Hosts GesturesFragment, passing it window insets with top and bottom included and routing the
 * reset menu item to its resetToDefaults through ResetDialog. It also acts as BillingHelper's
 * premium listener and relays that event to the fragment. Because of that, fragment must be
 * assigned before BillingHelper is constructed, which the order in onCreate keeps.
 */
package com.evrelix.statusbar.ui.gestures

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.evrelix.statusbar.R
import androidx.core.view.WindowInsetsCompat
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.app.ui.gestures.GesturesFragment
import com.evrelix.statusbar.databinding.ActivityGesturesBinding
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.ui.common.InsetData
import com.evrelix.statusbar.ui.common.ResetDialog
import com.evrelix.statusbar.ui.common.ViewInjector

class GesturesActivity : BaseActivity(), BillingHelper.PremiumDetectedListener {

    lateinit var binding: ActivityGesturesBinding
    lateinit var fragment: GesturesFragment

    override fun onPremiumDetected() {
        fragment.onPremiumDetected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivityGesturesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as GesturesFragment

        // Insets are taken from binding.rootCoord rather than binding.root, and the listener
        // passes each set on to the fragment.
        ViewInjector.applyWindowInsets(this, binding.rootCoord, listener = object : ViewInjector.InsetsListener {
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

        // Constructed last and not stored; it gets this activity both as the context and as the
        // PremiumDetectedListener.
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

    /**
     * Up navigation goes through the back dispatcher, so it acts exactly like pressing back.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

}
