package com.evrelix.statusbar.ui.common.blacklist

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.evrelix.statusbar.R
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.databinding.ActivityAppBlacklistBinding
import com.evrelix.statusbar.ui.common.blacklist.adapter.BlacklistAdapter
import com.evrelix.statusbar.ui.common.ViewInjector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class BlacklistActivity : BaseActivity(), View.OnClickListener {

    var adapter: BlacklistAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)
        val binding = ActivityAppBlacklistBinding.inflate(layoutInflater)
        setContentView(binding.root)
        ViewInjector.applyWindowInsets(this, binding.root, listOf(binding.recyclerview, binding.progressBar), listOf(binding.fab, binding.recyclerview))

        binding.recyclerview.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // The caller must supply this extra. If it is missing, the `!!` throws and the activity
        // crashes.
        val checkedItems: Array<String> = intent.getStringArrayExtra("extra_blacklist_array")!!

        // Items are loaded off the main thread, then the adapter is attached on Main. Until then
        // the adapter stays null, so the menu actions and the fab do nothing.
        GlobalScope.launch(Dispatchers.Main) {
            val itemsAsync = GlobalScope.async {
                loadBlacklistItems(checkedItems)
            }
            val items = itemsAsync.await()

            adapter = BlacklistAdapter(items)
            binding.recyclerview.adapter = adapter
            binding.progressBar.visibility = View.GONE
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_reset -> {
                adapter?.items?.forEach {
                    it.checked = false
                }
                // Items are changed in place, so the list must be told to redraw.
                adapter?.notifyDataSetChanged()
            }
            R.id.action_select_all -> {
                adapter?.items?.forEach {
                    it.checked = true
                }
                adapter?.notifyDataSetChanged()
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.checklist, menu)
        return true
    }

    /**
     * Up navigation behaves like back, leaving without setting a result.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onClick(v: View) {
        if (v.id == R.id.fab) {
            val checklistAdapter = adapter ?: return

            val selectedPackageNames = ArrayList<String>()
            checklistAdapter.items.forEach {
                if (it.checked) selectedPackageNames.add(it.packageName)
            }

            // The result holds only checked package names, in adapter order. It is an empty array
            // when none are checked.
            val resultIntent = Intent("picker_result")
                .putExtra("extra_list_data_item", selectedPackageNames.toTypedArray())
            setResult(RESULT_OK, resultIntent)
            finish()
        }
    }

}
