/*
 * Shows the premium upgrade screen and runs its one-product purchase flow. onCreate themes the
 * window, pads for the bottom system inset, tints the close icon and starts a BillingRepository
 * that queries the "premium" product; onDestroy ends that connection. A buy click uses the stored
 * skuDetails to launch the purchase, connecting first if needed. handlePurchase then decides
 * whether the purchase counts as a license: it finishes with RESULT_OK, or it shows a dialog that
 * offers to email support.
 */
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
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowInsetsCompat;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.billing.BillingRepository;
import com.app.billing.LaunchPurchaseTask;
import com.app.billing.SkuQuery;
import com.app.statusbar.config.BillingConstants;
import com.app.statusbar.ui.premium.PremiumPurchaseListener;
import com.app.statusbar.ui.premium.SupportEmailClickListener;
import com.google.android.material.snackbar.Snackbar;
import com.evrelix.statusbar.BuildConfig;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.databinding.ActivityPremiumBinding;
import com.evrelix.statusbar.ui.common.BaseActivity;
import com.evrelix.statusbar.ui.common.ViewInjector;

import java.util.Collections;
import java.util.List;

public final class PremiumActivity extends BaseActivity implements View.OnClickListener {

    public ActivityPremiumBinding binding;
    public BillingRepository billingRepository;
    public SkuDetails skuDetails;

    // >>>> LIFECYCLE METHODS <<<<<

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the binding is inflated, so anything it sets on
        // the activity is in place when the layout is built.
        ViewInjector.applyTheme(this);

        super.onCreate(savedInstanceState);
        binding = ActivityPremiumBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Only the bottom padding follows the insets, set to the system window bottom inset; left,
        // top and right keep their current padding, so content stays clear of the navigation bar.
        ViewInjector.applyWindowInsets(this, binding.rootCoord, Collections.emptyList(), Collections.emptyList(), Collections.emptyList(), new ViewInjector.InsetsListener() {

            @Override
            public void onApplyInsets(WindowInsetsCompat insets) {
                binding.rootCoord.setPadding(
                        binding.rootCoord.getPaddingLeft(),
                        binding.rootCoord.getPaddingTop(),
                        binding.rootCoord.getPaddingRight(),
                        insets.getSystemWindowInsetBottom()
                );
            }

        });

        // Setup toolbar and its icon
        Drawable closeIcon = ContextCompat.getDrawable(this, R.drawable.ic_close);
        // With resolveRefs true, a color attribute resolves to its final ARGB value in
        // typedValue.data, which then tints the close icon.
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorTextOpposite, typedValue, true);
        int color = typedValue.data;
        if (closeIcon != null) {
            closeIcon.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }

        ActionBar supportActionBar = getSupportActionBar();
        supportActionBar.setHomeAsUpIndicator(closeIcon);

        // Set the background dots opacity
        float opacity = 0.0f;
        // Only the LIGHT and DARK styles change the dots; any other theme style leaves the opacity
        // at 0, so the dots are hidden.
        int theme = ViewInjector.getThemeStyle((Context) this);
        if (theme == R.style.AppTheme_LIGHT) {
            ViewInjector.applySystemBars(getWindow(), false);
            opacity = 0.2f;
        } else if (theme == R.style.AppTheme_DARK) {
            ViewInjector.applySystemBars(getWindow(), true);
            opacity = 0.05f;
        }
        binding.backgroundDots.setAlpha(opacity);

        // Get billing setup
        List<String> skuList = Collections.singletonList("premium");
        // Queries only the single "premium" product; the listener receives this activity so
        // billing results can come back to it.
        SkuQuery skuParams = new SkuQuery();
        skuParams.skus = skuList;
        PremiumPurchaseListener listener = new PremiumPurchaseListener(this);
        BillingConstants billingConstants = BillingConstants.INSTANCE;
        billingRepository = new BillingRepository(this, listener, BillingConstants.BILLING_KEY, skuParams);

        // Paired with endConnection in onDestroy, so the connection lives exactly as long as this
        // activity.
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

        // Mode 0 is MODE_PRIVATE; the file name is the application ID plus ".private_prefs".
        SharedPreferences sharedPreferences = premiumActivity.getSharedPreferences(BuildConfig.APPLICATION_ID + ".private_prefs", 0);

        if (purchase != null) {
            String sku = purchase.getSku();
            String orderId = purchase.getOrderId();
            // Keyed per product, so the flag is kept separately for each SKU, e.g. SKU "premium"
            // gives "com_tb_billing_purchase_was_ever_valid_premium".
            String everLicensedKey = "com_tb_billing_purchase_was_ever_valid_" + sku;
            boolean everLicensed = sharedPreferences.getBoolean(everLicensedKey, false);

            // Once valid, a purchase stays valid; otherwise it is valid without an order ID or with a Play order ID
            if (everLicensed || orderId == null || orderId.isEmpty() || orderId.contains("GPA")) {
                licenseValid = true;
                // The flag is written only on the first valid check, which avoids rewriting it on
                // every later purchase callback.
                if (!everLicensed) {
                    sharedPreferences.edit().putBoolean(everLicensedKey, true).apply();
                }
            }
        }

        // A null purchase also reaches this branch, because licenseValid stays false.
        if (!licenseValid) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(premiumActivity);
            dialogBuilder.setTitle(R.string.purchase_invalid);
            dialogBuilder.setMessage(R.string.app_not_licensed_mistake);
            // Not cancelable, so the user has to choose OK or the support email button to dismiss
            // it.
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(android.R.string.ok, null);
            dialogBuilder.setNegativeButton(R.string.send_us_email, new SupportEmailClickListener(premiumActivity));
            dialogBuilder.show();
        } else {
            // Reports success to the caller before closing the screen.
            premiumActivity.setResult(Activity.RESULT_OK);
            premiumActivity.finish();
        }
    }

    // >>>> OVERRIDE FUNCTIONS <<<<<

    @Override
    public boolean onSupportNavigateUp() {
        // The close icon in the toolbar behaves exactly like the back button.
        getOnBackPressedDispatcher().onBackPressed();
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buy_btn) {
            SkuDetails skuDetails = this.skuDetails;

            // skuDetails is null until the product details have been received, so the click shows
            // a no-connection message and goes no further.
            if (skuDetails == null) {
                Snackbar.make(binding.rootCoord, R.string.no_internet_try_again, Snackbar.LENGTH_LONG).show();
                return;
            }

            BillingRepository repository = billingRepository;
            LaunchPurchaseTask purchaseTask = new LaunchPurchaseTask(repository, skuDetails);
            // Launches at once when already connected; otherwise connectAndRun reconnects first
            // and runs the same task afterwards.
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
