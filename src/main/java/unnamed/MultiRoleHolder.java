/*
 * One class plays many roles: an integer type, fixed at construction, and an untyped target object
 * decide which interface methods make sense. Most methods cast target to the type their role
 * expects. Constructors set target up for a role, such as an access-ordered map, a set, a
 * composite info factory, a link to an output writer, or a view. Static helpers bind an indicator
 * view, hand out a lazily created shared instance, or wrap accessibility collection item info. The
 * remaining methods drive action bars, a drawer, fragment permission results, billing callbacks,
 * SSL provider lookup and selectors.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.extras.ExtrasActivity;
import com.evrelix.statusbar.app.ui.gestures.GesturesActivity;
import com.evrelix.statusbar.app.ui.gestures.lists.AppPickerActivity;
import com.evrelix.statusbar.app.ui.home.MainActivity;
import com.evrelix.statusbar.app.ui.permissions.PermissionActivity;
import com.evrelix.statusbar.app.ui.preview.PreviewActivity;
import com.evrelix.statusbar.indicator.IndicatorView;

import java.io.IOException;
import java.nio.charset.Charset;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MultiRoleHolder implements NavigationDelegate, ResultHandler, ContextProvider, SelectorFactory, BillingListener, DataProvider, SslProviderSource, ClickHandler, VisibilityHandler, Checkable, ServiceCallbacks {
    /**
     * Role selector set by every constructor; handleResult and get switch on it to decide how to
     * treat target.
     */
    public final int type;
    /**
     * Role-specific object; its runtime type must match what the called method casts it to, or a
     * ClassCastException follows.
     */
    public Object target;

    public static final ConfigValues defaultConfig = new ConfigValues(0, 0, 0, false, false);
    /**
     * Fallback factory for the default branch of the int constructor, used when the
     * descriptor-based factory cannot be loaded.
     */
    public static final InfoFactoryHolder defaultHolder = new InfoFactoryHolder(1);

    /**
     * Second source in the info source chain built for type 2.
     */
    public static final FactoryHolder defaultFactory = new FactoryHolder(17);

    /**
     * Created on first use by getInstance while holding the class lock.
     */
    public static MultiRoleHolder instance;

    public MultiRoleHolder(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    /**
     * Ignores autoShow and leaves target null; getInstance uses this constructor with type 0.
     */
    public MultiRoleHolder(int type, boolean autoShow) {
        this.type = type;
    }

    /**
     * Type 2 builds a chain of two info sources, and 19 builds a LinkedHashMap whose third
     * argument true makes reads move entries to the end. Type 27 builds a LinkedHashSet, and any
     * other type builds a composite info factory.
     */
    public MultiRoleHolder(int type) {
        this.type = type;
        switch (type) {
            case 2:
                {
                    int flags = ProtoConstants.flags;
                    InfoSource[] sources = {InfoSources.generated, defaultFactory};
                    InfoSourceChain chain = new InfoSourceChain(4, sources);
                    target = chain;
                    return;
                }
            case 19:
                target = new LinkedHashMap<>(0, 0.75F, true);
                return;
            case 27:
                target = new LinkedHashSet<>();
                return;
            default:
                {
                    SchemaHolder holder = SchemaHolder.instance;
                    InfoFactory descriptorFactory;
                    // Falls back to the shared holder when the descriptor-based factory is not available.
                    try {
                        descriptorFactory = (InfoFactory) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory")
                                .getDeclaredMethod("getInstance", null).invoke(null, null);
                    } catch (Exception e) {
                        descriptorFactory = MultiRoleHolder.defaultHolder;
                    }
                    InfoFactory[] factories = {InfoFactoryHolder.generatedFactory, descriptorFactory};
                    CompositeInfoFactory composite = new CompositeInfoFactory();
                    composite.factories = factories;
                    Charset charset = ProtoCharsets.defaultCharset;
                    target = composite;
                    return;
                }
        }
    }

    /**
     * Type 24: keeps the event's source as the target.
     */
    public MultiRoleHolder(PreferenceChangeEvent event) {
        type = 24;
        target = (EventSource) event.source;
    }

    /**
     * Type 10: the link goes both ways, since the writer becomes target and its owner field points
     * back here, and writeMessage relies on that owner.
     */
    public MultiRoleHolder(OutputWriter output) {
        type = 10;
        Checks.notNull(output, "output");
        this.target = output;
        output.owner = this;
    }

    /**
     * The group argument is not stored; only the view becomes target.
     */
    public MultiRoleHolder(int type, View view, ViewGroup group) {
        this.type = type;
        target = view;
    }

    /**
     * Succeeds only if rootView has both an icon image child and a text child, then wraps rootView
     * as an IndicatorView with type 17. id tracks the last id looked up, so the failure message
     * names the first missing view: icon if the icon is absent, otherwise text.
     */
    public static MultiRoleHolder bind(View rootView) {
        int id = R.id.icon;
        if (((AppCompatImageView)
                ViewLookup.findChildViewById(rootView, R.id.icon))
                != null) {
            id = R.id.text;
            if (((AppCompatTextView)
                    ViewLookup.findChildViewById(rootView, R.id.text))
                    != null) {
                return new MultiRoleHolder(17, (IndicatorView) rootView);
            }
        }
        FailureReporter.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }

    /**
     * Synchronizing on the class keeps two threads from each creating an instance; the first call
     * creates a type 0 holder with a null target.
     */
    public static MultiRoleHolder getInstance() {
        MultiRoleHolder result;

        synchronized (MultiRoleHolder.class) {
            if (instance == null) {
                instance = new MultiRoleHolder(0, false);
            }
            result = instance;
        }
        return result;
    }

    /**
     * Type 3: target is platform collection item info obtained from the six arguments in the order
     * given.
     */
    public static MultiRoleHolder obtainItemInfo(
            int rowIndex, int rowCount, int columnIndex, int columnCount, boolean selected, boolean isHeading) {
        return new MultiRoleHolder(3, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowCount, columnIndex, columnCount, selected, isHeading));
    }

    /**
     * Reads several splash attributes from the MainActivity target's theme into one reused
     * TypedValue, so each lookup overwrites the previous result.
     */
    public void applySplashTheme() {
        TypedValue outValue;
        MainActivity activity;
        outValue = new TypedValue();
        activity = (MainActivity) target;
        final Resources.Theme theme = activity.getTheme();
        theme.resolveAttribute(R.attr.windowSplashScreenBackground, outValue, true);
        if (theme.resolveAttribute(R.attr.windowSplashScreenAnimatedIcon, outValue, true)) {
            ResourceDrawables.getDrawable(activity, outValue.resourceId);
        }
        theme.resolveAttribute(R.attr.splashScreenIconSize, outValue, true);
        // A resolved attribute with resource id 0 is skipped, so setTheme only receives a nonzero
        // style id.
        if (theme.resolveAttribute(R.attr.postSplashScreenTheme, outValue, true) && outValue.resourceId != 0) {
            activity.setTheme(outValue.resourceId);
        }
    }

    /**
     * Both arguments must be non-null; they are wrapped into one result and submitted to the
     * InitController target.
     */
    public void submitBillingResult(final ResponseInfo responseInfo, final List list) {
        ((InitController) target).submit(new PurchaseQueryResult(Objects.requireNonNull(responseInfo), Objects.requireNonNull(list)));
    }

    /**
     * Writes value as a group: a start-group tag (wire type 3), then the body through the writer's
     * owner, then an end-group tag (wire type 4) with the same field index.
     */
    public void writeMessage(int index, Object value, MessageWriter messageWriter) throws IOException {
        final OutputWriter o = (OutputWriter) target;
        o.writeTag(index, 3);
        messageWriter.write((BaseMessage) value, o.owner);
        o.writeTag(index, 4);
    }

    /**
     * Makes sure the host's action bar exists, then checks the display option bit with value 4;
     * when there is still no action bar, the answer is false.
     */
    @Override
    public boolean isHomeAsUpEnabled() {
        ActionBarHost host;
        ActionBarImpl actionBar;
        host = (ActionBarHost) target;
        host.ensureActionBar();
        actionBar = host.actionBar;
        return actionBar != null && (actionBar.getDisplayOptions() & 4) != 0;
    }

    /**
     * Resolves homeAsUpIndicator against the action bar context. A nonzero resource id is loaded
     * through ResourceDrawables, otherwise the attribute's own drawable is used, and the typed
     * array is recycled before returning.
     */
    @Override
    public Drawable getThemeUpIndicator() {
        TypedArray styledAttributes;
        android.content.Context themedContext;
        android.graphics.drawable.Drawable wrapped;
        final int[] attrs;
        int resId = 0;
        themedContext = getContext();
        attrs = new int[] { R.attr.homeAsUpIndicator };

        styledAttributes = themedContext.obtainStyledAttributes(null, attrs);
        if (styledAttributes.hasValue(0)) {
            resId = styledAttributes.getResourceId(0, 0);
            if (resId != 0) {
                wrapped = ResourceDrawables.getDrawable(themedContext, resId);
            } else {
                wrapped = styledAttributes.getDrawable(0);
            }
        } else {
            wrapped = styledAttributes.getDrawable(0);
        }
        styledAttributes.recycle();
        return wrapped;
    }

    /**
     * Hides the empty view and shows the given apps in the recycler, through a new adapter whose
     * event points back at the activity. A missing binding is reported and then stops with a
     * throw.
     */
    @Override
    public void showApps(LinkedList inList) {
        AppPickerActivity inThis;
        AppPickerBinding this_;
        AppListAdapter adapter;
        inThis = ((AppPickerActivity) target);

        this_ = inThis.binding;
        if (this_ == null) {
            BaseHelper.reportMissing("binding");
            throw null;
        }
        this_.emptyView.setVisibility(View.GONE);
        adapter = new AppListAdapter(inList, new PreferenceChangeEvent(inThis));

        final AppPickerBinding binding2 = inThis.binding;
        if (binding2 == null) {
            BaseHelper.reportMissing("binding");
            throw null;
        }
        binding2.recycler.setAdapter(adapter);
    }

    /**
     * Calls c(drawerView, true) and returns true only when DrawerLayout.l(drawerView) holds and
     * h(drawerView) is not 2; otherwise nothing is called and the result is false.
     */
    @Override
    public boolean closeDrawer(View drawerView) {
        DrawerLayout this_;
        this_ = (DrawerLayout) target;
        if (DrawerLayout.l(drawerView) && this_.h(drawerView) != 2) {
            this_.c(drawerView, true);
            return true;
        }
        return false;
    }

    /**
     * The action bar context of the ActionBarHost target; getThemeUpIndicator resolves its
     * attributes through this.
     */
    @Override
    public Context getContext() {
        return ((ActionBarHost) target).getActionBarContext();
    }

    /**
     * Nothing happens when the host still has no action bar after ensureActionBar.
     */
    @Override
    public void setNavigationMode(int i) {
        ActionBarHost host;
        host = (ActionBarHost) target;
        host.ensureActionBar();

        ActionBarImpl actionBar = host.actionBar;
        if (actionBar != null) {
            actionBar.setNavigationMode(i);
        }
    }

    /**
     * Turns the permission-to-granted map into parallel arrays, read in the map's iteration order
     * so index i matches. true becomes 0 and false becomes -1, so {CAMERA=true, MIC=false} gives
     * [0, -1]. The results go to the fragment of the request taken from the front of F, and a
     * warning is logged if there is no request or no matching fragment.
     */
    @Override
    public void onRequestPermissionsResult(Object o) {
        Map<String, Boolean> map;
        androidx.fragment.app.FragmentManager this_;
        String[] strings;
        int[] grantResults;
        map = (Map) o;
        this_ = (androidx.fragment.app.FragmentManager) target;
        strings = map.keySet().toArray(new String[0]);
        ArrayList results = new ArrayList<>(map.values());

        grantResults = new int[results.size()];
        for (int i = 0; i < results.size(); i++) {
            grantResults[i] = ((Boolean) results.get(i)).booleanValue() ? 0 : -1;
        }

        PendingPermissionRequest request = (PendingPermissionRequest) this_.F.pollFirst();
        if (request == null) {
            Log.w("FragmentManager", "No permissions were requested for " + this);
        } else {
            String who = request.permission;
            int requestCode = request.requestCode;
            androidx.fragment.app.Fragment f2 = this_.c.c(who);
            if (f2 == null) {
                Log.w("FragmentManager", "Permission request result delivered for unknown Fragment " + who);
            } else {
                f2.onRequestPermissionsResult(requestCode, strings, grantResults);
            }
        }
    }

    /**
     * Types 14 and 16 draw into the recycler of the extras or gestures activity's fragment; any
     * other type adds a new ItemDecorator to the preview activity's fragment.
     */
    @Override
    public void handleResult(ConnectionSettings connectionSettings) {
        ItemDecorator itemDecorator;
        BaseSettingsFragment this_;
        RecyclerView rv;
        DataBuffer buffer;
        switch (this.type) {
            case 14:
                this_ = ((ExtrasActivity) target).fragment;
                if (this_ == null) {
                    BaseHelper.reportMissing("fragment");
                    throw null;
                }
                // 10 & 4 is 0, so dividerMask is 1 and the leading value is always drawn before
                // the trailing one.
                final int dividerMask = (10 & 4) == 0 ? 1 : 0;
                rv = this_.recyclerView;
                if (rv == null) {
                    throw null;
                }
                // Key 519 must resolve; a null buffer, like a null recycler, stops with a throw.
                buffer = connectionSettings.connection.lookup(519);
                if (buffer == null) {
                    throw null;
                }
                if (dividerMask != 0) {
                    ItemRenderer.drawItem(rv, buffer.leading, 58);
                }
                ItemRenderer.drawItem(rv, buffer.trailing, 46);
                return;
            case 16:
                this_ = ((GesturesActivity) target).fragment;
                if (this_ == null) {
                    BaseHelper.reportMissing("fragment");
                    throw null;
                }
                final int dividerMask2 = (10 & 4) == 0 ? 1 : 0;
                rv = this_.recyclerView;
                if (rv == null) {
                    throw null;
                }
                buffer = connectionSettings.connection.lookup(519);
                if (buffer == null) {
                    throw null;
                }
                if (dividerMask2 != 0) {
                    ItemRenderer.drawItem(rv, buffer.leading, 58);
                }
                ItemRenderer.drawItem(rv, buffer.trailing, 46);
                return;
            default:
                final androidx.fragment.app.Fragment fragment2 = ((PreviewActivity) target).fragment;
                if (fragment2 == null) {
                    BaseHelper.reportMissing("fragment");
                    throw null;
                }
                itemDecorator = new ItemDecorator(connectionSettings, 14);
                ((SettingsCallbacks) fragment2).addDecorator(itemDecorator);
                return;
        }
    }

    /**
     * Type 11 builds a new slot group around the context held in the MultiTypeHolder target; any
     * other type wraps the value returned by the ThreadLocalHolder target's get.
     */
    @Override
    public Object get() {
        SlotGroup key;
        switch (this.type) {
            case 11:
                final Context context =
                        (Context) ((MultiTypeHolder) target).value;
                key = new SlotGroup(
                        13,
                        context,
                        new Slot(6),
                        new Slot(4));
                return key;
            default:
                InstanceRef instanceRef =
                        (InstanceRef) ((ThreadLocalHolder) target).get();
                return new InstanceWrapper(instanceRef);
        }
    }

    /**
     * The getClass calls make a null response or message fail at once. On code 0 the target's
     * retry delay is set to 1000 ms and a RetryTask coroutine is started; any other code schedules
     * a retry.
     */
    @Override
    public void onBillingSetup(ResponseInfo responseInfo) {
        Logger logger;
        String m;
        BillingConnector this_;
        responseInfo.getClass();
        final int responseCode = responseInfo.responseCode;
        m = responseInfo.debugMessage;
        m.getClass();
        logger = BillingConnector.LOGGER;
        Log.d("", "onBillingSetupFinished: " + responseCode + " " + m);
        this_ = (BillingConnector) target;
        if (responseCode == 0) {
            this_.retryDelayMs = 1000L;
            final RetryTask retryTask = new RetryTask(this_, null, 0);
            CoroutineStarter.startCoroutineWithDefaults(DispatcherHolder.scope, null, retryTask, 3);
        } else {
            BillingConnector.scheduleRetry(this_);
        }
    }

    /**
     * Only the first item is checked: if it is selected, a KeyframeEvaluator over all the items is
     * returned, otherwise a ListSelector. An empty list fails at get(0).
     */
    @Override
    public Selector createSelector() {
        final ArrayList items = (ArrayList) target;
        final boolean isSelected = ((Selectable) items.get(0)).isSelected();
        if (isSelected) {
            return new KeyframeEvaluator(1, items);
        } else {
            return new ListSelector(items);
        }
    }

    /**
     * The second argument goes to setNavigationMode after the custom view is set; without an
     * action bar, nothing happens.
     */
    @Override
    public void applyCustomView(CustomView customView, int visibility) {
        ActionBarHost host;
        host = (ActionBarHost) target;
        host.ensureActionBar();

        ActionBarImpl actionBar = host.actionBar;
        if (actionBar != null) {
            actionBar.setCustomView(customView);
            actionBar.setNavigationMode(visibility);
        }
    }

    /**
     * Tries the GmsCore_OpenSSL provider, then AndroidOpenSSL, skipping any that are not
     * installed, and the first create call that does not throw wins. If none is installed or every
     * attempt throws, create runs once more with a null provider, and exceptions from the failed
     * attempts are swallowed.
     */
    @Override
    public Object getSslProvider(String privateKey) {
        final Object obj = this.target;
        final String[] array = new String[2];
        array[0] = "GmsCore_OpenSSL";
        array[1] = "AndroidOpenSSL";
        final ArrayList<Provider> list = new ArrayList<>();
        for (final String s2 : array) {
            final Provider provider = Security.getProvider(s2);
            if (provider != null) {
                list.add(provider);
            }
        }
        Exception ex = null;
        for (final Provider internalPrivateKey : list) {
            try {
                return ((SslProviderFactory) obj).create(privateKey, internalPrivateKey);
            } catch (final Exception ex2) {
                if (ex == null) {
                    ex = ex2;
                }
                continue;
            }
        }
        return ((SslProviderFactory) obj).create(privateKey, null);
    }

    /**
     * Returns the target list itself, not a copy, so changes made through it affect this holder.
     */
    @Override
    public List getItems() {
        return (ArrayList) target;
    }

    /**
     * Logs and then schedules a retry on the BillingConnector target, the same path as a failed
     * billing setup.
     */
    @Override
    public void onServiceDisconnected() {
        Logger logger;
        BillingConnector this_;
        logger = BillingConnector.LOGGER;
        Log.d("", "onBillingServiceDisconnected");
        this_ = (BillingConnector) target;
        BillingConnector.scheduleRetry(this_);
    }

    /**
     * True only for a list of exactly one selected item; an empty list returns false without
     * reaching get(0).
     */
    @Override
    public boolean isSingleItem() {
        ArrayList list = (ArrayList) target;
        return list.size() == 1 && ((Selectable) list.get(0)).isSelected();
    }
}
