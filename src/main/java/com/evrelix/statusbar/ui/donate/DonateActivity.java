/*
 * Screen offering three donation amounts through a billing repository. onCreate themes and lays
 * out the screen, pads the root for the bottom system inset, then asks for three product ids and
 * opens the billing connection that onDestroy closes. Clicks on the three donate ids pick the
 * matching SkuDetails field and pass it to purchase. purchase either runs the purchase task
 * directly or hands it to connectAndRun first, and when the field is still null it shows a
 * no-internet snackbar instead.
 */
package com.evrelix.statusbar.ui.donate;

import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.SkuDetails;
import com.app.billing.BillingRepository;
import com.app.billing.LaunchPurchaseTask;
import com.app.billing.SkuQuery;
import com.app.statusbar.config.BillingConstants;
import com.google.android.material.snackbar.Snackbar;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.databinding.ActivityDonateBinding;
import com.evrelix.statusbar.ui.common.BaseActivity;
import com.evrelix.statusbar.ui.common.ViewInjector;

import java.util.Arrays;
import java.util.Collections;

import shared.app.core.store.callbacks.BillingListener;

public final class DonateActivity extends BaseActivity
        implements View.OnClickListener {

    public BillingRepository billingRepository;

    public SkuDetails donateSmall;
    public SkuDetails donateMedium;
    public SkuDetails donateLarge;

    public ActivityDonateBinding binding;

    public final ActivityDonateBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Applied before super.onCreate so the theme is in place before the layout is inflated.
        ViewInjector.applyTheme(this);
        super.onCreate(bundle);
        binding = ActivityDonateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        CoordinatorLayout root = binding.getRoot();
        View[] viewArr = new View[1];
        viewArr[0] = binding.category;
        ViewInjector.applyWindowInsets(this, root,
                Arrays.asList(viewArr),
                Collections.emptyList(), Collections.emptyList(),
                new ViewInjector.InsetsListener() {
                    @Override
                    public void onApplyInsets(WindowInsetsCompat insets) {
                        // Keeps the root's left, top and right padding and replaces only its
                        // bottom padding with the bottom system window inset, so bottom content
                        // stays clear of system bars.
                        CoordinatorLayout coordinatorLayout =
                                getBinding().rootCoord;
                        CoordinatorLayout coordinatorLayout1 =
                                getBinding().rootCoord;
                        int paddingLeft = coordinatorLayout1.getPaddingLeft();
                        CoordinatorLayout coordinatorLayout2 =
                                getBinding().rootCoord;
                        int paddingTop = coordinatorLayout2.getPaddingTop();
                        CoordinatorLayout coordinatorLayout3 =
                                getBinding().rootCoord;
                        coordinatorLayout.setPadding(paddingLeft, paddingTop,
                                coordinatorLayout3.getPaddingRight(),
                                insets.getSystemWindowInsetBottom());
                    }
                });
        SkuQuery billingConfig = new SkuQuery();
        // The product ids requested through the repository.
        billingConfig.skus = Arrays.asList("donate_small", "donate_medium",
                "donate_large");
        this.billingRepository = new BillingRepository(this, new BillingListener(this),
                BillingConstants.BILLING_KEY, billingConfig);
        this.billingRepository.startConnection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the connection that onCreate opened.
        this.billingRepository.endConnection();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Makes the up arrow behave like back. Returning true marks the navigation as handled.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    public final void purchase(SkuDetails skuDetails) {
        if (skuDetails == null) {
            // A duration of 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(binding.rootCoord,
                    R.string.no_internet_try_again, 0).show();
            return;
        }
        BillingRepository billingClient = billingRepository;
        LaunchPurchaseTask purchaseTask = new LaunchPurchaseTask(billingClient, skuDetails);
        // The same task object is used on both paths. Only whether connectAndRun is called first
        // differs.
        if (billingClient.isConnected) {
            purchaseTask.run();
        } else {
            billingClient.connectAndRun(purchaseTask);
        }
    }

    @Override
    public void onClick(View view) {
        SkuDetails skuDetails;
        int id = view.getId();
        if (id == R.id.donate_small) {
            skuDetails = this.donateSmall;
        } else if (id == R.id.donate_medium) {
            skuDetails = this.donateMedium;
        } else if (id == R.id.donate_large) {
            skuDetails = this.donateLarge;
        } else {
            // Any other view id is ignored, so only the three donate views start a purchase.
            return;
        }
        purchase(skuDetails);
    }
}
