/*
 * Hosts two status bar pages in a ViewPager, a custom page at index 0 and a modify page at index
 * 1, and passes PreviewActivity style calls on to the page currently shown. The adapter's
 * instantiateItem stores each page and hands it to bindFragment, which hooks callbacks so the
 * preview and the cached insets reach that page once it is ready. onApplyInsets caches the latest
 * insets and pushes them to any stored page, so pages created later still get them. The chosen
 * page index is kept in private preferences and restored in onViewCreated, and a one-time setup
 * dialog runs on first use.
 */
package com.evrelix.statusbar.ui.statusbar

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.preference.PreferenceManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.ui.preview.PreviewActivity
import com.evrelix.statusbar.ui.common.InsetData
import unnamed.StatusBarSettingsFragment as StatusBarCustomFragment
import java.util.LinkedList

class StatusBarsFragment : Fragment(),
    PreviewActivity.StyleInterface, BillingHelper.PremiumDetectedListener {

    /**
     * Must be set through setViewChangedListener before the custom page fires its change callback
     * or a page is selected, since both read it and a lateinit read before that throws.
     */
    private lateinit var viewChangedListener: PreviewActivity.ViewChangedListener

    private var viewPager: ViewPager? = null
    private lateinit var viewPagerAdapter: ViewPagerAdapter

    /**
     * 0 for the custom page, 1 for the modify page; read from preferences in onViewCreated and
     * updated in onPageSelected.
     */
    private var lastFragmentIndex = 0
    /**
     * Filled only by the adapter's instantiateItem and reused by getItem, so each stays null until
     * the pager builds that page.
     */
    private var customFragment: StatusBarCustomFragment? = null
    private var modFragment: StatusBarModFragment? = null

    /**
     * Latest insets, replayed to pages that bind or report changes after the insets arrived.
     */
    private var cachedInsets: InsetData? = null

    /**
     * Pages of any other type get no callbacks.
     */
    fun bindFragment(b: Fragment) {
        when (b) {
            is StatusBarCustomFragment -> {
                // Insets that arrive later reach the page through onApplyInsets.
                b.statusBarsListener = object : OnChangeListener {
                    override fun onChanged() {
                        // The preview is swapped only while the custom page is the remembered
                        // page, so a callback from an off-screen custom page doesn't replace the
                        // modify page's preview.
                        if (lastFragmentIndex == 0)
                            viewChangedListener.onViewChanged(b.getPreviewView())

                        cachedInsets?.let { b.onApplyInsets(it) }
                    }
                }

                // If the page already has a status bar by bind time, the callback is run at once,
                // so preview and insets don't wait for the next change.
                b.statusBarManager?.let {
                    if (it.statusBar != null)
                        b.statusBarsListener!!.onChanged()
                }
            }

            is StatusBarModFragment -> {
                b.fragmentViewReadyCallback = object : OnChangeListener {
                    override fun onChanged() {
                        cachedInsets?.let { b.onApplyInsets(it) }
                    }
                }
            }
        }
    }

    override fun setViewChangedListener(listener: PreviewActivity.ViewChangedListener) {
        viewChangedListener = listener
    }

    /**
     * The cache is written first, so a page bound later still receives these insets through its
     * callback.
     */
    override fun onApplyInsets(insetData: InsetData) {
        cachedInsets = insetData

        customFragment?.onApplyInsets(insetData)
        modFragment?.onApplyInsets(insetData)
    }

    /**
     * This host adds no drop-down entries of its own.
     */
    override fun getDropDownItems(): LinkedList<DropDownList.Item> {
        return LinkedList()
    }

    /**
     * Only the custom page is reset; the modify page is left as it is.
     */
    override fun reset() {
        customFragment?.reset()
    }

    /**
     * getItem returns the stored page, or a new unattached one if the pager hasn't built it yet;
     * both page types must implement StyleInterface or the cast throws.
     */
    override fun applyLayoutParams(params: ViewGroup.LayoutParams, context: Context) {
        viewPager?.let {
            (viewPagerAdapter.getItem(it.currentItem) as PreviewActivity.StyleInterface).
                applyLayoutParams(params, context)
        }
    }

    fun refreshCurrent() {
        viewPager?.let {
            (viewPagerAdapter.getItem(it.currentItem) as PreviewActivity.StyleInterface).reset()
        }
    }

    /**
     * Null when the view hasn't been created yet.
     */
    override fun getPreviewView(): View? {
        viewPager?.let {
            return (viewPagerAdapter.getItem(it.currentItem) as PreviewActivity.StyleInterface).
                getPreviewView()
        }
        return null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_status_bars, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewPager = view.findViewById(R.id.view_pager)
        val tabs = view.findViewById<TabLayout>(R.id.tabs)

        val sharedPrivatePrefs = requireContext().getSharedPreferences(
            "com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE
        )

        // Defaults to 0 (custom page) on first run.
        lastFragmentIndex = sharedPrivatePrefs.getInt("status_bars_last_fragment", 0)

        viewPagerAdapter = ViewPagerAdapter(childFragmentManager)
        viewPager!!.adapter = viewPagerAdapter

        tabs.setupWithViewPager(viewPager)

        // The listener is added before setCurrentItem, so restoring a saved non-zero page also
        // goes through it.
        viewPager!!.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(i: Int) {
                val fragment = viewPagerAdapter.getItem(i) as PreviewActivity.StyleInterface
                viewChangedListener.onViewChanged(fragment.getPreviewView())

                // Maps the page type back to its pager index, for example a StatusBarModFragment
                // gives 1, which is saved as the page to restore next time.
                val lastIndex = when (fragment) {
                    is StatusBarCustomFragment -> 0
                    is StatusBarModFragment -> 1
                    else -> 0
                }
                lastFragmentIndex = lastIndex

                val sharedPrivatePrefs = requireContext().getSharedPreferences(
                    "com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE)
                sharedPrivatePrefs.edit().putInt("status_bars_last_fragment", lastIndex).apply()
            }
        })

        // Restores the saved page without animation.
        viewPager!!.setCurrentItem(lastFragmentIndex, false)

        // Ask once which kind of status bar to set up
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext())
        // The flag is written before the dialog appears, so cancelling or dismissing it still
        // counts as setup done and it never shows again.
        if (!sharedPrefs.getBoolean("has_setup_status_bars", false)) {
            sharedPrefs.edit().putBoolean("has_setup_status_bars", true).apply()

            val builder = AlertDialog.Builder(
                requireActivity(), R.style.AlertDialogMaterialThemeOutlinedButtons)

            val customView = layoutInflater.inflate(
                R.layout.status_bars_setup_view, null, false
            )
            // The custom option's label gets the recommended suffix appended.
            val type2Text = customView.findViewById<TextView>(R.id.status_bar_custom)
                ?: throw NullPointerException("Missing required view with ID: statusBarCustom")
            @SuppressLint("SetTextI18n")
            type2Text.text = "${getString(R.string.status_bar_custom)} ${getString(R.string.recomended_brackets)}"

            // The positive button picks MODDED and the negative button picks CUSTOM; both get this
            // fragment so the choice can act on it.
            builder.setTitle(R.string.status_bars_setup)
                .setView(customView as LinearLayout)
                .setCancelable(true)
                .setPositiveButton(R.string.status_bar_modify,
                    SetupClickListener(
                        SetupClickListener.Setting.MODDED,
                        this
                    ))
                .setNegativeButton(R.string.status_bar_custom,
                    SetupClickListener(
                        SetupClickListener.Setting.CUSTOM,
                        this
                    ))
                .show()
        }
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page moves to RESUMED and the
     * other stays STARTED.
     */
    inner class ViewPagerAdapter(fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        override fun getCount(): Int {
            return 2
        }

        /**
         * A new instance made here is not stored; it only becomes customFragment or modFragment
         * once instantiateItem receives it.
         */
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> customFragment ?: StatusBarCustomFragment()
                1 -> modFragment ?: StatusBarModFragment()
                else -> throw Exception("Incorrect position")
            }
        }

        /**
         * super may return a page the FragmentManager already holds, for example after recreation,
         * instead of calling getItem, so storing and binding here covers both cases.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            return (super.instantiateItem(container, position) as Fragment).also {
                when (position) {
                    0 -> {
                        customFragment = it as StatusBarCustomFragment
                        bindFragment(it)
                    }
                    1 -> {
                        modFragment = it as StatusBarModFragment
                        bindFragment(it)
                    }
                }
            }
        }

        /**
         * Tab labels reuse the strings of the setup dialog's buttons.
         */
        override fun getPageTitle(position: Int): CharSequence {
            return when (position) {
                0 -> getString(R.string.status_bar_custom)
                1 -> getString(R.string.status_bar_modify)
                else -> throw Exception("Incorrect position")
            }
        }
    }

    /** Premium reaches the custom page, whose premium-only rows it unlocks. */
    override fun onPremiumDetected() {
        customFragment?.onPremiumDetected()
    }

    /** Shows page [index] (0 custom, 1 modify), as chosen in the setup dialog. */
    fun showPage(index: Int) {
        // Does nothing before onViewCreated, while viewPager is still null.
        viewPager?.currentItem = index
    }

    /**
     * Callback a page fires to tell this host that its preview or state changed.
     */
    interface OnChangeListener {
        fun onChanged()
    }
}
