/*
 * Shows a tabbed ViewPager2 of child fragments and forwards preview calls (updateLayout, refresh,
 * getCurrentView) to whichever child is current, found by class in the child fragment manager.
 * onCreate obtains an activity-scoped StatusBarViewModel, and onViewCreated sets up the pager,
 * links it to the tabs, restores the saved page index and, on first run only, shows a setup
 * dialog. viewPager stays null until onViewCreated, so the forwarding methods do nothing before
 * then, and setHost reaches only children that already exist.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.StatusApp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class StatusBarsFragment extends Fragment implements TickerPreviewHost, SettingsCallbacks {
    /**
     * Assigned in onViewCreated and null before that, which the forwarding methods check first.
     */
    public ViewPager2 viewPager;
    public PreferenceChangeEvent listener;
    public ItemDecorator callbacks;
    /**
     * Page index read from preferences in onViewCreated, 0 when nothing has been saved.
     */
    public int lastFragmentIndex;

    /**
     * Forwards to the current child, which must implement TickerPreviewHost; if that child has not
     * been added yet, getClass() throws a NullPointerException.
     */
    @Override
    public final void updateLayout(ViewGroup.LayoutParams layoutParams, Context applicationContext) {
        if (this.viewPager == null) {
            return;
        }

        ViewPager2 viewPagerVar2 = this.viewPager;
        Fragment fragmentAtI = getFragmentAt(viewPagerVar2.getCurrentItem());
        fragmentAtI.getClass();
        ((TickerPreviewHost) fragmentAtI).updateLayout(layoutParams, applicationContext);
    }

    /**
     * Same forwarding as updateLayout, and a no-op while viewPager is null.
     */
    @Override
    public final void refresh() {
        if (this.viewPager == null) {
            return;
        }

        if (this.viewPager == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        Fragment fragmentAtI2 = getFragmentAt(this.viewPager.getCurrentItem());
        fragmentAtI2.getClass();
        ((TickerPreviewHost) fragmentAtI2).refresh();
    }

    /**
     * Returns null while the view is not created, otherwise the current child's view.
     */
    @Override
    public final View getCurrentView() {
        if (viewPager == null) {
            return null;
        }

        if (viewPager == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        Fragment fragmentAtI2 = getFragmentAt(viewPager.getCurrentItem());
        fragmentAtI2.getClass();
        return ((TickerPreviewHost) fragmentAtI2).getCurrentView();
    }

    /**
     * Keeps the decorator in callbacks and hands it to the settings and page children that exist
     * right now; a child not yet created is skipped by this call.
     */
    @Override
    public final void setHost(ItemDecorator listener) {
        ItemDecorator statusBarFragment = listener;
        this.callbacks = statusBarFragment;
        Fragment fragmentAtI = findFragment(StatusBarSettingsFragment.class);
        if (fragmentAtI != null) {
            StatusBarSettingsFragment statusBarsSettingsFragment = (StatusBarSettingsFragment) fragmentAtI;
            statusBarsSettingsFragment.addItemDecoration(statusBarFragment);
        }

        fragmentAtI = findFragment(StatusBarPageFragment.class);
        if (fragmentAtI != null) {
            StatusBarPageFragment pageFragment = (StatusBarPageFragment) fragmentAtI;
            pageFragment.attachHost(statusBarFragment);
        }
    }

    /**
     * Returns a new empty list on each call.
     */
    @Override
    public final LinkedList createPageList() {
        LinkedList mPages = new LinkedList();
        return mPages;
    }

    @Override
    public final void setListener(PreferenceChangeEvent preferencechangeevent) {
        this.listener = preferencechangeevent;
    }

    /**
     * Position 0 maps to the settings child and 1 to the page child, and null comes back when that
     * child is not found; any other index throws a checked Exception that rethrow passes on
     * unchanged, without wrapping.
     */
    public final Fragment getFragmentAt(int index) {
        try {
            switch (index) {
                case 0:
                    return this.findFragment(StatusBarSettingsFragment.class);
                case 1:
                    return this.findFragment(StatusBarPageFragment.class);
                default:
                    throw new Exception("This should never happen");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Returns the first child fragment whose class equals type exactly, so subclasses do not
     * match; getChildFragmentManager throws IllegalStateException when the fragment has no host,
     * and that case is logged, recorded with Crashlytics and answered with null.
     */
    public final Fragment findFragment(Class type) {
        try {
            List list = this.getChildFragmentManager().c.f();
            List fragments = list;
            list.getClass();
            Iterator iterator = fragments.iterator();

            while (iterator.hasNext()) {
                Fragment fragment = (Fragment) iterator.next();
                if (fragment.getClass().equals(type)) {
                    return fragment;
                }
            }
        } catch (IllegalStateException e) {
            Log.e("SuperStatusBar", "", e);
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return null;
    }

    /**
     * Gets StatusBarViewModel from the activity's ViewModelStore under the same default key that
     * ViewModelProvider.get uses, so it is the activity-scoped instance; super.onCreate runs only
     * when the class has a qualified name, and otherwise the failure is reported.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        AppGraph graph = StatusApp.graph;
        Application application = requireActivity().getApplication();
        application.getClass();
        ViewModelRepository appDIcontainer = AppDependencies.repository(application);
        IndexedModelFactory factory = new IndexedModelFactory(appDIcontainer, 10);
        FragmentActivity activity = this.requireActivity();
        activity.getClass();
        ModelStore viewModelStore = activity.getViewModelStore();
        ModelExtras creationExtras = activity.getDefaultViewModelCreationExtras();
        viewModelStore.getClass();
        creationExtras.getClass();
        ModelProvider provider = new ModelProvider(viewModelStore, factory, creationExtras);
        ClassRef modelClass = ClassRefs.of(StatusBarViewModel.class);
        String qualifiedName = modelClass.qualifiedName();
        if (qualifiedName != null) {
            StatusBarViewModel viewModel = (StatusBarViewModel) provider.get(modelClass, "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(qualifiedName));
            super.onCreate(savedInstanceState);
            return;
        }
        ExceptionHelper.fail("Local and anonymous classes can not be ViewModels");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View inflate = inflater.inflate(R.layout.fragment_status_bars, container, false);
        inflate.getClass();
        return inflate;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        View viewPagerId = view.findViewById(R.id.view_pager);
        viewPagerId.getClass();
        this.viewPager = (ViewPager2) viewPagerId;
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tabs);
        SharedPreferences prefs = this.requireContext().getSharedPreferences("com.example.statusbar.private_prefs", 0);
        prefs.getClass();
        this.lastFragmentIndex = prefs.getInt("status_bars_last_fragment", 0);
        FragmentManager childFragmentManager = this.getChildFragmentManager();
        childFragmentManager.getClass();
        StatusBarsPagerAdapter pagerAdapter = new StatusBarsPagerAdapter(this, childFragmentManager);

        ViewPager2 viewPagerVar = this.viewPager;
        if (viewPagerVar == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        // The adapter has to be set before the tabs are attached, since attaching refuses a pager
        // without an adapter.
        viewPagerVar.setAdapter(pagerAdapter);

        viewPagerVar = this.viewPager;
        if (viewPagerVar == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        // Keeps one page on each side of the current one created, not only the visible page.
        viewPagerVar.setOffscreenPageLimit(1);

        ViewPager2 viewPagerVar2 = this.viewPager;
        if (this.viewPager == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        // Attaches the tabs to the pager: the guards refuse a second attach or a missing adapter,
        // then a page callback built on the tab layout is added to the pager, a selection listener
        // built on the pager is added to the tabs unless already present, an observer is
        // registered on the adapter and populateTabs fills the tabs.
        TabConfigCallback configureTab = new TabConfigCallback(22, this);
        TabMediator mediator = new TabMediator();
        mediator.tabLayout = tabLayout;
        mediator.viewPager = viewPagerVar2;
        mediator.configurator = configureTab;
        if (mediator.attached) {
            ErrorHelper.stateError("TabLayoutMediator is already attached");
            return;
        }
        if ((mediator.adapter = viewPagerVar2.getAdapter()) == null) {
            ErrorHelper.stateError("TabLayoutMediator attached before ViewPager2 has an adapter");
            return;
        }
        mediator.attached = true;
        TabPageCallback pageCallback = new TabPageCallback(tabLayout);
        ((ArrayList) viewPagerVar2.c.b).add(pageCallback);
        TabSelectionListener selectionListener = new TabSelectionListener(viewPagerVar2, 1);
        ArrayList selectedListeners = tabLayout.L;
        if (!selectedListeners.contains(selectionListener)) {
            selectedListeners.add(selectionListener);
        }
        AdapterObserver observer = new AdapterObserver(2, mediator);
        ((ViewAdapter) mediator.adapter).observable.registerObserver(observer);
        mediator.populateTabs();

        tabLayout.l(this.viewPager.getCurrentItem(), 0.0F, true, true, true);
        viewPagerVar = this.viewPager;
        if (viewPagerVar == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        viewPagerVar.c(this.lastFragmentIndex, false);
        ViewPager2 viewPagerVar3 = this.viewPager;
        if (this.viewPager == null) {
            NullChecks.throwUninitialized("viewPager");
            throw null;
        }
        PageSelectionCallback selectionCallback = new PageSelectionCallback(2, this);
        ((ArrayList) viewPagerVar3.c.b).add(selectionCallback);
        // The setup flag is saved before the dialog is built, so the dialog appears at most once
        // even if it is cancelled or the view lookup fails.
        SharedPreferences sp = MessageUtils.getPreferences(this.requireContext(), 0);
        if (!sp.getBoolean("has_setup_status_bars", false)) {
            sp.edit().putBoolean("has_setup_status_bars", true).apply();
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View setupView = layoutInflater.inflate(R.layout.status_bars_setup_view, (ViewGroup) null, false);
            TextView customLabel = (TextView) ViewLookup.findChild(setupView, R.id.status_bar_custom);
            if (customLabel != null) {
                LinearLayout setupLayout = (LinearLayout) setupView;
                LinearLayout diagLayout = setupLayout;
                // The custom option's label gets the recommended-brackets string appended after a
                // space.
                customLabel.setText(this.getString(R.string.status_bar_custom) + " " + this.getString(R.string.recomended_brackets));
                Context activityX = this.requireActivity();
                DialogBuilder dialog = new DialogBuilder(activityX, R.style.AlertDialogMaterialThemeOutlinedButtons);
                dialog.setTitle(R.string.status_bars_setup);
                DialogParams params = (DialogParams) dialog.params;
                params.view = diagLayout;
                params.cancelable = true;
                // Both buttons use SetupChoiceListener, told apart by 0 for the modify button and
                // 1 for the custom one.
                dialog.setPrimaryButton(R.string.status_bar_modify, new SetupChoiceListener(this, 0));
                dialog.setSecondaryButton(R.string.status_bar_custom, new SetupChoiceListener(this, 1));
                dialog.show();
            } else {
                // The setup layout must contain the status_bar_custom view, and its absence is
                // reported with that resource's name.
                Assertions.throwMissing("Missing required view with ID: ".concat(setupView.getResources().getResourceName(R.id.status_bar_custom)));
            }
        }
    }

    /**
     * Throws the given throwable as is: the cast to T is erased, so checked exceptions pass
     * without a throws clause, and the RuntimeException return type lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
