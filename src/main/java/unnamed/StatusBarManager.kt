/*
 * Builds a custom status bar overlay and keeps it in step with preferences, colours, display
 * cutouts and shared system-state sources. setActive(true) inflates the bar and fills its left,
 * center and right containers with the notification icons, clock and system icons views named by
 * SlotLists. It then hands the bar to the adapter as an overlay and registers the views as
 * listeners on shared singletons. setActive(false) goes through onDestroy, which undoes those
 * registrations and removes the overlay. While active, updateColors and updateAlpha animate
 * background, accent and visibility over 200 ms, and updateLayout rewires the container
 * constraints whenever slots move between containers.
 */
package unnamed

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.service.notification.NotificationListenerService
import android.util.Log
import android.util.TypedValue
import android.view.DisplayCutout
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintParams
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.ui.common.TransparentActivity
import com.evrelix.statusbar.service.MyAccessibilityService
import com.evrelix.statusbar.service.MyNotificationService
import com.evrelix.statusbar.statusbar.custom.StatusBar
import com.evrelix.statusbar.statusbar.custom.StatusBar.ContainerPosition as Alignment
import com.evrelix.statusbar.service.ui.statusbar.widgets.NotificationIcons
import com.evrelix.statusbar.service.ui.statusbar.widgets.SystemIcons
import com.evrelix.statusbar.service.ui.statusbar.widgets.icons.StatusBarIconNetwork

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Holds the bar and its three child views in nullable fields that are filled only by createView
 * and setActive. onDestroy clears statusBar but leaves the child view fields set.
 */
class StatusBarManager(
    val context: Context,
    val adapter: StatusBarController?,
    val colorSource: ColorSource
) {


    companion object {
        @JvmStatic
        fun applyGravity(view: View, alignment: Alignment) {
            if (view !is SystemIcons && view !is NotificationIcons) {
                return
            }
            (view as StatusBarIconContainer).setGravity(StatusBar.gravityFor(alignment))
        }

        @JvmStatic
        val Context.systemIcons: LinkedList<TileType>
            get() {
                val preferences = PreferenceManager.getDefaultSharedPreferences(this)
                val key          = getString(R.string.key_status_bar_system_icons)
                val defaultValue = resources.getStringArray(R.array.status_bar_system_icons_default)
                val currentPref  = preferences.getStringSet(key, defaultValue.toSet())
                val currentList  = ArrayList(currentPref)
                val icons = LinkedList<TileType>()
                for (oldName in currentList) {
                    icons.add(when(oldName) {
                        getString(R.string.key_system_icon_airplane_mode) -> TileType.AIRPLANE_MODE
                        getString(R.string.key_system_icon_alarm)         -> TileType.ALARM
                        getString(R.string.key_system_icon_battery)       -> TileType.BATTERY
                        getString(R.string.key_system_icon_battery_bolt)  -> TileType.BATTERY_BOLT
                        getString(R.string.key_system_icon_battery_text)  -> TileType.BATTERY_TEXT
                        getString(R.string.key_system_icon_bluetooth)     -> TileType.BLUETOOTH
                        getString(R.string.key_system_icon_hotspot)       -> TileType.HOTSPOT
                        getString(R.string.key_system_icon_location)      -> TileType.LOCATION
                        getString(R.string.key_system_icon_network)       -> TileType.NETWORK
                        getString(R.string.key_system_icon_nfc)           -> TileType.NFC
                        getString(R.string.key_system_icon_rotation)      -> TileType.ROTATION
                        getString(R.string.key_system_icon_sync)          -> TileType.SYNC
                        getString(R.string.key_system_icon_vpn)           -> TileType.VPN
                        getString(R.string.key_system_icon_headphones)    -> TileType.HEADPHONES
                        getString(R.string.key_system_icon_dnd)           -> TileType.DND
                        getString(R.string.key_system_icon_sound_mode)    -> TileType.SOUND
                        getString(R.string.key_system_icon_wifi)          -> TileType.WIFI
                        else                                                   -> continue
                    })
                }
                return icons
            }

        @JvmStatic
        val Context.use24HourClock: Boolean
            get() = PrefUtils.readBoolean(
                this,
                R.bool.default_use_24hr_clock,
                PreferenceManager.getDefaultSharedPreferences(this),
                getString(R.string.key_use_24hr_clock)
            )
    }


    /**
     * Reuses the process-wide instance, or creates one from the application context and stores it,
     * so every manager shares the same battery source. The !! throws if applicationContext is
     * null.
     */
    val batteryListeners: BatteryListeners = BatteryListeners.instance
        ?: BatteryListeners(context.applicationContext!!).also { BatteryListeners.instance = it }
    val providerListeners: ProviderListeners = ProviderListeners.firstInstance
        ?: ProviderListeners(context.applicationContext!!).also { ProviderListeners.firstInstance = it }
    /**
     * The dual-SIM preference only matters when no instance exists yet; an already stored updater
     * keeps whatever setting it was created with.
     */
    val simUpdater: SimNetworkTypeUpdater = run {
        val dualSimSupport = PrefUtils.readBoolean(context, R.bool.default_dual_sim_support, PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_dual_sim_support))
        SimNetworkTypeUpdater.instance
            ?: SimNetworkTypeUpdater(context.applicationContext!!, dualSimSupport).also { SimNetworkTypeUpdater.instance = it }
    }

    /**
     * May be null. In that case no theme listener is registered and onDisplayCutoutChanged stops
     * after resetting the padding.
     */
    val themeObserver: ThemeObserver? = ThemeObserver.instance
    /**
     * This and the next two preferences are read once at construction; a later preference change
     * has no effect unless the field is reassigned.
     */
    var notchCompatibility = PrefUtils.readBoolean(context, R.bool.default_notch_compatibility, PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_notch_compatibility))
    var alwaysReplace = PrefUtils.readBoolean(context, R.bool.default_status_bar_custom_always_replace, PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_status_bar_custom_always_replace))
    var hideInLandscape = PrefUtils.readBoolean(context, R.bool.default_status_bar_hide_in_landscape, PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_status_bar_custom_hide_in_landscape))
    /**
     * Gates updateAlpha; when false the bar fades to 0 whatever the orientation.
     */
    var showStatusBar = true
    /**
     * The dimension is truncated to whole pixels by toInt.
     */
    val itemsMargin = context.resources.getDimension(R.dimen.status_bar_container_items_margin).toInt()


    var use24Hour = context.use24HourClock
    var showAmPm = PrefUtils.readBoolean(context, R.bool.default_status_bar_show_am_pm, PreferenceManager.getDefaultSharedPreferences(context), context.getString(R.string.key_status_bar_show_am_pm))
    var config: GlobalConfig = GlobalConfig.loadGlobalConfig(context)


    /**
     * Starts at 0, so the first updateColors animates the accent from fully transparent black to
     * the source colour.
     */
    var accentColor: Int = 0
    var timeFormat: SimpleDateFormat? = null
    /**
     * Last background colour applied; updateColors compares against it and animates from it, so an
     * interrupted fade resumes from the intermediate colour.
     */
    var currentBackground: Int = 0
    /** The per-app colour configs; the per-app colouring store sets them. */
    val lazyPalette = MutableLiveData<ArrayList<GlobalConfig>>()
    /**
     * A single Runnable instance so that onDestroy can remove the same object it registered with
     * OverlayManager.
     */
    val displayListener = Runnable { updateAlpha() }


    /**
     * Lets setActive ignore repeated calls with the same value.
     */
    private var isActive = false
    /**
     * Each animator is kept so a new animation of the same property can cancel the running one
     * before starting.
     */
    var accentAnimator: ValueAnimator? = null
    var primaryAnimator: ValueAnimator? = null
    var alphaAnimator: ValueAnimator? = null


    /**
     * Null until setActive inflates the bar; onDestroy sets it back to null so the next activation
     * inflates a fresh one.
     */
    var statusBar: StatusBar? = null
    var systemIcons: SystemIcons? = null
    var notificationIcons: NotificationIcons? = null
    var timeView: TextView? = null
    var overlayManager: OverlayManager? = null



    fun onAttach() {}

    /**
     * The key is ignored; every reported key triggers a colour refresh.
     */
    fun onKey(key: String) {
        updateColors()
    }

    fun onEvent(event: String) {}

    fun onResume() {}

    fun onVisibility(visible: Boolean) {}

    /**
     * The padding is always reset with 0 and 20 first, so when any later condition fails the bar
     * keeps no padding from an earlier cutout.
     */
    fun onDisplayCutoutChanged(cutout: DisplayCutout?) {
        statusBar?.let { StatusBarController.setPaddingPartial(it, 0, 20) }
        // Requires the notch preference, API 28 or higher for the cutout API, a cutout and a theme
        // observer.
        if (notchCompatibility && Build.VERSION.SDK_INT >= 28 && cutout != null && themeObserver != null) {
            val status_bar = statusBar ?: return
            val h = status_bar.height
            val rects = cutout.boundingRects
            // the last cutout rect that reaches into the status bar
            val status_rect = rects.lastOrNull { rect -> rect.top < h && rect.bottom != 0 && rect.right - rect.left > 0 } ?: return
            // Throws if the accessibility service has no instance.
            val screenWidth = MyAccessibilityService.instance!!.screenSize.width
            // Classifies the rect against a 10% margin. With screenWidth 1080 the margin is 108: a
            // rect from 40 to 120 is LEFT; 500 to 580 is CENTER because 580 is not beyond 972;
            // 1000 to 1060 is RIGHT.
            val pos = if (status_rect.top < h && status_rect.bottom != 0 && status_rect.right - status_rect.left > 0) {
                // a cutout within 10% of a screen edge counts as left or right
                val edge = 0.1 * screenWidth
                if (status_rect.left < edge && status_rect.right < screenWidth - edge) StatusBarPosition.STATUS_BAR_LEFT
                else if (status_rect.left > edge && status_rect.right > screenWidth - edge) StatusBarPosition.STATUS_BAR_RIGHT
                else StatusBarPosition.STATUS_BAR_CENTER
            } else {
                StatusBarPosition.NOT_IN_STATUS_BAR
            }
            when (pos) {
                // LEFT pads by the cutout's right edge (120 in the example) and CENTER by its
                // width (80). RIGHT and NOT_IN_STATUS_BAR keep the reset padding.
                StatusBarPosition.STATUS_BAR_LEFT -> StatusBarController.setPaddingPartial(statusBar!!, status_rect.right, 28)
                StatusBarPosition.STATUS_BAR_CENTER -> StatusBarController.setPaddingPartial(statusBar!!, status_rect.right - status_rect.left, 22)
                StatusBarPosition.STATUS_BAR_RIGHT -> {}
                StatusBarPosition.NOT_IN_STATUS_BAR -> {}
            }
        }
    }

    /**
     * Re-reads the text size dimension and the current style so that theme-dependent resources
     * take effect on views that already exist.
     */
    fun onThemeChanged() {
        timeView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.status_bar_text_size))
        updateTopMargin(StyleUtils.currentStyle(context))
        systemIcons?.updateIconSizes()
        notificationIcons?.updateIconSizes()
    }

    /**
     * Animators are cancelled first, because their update listeners keep writing colours and alpha
     * into the bar and its children. The views are then removed from each shared singleton so
     * those long-lived objects stop holding this manager's views.
     */
    fun onDestroy() {
        alphaAnimator?.cancel()
        accentAnimator?.cancel()
        primaryAnimator?.cancel()
        statusBar?.let { status_bar ->
            adapter?.let { it.removeOverlayView(status_bar, ComponentType.STATUS_BAR) }
        }
        overlayManager?.listeners?.remove(displayListener)
        themeObserver?.listeners?.remove(this)
        // Does nothing when the notification service has no instance.
        notificationIcons?.let { MyNotificationService.instance?.iconListeners?.remove(it) }
        systemIcons?.let {
            simUpdater.listeners.remove(it)
            batteryListeners.listeners.remove(it)
            providerListeners.listeners.remove(it)
        }
        themeObserver?.listeners?.remove(this)
        statusBar = null
    }

    /**
     * True only when the notification icons view has a parent that also directly contains the time
     * view; it is false when either view is missing or detached.
     */
    fun isIconAttached(): Boolean {
        return notificationIcons?.let {
            timeView != null && it.parent != null && (it.parent as ViewGroup).indexOfChild(timeView) != -1
        } ?: false
    }

    /**
     * Returns the first per-app config whose key equals title, unless that config sets useGlobal,
     * in which case the global config is returned. Example: a config keyed by the title with
     * useGlobal false is returned; if it has useGlobal true, or no key matches, the result is
     * this.config.
     */
    fun findTicker(title: String?): GlobalConfig {
        // the palette holds no value while none has been set
        val configs = palette().value
        val config = configs?.filter { it.key == title }?.getOrNull(0)
        return if (config != null && !config.useGlobal) config
        else this.config
    }

    fun palette(): MutableLiveData<ArrayList<GlobalConfig>> = lazyPalette


    /**
     * Views are inflated with no root, so their layout params come from the container they are
     * added to later. Each call also replaces the matching field with the new view.
     */
    fun createView(slot: IconSlot, inflater: LayoutInflater): View {
        val view = when (slot) {
            IconSlot.NOTIFICATION_ICONS -> {
                (inflater.inflate(R.layout.icon_list_view_notification, null) as NotificationIcons).apply {
                    // Deferred with post so layoutIcons runs from the message queue rather than
                    // during inflation.
                    post { layoutIcons() }
                    notificationIcons = this
                    this.setStatusBarManager(this@StatusBarManager)
                }
            }
            IconSlot.TIME_VIEW -> {
                timeView = inflater.inflate(R.layout.status_bar_time, null) as TextView
                timeView!!
            }
            IconSlot.SYSTEM_ICONS -> {
                (inflater.inflate(R.layout.icon_list_view_system_icon, null) as SystemIcons).apply {
                    systemIcons = this
                    this.setStatusBarManager(this@StatusBarManager)
                }
            }
        }
        return view
    }

    /**
     * Returns when the slot's view was never created. The view is detached first because a view
     * that still has a parent cannot be added to another container.
     */
    fun placeIcon(slot: IconSlot, alignment: Alignment) {
        val view: View = when (slot) {
            IconSlot.NOTIFICATION_ICONS -> notificationIcons
            IconSlot.TIME_VIEW -> timeView
            IconSlot.SYSTEM_ICONS -> systemIcons
        } ?: return
        if (statusBar != null) {
            (view.parent as ViewGroup?)?.removeView(view)
        }
        statusBar?.addViewToContainer(view, alignment)
        applyGravity(view, alignment)
    }

    /**
     * Hidden slots are detached first, then the others are placed in left, center, right order,
     * and each placement detaches its view before adding it. updateLayout runs last because it
     * reads the containers' final child counts.
     */
    fun applyIconLists(left: LinkedList<IconSlot>, center: LinkedList<IconSlot>, right: LinkedList<IconSlot>, hidden: LinkedList<IconSlot>) {
        hidden.forEach { slot ->
            val view: View? = when (slot) {
                IconSlot.NOTIFICATION_ICONS -> notificationIcons
                IconSlot.TIME_VIEW -> timeView
                IconSlot.SYSTEM_ICONS -> systemIcons
            }
            (view?.parent as ViewGroup?)?.removeView(view)
        }
        left.forEach { placeIcon(it, Alignment.LEFT) }
        center.forEach { placeIcon(it, Alignment.CENTER) }
        right.forEach { placeIcon(it, Alignment.RIGHT) }
        updateLayout()
    }

    /**
     * The font is chosen by the style's ordinal position, not by name, so reordering IconStyle
     * changes which font each style gets. Ordinals other than 1, 2, 4 and 7 set a null typeface.
     */
    fun applyStyle(style: IconStyle) {
        systemIcons?.setStyle(style)
        notificationIcons?.setStyle(style)
        timeView?.apply {
            val managerContext = this@StatusBarManager.context
            typeface = when (style.ordinal) {
                1 -> ResourcesCompat.getFont(managerContext, R.font.sf_pro_text_regular)
                2 -> ResourcesCompat.getFont(managerContext, R.font.roboto_regular)
                4 -> ResourcesCompat.getFont(managerContext, R.font.samsung_one_ui_500)
                7 -> ResourcesCompat.getFont(managerContext, R.font.pixel)
                else -> null
            }
        }
        updateTopMargin(style)
    }

    /**
     * Runs only when the system icons view exists. Copies the requested icons in the fixed order
     * of possibleIcons, so display order never depends on the input order. Duplicates collapse to
     * one entry, and types missing from the array are dropped.
     */
    fun applyStatusIcons(icons: LinkedList<TileType>) {
        systemIcons?.let { systemIconsView ->
            val validIcons = LinkedList<TileType>()
            val possibleIcons = arrayOf(TileType.BATTERY_BOLT, TileType.BATTERY_TEXT, TileType.BATTERY, TileType.AIRPLANE_MODE, TileType.NETWORK,
                TileType.WIFI, TileType.HOTSPOT, TileType.BLUETOOTH, TileType.NFC, TileType.LOCATION, TileType.DND, TileType.ROTATION,
                TileType.SOUND, TileType.SYNC, TileType.HEADPHONES, TileType.VPN, TileType.ALARM)
            possibleIcons.toList().forEach { if (icons.contains(it)) validIcons.add(it) }
            systemIconsView.setStatusBarIcons(validIcons)
            // The sources are refreshed so the newly set icon views show current state at once.
            // The colours are then re-applied because the new icon views start without them.
            simUpdater.updateIcons()
            batteryListeners.refresh()
            providerListeners.refresh()
            accentColor = accentColor
            notificationIcons?.setAccentColor(accentColor)
            timeView?.setTextColor(accentColor)
            systemIcons?.setAccentColor(accentColor)
            setBackgroundColorValue(currentBackground)
        }
    }

    /**
     * Each colour is animated only when the source value differs from the current one. A running
     * animator for the same property is cancelled first, so two fades never fight over the views.
     */
    fun updateColors() {
        val primaryColor = colorSource.primaryColor()
        if (currentBackground != primaryColor) {
            primaryAnimator?.cancel()
            primaryAnimator = ValueAnimator.ofObject(ArgbEvaluator(), currentBackground, primaryColor).apply {
                duration = 200L
                addUpdateListener { setBackgroundColorValue(it.animatedValue as Int) }
                start()
            }
        }
        // This local shadows the field, which is why the field is written through this.
        val accentColor = colorSource.accentColor()
        if (this.accentColor != accentColor) {
            accentAnimator?.cancel()
            accentAnimator = ValueAnimator.ofObject(ArgbEvaluator(), this.accentColor, accentColor).apply {
                duration = 200L
                addUpdateListener {
                    // The field is updated on every frame, so a later updateColors starts from the
                    // colour currently shown.
                    this@StatusBarManager.accentColor = it.animatedValue as Int
                    notificationIcons?.setAccentColor(this@StatusBarManager.accentColor)
                    timeView?.setTextColor(this@StatusBarManager.accentColor)
                    systemIcons?.setAccentColor(this@StatusBarManager.accentColor)
                }
                start()
            }
        }
    }

    /**
     * Returns without changes when no bar exists. A non-empty center container gives N_T_S.
     * Otherwise a left container holding a child whose exact class is NotificationIcons gives N_S,
     * and anything else gives S_N; a subclass of NotificationIcons would not match.
     */
    fun updateLayout() {
        val status_bar = statusBar ?: return
        val containerLeft = status_bar.containerLeft
        status_bar.statusBarLayout = when {
            status_bar.containerCenter.childCount > 0 -> StatusBarLayoutType.N_T_S
            (0 until containerLeft.childCount).any {
                (containerLeft.getChildAt(it) ?: throw IndexOutOfBoundsException()).javaClass == NotificationIcons::class.java
            } -> StatusBarLayoutType.N_S
            else -> StatusBarLayoutType.S_N
        }
        // In ConstraintLayout a width of 0 stretches the container between its constraints, and -1
        // clears a constraint. N_S stretches the left container up to the right one, N_T_S
        // stretches both sides toward the center, and S_N lets the left wrap while the right fills
        // the rest.
        when (status_bar.statusBarLayout) {
            StatusBarLayoutType.N_S -> {
                status_bar.containerLeft.updateLayoutParams<ConstraintParams> {
                    this.endToStart = status_bar.containerRight.id
                    this.width = 0
                }
                status_bar.containerRight.updateLayoutParams<ConstraintParams> {
                    this.startToEnd = -1
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }
            StatusBarLayoutType.N_T_S -> {
                status_bar.containerLeft.updateLayoutParams<ConstraintParams> {
                    this.endToStart = status_bar.containerCenter.id
                    this.width = 0
                }
                status_bar.containerRight.updateLayoutParams<ConstraintParams> {
                    this.startToEnd = status_bar.containerCenter.id
                    this.width = 0
                }
            }
            StatusBarLayoutType.S_N -> {
                status_bar.containerLeft.updateLayoutParams<ConstraintParams> {
                    this.endToStart = -1
                    this.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                status_bar.containerRight.updateLayoutParams<ConstraintParams> {
                    this.startToEnd = status_bar.containerLeft.id
                    this.width = 0
                }
            }
        }
        // The chosen type is passed down so both icon lists can lay themselves out for it.
        notificationIcons?.setStatusBarLayout(status_bar.statusBarLayout)
        systemIcons?.setStatusBarLayout(status_bar.statusBarLayout)
    }

    /**
     * The target alpha is 1 only if showStatusBar is true and the bar is not hidden for landscape.
     * Example: with hideInLandscape true, a landscape orientation gives 0 and a portrait one gives
     * 1.
     */
    fun updateAlpha() {
        val newAlpha = if (showStatusBar && (!hideInLandscape ||
            context.resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE)) 1f else 0f
        // With no bar, the null alpha never equals newAlpha, so an animator still runs from 1f but
        // updates nothing.
        if (statusBar?.alpha == newAlpha) {
            return
        }
        alphaAnimator?.cancel()
        alphaAnimator = ValueAnimator.ofFloat(statusBar?.alpha ?: 1f, newAlpha).apply {
            duration = 200L
            addUpdateListener { statusBar?.alpha = it.animatedValue as Float }
            start()
        }
    }

    /**
     * Stores the value so that updateColors can compare with it and animate from it. The network
     * icon's overlay gets the same background, and its holder view is cast to
     * StatusBarIconNetwork.
     */
    fun setBackgroundColorValue(value: Int) {
        currentBackground = value
        statusBar?.setBackgroundColor(value)
        systemIcons?.let { icons ->
            val holder = icons.icons[TileType.NETWORK]
            if (holder != null) {
                (holder.view as StatusBarIconNetwork).setOverlayIconsBackgroundColor(value)
            }
        }
    }

    /**
     * use24Hour takes precedence over showAmPm. At 13:05 the patterns give 13:05, 1:05 with a
     * locale AM/PM marker, or 1:05. The time is formatted once per call; nothing here schedules a
     * repeat.
     */
    fun updateClock() {
        timeFormat = SimpleDateFormat(when {
            use24Hour -> "HH:mm"
            showAmPm -> "h:mm a"
            else -> "h:mm"
        }, Locale.getDefault())
        timeView?.text = timeFormat?.format(Date())
    }

    /**
     * Only IOS gets a 2 dp top margin. The params are changed in place without a layout request,
     * so the change shows at the next layout pass.
     */
    fun updateTopMargin(style: IconStyle) {
        (timeView?.layoutParams as ViewGroup.MarginLayoutParams?)?.topMargin = when (style) {
            IconStyle.IOS -> UnitUtils.dpToPx(context, 2)
            else -> 0
        }
    }


    /**
     * Activation builds the bar on first use, attaches it and registers every listener.
     * Deactivation delegates to onDestroy.
     */
    fun setActive(active: Boolean) {
        if (isActive == active) {
            return
        }
        isActive = active
        if (active) {
            // A bar that survived without onDestroy is reused as is, instead of being inflated
            // again.
            if (statusBar == null) {
                val inflater = LayoutInflater.from(context)
                statusBar = inflater.inflate(R.layout.status_bar, null) as StatusBar
                SlotLists.leftSlots(context).forEach { slot ->
                    val view = createView(slot, inflater)
                    statusBar!!.addViewToContainer(view, Alignment.LEFT)
                    applyGravity(view, Alignment.LEFT)
                }
                SlotLists.centerSlots(context).forEach { slot ->
                    val view = createView(slot, inflater)
                    statusBar!!.addViewToContainer(view, Alignment.CENTER)
                    applyGravity(view, Alignment.CENTER)
                }
                SlotLists.rightSlots(context).forEach { slot ->
                    val view = createView(slot, inflater)
                    statusBar!!.addViewToContainer(view, Alignment.RIGHT)
                    applyGravity(view, Alignment.RIGHT)
                }
                // Hidden slots still get their views created, so the fields exist for a later
                // applyIconLists to place them.
                SlotLists.hiddenSlots(context).forEach { slot -> createView(slot, inflater) }
                updateLayout()
            }
            // The !! relies on the inflation above, or on a bar that still exists from an earlier
            // activation.
            adapter?.let { it.addOverlayView(statusBar!!, ComponentType.STATUS_BAR) }
            // OverlayManager is a lazily created singleton shared by all managers.
            if (OverlayManager.instance == null) {
                OverlayManager.instance = OverlayManager()
            }
            overlayManager = OverlayManager.instance!!.apply {
                listeners.add(displayListener)
            }
            themeObserver?.listeners?.add(this)
            updateClock()
            // The icons are added as listeners before the ranking is read. A NullPointerException
            // from the ranking skips only the initial refresh and leaves the listener registered.
            notificationIcons?.let { icon ->
                try {
                    MyNotificationService.instance?.let {
                        it.iconListeners.add(icon)
                        val currentRanking: NotificationListenerService.RankingMap
                        try {
                            currentRanking = it.currentRanking
                        } catch (e: NullPointerException) {
                            Log.e("SuperStatusBar", "", e)
                            FirebaseCrashlytics.getInstance().recordException(e)
                            return@let
                        }
                        val notifications = it.fetchActiveNotifications()
                        // The initial refresh of the icons from the active notifications runs on
                        // the main dispatcher.
                        GlobalScope.launch(Dispatchers.Main, block = IconsRefreshTask(icon, notifications, currentRanking))
                    }
                } catch (e: SecurityException) {
                    Log.e("SuperStatusBar", "", e)
                    FirebaseCrashlytics.getInstance().recordException(e)
                    // ask for the notification access again
                    val iconContext = icon.context
                    val intent = Intent(iconContext, TransparentActivity::class.java).putExtra("extra_type", 3)
                    // Required when an activity is started from a context that is not an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    try {
                        iconContext.startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Log.e("SuperStatusBar", "", e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Toast.makeText(iconContext, R.string.error_message, Toast.LENGTH_SHORT).show()
                    } catch (e: SecurityException) {
                        Log.e("SuperStatusBar", "", e)
                        FirebaseCrashlytics.getInstance().recordException(e)
                        Toast.makeText(iconContext, R.string.error_message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            applyStyle(StyleUtils.currentStyle(context))
            // The views are registered with the updaters before applyStatusIcons, so the refresh
            // calls inside it reach them.
            systemIcons?.let {
                simUpdater.listeners.add(it)
                batteryListeners.listeners.add(it)
                providerListeners.listeners.add(it)
            }
            applyStatusIcons(context.systemIcons)
            // The stored colours are pushed to the views at once; updateColors then animates to
            // the source colours only if they differ.
            accentColor = accentColor
            notificationIcons?.setAccentColor(accentColor)
            timeView?.setTextColor(accentColor)
            systemIcons?.setAccentColor(accentColor)
            setBackgroundColorValue(currentBackground)
            updateColors()
            updateAlpha()
            val status_bar = statusBar!!
            // Once the bar is in its window, its cutout padding is set from the window insets.
            status_bar.post { if (Build.VERSION.SDK_INT >= 28) onDisplayCutoutChanged(status_bar.rootWindowInsets?.displayCutout) }
            // Every layout change of the bar makes both icon lists lay out their icons again.
            status_bar.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                systemIcons?.layoutIcons()
                notificationIcons?.layoutIcons()
            }
            return
        }
        // Deactivation: isActive is already false when onDestroy runs.
        onDestroy()
    }
}
