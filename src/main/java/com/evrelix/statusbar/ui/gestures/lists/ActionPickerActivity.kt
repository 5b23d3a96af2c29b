/*
 * Shows the ordered action list passed in extra_list_data for the gesture named by extra_pref_key.
 * Selecting a row records it in selectedItem before ActionListListener handles it. When a child
 * activity started with request code 1 or 2 later returns RESULT_OK, the activity finishes with
 * that item in extra_list_data_item. A premium callback from BillingHelper refreshes the adapter.
 */
package com.evrelix.statusbar.ui.gestures.lists

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evrelix.statusbar.R
import com.evrelix.statusbar.app.helper.BillingHelper
import com.evrelix.statusbar.ui.common.BaseActivity
import com.evrelix.statusbar.ui.common.ViewInjector
import com.evrelix.statusbar.ui.gestures.lists.actionlist.ActionListAdapter
import com.evrelix.statusbar.ui.gestures.lists.actionlist.ActionListListener
import unnamed.ActionItem as ActionListData

class ActionPickerActivity : BaseActivity(), BillingHelper.PremiumDetectedListener {

    lateinit var adapter: ActionListAdapter
    /**
     * Set to true by onPremiumDetected alongside the adapter refresh.
     */
    var pendingRefresh = false

    var selectedItem: ActionListData? = null

    override fun onPremiumDetected() {
        pendingRefresh = true
        adapter.refresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code, or a canceled result, leaves the activity open with no result
        // set.
        if (
            (requestCode == 1
                    || requestCode == 2)
            && resultCode == Activity.RESULT_OK
        ) {
            setResult(Activity.RESULT_OK, Intent().apply {
                putExtra("extra_list_data_item", selectedItem)
            })
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ViewInjector.applyTheme(this)
        super.onCreate(savedInstanceState)

        val view = layoutInflater.inflate(R.layout.activity_action_picker, null, false)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerview)
            ?: throw NullPointerException("Missing required view with ID: recyclerview")
        val root = view as CoordinatorLayout

        setContentView(root)
        ViewInjector.applyWindowInsets(this, root, listOf(recyclerView), listOf(recyclerView))

        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)

        // Without a pref key the activity finishes, and onCreate returns before the adapter and
        // BillingHelper exist.
        val prefKey = intent.getStringExtra("extra_pref_key") ?: run {
            finish()
            return
        }

        // The extra must be an ArrayList of ActionItem; a missing extra or another type makes the
        // cast throw.
        @Suppress("UNCHECKED_CAST")
        val orderedActionData: List<ActionListData> =
            intent.getSerializableExtra("extra_list_data") as ArrayList<ActionListData>

        val listener = object : ActionListListener(this, prefKey) {
            override fun onItemSelected(item: ActionListData) {
                // Stored before super runs, so the item is already available when onActivityResult
                // sends it back.
                selectedItem = item
                super.onItemSelected(item)
            }
        }

        adapter = ActionListAdapter(orderedActionData, listener)
        recyclerView.adapter = adapter

        // Created after adapter is assigned, so onPremiumDetected finds it initialized.
        BillingHelper(this, this)
    }

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }
}
