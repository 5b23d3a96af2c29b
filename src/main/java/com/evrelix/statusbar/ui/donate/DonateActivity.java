package com.evrelix.statusbar.ui.donate;

import android.os.Bundle;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;
import com.evrelix.statusbar.R;

import compat.core.view.WindowInsetsWrapper;

import shared.app.billing.BillingConfig;
import shared.app.billing.BillingRepository;
import shared.app.billing.PurchaseTask;
import shared.app.core.base.BaseActivity;
import shared.app.core.config.BillingConstants;
import shared.app.core.databinding.ActivityDonateBinding;
import shared.app.core.store.callbacks.BillingListener;
import shared.app.core.ui.InsetsListener;
import shared.app.core.ui.PermissionDialogHelper;
import shared.app.core.ui.ViewInjector;
import shared.common.base.collect.CollectionUtils;
import shared.purchases.client.model.SkuInfo;

/**
 * Donation screen with three tiers. A click on one of the three buttons starts a purchase for the
 * matching SkuInfo.
 */
public final class DonateActivity extends BaseActivity
        implements View.OnClickListener {

    public BillingRepository billingRepository;

    /**
     * Each tier stays null until assigned, and purchase treats a null tier as unavailable.
     */
    public SkuInfo donateSmall;
    public SkuInfo donateMedium;
    public SkuInfo donateLarge;

    public ActivityDonateBinding binding;

    public final ActivityDonateBinding getBinding() {
        return this.binding;
    }

    @Override
    public void onCreate(Bundle bundle) {
        ViewInjector.permissionDialogHelper.setupActivity(this);
        super.onCreate(bundle);
        binding = ActivityDonateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        PermissionDialogHelper permissionDialogHelper =
                ViewInjector.permissionDialogHelper;
        CoordinatorLayout root = binding.getRoot();
        View[] viewArr = new View[1];
        viewArr[0] = binding.category;
        // Mask 184 leaves the three nulls and the flag at their default values
        PermissionDialogHelper.applyInsets(permissionDialogHelper, this, root,
                CollectionUtils.listOf(viewArr),
                null, null, null,
                new InsetsListener() {
                    // Left, top and right padding are kept and only the bottom is replaced with
                    // the inset. Because it is set rather than added, repeated inset passes never
                    // stack padding.
                    @Override
                    public void onApplyInsets(WindowInsetsWrapper insets) {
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
                                insets.getBottomInset());
                    }
                }, false,
                184);
        BillingConfig billingConfig = new BillingConfig();
        // These three ids pair with the donate_small, donate_medium and donate_large buttons
        // handled in onClick.
        billingConfig.skuIds = CollectionUtils.listOf("donate_small", "donate_medium",
                "donate_large");
        this.billingRepository = new BillingRepository(this, new BillingListener(this),
                BillingConstants.billingKey, billingConfig);
        // The connection opened here is closed in onDestroy, giving one repository per activity
        // instance.
        this.billingRepository.startConnection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // billingRepository is always assigned in onCreate, so it is set by the time this runs.
        this.billingRepository.endConnection();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like back. Returning true marks it as handled.
        this.mOnBackPressedDispatcher.onBackPressed();
        return true;
    }

    public final void purchase(SkuInfo skuDetails) {
        if (skuDetails == null) {
            // Duration 0 is Snackbar.LENGTH_LONG.
            Snackbar.make(binding.rootCoord,
                    R.string.no_internet_try_again, 0).show();
            return;
        }
        BillingRepository billingClient = billingRepository;
        PurchaseTask purchaseTask = new PurchaseTask(billingClient, skuDetails);
        // If the client is not ready, the purchase is queued to run once the connection is ready
        // instead of being dropped.
        if (billingClient.isReady) {
            purchaseTask.run();
        } else {
            billingClient.executeWhenReady(purchaseTask);
        }
    }

    @Override
    public void onClick(View view) {
        SkuInfo skuDetails;
        int id = view.getId();
        if (id == R.id.donate_small) {
            skuDetails = this.donateSmall;
        } else if (id == R.id.donate_medium) {
            skuDetails = this.donateMedium;
        } else if (id == R.id.donate_large) {
            skuDetails = this.donateLarge;
        } else {
            // Clicks from any other view are ignored and start no purchase.
            return;
        }
        purchase(skuDetails);
    }
}
