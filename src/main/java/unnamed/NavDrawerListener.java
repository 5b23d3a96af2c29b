/*
 * Handles taps on the navigation drawer's menu and applies window insets to it. A selection is
 * handled only when the view's listener j is set, and that listener is cast to MainActivity. Each
 * item id then starts a screen, shows a dialog or opens an external link. After any branch, even
 * an id that matches none, d is called on the activity's drawer layout and true is returned. The
 * insets path stores the four insets on the view, pads the menu for the top and bottom bars,
 * forwards the insets to the header and returns the consumed result.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.app.ui.home.MainActivity;
import com.evrelix.statusbar.app.ui.premium.PremiumActivity;

public final class NavDrawerListener implements MenuCallback, InsetsListener {

    public final NavigationView navView;

    public NavDrawerListener(NavigationView navView) {
        this.navView = navView;
    }

    @Override
    public boolean onNavigationItemSelected(NavMenu item, MenuItem menuItem) {
        MainActivity activity;

        // A null listener means the item is not handled, and false is returned. A non-null
        // listener must be a MainActivity or the cast throws.
        NavItemListener navigationItemSelectedListener = this.navView.j;
        if (navigationItemSelectedListener != null) {
            activity = (MainActivity) navigationItemSelectedListener;
        } else {
            return false;
        }

        int itemId = menuItem.getItemId();

        // The premium screen is started for a result under request code 4321 with extra_slide_from
        // set to 1, and the slide-up animations replace the default transition.
        if (itemId == R.id.nav_premium) {
            Intent intent = new Intent(activity, PremiumActivity.class);
            intent.putExtra("extra_slide_from", 1);
            activity.startActivityForResult(intent, 4321);
            activity.overridePendingTransition(R.anim.activity_slide_up_start_enter, R.anim.activity_slide_up_start_exit);
        } else if (itemId == R.id.nav_app_theme) {

            // Which app theme item does the dialog start on
            int ordinal = TextUtils.getAppTheme(activity).ordinal();
            int whichTheme;
            // Ordinals 0, 1 and 2 map one to one onto the dialog rows. An unexpected ordinal calls
            // noMatch and returns false without showing a dialog or reaching the d call at the
            // end.
            switch (ordinal) {
                case 0:
                    whichTheme = 0;
                    break;
                case 1:
                    whichTheme = 1;
                    break;
                case 2:
                    whichTheme = 2;
                    break;
                default:
                    Branches.noMatch();
                    return false;
            }

            // The row order must match the ordinals above, because whichTheme is used as the
            // preselected index: 0 light, 1 dark, 2 system.
            String[] dialogOptions = {
                    activity.getString(R.string.app_theme_light),
                    activity.getString(R.string.app_theme_dark),
                    activity.getString(R.string.app_theme_system)
            };

            DialogBuilder builder = new DialogBuilder(activity, 0);
            String title = activity.getString(R.string.app_theme);
            // The title and the cancelable flag are written straight into the builder's params
            // object rather than through setters.
            DialogParams params = (DialogParams) builder.params;
            params.title = title;
            params.cancelable = true;
            builder.setSingleChoiceItems(dialogOptions, whichTheme, new ActivityDialogListener(2, activity));
            builder.setNeutralButton(android.R.string.cancel, new SimpleClickListener(3));

            builder.show();
        } else if (itemId == R.id.nav_donate) {
            // This link is started without a try block, so an ActivityNotFoundException from a
            // missing handler propagates out of this method.
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setData(Uri.parse("https://t.me/sample_channel")));
        } else if (itemId == R.id.nav_email) {

            // The subject is the app name, and the body is the collected support info followed by
            // two newlines, leaving room below for the user's own text.
            String subject = activity.getString(R.string.app_name);

            String appInfo = SupportInfo.collect(activity);

            String email = "support@developer.example";
            String message = appInfo.concat("\n\n");

            Intent i = new Intent(Intent.ACTION_SENDTO);
            i.setData(Uri.parse("mailto:")); // only email apps should handle this
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
            i.putExtra(Intent.EXTRA_SUBJECT, subject);
            i.putExtra(Intent.EXTRA_TEXT, message);
            // resolveActivity returns null when no app handles mailto, and in that case nothing is
            // started and no message is shown.
            if (i.resolveActivity(activity.getPackageManager()) != null) {
                activity.startActivity(i);
            }
        } else if (itemId == R.id.nav_privacy_policy) {
            // Both ActivityNotFoundException and SecurityException are printed and answered with
            // the same toast. The faq, store, translate and feedback items repeat this pattern.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/apps/super-status-bar/privacy-policy/")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.nav_faq) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/apps/super-status-bar/faq/")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.nav_play_store) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.nav_rate) {
            // The market scheme is tried first, and if no app handles it the web store page is
            // tried instead. A failure of that fallback is only printed, and no SecurityException
            // is caught here.
            Uri uri = Uri.parse("market://details?id=com.example.statusbar");
            // NO_HISTORY keeps the store page off the back stack, and MULTIPLE_TASK with
            // NEW_DOCUMENT opens it in its own task.
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri)
                    .addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                activity.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=com.example.statusbar")));
                } catch (ActivityNotFoundException anfe) {
                    anfe.printStackTrace();
                }
            }
        } else if (itemId == R.id.nav_translate) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://developer.example/translate/")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            }
        } else if (itemId == R.id.nav_licenses) {
            // Builds a one-entry license list. A Resources.NotFoundException while building or
            // showing the dialog is logged and recorded to Crashlytics instead of crashing.
            LicenseList licensesAdder = new LicenseList();
            licensesAdder.entries.add(
                    new LicenseEntry("HTextView", "https://github.com/hanks-zyh/HTextView", "Hanks", new License()));
            try {
                LicensesDialog licensesDialog = new LicensesDialog(activity);
                licensesDialog.licenses = licensesAdder;
                licensesDialog.build().show();
            } catch (Resources.NotFoundException e) {
                Log.e("SuperStatusBar", "", e);
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        } else if (itemId == R.id.nav_translators) {
            // The message text is assigned directly to the params. The positive button goes to an
            // ActivityClickListener holding the activity, and the negative button gets a null
            // listener.
            DialogBuilder alertBuilder = new DialogBuilder(activity, 0);
            alertBuilder.setTitle(R.string.translators);

            String message =
                    "Ру\u0301сский\n" +
                            "    Пётр Смирнов";
            ((DialogParams) alertBuilder.params).message = message;

            alertBuilder.setPositiveButton(R.string.translate, new ActivityClickListener(activity, 0));
            alertBuilder.setNegativeButton(android.R.string.cancel, null);

            alertBuilder.show();
        } else if (itemId == R.id.suggest_feature
                || itemId == R.id.report_bug) {
            // Both the suggest-feature and report-bug items open the same feedback page.
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://feedback.developer.example/super-status-bar")));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            } catch (SecurityException e) {
                e.printStackTrace();
                Toast.makeText(activity, "No app found to open link", Toast.LENGTH_SHORT).show();
            }
        }

        ((DrawerLayout) activity.binding.drawerLayout).d();
        // Every id that reaches here returns true, including ids that matched no branch, so
        // unknown items are still reported as handled.
        return true;
    }

    @Override
    public void onNavigationItemReselected(NavMenu menu) {
    }

    @Override
    public WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets) {
        // The underlying implementation is kept for the NONE comparison and the final consume
        // call.
        InsetsImpl compatInsets = insets.impl;

        // The rect in b is allocated on first use, then reused and overwritten with the four
        // insets on every call.
        if (this.navView.b == null)
            this.navView.b = new Rect();

        this.navView.b.set(insets.getLeft(), insets.getTop(), insets.getRight(), insets.getBottom());

        NavMenuPresenter currentHeader = this.navView.i;

        int topInset = insets.getTop();
        // Top padding changes only when the top inset differs from the last one stored. It is 0 if
        // the header has children or behindStatusBar is false, and otherwise the inset: for
        // example, inset 63, no children and behindStatusBar true give top padding 63.
        if (currentHeader.topInset != topInset) {
            currentHeader.topInset = topInset;
            int headerTop = currentHeader.headerLayout.getChildCount() > 0 || !currentHeader.behindStatusBar ? 0 : currentHeader.topInset;
            currentHeader.menuView.setPadding(
                    0,
                    headerTop,
                    0,
                    currentHeader.menuView.getPaddingBottom());
        }
        // Bottom padding always follows the bottom inset, and the current top padding is kept.
        currentHeader.menuView.setPadding(
                0,
                currentHeader.menuView.getPaddingTop(),
                0,
                insets.getBottom());
        ViewInsets.dispatch(currentHeader.headerLayout, insets);
        // Drawing is switched off when the insets equal NONE or when a is null. Otherwise the view
        // is invalidated on the next animation frame.
        this.navView.setWillNotDraw(
                compatInsets.getInsets().equals(InsetValues.NONE)
                        || this.navView.a == null);

        this.navView.postInvalidateOnAnimation();

        // Returns the result of consume on the implementation rather than the incoming insets.
        return compatInsets.consume();
    }
}
