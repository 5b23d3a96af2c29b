/*
 * Lists selectable style previews for one kind of element, chosen by the Style in the
 * "extra_style" intent extra, in a RecyclerView backed by StylePreviewAdapter. onCreate builds one
 * PreviewStyleData per style (indicator views, animated ticker views or fixed status bar
 * previews), marks the current setting selected and always appends a "more coming soon" item.
 * Indicator and ticker views are kept in tickerViews so lifecycle methods can stop them, and for
 * tickers onResume rebuilds each animation by pairing tickerViews with styleDatas by index.
 * Premium detection from BillingHelper is passed on to the adapter.
 */
package com.evrelix.statusbar.ui.preview.style

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrelix.statusbar.ui.common.BaseActivity
import unnamed.Destroyable as AnimatedPreview
import com.evrelix.statusbar.databinding.ActivityPreviewStyleBinding
import unnamed.IconStyle
import unnamed.parseIndicatorStyle
import unnamed.getIndicatorStyles
import com.evrelix.statusbar.slider.SliderType
import com.evrelix.statusbar.ui.common.ViewInjector
import unnamed.TickerType
import com.evrelix.statusbar.ui.indicator.IndicatorFragment as IndicatorsFragment
import com.evrelix.statusbar.ui.preview.PreviewTickerListener
import unnamed.TickerAdapter
import com.evrelix.statusbar.ui.preview.style.recyclerview.SpacingItemDecoration
import com.evrelix.statusbar.ui.preview.style.recyclerview.StyleData
import com.evrelix.statusbar.ui.preview.style.recyclerview.StylePreviewAdapter
import com.evrelix.statusbar.ui.preview.style.recyclerview.SuggestionStyleCallback
import unnamed.StyleUtils as StatusBarSettings
import unnamed.getIndicatorSizes
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.indicator.IndicatorView
import com.evrelix.statusbar.service.ui.ticker.TickerView
import com.evrelix.statusbar.ui.preview.style.recyclerview.key
import android.view.ViewGroup
import unnamed.StatusBarController
import com.evrelix.statusbar.ui.extras.ExtrasFragment
import com.evrelix.statusbar.ui.preview.style.recyclerview.PreviewStyleItem
import com.evrelix.statusbar.ui.statusbar.StatusBarStylePreview
import com.evrelix.statusbar.ui.ticker.StatusBarTickerFragment
import java.util.ArrayList
import java.util.LinkedList
import kotlin.math.roundToInt

class StylePreviewActivity : BaseActivity(), BillingHelper.PremiumDetectedListener {

    enum class Style {
        INDICATOR, TICKER, BATTERY_BAR, STATUS_BAR, VISUALIZER
    }

    private lateinit var previewType: Style
    private lateinit var inflater: LayoutInflater
    private var premiumUnlocked: Boolean = false
    private lateinit var adapter: StylePreviewAdapter<PreviewStyleItem.PreviewStyleData>
    /**
     * Every animated preview created in onCreate, indicator and ticker views alike; all are
     * stopped in onDestroy, and for TICKER also in onPause. For TICKER its order matches
     * styleDatas.
     */
    private val tickerViews = LinkedList<AnimatedPreview>()
    /**
     * Filled only for TICKER and indexed in onResume alongside tickerViews.
     */
    private var styleDatas = ArrayList<StyleData>()
    /**
     * False after onPause or onDestroy; onResume uses it to tell a resume after a pause, which
     * rebuilds tickers, from the first resume after onCreate, which already set it true.
     */
    private var isActive: Boolean = false

    /**
     * Rebuilds a ticker animation inside an existing TickerView for the given style key. It
     * resolves the TickerType, inflates its ticker, applies text size, speed and first-line delay
     * from the ticker settings, then wires the listener, ticker and colour adapter, sizes the view
     * and starts it. onResume calls it for every ticker view after a pause.
     */
    fun setupTickerPreview(tickerView: TickerView, key: String) {
        val tickerType = TickerType.tickerTypeForKey(this, key)
        // The type with ordinal 4 shows the app name; every other type shows the example ticker
        // text.
        val text = getString(if (tickerType.ordinal != 4) R.string.example_ticker_text else R.string.app_name)
        val ticker = TickerType.inflateTickerView(tickerType, this)
        ticker.textSize = 14f
        ticker.textSpeedMult = StatusBarTickerFragment.getTextSpeed(this)
        ticker.textFirstLineDelay = StatusBarTickerFragment.getFirstLineDelay(this)

        // When the dynamic-colours setting has ordinal 0, the user's saved ticker colours are
        // used; otherwise the background is colorPrimaryDark and the accent is black or white by
        // its luminance, so a background of luminance 0.1 gets white and one of 0.6 gets black.
        // defaultColor is resolved once, when this object is created.
        val colorAdapter = object : TickerAdapter {
            private val defaultColor = ContextCompat.getColor(this@StylePreviewActivity, R.color.colorPrimaryDark)

            override fun getBackgroundColor(extras: Bundle?): Int {
                return if (StatusBarTickerFragment.getDynamicColors(this@StylePreviewActivity).ordinal == 0) {
                    StatusBarTickerFragment.getBackgroundColor(this@StylePreviewActivity)
                } else {
                    defaultColor
                }
            }

            override fun getAccentColor(extras: Bundle?): Int {
                return if (StatusBarTickerFragment.getDynamicColors(this@StylePreviewActivity).ordinal == 0) {
                    StatusBarTickerFragment.getAccentColor(this@StylePreviewActivity)
                } else {
                    // Pick a readable text colour for the default background
                    if (ColorUtils.calculateLuminance(defaultColor) > 0.4) Color.BLACK else Color.WHITE
                }
            }
        }

        // Listener, ticker and colour adapter are all attached before start is called.
        tickerView.setTickerListener(PreviewTickerListener(this, tickerView, key, ticker, colorAdapter, this, text))
        tickerView.setTickerInterface(ticker)
        tickerView.setAdapter(colorAdapter)
        val size = ExtrasFragment.getTickerSize(this)
        // Both dimensions use the same configured size, so the preview is square.
        tickerView.setDimensions(size, size)
        tickerView.start(text, -1)
    }

    /**
     * Arrives from the BillingHelper created at the end of onCreate, after adapter is assigned, so
     * the lateinit adapter is ready.
     */
    override fun onPremiumDetected() {
        premiumUnlocked = true
        adapter.onPremiumUnlocked()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)

        super.onCreate(savedInstanceState)
        // Set before the first onResume, so that resume does not rebuild tickers whose setup is
        // already posted below.
        isActive = true

        val binding = ActivityPreviewStyleBinding.inflate(layoutInflater)

        setContentView(binding.root)
        ViewInjector.applyWindowInsets(
            this,
            binding.root,
            listOf(binding.recyclerview),
            listOf(binding.recyclerview)
        )

        inflater = LayoutInflater.from(this)

        val items = ArrayList<PreviewStyleItem.PreviewStyleData>()

        // The launching intent must carry a Style under "extra_style"; a missing extra fails this
        // non-null cast.
        previewType = intent.getSerializableExtra("extra_style") as Style
        val suggestionsKey: String = when (previewType) {
            Style.INDICATOR -> {
                title = getString(R.string.title_activity_style_indicator)

                var selectedIndicatorStyleKey =
                    IndicatorsFragment.getStyleName(this)

                // getIndicatorStyles must not return null here; each entry yields one preview,
                // sized by getIndicatorSizes.
                for (data in getIndicatorStyles(this)!!) {
                    val style = parseIndicatorStyle(
                        this,
                        data.key
                    )

                    // Inflating with a null root drops the layout's own layout_ attributes, which
                    // is why width, height and top padding travel in PreviewStyleData instead.
                    inflater.inflate(R.layout.indicator_main_slider, null).apply {
                        this as IndicatorView

                        setBackgroundColor(IndicatorsFragment.getBackgroundColor(this.context))
                        setAccentColor(IndicatorsFragment.getAccentColor(this.context))
                        // Fixed sample content, a brightness slider at 100 of 100 labelled "100%",
                        // so every style is shown in the same state.
                        setSliderIcon(SliderType.BRIGHTNESS, 100, 100)
                        setText("100%")
                        elevation = resources.getDimension(R.dimen.elevation_overlay)

                        this.setIndicatorStyle(style)
                        // Kept so onDestroy can stop this view; onPause and onResume leave it
                        // alone because they act only for TICKER.
                        tickerViews.add(this)

                        val baseColors = getIndicatorSizes(style, this@StylePreviewActivity)!!
                        items.add(
                            PreviewStyleItem.PreviewStyleData(
                                styleView = this,
                                width = baseColors.width,
                                height = baseColors.height,
                                paddingTop = baseColors.topPadding,
                                selected = selectedIndicatorStyleKey == data.key,
                                styleData = data
                            )
                        )
                    }
                }
                // Indicator previews sit two per row; every other style uses a vertical list.
                binding.recyclerview.layoutManager = GridLayoutManager(this, 2)

                "key_suggestion_indicator"
            }
            Style.TICKER -> {
                title = getString(R.string.title_activity_style_ticker)

                // The cast requires buildTickerTypes to return an ArrayList; the list is kept for
                // onResume.
                styleDatas = TickerType.buildTickerTypes(this) as ArrayList<StyleData>

                var selectedStyleKey: String = StatusBarTickerFragment.getTickerType(this)

                for (data in styleDatas) {
                    inflater.inflate(R.layout.ticker_base, null).apply {
                        this as TickerView
                        icon.setImageResource(R.drawable.app_icon)

                        // View.post on a view not yet attached queues the runnable until the view
                        // is attached to a window, so the ticker setup starts once the preview is
                        // shown; the runnable also receives the shared items list and the selected
                        // key.
                        post(
                            StylePreviewRunnable(
                                this,
                                data,
                                this@StylePreviewActivity,
                                items,
                                selectedStyleKey
                            )
                        )
                        // Added in the same order as styleDatas, which onResume relies on when it
                        // pairs them by index.
                        tickerViews.add(this)

                        items.add(
                            PreviewStyleItem.PreviewStyleData(
                                styleView = this,
                                width = ViewGroup.LayoutParams.MATCH_PARENT,
                                height = StatusBarController.getBarHeight(this@StylePreviewActivity),
                                paddingTop = 0,
                                selected = selectedStyleKey == data.key,
                                styleData = data
                            )
                        )
                    }
                }

                binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                "key_suggestion_ticker"
            }
            // Battery bar and visualizer build no previews, leaving only the trailing item.
            Style.BATTERY_BAR -> {
                title = getString(R.string.title_activity_style_battery_bar)

                binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                "key_suggestion_battery_bar"
            }
            Style.VISUALIZER -> {
                title = ""

                binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                "key_suggestion_visualizer"
            }
            Style.STATUS_BAR -> {
                title = getString(R.string.title_activity_style_status_bar)

                // Four fixed suggestions; the last constructor argument is true only for MIUI.
                val suggestions = listOf(
                    StyleData(
                        this,
                        R.string.status_bar_style_aosp,
                        R.string.key_status_bar_style_android_10,
                        false
                    ),
                    StyleData(this, R.string.status_bar_style_pie, R.string.key_status_bar_style_android_pie, false),
                    StyleData(this, R.string.status_bar_style_ios, R.string.key_status_bar_style_ios, false),
                    StyleData(this, R.string.status_bar_style_miui, R.string.key_status_bar_style_miui, true)
                ).asIterable()

                val selectedStyleKey = StatusBarSettings.getStyleKey(this)
                val background = ContextCompat.getColor(this, R.color.colorPrimaryDark)

                suggestions.forEach {
                    // Maps each suggestion key to its icon style by comparing against the key
                    // resources in order; a key that matches none falls back to AOSP.
                    val style = when (it.key) {
                        getString(R.string.key_status_bar_style_android_10) -> {
                            IconStyle.AOSP
                        }
                        getString(R.string.key_status_bar_style_ios) -> {
                            IconStyle.IOS
                        }
                        getString(R.string.key_status_bar_style_miui) -> {
                            IconStyle.MIUI
                        }
                        getString(R.string.key_status_bar_style_android_pie) -> {
                            IconStyle.PIE
                        }
                        else -> {
                            IconStyle.AOSP
                        }
                    }

                    // Status bar previews are not added to tickerViews, so the lifecycle methods
                    // do not stop them.
                    inflater.inflate(R.layout.status_bar_style_preview, null).apply {
                        this as StatusBarStylePreview

                        setBackgroundColor(background)
                        setAccentColor(Color.WHITE)
                        setStyle(style)

                        items.add(
                            PreviewStyleItem.PreviewStyleData(
                                styleView = this,
                                width = ViewGroup.LayoutParams.MATCH_PARENT,
                                height = StatusBarController.getBarHeight(this@StylePreviewActivity),
                                paddingTop = 0,
                                selected = selectedStyleKey == it.key,
                                styleData = it
                            )
                        )
                    }
                }

                binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

                "key_suggestion_status_bar"
            }
        }

        // Appended last for every Style. -2 equals ViewGroup.LayoutParams.WRAP_CONTENT, the item
        // is never marked selected, and its StyleData carries the suggestions key chosen above.
        inflater.inflate(R.layout.style_item_more_soon, null).apply {
            val moreSoonText = getString(R.string.styles_more_coming_soon)
            items.add(
                PreviewStyleItem.PreviewStyleData(
                    styleView = this,
                    width = -2,
                    height = -2,
                    paddingTop = 0,
                    selected = false,
                    styleData = StyleData(moreSoonText, suggestionsKey, false)
                )
            )
        }


        // Implements SuggestionStyleCallback without overriding anything, so only its default
        // members run.
        val callbacks = object : SuggestionStyleCallback {}
        adapter = StylePreviewAdapter(this, items, callbacks)
        binding.recyclerview.adapter = adapter

        // 8 dp is converted to pixels for the current density, for example 8 × 2.75 = 22.0 px, and
        // rounded to 22 for the item spacing.
        val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)

        binding.recyclerview.addItemDecoration(
            SpacingItemDecoration(spacing.roundToInt())
        )

        // Created after adapter is assigned, since onPremiumDetected calls into it.
        BillingHelper(this, this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        isActive = false

        // Stops every animated preview, indicator and ticker alike.
        for (ticker in tickerViews) ticker.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        isActive = false

        // Ticker animations are stopped on pause and rebuilt in onResume; indicator views keep
        // running until onDestroy.
        if (previewType == Style.TICKER) for (ticker in tickerViews) ticker.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        // Only a resume that follows onPause rebuilds; the first resume after onCreate finds
        // isActive true and skips.
        if (!isActive) {
            isActive = true

            if (previewType == Style.TICKER) {
                for ((i, tickerView) in tickerViews.withIndex()) {
                    val ticker = tickerView as TickerView
                    // Pairs each view with the style at the same index, which holds because both
                    // lists were filled in the same loop.
                    val styleData = styleDatas[i]
                    // Posted to the view's queue, so the setup runs on the main thread after the
                    // current resume work finishes.
                    ticker.post { setupTickerPreview(ticker, styleData.key) }
                }
            }
        }
    }

}
