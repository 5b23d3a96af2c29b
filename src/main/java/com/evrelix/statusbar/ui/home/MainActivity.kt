/*
 * Runs the home screen of a status bar customization app: it shows a start/stop button for the
 * accessibility service, a grid of feature tiles, dismissible tips, an optional changelog dialog
 * and a promo banner, plus a navigation drawer of links and dialogs. Button state is held in
 * isServiceEnabled and only changed through setServiceEnabled, which is reached from onCreate, the
 * button click, onActivityResult and a broadcast receiver. onCreate must run past its onboarding
 * check before binding, viewModel and the receiver exist, so onDestroy guards against the
 * early-return path. Premium status comes from BillingHelper, which is given this activity as its
 * listener.
 */
package com.evrelix.statusbar.ui.home

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.drawable.Drawable
import android.graphics.drawable.TransitionDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.TypedValue
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.lifecycle.ViewModelProvider
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.databinding.ActivityMainBinding
import com.evrelix.statusbar.ui.common.ViewInjector
import app.statusbar.core.helper.openTranslationPage
import app.statusbar.core.ui.home.HomeViewModel
import app.statusbar.core.util.getDeviceInfo
import app.statusbar.core.util.setButtonColor
import com.google.android.material.navigation.NavigationView
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.statusbar.BuildConfig
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.service.MyAccessibilityService
import com.evrelix.statusbar.ui.donate.DonateActivity
import com.evrelix.statusbar.ui.extras.ExtrasActivity
import com.evrelix.statusbar.ui.gestures.GesturesActivity
import com.evrelix.statusbar.ui.home.widgets.tiles.TileButton
import com.evrelix.statusbar.ui.sliders.SlidersReorderActivity
import com.evrelix.statusbar.ui.onboarding.OnBoardingActivity
import com.evrelix.statusbar.ui.premium.PremiumActivity
import com.evrelix.statusbar.ui.preview.PreviewActivity
import it.gmariotti.changelibs.library.view.ChangeLogRecyclerView
import java.util.LinkedList
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt
import com.evrelix.statusbar.ui.common.ActivityStarter.startActivityForResultWithSlide as startForResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import de.psdev.licensesdialog.LicensesDialog
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices

class MainActivity : BaseActivity(), NavigationView.OnNavigationItemSelectedListener, BillingHelper.PremiumDetectedListener, View.OnClickListener {

    /**
     * Set only after the onboarding check in onCreate passes, so code reached on the onboarding
     * path must not touch it.
     */
    private lateinit var binding: ActivityMainBinding
    /**
     * Holds the state the button currently shows, not the live service state; it starts false to
     * match the "enable" look that onCreate sets up.
     */
    private var isServiceEnabled = false

    /**
     * Reacts only to the "ssb_service_changed" action and reads the new state from
     * "extra_boolean", where a missing extra counts as disabled.
     */
    private val serviceStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "ssb_service_changed") {
                val isEnabled = intent.getBooleanExtra("extra_boolean", false)
                if (isEnabled != isServiceEnabled) {
                    setServiceEnabled(isEnabled)
                }
            }
        }
    }

    /**
     * Switches the enable button between its running and stopped looks; a call that matches the
     * current state returns at once, so repeated calls do not restart the animations.
     */
    fun setServiceEnabled(isEnabled: Boolean) {
        if (isEnabled == isServiceEnabled) {
            return
        }

        isServiceEnabled = isEnabled
        // The button background is a two-layer TransitionDrawable: startTransition fades to the
        // second layer and reverseTransition fades back, each over 200 ms.
        val ctx = binding.content.enableButton.background as TransitionDrawable
        val icon: Drawable
        val text: Int
        val textColor: Int
        // Receives the resolved theme colour; out.data holds the colour int after resolveAttribute
        // with resolveRefs true.
        val out = TypedValue()
        if (isEnabled) {
            binding.content.shimmerViewContainer.startShimmer()
            binding.content.mainItemPulse.startAnimation(AnimationUtils.loadAnimation(this, R.anim.button_main_pulse_fade))

            ctx.startTransition(200)
            icon = ContextCompat.getDrawable(this, R.drawable.ic_stop)!!
            text = R.string.button_service_disable
            theme.resolveAttribute(R.attr.colorText, out, true)
            textColor = out.data
        } else {
            binding.content.shimmerViewContainer.stopShimmer()
            binding.content.mainItemPulse.clearAnimation()

            ctx.reverseTransition(200)
            icon = ContextCompat.getDrawable(this, R.drawable.ic_play_arrow)!!
            text = R.string.button_service_enable
            theme.resolveAttribute(R.attr.colorTextOpposite, out, true)
            textColor = out.data
        }

        // setCompoundDrawables needs explicit bounds, so the icon is sized to its intrinsic width
        // and height before it is placed on the right.
        icon.setBounds(0, 0, icon.intrinsicWidth, icon.intrinsicHeight)
        binding.content.enableButton.setCompoundDrawables(null, null, icon, null)
        binding.content.enableButton.setText(text)

        // Animate the color change
        val from: Int = binding.content.enableButton.textColors.defaultColor
        // Each frame hands the interpolated ARGB value to setButtonColor, so text and tint fade
        // together rather than jumping to the new colour.
        val updateListener = ValueAnimator.AnimatorUpdateListener { animation: ValueAnimator -> setButtonColor(binding.content.enableButton, (animation.animatedValue as Int)) }
        // ArgbEvaluator blends each channel separately between the current default text colour and
        // the target, over 200 ms to match the background transition.
        val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), from, textColor)
        colorAnimation.duration = 200
        colorAnimation.addUpdateListener(updateListener)
        colorAnimation.start()
    }

    /**
     * Handles every drawer item, then closes the drawer and returns true so the item counts as
     * handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_premium -> {
                val purchaseHomeIntent = Intent(this, PremiumActivity::class.java)
                startForResult(this, purchaseHomeIntent, 4321, 1)
            }
            R.id.nav_app_theme -> {
                // The index follows the label order below (light 0, dark 1, system 2), so the
                // dialog preselects the current theme.
                val index = when (ViewInjector.getThemeType(this)) {
                    ViewInjector.ThemeType.LIGHT -> 0
                    ViewInjector.ThemeType.DARK -> 1
                    ViewInjector.ThemeType.SYSTEM_DEFAULT -> 2
                }

                val itemLabels = arrayOf(getString(R.string.app_theme_light), getString(R.string.app_theme_dark), getString(R.string.app_theme_system))
                val listBuilder = AlertDialog.Builder(this)
                listBuilder.setTitle(getString(R.string.app_theme))
                listBuilder.setCancelable(true)
                // Selecting an entry applies the theme at once through ViewInjector; the dialog
                // has no confirm button, only cancel.
                listBuilder.setSingleChoiceItems(itemLabels, index) { _: DialogInterface?, which: Int ->
                    ViewInjector.setThemeType(this, which)
                }
                listBuilder.setNeutralButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                listBuilder.show()
            }
            R.id.nav_play_store -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/dev")))
            R.id.nav_twitter -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/app")))
            R.id.nav_telegram -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://chat.example/app")))
            R.id.nav_faq -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/faq/")))
            R.id.nav_forum -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://xda-developers.com")))
            R.id.nav_licenses -> {
                // Builds the open-source notice list shown in the licenses dialog.
                val aboutOpenSource = Notices()

                aboutOpenSource.addNotice(Notice(
                        "HTextView",
                        "https://github.com/hanks-zyh/HTextView",
                        "Hanks",
                        ApacheSoftwareLicense20()))

                // Show dialog
                try {
                    // Dialog creation can throw Resources.NotFoundException; it is caught, printed
                    // and reported to Crashlytics instead of crashing the drawer.
                    val licensesBuilder = LicensesDialog.Builder(this)
                    licensesBuilder.setNotices(aboutOpenSource)
                    licensesBuilder.setShowFullLicenseText(false)
                    licensesBuilder.build().show()
                } catch (e: Resources.NotFoundException) {
                    e.printStackTrace()
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }
            R.id.nav_translate -> openTranslationPage(this)
            R.id.nav_translators -> {
                val listBuilder = AlertDialog.Builder(this)
                listBuilder.setTitle(R.string.translators)
                listBuilder.setMessage(
                        "                ")
                listBuilder.setPositiveButton(R.string.translate) { _: DialogInterface?, _: Int -> openTranslationPage(this) }
                listBuilder.setNegativeButton(android.R.string.cancel, null)
                listBuilder.show()
            }
            R.id.nav_email -> {
                val title = getString(R.string.app_name)
                val email = "support@app.example"
                // Device details are prefilled in the body, followed by two blank lines for the
                // user to write under.
                val deviceInfo = getDeviceInfo(this) + "\n\n"

                // ACTION_SENDTO with a "mailto:" URI limits the chooser to email apps; the
                // address, subject and body travel as extras.
                val emailIntent: Intent = Intent(Intent.ACTION_SENDTO)
                        .setData(Uri.parse("mailto:"))
                        .putExtra(Intent.EXTRA_EMAIL, arrayOf(email))
                        .putExtra(Intent.EXTRA_SUBJECT, title)
                        .putExtra(Intent.EXTRA_TEXT, deviceInfo)

                // Verify that the intent will resolve to an activity
                if (emailIntent.resolveActivity(packageManager) != null) {
                    // Runs only when some activity resolves the intent; with no email app, nothing
                    // happens.
                    startActivity(emailIntent)
                }
            }
            R.id.nav_donate -> startActivity(Intent(this, DonateActivity::class.java))
            R.id.nav_rate -> {
                // Tries the store app first through the market scheme for this package.
                val uri: Uri = Uri.parse("market://details?id=${BuildConfig.APPLICATION_ID}")
                val googlePlayIntent: Intent = Intent(Intent.ACTION_VIEW, uri)
                // These flags open the store page in its own task and keep it out of the back
                // stack, so returning lands back here.
                googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT or
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK)

                try {
                    startActivity(googlePlayIntent)
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()

                    // If no app handles the market scheme, the web store page is opened instead;
                    // if that fails too, the error is only printed.
                    try {
                        val webUrl = "https://play.google.com/store/apps/details?id=${BuildConfig.APPLICATION_ID}"
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(webUrl)))
                    } catch (ex: ActivityNotFoundException) {
                        ex.printStackTrace()
                    }
                }
            }
        }

        binding.drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Called by BillingHelper once premium is detected; it hides the purchase entry in the drawer.
     */
    override fun onPremiumDetected() {
        binding.navView.menu.findItem(R.id.nav_premium).isVisible = false
    }

    /**
     * Only request code 1 is handled: an OK result asks the view model to enable the service, and
     * the button is then synced if the service is already running.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            1 -> {
                if (resultCode == RESULT_OK) {
                    viewModel.enableService(this)
                }
                if (MyAccessibilityService.isRunning) {
                    setServiceEnabled(true)
                }
            }
        }
    }

    private lateinit var viewModel: HomeViewModel

    /**
     * Theme is applied before super.onCreate so the views inflated below use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        // Mode 0 is MODE_PRIVATE. Before onboarding has been shown, the activity starts onboarding
        // and finishes without building its UI or registering the receiver.
        val hasShownOnboarding = getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", 0).getBoolean("has_shown_on_boarding", false)
        if (!hasShownOnboarding) {
            val intent = Intent(this, OnBoardingActivity::class.java)
            startActivity(intent)
            finish()
            return
        }

        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        ViewInjector.applyWindowInsets(this, binding.root,
                listOf(binding.content.appIcon, binding.navView.getHeaderView(0)),
                listOf(binding.content.bannerArea, binding.navView.getChildAt(0)),
                listOf(binding.navView))

        viewModel = ViewModelProvider(this)[HomeViewModel::class.java]

        // Both description resource ids are 0; syncState matches the toggle to the drawer's
        // current open or closed state.
        val toggle = ActionBarDrawerToggle(
                this, binding.drawerLayout, 0, 0)
        binding.drawerLayout.addDrawerListener(toggle)
        toggle.syncState()

        binding.navView.setNavigationItemSelectedListener(this)
        binding.content.enableButton.setOnClickListener(this)

        // The button starts in the stopped colour, which matches isServiceEnabled being false.
        val enableBtnTextColor = TypedValue()
        theme.resolveAttribute(R.attr.colorTextOpposite, enableBtnTextColor, true)
        setButtonColor(binding.content.enableButton, enableBtnTextColor.data)
        // Only the running case needs a call, since setServiceEnabled(false) would be a no-op
        // while the flag is already false.
        if (MyAccessibilityService.isRunning) {
            setServiceEnabled(true)
        }

        // Seven tiles; each lambda passes its own index to onTileClick, so order here must match
        // the mapping there.
        val tileItems = arrayOf(
                TileButton.TileButtonData(R.drawable.ic_gesture, R.string.title_activity_gestures, R.color.material_blue) { onTileClick(0) },
                TileButton.TileButtonData(R.drawable.ic_indicator, R.string.title_activity_indicators, R.color.material_light_orange) { onTileClick(1) },
                TileButton.TileButtonData(R.drawable.ic_tune, R.string.title_activity_main_slider, R.color.material_green_yellow) { onTileClick(2) },
                TileButton.TileButtonData(R.drawable.ic_text_fields, R.string.title_activity_status_bar_ticker, R.color.material_red) { onTileClick(3) },
                TileButton.TileButtonData(R.drawable.ic_status_bar, R.string.title_activity_status_bar, R.color.material_teal) { onTileClick(4) },
                TileButton.TileButtonData(R.drawable.aosp_battery_70, R.string.title_activity_battery_bar, R.color.material_green) { onTileClick(5) },
                TileButton.TileButtonData(R.drawable.ic_settings, R.string.title_activity_extras, R.color.material_purple) { onTileClick(6) })
        val tileTextColor = TypedValue()
        theme.resolveAttribute(R.attr.colorTextSoft, tileTextColor, true)

        val tileContainer = binding.content.tileButtonGrid
        val layoutInflater: LayoutInflater = LayoutInflater.from(this)
        // Converts 88 dp and 16 dp to pixels; at density 2.0 this gives 176 px width and 32 px
        // vertical padding.
        val tileWidthPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 88f, resources.displayMetrics).roundToInt()
        val tileMarginPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, resources.displayMetrics).roundToInt()
        for (item in tileItems) {
            // Inflated with no parent, so the tile has no layout params until addView supplies
            // defaults.
            val tileButton: TileButton = layoutInflater.inflate(R.layout.tile_button, null) as TileButton
            tileButton.setIcon(item.iconRes)
            tileButton.setText(item.textRes)
            tileButton.setAccentColor(item.colorRes)
            tileButton.setTextColor(tileTextColor.data)
            tileButton.setPadding(0, tileMarginPx, 0, tileMarginPx)
            tileButton.setOnClickListener { item.onClick() }
            tileContainer.addView(tileButton)

            // Width is set after addView because before it layoutParams is null.
            tileButton.layoutParams.width = tileWidthPx
        }

        // Forward a result passed in with the launch intent
        val intent = intent
        // Lets a caller replay a result into onActivityResult through launch extras; a missing
        // request code defaults to -1, which matches no handled case.
        if (intent.getBooleanExtra("extra_call_onactivityresult", false)) {
            val requestCode = intent.getIntExtra("extra_call_onactivityresult_request_code", -1)
            val resultCode = intent.getIntExtra("extra_call_onactivityresult_result", Activity.RESULT_CANCELED)
            onActivityResult(requestCode, resultCode, null)
        }

        // Drop down items
        binding.content.dropDownList.preferences = getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", MODE_PRIVATE)

        // Stays 0 if the package lookup fails; the error is logged and reported.
        var firstInstallTime: Long = 0
        try {
            firstInstallTime = packageManager.getPackageInfo(BuildConfig.APPLICATION_ID, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        // Tips are shown in insertion order: battery optimization, brightness control, then setup.
        val dropDownItems: MutableList<DropDownList.Item> = LinkedList<DropDownList.Item>()

        var dropDownItem: DropDownList.Item = DropDownList.Item(getString(R.string.tip_battery_optimization), getString(R.string.tip_battery_optimization_desc), getString(R.string.tip_battery_optimization_btn),
                { startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS)) })
        dropDownItem.setShowConditions(firstInstallTime, 0, "tip_battery_optimization")
        dropDownItems.add(dropDownItem)

        // This tip and the next have an OK button whose action is empty.
        dropDownItem = DropDownList.Item(getString(R.string.tip_brightness_control),
                getString(R.string.tip_brightness_control_desc),
                getString(android.R.string.ok),
                { })
        dropDownItem.setShowConditions(firstInstallTime, 0, "tip_brightness_control")
        dropDownItems.add(dropDownItem)

        dropDownItem = DropDownList.Item(getString(R.string.tip_setup_app),
                getString(R.string.tip_setup_app_desc),
                getString(android.R.string.ok),
                { })
        dropDownItem.setShowConditions(firstInstallTime, 0, "tip_setup_app_features")
        dropDownItems.add(dropDownItem)
        binding.content.dropDownList.setItems(dropDownItems)

        // Recomputes install time for the banner checks; if the lookup fails installTime stays 0,
        // so hoursSinceInstall becomes the hours since the epoch and passes the thresholds below.
        val currentTime = System.currentTimeMillis() // Epoch
        var installTime: Long = 0
        try {
            installTime = packageManager.getPackageInfo(BuildConfig.APPLICATION_ID, 0).firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }
        val hoursSinceInstall = TimeUnit.MILLISECONDS.toHours(currentTime - installTime)
        var bannerShowed = false

        // Show the changelog after an update
        val preferences = getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", MODE_PRIVATE)
        // The stored value is the last version code seen, defaulting to 28; it is then overwritten
        // with 28, so the dialog appears at most once per upgrade.
        val hasShownNewVersionChangelog = preferences.getInt("app_prev_version_code", 28)
        preferences.edit().putInt("app_prev_version_code", 28).apply()
        // For example, a stored 27 shows the changelog once; on a fresh install the default 28
        // fails the check, so it does not show.
        if (resources.getBoolean(R.bool.show_changelog_if_new_version) && 28 > hasShownNewVersionChangelog) {
            val view = LayoutInflater.from(this).inflate(R.layout.changelog_view, null)
            val rv: ChangeLogRecyclerView = view as ChangeLogRecyclerView
            val dialog = AlertDialog.Builder(this)
                    .setTitle(R.string.whats_new)
                    .setView(rv)
                    .setNeutralButton(android.R.string.ok) { _, _ -> }
                    .show()
        }

        if (!bannerShowed && hoursSinceInstall > 24) {
            val root = binding.content.root
            val preferences = getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", MODE_PRIVATE)
            val hasShowRateDialog = preferences.getBoolean("has_shown_rate_dialog", false)
            bannerShowed = false
        }
        // Considers the promo banner once more than an hour has passed since install.
        if (!bannerShowed && hoursSinceInstall > 1) {
            val containerArea = binding.content.bannerArea
            val preferences = getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", MODE_PRIVATE)
            val hasShownVolumeStylesBanner = preferences.getBoolean("has_shown_volume_styles_banner", false)
            if (!hasShownVolumeStylesBanner) {
                // getPackageInfo throws NameNotFoundException when the package is absent, so the
                // catch yields false.
                val volumeStylesAppInstalled = try {
                    packageManager.getPackageInfo("com.example.volumepanel", 0) != null
                } catch (e: PackageManager.NameNotFoundException) {
                    false
                }
                // When the promoted app is already installed, the banner is marked shown without
                // being displayed, so the check is skipped next time.
                if (volumeStylesAppInstalled) {
                    preferences.edit().putBoolean("has_shown_volume_styles_banner", true).apply()
                } else {
                    val banner = this.layoutInflater.inflate(R.layout.feature_banner, null)
                    // The alpha change is posted so the fade-in runs after the banner is attached
                    // and laid out.
                    banner.post {
                        banner.alpha = 0f
                        banner.animate().alpha(1f)
                    }
                    // Tapping anywhere on the banner or on its close view records it as shown and
                    // removes it, so it is never displayed again.
                    banner.setOnClickListener { v: View? ->
                        preferences.edit().putBoolean("has_shown_volume_styles_banner", true).apply()
                        containerArea.removeView(banner)
                    }
                    banner.findViewById<View>(R.id.close).setOnClickListener { v: View? ->
                        preferences.edit().putBoolean("has_shown_volume_styles_banner", true).apply()
                        containerArea.removeView(banner)
                    }
                    containerArea.addView(banner)
                }
            }
        }

        // Register service changed receiver
        val filter: IntentFilter = IntentFilter()
        filter.addAction("ssb_service_changed")
        // API 33 and later require an export flag; RECEIVER_NOT_EXPORTED keeps other apps from
        // reaching this receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(serviceStateReceiver, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(serviceStateReceiver, filter)
        }
        // Passing the activity as context and as the premium listener lets onPremiumDetected hide
        // the drawer entry.
        BillingHelper(this, this)
    }

    /**
     * Maps tile indexes to screens; for example, 3 opens PreviewActivity with TICKER, while 0
     * opens GesturesActivity with a null style.
     */
    private fun onTileClick(position: Int) {
        val activityClass = when (position) {
            0 -> GesturesActivity::class.java
            1 -> PreviewActivity::class.java
            2 -> SlidersReorderActivity::class.java
            3 -> PreviewActivity::class.java
            4 -> PreviewActivity::class.java
            5 -> PreviewActivity::class.java
            6 -> ExtrasActivity::class.java
            else -> return
        }
        // The feature screens are one PreviewActivity, told which feature by its Style.
        val style = when (position) {
            1 -> PreviewActivity.Style.INDICATOR
            3 -> PreviewActivity.Style.TICKER
            4 -> PreviewActivity.Style.STATUS_BAR
            5 -> PreviewActivity.Style.BATTERY_BAR
            else -> null
        }
        // Any index outside 0 to 6 has already returned above, so activityClass is always set
        // here.
        startActivity(Intent(this, activityClass).putExtra("extra_style", style))
    }

    /**
     * Toggles the service: while it runs, it is disabled and start_on_boot is cleared; otherwise
     * the view model starts enabling it.
     */
    override fun onClick(view: View) {
        if (view.id == R.id.enable_button) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            if (MyAccessibilityService.isRunning) {
                MyAccessibilityService.instance?.disable()

                // Don't start the service on boot
                val preferences = getSharedPreferences("${BuildConfig.APPLICATION_ID}.private_prefs", MODE_PRIVATE)
                preferences.edit().putBoolean("start_on_boot", false).apply()
            } else {
                viewModel.enableService(this)
            }
            // Syncs the button with the service state at this moment; later changes arrive through
            // the broadcast receiver.
            setServiceEnabled(MyAccessibilityService.isRunning)
        }
    }

    /**
     * Unregistering throws IllegalArgumentException when the receiver was never registered, as on
     * the onboarding path, so that case is ignored.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            unregisterReceiver(serviceStateReceiver)
        } catch (ignored: IllegalArgumentException) {
        }

        // binding is checked because onCreate may have returned before inflating it.
        if (this::binding.isInitialized) {
            binding.content.shimmerViewContainer.stopShimmer()
            binding.content.mainItemPulse.clearAnimation()
        }
    }

    /**
     * Back first closes an open drawer and only otherwise leaves the screen.
     */
    override fun onBackPressed() {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Up toggles the drawer open or closed, then defers to the default handling for the return
     * value.
     */
    override fun onSupportNavigateUp(): Boolean {
        if (binding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            binding.drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            binding.drawerLayout.openDrawer(GravityCompat.START)
        }

        return super.onSupportNavigateUp()
    }
}
