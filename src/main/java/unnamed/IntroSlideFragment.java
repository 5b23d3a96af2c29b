/*
 * Builds an intro slide from a title resource, a description resource and a list of icon
 * resources. inflateViews inflates an outer layout and an inner title/description/icons layout,
 * checking that each required child exists. It then adds the inner layout into the outer one, sets
 * rootView, fills in the texts and adds one white-tinted ImageView per icon. The three resource
 * values live in public fields that onSaveInstanceState writes to the Bundle and onCreate reads
 * back, so a recreated slide shows the same content.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrelix.statusbar.R;

public abstract class IntroSlideFragment extends BaseFragment {

    /**
     * Icon drawable resource IDs, shown as one ImageView each in array order; an empty array
     * yields a slide with no icons.
     */
    public int[] iconResIds;
    public int descriptionRes;
    public int titleRes;

    public SlideBinding contentBinding;
    public SlideBinding containerBinding;

    /**
     * No-arg form with zero resources, no icons and a black background; Android recreates
     * fragments through this constructor, so real content then comes from the Bundle restored in
     * onCreate.
     */
    public IntroSlideFragment() {
        this(0, 0, new int[0], Color.BLACK);
    }

    public IntroSlideFragment(int titleRes, int descriptionRes, int[] iconResIds, int backgroundColor) {
        super(backgroundColor);
        this.titleRes = titleRes;
        this.descriptionRes = descriptionRes;
        this.iconResIds = iconResIds;
    }

    @Override
    public final void inflateViews(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.intro_slide_image_title_description, null, false);
        // missingId always holds the ID currently being looked up, so when a lookup returns null
        // the error message names exactly that view; missingContentId follows the same pattern for
        // the inner layout.
        int missingId = R.id.content;
        LinearLayout content = (LinearLayout) ViewLookup.findChild(view, R.id.content);
        if (content != null) {
            missingId = R.id.preview_content;
            FrameLayout previewContent = (FrameLayout) ViewLookup.findChild(view, R.id.preview_content);
            if (previewContent != null) {
                containerBinding = new SlideBinding(view, content, previewContent, 21);

                View contentView = getLayoutInflater().inflate(R.layout.intro_widget_title_description, null, false);
                int missingContentId = R.id.description;
                TextView descriptionText = (TextView) ViewLookup.findChild(contentView, R.id.description);
                if (descriptionText != null) {
                    missingContentId = R.id.icons_container;
                    LinearLayout iconsContainer = (LinearLayout) ViewLookup.findChild(contentView, R.id.icons_container);
                    if (iconsContainer != null) {
                        missingContentId = R.id.title;
                        TextView titleText = (TextView) ViewLookup.findChild(contentView, R.id.title);
                        if (titleText != null) {
                            LinearLayout contentRoot = (LinearLayout) contentView;
                            contentBinding = new SlideBinding(contentRoot, descriptionText, iconsContainer, titleText, 22);
                            ((LinearLayout) containerBinding.third).addView(contentRoot);
                            View root = (View) containerBinding.second;
                            rootView = root;

                            Context context = root.getContext();

                            ((TextView) contentBinding.first).setText(titleRes);
                            ((TextView) contentBinding.second).setText(descriptionRes);

                            // Icon size and spacing are given in dp and converted to pixels for
                            // this context's display density, e.g. 24dp becomes 72px at a density
                            // of 3.
                            int iconSize = ViewBase.dp(context, 24);
                            int iconMargin = ViewBase.dp(context, 8);

                            int[] icons = iconResIds;
                            int count = icons.length;

                            for (int i = 0; i < count; ++i) {
                                int iconResId = icons[i];
                                ImageView imageView = new ImageView(requireContext());
                                imageView.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                                imageView.setImageResource(iconResId);
                                // Posted rather than run now, so the size and margin are applied
                                // on the UI thread after the view has been added below, not during
                                // this loop.
                                imageView.post(new IconLayoutRunnable(imageView, iconSize, iconMargin));
                                ((LinearLayout) contentBinding.third).addView(imageView);
                            }
                            return;
                        }
                    }
                }
                ErrorThrower.fail("Missing required view with ID: ".concat(contentView.getResources().getResourceName(missingContentId)));
                return;
            }
        }
        ErrorThrower.fail("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null Bundle means a fresh start, so the values passed to the constructor are kept.
        if (savedInstanceState != null) {
            titleRes = savedInstanceState.getInt("title", titleRes);
            descriptionRes = savedInstanceState.getInt("desc", descriptionRes);
            int[] savedIcons = savedInstanceState.getIntArray("icons");
            // A missing array falls back to empty so the icon loop in inflateViews never iterates
            // over null.
            iconResIds = savedIcons == null ? new int[0] : savedIcons;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must stay identical to the ones read back in onCreate.
        outState.putInt("title", titleRes);
        outState.putInt("desc", descriptionRes);
        outState.putIntArray("icons", iconResIds);
    }
}
