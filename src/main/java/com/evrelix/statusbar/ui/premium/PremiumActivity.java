package com.evrelix.statusbar.ui.premium;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.Purchase;
import com.app.billing.BillingRepository;
import com.app.billing.LaunchPurchaseTask;
import com.app.billing.SkuQuery;
import com.app.statusbar.base.BaseActivity;
import com.app.statusbar.config.BillingConstants;
import com.app.statusbar.databinding.ActivityPremiumBinding;
import com.app.statusbar.helper.InsetsListener;
import com.app.statusbar.helper.ThemeHelper;
import com.app.statusbar.helper.ThemeHelperCompanion;
import com.app.statusbar.ui.premium.PremiumPurchaseListener;
import com.app.statusbar.ui.premium.SupportEmailClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.evrelix.statusbar.R;

import java.util.Collections;
import java.util.List;

import v.b.k.r;
import v.h.l.g0_2;

import x.b.a.a.a0_2;

public final class PremiumActivity extends BaseActivity implements View.OnClickListener {

    public ActivityPremiumBinding binding;
    public BillingRepository billingRepository;
    public a0_2 skuDetails;

    // >>>> LIFECYCLE METHODS <<<<<

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.Companion.applyTheme(this);

        super.onCreate(savedInstanceState);
        binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        ThemeHelperCompanion.handleInsets(ThemeHelper.Companion, this, binding.rootCoord, null, null, null, null, new InsetsListener() {

            @Override
            public void onInsetsApplied(g0_2 insets) {
                binding.rootCoord.setPadding(
                        binding.rootCoord.getPaddingLeft(),
                        binding.rootCoord.getPaddingTop(),
                        binding.rootCoord.getPaddingRight(),
                        insets.a()
                );
            }

        }, false, 60);

        // Setup toolbar and its icon
        Drawable closeIcon = ContextCompat.getDrawable(this, R.drawable.ic_close);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorTextOpposite, typedValue, true);
        int color = typedValue.data;
        if (closeIcon != null) {
            closeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.a(closeIcon);

        // Set the background dots opacity
        float opacity = 0.0f;
        int theme = ThemeHelper.Companion.getThemeStyle((Context) this);
        if (theme == R.style.AppTheme_LIGHT) {
            ThemeHelper.Companion.applySystemBars(getWindow(), false);
            opacity = 0.2f;
        } else if (theme == R.style.AppTheme_DARK) {
            ThemeHelper.Companion.applySystemBars(getWindow(), true);
            opacity = 0.05f;
        }
        binding.backgroundDots.setAlpha(opacity);

        // Get billing setup
        List<String> skuList = Collections.singletonList("premium");
        SkuQuery skuParams = new SkuQuery();
        skuParams.skus = skuList;
        PremiumPurchaseListener listener = new PremiumPurchaseListener(this);
        BillingConstants billingConstants = BillingConstants.INSTANCE;
        billingRepository = new BillingRepository(this, listener, BillingConstants.BILLING_KEY, skuParams);

        billingRepository.startConnection();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        billingRepository.endConnection();
    }

    // >>>> CLASS FUNCTIONS <<<<<

    public static final void handlePurchase(PremiumActivity premiumActivity, Purchase purchase) {
        boolean licenseValid = false;

        SharedPreferences sharedPreferences = premiumActivity.getSharedPreferences("com.example.statusbar.private_prefs", 0);

        if (purchase != null) {
            String sku = purchase.a();
            String orderId = purchase.c.optString("orderId");
            String everLicensedKey = "com_tb_billing_purchase_was_ever_valid_" + sku;
            boolean everLicensed = sharedPreferences.getBoolean(everLicensedKey, false);

            // Once valid, a purchase stays valid; otherwise it is valid without an order ID or with a Play order ID
            if (everLicensed || orderId == null || orderId.isEmpty() || orderId.contains("GPA")) {
                licenseValid = true;
                if (!everLicensed) {
                    sharedPreferences.edit().putBoolean(everLicensedKey, true).apply();
                }
            }
        }

        if (!licenseValid) {
            r.a dialogBuilder = new r.a(premiumActivity);
            dialogBuilder.b(R.string.purchase_invalid);
            dialogBuilder.a(R.string.app_not_licensed_mistake);
            dialogBuilder.a.o = false;
            dialogBuilder.c(android.R.string.ok, null);
            dialogBuilder.b(R.string.send_us_email, new SupportEmailClickListener(premiumActivity));
            dialogBuilder.b();
        } else {
            premiumActivity.setResult(Activity.RESULT_OK);
            premiumActivity.finish();
        }
    }

    // >>>> OVERRIDE FUNCTIONS <<<<<

    @Override
    public boolean onSupportNavigateUp() {
        mOnBackPressedDispatcher.a();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_btn) {
            a0_2 skuDetails = this.skuDetails;

            if (skuDetails == null) {
                Snackbar.make(binding.rootCoord, R.string.no_internet_try_again, Snackbar.LENGTH_LONG).g();
                return;
            }

            BillingRepository repository = billingRepository;
            LaunchPurchaseTask purchaseTask = new LaunchPurchaseTask(repository, skuDetails);
            if (repository.isConnected) {
                purchaseTask.run();
            } else {
                repository.connectAndRun(purchaseTask);
            }
        }
    }

    public final ActivityPremiumBinding getBinding() {
        return binding;
    }

}
