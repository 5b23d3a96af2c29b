/*
 * Builds the support email the invalid-purchase dialog offers, addressed to support with the
 * purchase_invalid string as its subject.
 */
package com.app.statusbar.ui.premium;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.ui.premium.PremiumActivity;

/** "Send us an email" in the invalid-purchase dialog: opens an email to support about the purchase. */
public final class SupportEmailClickListener implements DialogInterface.OnClickListener {

    private final PremiumActivity activity;

    public SupportEmailClickListener(PremiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // ACTION_SENDTO with a bare mailto: URI limits the choice to email apps; EXTRA_EMAIL must
        // be a String array.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO)
                .setData(Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_EMAIL, new String[]{"support@app.example"})
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.purchase_invalid));
        // Without an email app the click does nothing, instead of throwing
        // ActivityNotFoundException.
        if (emailIntent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(emailIntent);
        }
    }
}
