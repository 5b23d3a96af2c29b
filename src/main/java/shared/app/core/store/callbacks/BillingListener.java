/*
 * Callback object registered with BillingRepository. Loaded products fill the activity's
 * donateSmall, donateMedium and donateLarge fields and the matching binding buttons. Donation
 * purchases are handed back to the repository.
 */
package shared.app.core.store.callbacks;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.app.billing.BillingRepository;
import com.evrelix.statusbar.ui.donate.DonateActivity;
import com.evrelix.statusbar.ui.donate.DonateButton;

import java.util.List;

/**
 * The donate screen's side of the store: fills each tier with its product and shows its price, and
 * consumes donations the store reports, so that each tier can be given again.
 */
public final class BillingListener implements BillingRepository.Listener {

    private final DonateActivity activity;

    public BillingListener(DonateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSkuDetailsLoaded(int responseCode, List<? extends SkuDetails> skuDetails) {
        for (SkuDetails details : skuDetails) {
            DonateButton button;
            // A product's SKU chooses both the activity field and the button it fills.
            switch (details.getSku()) {
                case "donate_small":
                    activity.donateSmall = details;
                    button = activity.getBinding().donateSmall;
                    break;
                case "donate_medium":
                    activity.donateMedium = details;
                    button = activity.getBinding().donateMedium;
                    break;
                case "donate_large":
                    activity.donateLarge = details;
                    button = activity.getBinding().donateLarge;
                    break;
                // An unknown SKU is skipped before button is assigned, so the price step below
                // never runs for it.
                default:
                    continue;
            }
            // The price is the store's formatted price string, shown as it is.
            button.setPrice(details.getPrice());
        }
    }

    @Override
    public void onPurchasesLoaded(List<? extends Purchase> validPurchases) {
        for (Purchase purchase : validPurchases) {
            // Only SKUs that start with donate_ are consumed; any other purchase is left as it is.
            if (purchase.getSku().startsWith("donate_")) {
                activity.billingRepository.consume(purchase);
            }
        }
    }
}
