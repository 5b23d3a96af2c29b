/*
 * Lists apps so each can be given a status bar color. onCreate gives the view model its database
 * DAO and the saved show-all flag, inflates and binds the layout, builds the adapter, and starts
 * an app fetch whose results arrive through observers. The options menu adds a search box, a
 * show-all toggle saved to private preferences, and a reset dialog. Search text filters the
 * adapter's items list against its untouched allItems list. setProgressVisible empties both lists
 * whenever a fetch starts, and drag moves and selection clearing are forwarded to the adapter
 * through the listener interfaces.
 */
package com.evrelix.statusbar.app.ui.statusbar.coloring;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.databinding.ActivityStatusBarColoringBinding;
import com.evrelix.statusbar.ui.common.BaseActivity;
import com.evrelix.statusbar.ui.common.ResetDialog;
import com.evrelix.statusbar.ui.common.ViewInjector;
import com.evrelix.statusbar.ui.preview.style.recyclerview.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ActivityAction;
import unnamed.ColorListItem;
import unnamed.AppInfo;
import unnamed.ColoringActivityObserver;
import unnamed.Databases;
import unnamed.ItemDragListener;
import unnamed.ItemTouchCallback;
import unnamed.SearchQueryListener;
import unnamed.StatusBarColorAdapter;
import unnamed.StatusBarColoringViewModel;
import unnamed.UnitUtils;

import kotlin.jvm.internal.Intrinsics;

public final class StatusBarColoringActivity extends BaseActivity implements SearchQueryListener, ItemDragListener {
    public static final int defaultValue = 0;
    /**
     * Set in onCreate and null before that; every later access throws an uninitialized-property
     * exception naming the field if it is still null.
     */
    public ActivityStatusBarColoringBinding binding;
    public StatusBarColoringViewModel viewModel;
    public StatusBarColorAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        Application application = getApplication();
        ViewModelStore viewModelStore = getViewModelStore();
        // The store keeps one instance per key, so the same view model outlives configuration
        // changes of this activity.
        ViewModelProvider provider = new ViewModelProvider(viewModelStore, new ViewModelProvider.NewInstanceFactory());
        Class<StatusBarColoringViewModel> modelClass = StatusBarColoringViewModel.class;
        String className = modelClass.getCanonicalName();
        // getCanonicalName is null for local and anonymous classes, which have no usable key, so
        // the lookup is refused with an IllegalArgumentException.
        if (className == null) {
            Intrinsics.throwIllegalArgument("Local and anonymous classes can not be ViewModels");
            return;
        }
        // The key is the provider's standard default prefix plus the canonical name, the same key
        // a plain get(Class) would use.
        StatusBarColoringViewModel viewModel1 = provider.get("androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(className), modelClass);
        this.viewModel = viewModel1;
        // The DAO and show-all flag are set before any observer or fetch runs; the flag is read
        // from the same preferences file and key that the menu toggle writes, and defaults to
        // false.
        viewModel1.dao = Databases.get(this).statusBarColorDao();
        viewModel1.showAllApps = getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE).getBoolean("status_bar_colors_show_all_apps", false);

        // The theme is applied before super.onCreate and before inflation, so the inflated views
        // resolve their attributes against it.
        ViewInjector.applyTheme(this);
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_status_bar_coloring, null, false);
        // missingId tracks which lookup failed: if progress_bar is absent, recyclerView stays null
        // and the error names progress_bar; if only recycler_view is absent, it names
        // recycler_view.
        int missingId = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        RecyclerView recyclerView = null;
        if (progressBar != null) {
            missingId = R.id.recycler_view;
            recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        }
        if (recyclerView == null) {
            Intrinsics.throwJavaNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
            return;
        }
        CoordinatorLayout root = (CoordinatorLayout) view;
        ActivityStatusBarColoringBinding localBinding = ActivityStatusBarColoringBinding.bind(root);
        this.binding = localBinding;
        setContentView(root);
        ActivityStatusBarColoringBinding binding2 = this.binding;
        if (binding2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        CoordinatorLayout rootView = binding2.root;
        ActivityStatusBarColoringBinding binding3 = this.binding;
        if (binding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        List insetViews = java.util.Collections.singletonList(binding3.recyclerView);
        ActivityStatusBarColoringBinding binding4 = this.binding;
        if (binding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ViewInjector.applyWindowInsets(this, rootView, insetViews, java.util.Collections.singletonList(binding4.recyclerView));

        StatusBarColoringViewModel viewModel2 = this.viewModel;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // Colors and apps share one observer class and are told apart only by its second argument,
        // 0 here and 1 for apps.
        viewModel2.colorRepository.getColors().observe(this, new ColoringActivityObserver(this, 0));

        StatusBarColoringViewModel viewModel3 = this.viewModel;
        if (viewModel3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The touch callback gets this activity as its ItemDragListener, and onItemMove below
        // passes each move to the adapter.
        ItemTouchCallback itemCallback = new ItemTouchCallback(this);
        StatusBarColorAdapter localAdapter = new StatusBarColorAdapter(viewModel3.colorChangeListener, itemCallback);
        this.adapter = localAdapter;

        ActivityStatusBarColoringBinding binding5 = this.binding;
        if (binding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding5.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ActivityStatusBarColoringBinding binding6 = this.binding;
        if (binding6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding6.recyclerView.setAdapter(localAdapter);
        ActivityStatusBarColoringBinding binding7 = this.binding;
        if (binding7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // 8 dp is converted to pixels for this display; the divider added next is drawn in
        // addition to this spacing.
        binding7.recyclerView.addItemDecoration(new SpacingItemDecoration(UnitUtils.dpToPx(this, 8)));
        ActivityStatusBarColoringBinding binding8 = this.binding;
        if (binding8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        binding8.recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        StatusBarColoringViewModel viewModel4 = this.viewModel;
        if (viewModel4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        // The apps observer is registered before the fetch starts, so the fetched list is
        // delivered to it.
        viewModel4.apps.observe(this, new ColoringActivityObserver(this, 1));
        StatusBarColoringViewModel viewModel5 = this.viewModel;
        if (viewModel5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel5.fetchAppsWithLauncher(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // This runs after onCreate, so viewModel is set and the show-all item shows the flag
        // loaded from preferences; search text changes go to onQueryTextChange.
        getMenuInflater().inflate(R.menu.status_bar_colors, menu);
        View actionView = menu.findItem(R.id.action_search).getActionView();
        ((SearchView) actionView).setOnQueryTextListener(this);
        MenuItem item = menu.findItem(R.id.action_show_all);
        StatusBarColoringViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        item.setChecked(viewModel.showAllApps);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Resetting is left entirely to ResetDialog and the ActivityAction it is given.
        if (itemId == R.id.action_reset) {
            ResetDialog.show(this, new ActivityAction(3, this), null);
            return true;
        }
        if (itemId != R.id.action_show_all) {
            return super.onOptionsItemSelected(item);
        }

        // A checkable menu item does not flip itself when tapped, so the new state is computed and
        // set here; a checked item becomes unchecked, and false is stored.
        boolean isChecked = !item.isChecked();
        item.setChecked(isChecked);

        StatusBarColoringViewModel viewModel1 = this.viewModel;
        if (viewModel1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }

        viewModel1.showAllApps = isChecked;
        // Same file and key as read in onCreate, so the choice is restored on the next launch;
        // apply writes in the background without blocking.
        getSharedPreferences("com.evrelix.statusbar.private_prefs", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("status_bar_colors_show_all_apps", isChecked)
                .apply();
        // Showing progress also empties the adapter lists, so old results disappear until the
        // refetch with the new flag delivers fresh ones.
        setProgressVisible(true);
        StatusBarColoringViewModel viewModel2 = this.viewModel;
        if (viewModel2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("viewModel");
            throw null;
        }
        viewModel2.fetchAppsWithLauncher(this);
        return true;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation goes through the back dispatcher, so it behaves like pressing back,
        // including any registered back callbacks.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public final void clearSelection() {
        StatusBarColorAdapter adapter1 = this.adapter;
        if (adapter1 != null) {
            adapter1.selectedItem = null;
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Rebuilds the visible items from allItems, which stays the unfiltered source, and then
     * rebinds everything. An empty query restores every item. Otherwise only items whose data is
     * an AppInfo with a label containing the query survive, compared in lowercase with the default
     * locale, so other item kinds vanish while filtering. For example, the query "MA" keeps "Maps"
     * and "Gmail" but drops "Clock".
     */
    public final void filterApps(String query) {
        StatusBarColorAdapter adapter1 = this.adapter;
        if (adapter1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
        ArrayList arrayList = adapter1.allItems;
        ArrayList arrayList2 = new ArrayList();

        ArrayList arrayList3 = adapter1.items;
        arrayList3.clear();

        if (query.length() == 0) {
            arrayList3.addAll(arrayList);
        } else {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ColorListItem item = (ColorListItem) it.next();
                Object data = item.data;
                if (data instanceof AppInfo) {
                    AppInfo appInfo = (AppInfo) data;
                    if (appInfo.label.toLowerCase().contains(query.toLowerCase())) {
                        arrayList2.add(item);
                    }
                }
            }
            arrayList3.addAll(arrayList2);
        }

        adapter1.notifyDataSetChanged();
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        filterApps(newText);
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView itself; filtering has already
        // happened on each text change.
        return false;
    }

    @Override
    public final void onItemMove(int from, int to) {
        StatusBarColorAdapter adapter1 = this.adapter;
        if (adapter1 != null) {
            adapter1.onItemMove(from, to);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");
            throw null;
        }
    }

    /**
     * Switches the spinner between VISIBLE and GONE and, for either value, empties both adapter
     * lists and rebinds, so the list shows nothing until new data reaches the adapter.
     */
    public final void setProgressVisible(boolean visible) {
        ActivityStatusBarColoringBinding binding1 = this.binding;
        if (binding1 != null) {
            binding1.progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);

            StatusBarColorAdapter adapter1 = this.adapter;
            if (adapter1 != null) {
                ArrayList emptyList = new ArrayList();
                ArrayList items = adapter1.items;
                items.clear();
                items.addAll(emptyList);
                ArrayList allItems = adapter1.allItems;
                allItems.clear();
                allItems.addAll(emptyList);
                adapter1.notifyDataSetChanged();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("adapter");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }
}
