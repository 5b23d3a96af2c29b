/*
 * Collects the parts of a dialog in public fields. build() then inflates a custom layout, fills
 * and themes its title, message, two buttons and animation, and wraps the view in an
 * AlertDialogBuilder. The returned DialogConfig carries the created dialog, both button
 * descriptions and the animation view. The same config is handed to each button's click listener,
 * so the listener can reach all of them. The value -111 marks an absent icon or animation resource
 * throughout.
 */
package unnamed;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.button.MaterialButton;
import com.evrelix.statusbar.R;

public final class AlertDialogFactory {
    public final Activity activity;
    public PlayCoreLogger message;
    public boolean cancelable;
    public DialogButton positiveButton;
    public DialogButton negativeButton;
    public DialogText title;
    /**
     * Defaults to -111, so build() hides the animation unless a resource id is set.
     */
    public int animationRes = -111;

    public AlertDialogFactory(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reads the fields once at the start, so later field changes do not affect the returned
     * dialog. Each call inflates a new view and creates a new dialog.
     */
    public final DialogConfig build() {
        DialogText title = this.title;
        PlayCoreLogger message = this.message;
        boolean z = this.cancelable;
        DialogButton positiveButton = this.positiveButton;
        DialogButton negativeButton = this.negativeButton;
        int i = this.animationRes;
        DialogConfig dialogConfig = new DialogConfig();
        dialogConfig.positiveButton = positiveButton;
        dialogConfig.negativeButton = negativeButton;
        Activity activity = this.activity;
        AlertDialogBuilder materialAlertDialogBuilder = new AlertDialogBuilder(activity);
        LayoutInflater layoutInflater = activity.getLayoutInflater();
        View inflate = layoutInflater.inflate(R.layout.layout_alert_dialog, null, false);
        TextView textView = (TextView) inflate.findViewById(R.id.textView_title);
        TextView textView2 = (TextView) inflate.findViewById(R.id.textView_message);
        MaterialButton materialButton = (MaterialButton) inflate.findViewById(R.id.button_positive);
        MaterialButton materialButton2 = (MaterialButton) inflate.findViewById(R.id.button_negative);
        dialogConfig.animationView = (LottieAnimationView) inflate.findViewById(R.id.animation_view);
        if (title != null) {
            // Visibility 0 is View.VISIBLE and 8 is View.GONE, so a missing title takes no space;
            // alignment 4 centres the text.
            textView.setVisibility(0);
            textView.setText(title.text);
            textView.setTextAlignment(4);
        } else {
            textView.setVisibility(8);
        }
        if (message != null) {
            textView2.setVisibility(0);
            // The message text comes from the tag field of the object held in message.
            textView2.setText(message.tag);
            textView2.setTextAlignment(4);
        } else {
            textView2.setVisibility(8);
        }
        if (positiveButton != null) {
            materialButton.setVisibility(0);
            materialButton.setText((String) positiveButton.text);
            int i2 = positiveButton.iconRes;
            // An icon is set only when the button carries a real resource id; -111 leaves the
            // button without one.
            if (i2 != -111) {
                materialButton.setIcon(activity.getDrawable(i2));
            }
            // The listener receives the shared config and a mode of 0 here, or 1 for the negative
            // button.
            materialButton.setOnClickListener(new ButtonClickListener(dialogConfig, 0));
        } else {
            // A missing button becomes INVISIBLE (4) rather than GONE, so it keeps its place and
            // the other button does not shift.
            materialButton.setVisibility(4);
        }
        if (negativeButton != null) {
            materialButton2.setVisibility(0);
            materialButton2.setText((String) negativeButton.text);
            int i3 = negativeButton.iconRes;
            if (i3 != -111) {
                materialButton2.setIcon(activity.getDrawable(i3));
            }
            materialButton2.setOnClickListener(new ButtonClickListener(dialogConfig, 1));
        } else {
            materialButton2.setVisibility(4);
        }
        int i4 = activity.getResources().getConfiguration().orientation;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) dialogConfig.animationView;
        // Orientation 2 is landscape, where the animation is hidden even when animationRes is set.
        // In portrait it plays only with a real resource id.
        if (i4 == 2) {
            lottieAnimationView.setVisibility(8);
        } else if (i != -111) {
            lottieAnimationView.setVisibility(0);
            ((LottieAnimationView) dialogConfig.animationView).setAnimation(i);
            ((LottieAnimationView) dialogConfig.animationView).e();
        } else {
            lottieAnimationView.setVisibility(8);
        }
        // Colors come from the theme attribute array, each with a resource fallback. An exception
        // is printed and stops the remaining styling, while the finally block always recycles the
        // TypedArray.
        TypedArray obtainStyledAttributes = activity.getTheme().obtainStyledAttributes(DialogStyleables.attrs);
        try {
            inflate.setBackgroundColor(obtainStyledAttributes.getColor(0, activity.getResources().getColor(R.color.material_dialog_background)));
            textView.setTextColor(obtainStyledAttributes.getColor(5, activity.getResources().getColor(R.color.material_dialog_title_text_color)));
            textView2.setTextColor(obtainStyledAttributes.getColor(1, activity.getResources().getColor(R.color.material_dialog_message_text_color)));
            ColorStateList colorStateListCompat = obtainStyledAttributes.getColorStateList(4);
            if (colorStateListCompat == null) {
                colorStateListCompat = StatusBarUtils3.getColorStateListCompat(activity.getApplicationContext(), R.color.material_dialog_positive_button_text_color);
            }
            materialButton.setTextColor(colorStateListCompat);
            materialButton.setIconTint(colorStateListCompat);
            ColorStateList colorStateListCompat2 = obtainStyledAttributes.getColorStateList(2);
            if (colorStateListCompat2 == null) {
                colorStateListCompat2 = StatusBarUtils3.getColorStateListCompat(activity.getApplicationContext(), R.color.material_dialog_negative_button_text_color);
            }
            materialButton2.setIconTint(colorStateListCompat2);
            materialButton2.setTextColor(colorStateListCompat2);
            ColorStateList colorStateListCompat3 = obtainStyledAttributes.getColorStateList(3);
            if (colorStateListCompat3 == null) {
                colorStateListCompat3 = StatusBarUtils3.getColorStateListCompat(activity.getApplicationContext(), R.color.material_dialog_positive_button_color);
            }
            materialButton.setBackgroundTintList(colorStateListCompat3);
            // The negative button's ripple reuses the positive button color at alpha 75 of 255.
            // The check skips this when no color list was found.
            if (colorStateListCompat3 != null) {
                materialButton2.setRippleColor(colorStateListCompat3.withAlpha(75));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            obtainStyledAttributes.recycle();
        }
        // The custom view and the cancelable flag must be set on the controller before create(),
        // which builds the dialog from them.
        AlertController alertController = (AlertController) materialAlertDialogBuilder.controller;
        alertController.customView = inflate;
        alertController.cancelable = z;
        dialogConfig.dialog = materialAlertDialogBuilder.create();
        return dialogConfig;
    }

    /**
     * Replaces any earlier positive button; pass -111 as the icon to show text only.
     */
    public final void setPositiveButton(String str, int i, ButtonAction buttonAction) {
        this.positiveButton = new DialogButton(str, i, buttonAction, 3);
    }
}
