/*
 * Lets the user drag sliders into a main, enabled or disabled section and saves the result.
 * `buildSliderList` turns the saved enabled and disabled lists into header and slider rows for a
 * drag-enabled RecyclerView. After a drag, the adapter reports the new order to
 * `onSliderOrderChanged`, which splits the rows back into enabled and disabled lists, saves them
 * and pushes the enabled order to `SliderManager` if one exists. The reset menu action saves the
 * default sliders, rebuilds the rows in place and resets the embedded `MainSliderFragment`, which
 * also receives premium detection.
 */
package com.evrelix.statusbar.ui.sliders

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import java.util.LinkedList
import com.evrelix.statusbar.databinding.ActivitySliderCustomizationBinding
import com.evrelix.statusbar.slider.SliderUtil
import com.evrelix.statusbar.slider.SliderType
import com.evrelix.statusbar.slider.SliderLabelUtil
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.ui.sliders.list.SliderListItem
import com.evrelix.statusbar.ui.sliders.list.SliderOrderListener
import com.evrelix.statusbar.ui.sliders.list.SliderAdapter
import com.evrelix.statusbar.ui.sliders.list.SliderTouchCallback
import com.evrelix.statusbar.slider.SliderManager
import com.evrelix.statusbar.ui.common.ResetDialog
import com.evrelix.statusbar.ui.common.BaseActivity

class SlidersReorderActivity : BaseActivity(),
        SliderOrderListener,
        BillingHelper.PremiumDetectedListener {

    lateinit var binding: ActivitySliderCustomizationBinding

    lateinit var fragment: MainSliderFragment

    lateinit var adapter: SliderAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before `super.onCreate` so that the window and the views inflated below
        // are created with it.
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        binding = ActivitySliderCustomizationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The cast requires the layout's `R.id.fragment` to host a `MainSliderFragment`; both the
        // reset action and premium detection call into it.
        fragment = supportFragmentManager.findFragmentById(R.id.fragment) as MainSliderFragment

        ViewInjector.applyWindowInsets(this, binding.root, listOf(binding.category), listOf(binding.infoText))

        binding.recyclerview.layoutManager = LinearLayoutManager(this)

        adapter = SliderAdapter()
        // The same `ItemTouchHelper` is handed to the adapter and attached to the RecyclerView
        // below, and the activity is registered as the adapter's order listener.
        val callback: ItemTouchHelper.Callback = SliderTouchCallback(adapter)
        val touchHelper = ItemTouchHelper(callback)
        adapter.run {
            listener = this@SlidersReorderActivity
            itemTouchHelper = touchHelper
        }

        binding.recyclerview.adapter = adapter
        touchHelper.attachToRecyclerView(binding.recyclerview)

        adapter.listDatas = buildSliderList()
        adapter.notifyDataSetChanged()

        // The activity is passed as the premium listener; the helper instance itself is not kept.
        BillingHelper(this, this)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.prefs_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_reset -> {
                ResetDialog.show(this, Runnable {
                    // Reset makes the default slider names the enabled list and saves an empty
                    // disabled list.
                    val list: List<SliderType> = SliderUtil.parseSliders(SliderUtil.getDefaultSliderNames().toMutableList())
                    val listDisabled: List<SliderType> = SliderUtil.parseSliders(emptyList<String>().toMutableList())
                    SliderUtil.saveEnabledSliders(list, this)
                    SliderUtil.saveDisabledSliders(listDisabled, this)

                    val orig: SlidersReorderActivity = this@SlidersReorderActivity
                    val adapter = orig.adapter
                    // Each rebuilt row overwrites the row at the same index and is refreshed with
                    // `notifyItemChanged`, instead of replacing the whole adapter list.
                    orig.buildSliderList().forEachIndexed { index, item ->
                        adapter.listDatas.removeAt(index)
                        adapter.listDatas.add(index, item)
                        adapter.notifyItemChanged(index)
                    }

                    // The enabled list is reloaded from storage so the running `SliderManager`,
                    // when one exists, gets exactly what was saved.
                    SliderManager.instance?.updateSliders(SliderUtil.loadEnabledSliders(this))
                    fragment.resetAutoChangeSwitch()
                }, null)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation goes through the back dispatcher so it behaves the same as the Back
        // button.
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Rows use type 1 for headers, with the `SliderCategory` itself as the value, and type 0 for
     * sliders. For example, enabled [BRIGHTNESS, VOLUME_MEDIA] and disabled [VOLUME_ALARM] give
     * six rows: MAIN header, BRIGHTNESS, ENABLED header, VOLUME_MEDIA, DISABLED header,
     * VOLUME_ALARM.
     */
    fun buildSliderList(): List<SliderListItem> {
        val enabledSliders = SliderUtil.loadEnabledSliders(this)
        // Disabled sliders are read straight from the `<package>_preferences` file under
        // `disabled_sliders` as a comma-separated string; a missing value gives an empty list.
        val disabledSliders: List<SliderType> = SliderUtil.parseSliders(getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE).getString("disabled_sliders", null)?.split(",") ?: listOf())
        val list = LinkedList<SliderListItem>().apply {
            add(SliderListItem(SliderCategory.MAIN, 1, SliderCategory.MAIN, getString(R.string.slider_main), null))
            // With no enabled sliders, the MAIN section shows only its header.
            if (enabledSliders.isNotEmpty()) {
                val enabledSlider = enabledSliders[0]
                // This `when` has no `else`, so it compiles only while its branches cover every
                // `SliderType`; the three icon mappings in this method must be kept in step.
                val iconId = when(enabledSlider) {
                    SliderType.VOLUME_MEDIA -> R.drawable.music
                    SliderType.BRIGHTNESS -> R.drawable.brightness
                    SliderType.VOLUME_NOTIFICATION -> R.drawable.ic_notifications_active
                    SliderType.VOLUME_RING -> R.drawable.ic_ring_volume
                    SliderType.VOLUME_ALARM -> R.drawable.alarm
                    SliderType.VOLUME_INCALL -> R.drawable.ic_phone_in_talk
                }
                add(SliderListItem(enabledSlider, 0, SliderCategory.MAIN, SliderLabelUtil.getLabel(enabledSlider, this@SlidersReorderActivity), ContextCompat.getDrawable(this@SlidersReorderActivity, iconId)))
            }
            add(SliderListItem(SliderCategory.ENABLED, 1, SliderCategory.ENABLED, getString(R.string.slider_enabled), null))
            // The loop starts at index 1 because the first enabled slider is already shown under
            // MAIN.
            for (i in 1 until enabledSliders.size) {
                enabledSliders[i].let { slider ->
                    val iconId = when(slider) {
                        SliderType.VOLUME_MEDIA -> R.drawable.music
                        SliderType.BRIGHTNESS -> R.drawable.brightness
                        SliderType.VOLUME_NOTIFICATION -> R.drawable.ic_notifications_active
                        SliderType.VOLUME_RING -> R.drawable.ic_ring_volume
                        SliderType.VOLUME_ALARM -> R.drawable.alarm
                        SliderType.VOLUME_INCALL -> R.drawable.ic_phone_in_talk
                    }
                    add(SliderListItem(slider, 0, SliderCategory.ENABLED, SliderLabelUtil.getLabel(slider, this@SlidersReorderActivity), ContextCompat.getDrawable(this@SlidersReorderActivity, iconId)))
                }
            }
            add(SliderListItem(SliderCategory.DISABLED, 1, SliderCategory.DISABLED, getString(R.string.slider_disabled), null))
            for (i in disabledSliders.indices) {
                disabledSliders[i].let { slider ->
                    val iconId = when(slider) {
                        SliderType.VOLUME_MEDIA -> R.drawable.music
                        SliderType.BRIGHTNESS -> R.drawable.brightness
                        SliderType.VOLUME_NOTIFICATION -> R.drawable.ic_notifications_active
                        SliderType.VOLUME_RING -> R.drawable.ic_ring_volume
                        SliderType.VOLUME_ALARM -> R.drawable.alarm
                        SliderType.VOLUME_INCALL -> R.drawable.ic_phone_in_talk
                    }
                    add(SliderListItem(slider, 0, SliderCategory.DISABLED, SliderLabelUtil.getLabel(slider, this@SlidersReorderActivity), ContextCompat.getDrawable(this@SlidersReorderActivity, iconId)))
                }
            }
        }
        return list
    }

    override fun onSliderOrderChanged(listDatas: MutableList<SliderListItem>?) {
        // A null list is ignored and nothing is saved.
        listDatas ?: return

        val mainEnabledSliders = LinkedList<SliderType>()
        val disabledSliders = LinkedList<SliderType>()
        // Only slider rows (type 0) are saved; category headers are skipped
        listDatas.filter { it.type == 0 }.forEach {
            // MAIN and ENABLED rows feed one list in display order, so the slider under MAIN
            // becomes the first enabled slider. This is the same position `buildSliderList` reads
            // back as the main slider.
            when(it.category) {
                SliderCategory.MAIN, SliderCategory.ENABLED ->
                    mainEnabledSliders.add(it.value as SliderType)
                SliderCategory.DISABLED ->
                    disabledSliders.add(it.value as SliderType)
            }
        }
        SliderUtil.saveEnabledSliders(mainEnabledSliders, this)
        SliderUtil.saveDisabledSliders(disabledSliders, this)

        // The running manager, if any, gets the new enabled order right away rather than
        // re-reading it from storage.
        SliderManager.instance?.updateSliders(mainEnabledSliders)
    }

    override fun onPremiumDetected() {
        // Premium state is handled only by the embedded fragment.
        fragment.onPremiumDetected()
    }

    /**
     * Each value both tags which section a row belongs to and is the value of that section's
     * header row.
     */
    enum class SliderCategory {
        MAIN,
        ENABLED,
        DISABLED
    }

}
