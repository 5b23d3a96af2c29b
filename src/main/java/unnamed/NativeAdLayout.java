/*
 * Abstract FrameLayout that shows a native ad through child views held in NativeAdViews. The
 * constructor leaves every view slot null, so a subclass must fill at least adView before
 * bindNativeAd. bindNativeAd registers the slots with the NativeAdView, fills them through
 * bindAdViews, then shows the ad view. bindAdViews and setStyles skip any slot that is null.
 * setStyles recolors the text views, the notification view and the call-to-action tint from an
 * AdStyle, then forces a redraw and relayout; getStyle fails until a style has been set.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.libraries.ads.mobile.sdk.nativead.MediaView;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdView;
import com.evrelix.statusbar.app.ui.ads.widget.AdIconView;
import com.evrelix.statusbar.app.ui.ads.widget.AdNotificationView;

public abstract class NativeAdLayout
        extends FrameLayout {
    /**
     * Set by bindNativeAd or setNativeAd and read back only through getNativeAd.
     */
    public NativeAd nativeAd;
    public NativeAdViews nativeAdViews;
    /**
     * Stays null until setStyle or setStyles runs; until then getStyle refuses.
     */
    public AdStyle style;

    public NativeAdLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        NativeAdViews views = new NativeAdViews();
        // Every slot starts null until a subclass assigns it.
        views.adView = null;
        views.iconView = null;
        views.headlineView = null;
        views.bodyView = null;
        views.mediaView = null;
        views.storeView = null;
        views.advertiserView = null;
        views.starRatingView = null;
        views.priceView = null;
        views.callToActionView = null;
        views.notificationView = null;
        nativeAdViews = views;
    }

    /**
     * Null or empty text hides the view. Non-empty text sets the text and makes the view visible.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if ((text == null) || (text.length() == 0)) {
            if (textView != null) {
                textView.setVisibility(View.GONE);
            }
            return;
        }
        // If textView is null, this method does nothing whatever the text is.
        if (textView != null) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }


    public void bindAdViews(NativeAdViews adViews, NativeAd nativeAd) {

        // The icon is hidden when the ad has none; otherwise it is shown and given the icon's
        // drawable.
        AdImage icon = nativeAd.getIcon();
        if (icon == null) {
            if (adViews.iconView != null) {
                adViews.iconView.setVisibility(View.GONE);
            }
        } else {
            if (adViews.iconView != null) {
                adViews.iconView.setVisibility(View.VISIBLE);
            }
            AdIconView iconView = adViews.iconView;
            if (iconView != null) {
                AdImage icon1 = nativeAd.getIcon();
                iconView.setIcon(icon1 != null ? icon1.drawable : null);
            }
        }

        MediaView mediaView = adViews.mediaView;
        if (mediaView != null) {
            // Media content is set without any visibility change, unlike the other slots.
            mediaView.setMediaContent(nativeAd.getMediaContent());
        }

        setTextOrHide(adViews.headlineView, nativeAd.getHeadline());
        setTextOrHide(adViews.bodyView, nativeAd.getBody());
        setTextOrHide(adViews.storeView, nativeAd.getStore());
        setTextOrHide(adViews.advertiserView, nativeAd.getAdvertiser());
        setTextOrHide(adViews.priceView, nativeAd.getPrice());

        // The star rating is hidden when null; otherwise the Double is narrowed to float for the
        // RatingBar, so 4.5 becomes 4.5f.
        Double starRating = nativeAd.getStarRating();
        if (starRating == null) {
            if (adViews.starRatingView != null) {
                adViews.starRatingView.setVisibility(View.GONE);
            }
        } else {
            if (adViews.starRatingView != null) {
                adViews.starRatingView.setVisibility(View.VISIBLE);
            }
            RatingBar ratingBar = adViews.starRatingView;
            if (ratingBar != null) {
                Double rating = nativeAd.getStarRating();
                ratingBar.setRating((float) rating.doubleValue());
            }
        }

        String callToAction = nativeAd.getCallToAction();
        // The call to action follows the same rule as setTextOrHide, written out inline.
        if ((callToAction == null) || (callToAction.length() == 0)) {
            TextView callToActionView = adViews.callToActionView;
            if (callToActionView != null) {
                callToActionView.setVisibility(View.GONE);
            }
        } else {
            TextView callToActionView2 = adViews.callToActionView;
            if (callToActionView2 != null) {
                callToActionView2.setVisibility(View.VISIBLE);
            }
            TextView callToActionView3 = adViews.callToActionView;
            if (callToActionView3 != null) {
                callToActionView3.setText(nativeAd.getCallToAction());
            }
        }
    }

    public void bindNativeAd(NativeAd nativeAd) {

        this.nativeAd = nativeAd;
        NativeAdViews views = this.nativeAdViews;
        // adView is dereferenced without a check, so a subclass must set it before this call.
        NativeAdView adView = views.adView;
        adView.setHeadlineView(views.headlineView);
        adView.setBodyView(views.bodyView);
        adView.setStoreView(views.storeView);
        adView.setAdvertiserView(views.advertiserView);
        adView.setStarRatingView(views.starRatingView);
        adView.setPriceView(views.priceView);
        // Each slot, null ones included, is registered with the ad view before bindAdViews fills
        // it.
        adView.setCallToActionView(views.callToActionView);

        this.bindAdViews(this.nativeAdViews, nativeAd);

        NativeAdView finalView = this.nativeAdViews.adView;
        // The ad view is made visible only after every slot has been filled.
        finalView.setVisibility(View.VISIBLE);
        finalView.b(nativeAd, this.nativeAdViews.mediaView);
    }

    public final NativeAd getNativeAd() {
        return this.nativeAd;
    }

    public final NativeAdViews getNativeAdViews() {
        return this.nativeAdViews;
    }

    public final AdStyle getStyle() {
        AdStyle adStyle = this.style;
        if (adStyle != null) {
            return adStyle;
        }
        // Reports the unset property by the name "style".
        BaseHelper.throwUninitialized("style");
        throw null;
    }

    public final void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final void setNativeAdViews(NativeAdViews nativeAdViews) {
        this.nativeAdViews = nativeAdViews;
    }

    public final void setStyle(AdStyle adStyle) {
        this.style = adStyle;
    }


    public final void setStyles(AdStyle adStyle) {
        this.setStyle(adStyle);
        Integer num = adStyle.a;
        // The same source color is blended at 0.5 for body, store and advertiser text and at 0.7
        // for price; the headline uses it unblended.
        int blendedSecondary = ColorUtils.blend(num, 0.5f);
        int blendedPrice = ColorUtils.blend(num, 0.7f);

        TextView body = this.nativeAdViews.bodyView;
        if (body != null) {
            body.setTextColor(blendedSecondary);
        }

        TextView store = this.nativeAdViews.storeView;
        if (store != null) {
            store.setTextColor(blendedSecondary);
        }

        TextView advertiser = this.nativeAdViews.advertiserView;
        if (advertiser != null) {
            advertiser.setTextColor(blendedSecondary);
        }

        TextView price = this.nativeAdViews.priceView;
        if (price != null) {
            price.setTextColor(blendedPrice);
        }

        TextView headline = this.nativeAdViews.headlineView;
        if (headline != null) {
            headline.setTextColor(num.intValue());
        }

        AdNotificationView notificationView = this.nativeAdViews.notificationView;
        if (notificationView != null) {
            notificationView.setColor(num);
        }

        ColorStateList colorStateList = adStyle.b;
        // The call-to-action tint changes only when the style carries a ColorStateList; a null one
        // leaves the current tint in place.
        if (colorStateList != null) {
            View callToAction = this.nativeAdViews.callToActionView;
            if (callToAction != null) {
                callToAction.setBackgroundTintList(colorStateList);
            }
        }

        // Only the children's colors changed, so invalidate and requestLayout make this layout
        // redraw and re-measure.
        this.invalidate();
        this.requestLayout();

    }
}
