/*
 * Hosts one of four settings fragments, picked from the Style in the "extra_style" intent extra,
 * and shows that fragment's preview view in a centred preview area. onCreate creates the fragment
 * under the tag "fragment" or, after recreation, finds the restored one, then casts it to
 * StyleInterface and BillingHelper.PremiumDetectedListener; the fragment must implement both. The
 * fragment drives the preview through a ViewChangedListener that calls setPreviewView, receives
 * window insets through FragmentInsetsListener, gets premium callbacks relayed from this activity
 * and is reset from the options menu.
 */
package com.evrelix.statusbar.ui.preview

import android.animation.LayoutTransition
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.databinding.ActivityPreviewBinding
import com.evrelix.statusbar.ui.common.ResetDialog
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.ui.common.InsetListener
import com.evrelix.statusbar.ui.batterybar.BatteryBarFragment
import com.evrelix.statusbar.ui.indicator.IndicatorFragment as IndicatorsFragment
import com.evrelix.statusbar.ui.statusbar.StatusBarsFragment as CustomStatusBarFragment
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.ui.ticker.StatusBarTickerFragment
import java.util.LinkedList

class PreviewActivity : BaseActivity(), BillingHelper.PremiumDetectedListener {

    private lateinit var binding: ActivityPreviewBinding
    /**
     * Relay target for onPremiumDetected; it is lateinit, so it is assigned in onCreate before the
     * BillingHelper that reports premium status is created.
     */
    private lateinit var fragmentPremiumListener: BillingHelper.PremiumDetectedListener
    private lateinit var styleInterface: StyleInterface

    enum class Style {
        INDICATOR, TICKER, BATTERY_BAR, STATUS_BAR
    }

    override fun onPremiumDetected() {
        fragmentPremiumListener.onPremiumDetected()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Placed before super.onCreate and before any inflation; a theme set on an activity only
        // affects views inflated after it is set.
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        // The local binding shadows the field, and the field is assigned right away because
        // setPreviewView reads it, both through the listener registered below and through the
        // direct call further down.
        val binding = ActivityPreviewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.binding = binding

        // On a fresh start the fragment is created and added; after recreation the FragmentManager
        // has already restored it, so adding again would stack a second copy, and it is looked up
        // by the same tag instead while only the title is recomputed.
        val fModel = if (savedInstanceState == null) {
            // The launching intent must carry a Style under "extra_style"; a missing extra fails
            // this non-null cast.
            when (intent.getSerializableExtra("extra_style") as Style) {
                Style.INDICATOR -> {
                    title = getString(R.string.title_activity_indicators)
                    IndicatorsFragment()
                }
                Style.TICKER -> {
                    title = getString(R.string.title_activity_status_bar_ticker)
                    StatusBarTickerFragment()
                }
                Style.BATTERY_BAR -> {
                    title = getString(R.string.title_activity_battery_bar)
                    BatteryBarFragment()
                }
                Style.STATUS_BAR -> {
                    title = getString(R.string.title_activity_status_bar)
                    CustomStatusBarFragment()
                }
            }.also { fModel ->
                val fTag = "fragment"

                with(supportFragmentManager.beginTransaction()) {
                    add(binding.container.id, fModel, fTag)
                    // commitNow runs the transaction synchronously instead of queuing it, so the
                    // fragment is already added when it is cast and queried below.
                    commitNow()
                }
            }
        } else {
            title = getString(
                when (intent.getSerializableExtra("extra_style") as Style) {
                    Style.INDICATOR -> R.string.title_activity_indicators
                    Style.TICKER -> R.string.title_activity_status_bar_ticker
                    Style.BATTERY_BAR -> R.string.title_activity_battery_bar
                    Style.STATUS_BAR -> R.string.title_activity_status_bar
                }
            )
            // Throws if no fragment was restored under the tag.
            supportFragmentManager.findFragmentByTag("fragment")!!
        }

        // This cast and the premium-listener cast below throw ClassCastException unless the hosted
        // fragment implements the interface.
        styleInterface = fModel as StyleInterface
        // Lets the fragment swap or remove its preview later; each change reruns setPreviewView.
        fModel.setViewChangedListener(object : ViewChangedListener { override fun onViewChanged(view: View?) = setPreviewView(view) })

        ViewInjector.applyWindowInsets(
            this,
            binding.rootCoord,
            listOf(binding.baseLinearLayout),
            listener = FragmentInsetsListener(fModel)
        )

        // CHANGING is off by default in LayoutTransition; enabling it animates bounds changes
        // inside the container, such as the preview area appearing, disappearing or resizing.
        binding.baseLinearLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)

        // Assigned before BillingHelper is created two lines down, so a premium callback triggered
        // by that helper finds the field set.
        fragmentPremiumListener = fModel as BillingHelper.PremiumDetectedListener
        setPreviewView(fModel.getPreviewView())
        BillingHelper(this, this)

        binding.dropDownList.apply {
            preferences = getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE)
            addItems(styleInterface.getDropDownItems())
        }
    }

    /**
     * Replaces whatever the preview area shows: null hides the area, while a view is added, sized
     * by the current style through applyLayoutParams and then centred. Clearing first also
     * detaches a previously shown view, so the fragment may hand back the same view again without
     * the child-already-has-a-parent error.
     */
    private fun setPreviewView(previewView: View?) {
        binding.previewArea.run {
            removeAllViews()

            visibility = if (previewView == null) {
                View.GONE
            } else {
                View.VISIBLE
            }

            previewView?.let {
                binding.previewArea.addView(it)
                val (params, context) = it.layoutParams to it.context
                styleInterface.applyLayoutParams(params, context)
                (it.layoutParams as FrameLayout.LayoutParams).gravity = Gravity.CENTER_HORIZONTAL or
                        Gravity.CENTER_VERTICAL
                // The params were changed in place, which does not schedule a new layout pass by
                // itself.
                it.requestLayout()
            }
        }
    }

    interface ViewChangedListener {
        fun onViewChanged(view: View?)
    }

    /**
     * Contract each hosted fragment must meet; extending InsetListener is what lets
     * FragmentInsetsListener cast the fragment.
     */
    interface StyleInterface : InsetListener {
        fun getPreviewView(): View?
        fun getDropDownItems(): LinkedList<DropDownList.Item>
        fun setViewChangedListener(listener: ViewChangedListener)
        fun applyLayoutParams(params: ViewGroup.LayoutParams, context: Context)
        fun reset()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.prefs_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        return when (item.itemId) {
            R.id.action_reset -> {
                // Shows a confirmation dialog and hands it a Runnable that resets the current
                // style; the third argument is passed as null.
                ResetDialog.show(
                    this,
                    Runnable {
                        styleInterface.reset()
                    },
                    null
                )
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation is routed through the back dispatcher so it behaves like Back; returning
        // true marks it handled.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

}
