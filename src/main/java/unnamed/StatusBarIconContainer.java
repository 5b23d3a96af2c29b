/*
 * FrameLayout that arranges a row of status bar icons by horizontal translation rather than by
 * layout position. layoutIcons picks a width limit from the icon list type and the status bar
 * layout, then walks the subclass's ordered views, adding up widths and spacing. Icons that fit
 * are shown and those that would overflow are hidden; when enabled, an ellipsis replaces the last
 * fitting icon. Subclasses own the icons and how they are shown, hidden or removed.
 * statusBarLayout and statusBarManager must both be set before layoutIcons acts, and setGravity
 * re-applies gravity to every child and lays out again.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewGroupKt;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.evrelix.statusbar.R;
import com.evrelix.statusbar.statusbar.custom.StatusBar;

import java.util.Iterator;
import java.util.List;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class StatusBarIconContainer extends FrameLayout {

    /**
     * Ellipsis image, attached as a child only while an overflow is shown, and tinted with the
     * accent color.
     */
    public final AppCompatImageView ellipsisView;
    /**
     * The default 5 fails the (gravity & 3) == 3 test in layoutIcons, so a new container offsets
     * its icons in the negative x direction.
     */
    public int gravity;
    public int iconAccentColor;
    public int iconSpacing;
    /**
     * Set through setStatusBarLayout; until then getStatusBarLayout throws an
     * uninitialized-property error.
     */
    public StatusBarLayoutType statusBarLayout;
    /**
     * Set through setStatusBarManager; until then getStatusBarManager throws the same way.
     */
    public StatusBarManager statusBarManager;

    public StatusBarIconContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarIconContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.gravity = 5;
        AppCompatImageView appCompatImageView = new AppCompatImageView(context);
        appCompatImageView.setImageResource(R.drawable.ic_status_bar_icon_ellipsis);
        appCompatImageView.setAlpha(0.7F);
        // Once added, the ellipsis takes the size of an icon and the list's gravity.
        appCompatImageView.post(() -> {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDefaultIconSize(), getDefaultIconSize());
            params.gravity = this.gravity;
            appCompatImageView.setLayoutParams(params);
        });
        this.ellipsisView = appCompatImageView;
    }

    public abstract void removeIconAt(int i);

    public abstract void showIconAt(int i);

    public abstract void hideIconAt(int i);

    public abstract int getDefaultIconSize();

    public abstract IconListType getIconListType();

    public abstract List<View> getOrderedViews();

    public abstract boolean getShowEllipsis();

    public final int getGravity() {
        return this.gravity;
    }

    public final int getIconAccentColor() {
        return iconAccentColor;
    }

    public final int getIconSpacing() {
        return iconSpacing;
    }

    public final StatusBarLayoutType getStatusBarLayout() {
        StatusBarLayoutType layoutType = this.statusBarLayout;
        if (layoutType != null) {
            return layoutType;
        }
        Intrinsics.throwUninitializedPropertyAccessException("statusBarLayout");
        throw null;
    }

    public final StatusBarManager getStatusBarManager() {
        StatusBarManager manager = this.statusBarManager;
        if (manager != null) {
            return manager;
        }
        Intrinsics.throwUninitializedPropertyAccessException("statusBarManager");
        throw null;
    }

    public final void layoutIcons() {
        // Returns quietly until both properties are set, whereas their getters throw.
        if (this.statusBarLayout == null || this.statusBarManager == null) {
            return;
        }
        StatusBar sb = getStatusBarManager().getStatusBar();
        // A missing status bar is logged and reported to Crashlytics as a NullPointerException,
        // and layout is skipped instead of crashing.
        if (sb == null) {
            NullPointerException npe = new NullPointerException("statusBarManager.statusBar is null");
            Log.e("SuperStatusBar", "", npe);
            FirebaseCrashlytics.getInstance().recordException(npe);
            return;
        }

        int maxWidth;
        // The branches switch on enum ordinals, so reordering IconListType or StatusBarLayoutType
        // constants changes which width limit applies.
        switch (getIconListType().ordinal()) {
            case 0:
                LinearLayout.LayoutParams lp;
                switch (getStatusBarLayout().ordinal()) {
                    case 0:
                        // The MATCH_PARENT width takes effect only on a later layout pass, so this
                        // pass still limits icons to the container's current width.
                        lp = (LinearLayout.LayoutParams) this.getLayoutParams();
                        if (lp != null) {
                            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                        }
                        maxWidth = getWidth();
                        break;
                    case 1:
                        maxWidth = sb.getWidth();
                        break;
                    case 2:
                        maxWidth = sb.getWidth();
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case 1:
                switch (getStatusBarLayout().ordinal()) {
                    case 0:
                        maxWidth = getWidth();
                        break;
                    case 2:
                        // Width between the right edges of the two containers, less the time view
                        // and the items margin when an icon is attached. Example: right edges 1000
                        // and 400 give 600; a time view 80 wide and a margin of 10 leave 510.
                        maxWidth = sb.getContainerRight().getRight() - sb.getContainerLeft().getRight();
                        if (getStatusBarManager().isIconAttached()) {
                            StatusBarManager mgr = getStatusBarManager();
                            View emptyView = mgr.getTimeView();
                            int emptyViewWidth = emptyView != null
                                    ? emptyView.getWidth()
                                    : 0;
                            maxWidth = maxWidth
                                    - (emptyViewWidth
                                    + mgr.getItemsMargin());
                        }
                        break;
                    case 1:
                        // Same calculation as above, but measured between the containers' left
                        // edges.
                        maxWidth = sb.getContainerRight().getLeft() - sb.getContainerLeft().getLeft();
                        if (getStatusBarManager().isIconAttached()) {
                            StatusBarManager mgr = getStatusBarManager();
                            View emptyView = mgr.getTimeView();
                            int emptyViewWidth = emptyView != null
                                    ? emptyView.getWidth()
                                    : 0;
                            maxWidth = maxWidth
                                    - (emptyViewWidth
                                    + mgr.getItemsMargin());
                        }
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        // Slots: total width, current translation, ellipsis shown, icon index, previous translation
        final float[] state = new float[5];
        Iterator icons = getOrderedViews().iterator();
        while (icons.hasNext()) {
            View iconView = (View) icons.next();
            // MeasureSpec 0 is UNSPECIFIED, so each icon reports its natural width.
            iconView.measure(0, 0);
            // The first icon sits at the running total (0), and each later icon gets one spacing
            // before it.
            if (state[3] == 0.0F) {
                state[1] = state[0];
            } else {
                state[1] = state[0] + (float) getIconSpacing();
            }
            // Unless gravity has both bits of 3 set, offsets are negated so the row runs in the
            // negative x direction.
            if ((getGravity() & 3) != 3) {
                state[1] = -state[1];
            }
            // The overflow test adds one spacing even for the first icon. Example: limit 100,
            // spacing 4, widths 40, 40, 20. The first gives 0+40+4=44 and fits, total 40. The
            // second gives 40+40+4=84 and fits at offset 44, total 84. The third gives
            // 84+20+4=108, which exceeds 100, so it is hidden.
            if (state[0] + (float) iconView.getMeasuredWidth() + getIconSpacing() > maxWidth) {
                hideIconAt((int) state[3]);
                if (getShowEllipsis()) {
                    // Only the first overflow in a pass acts here. The icon before it is removed,
                    // the ellipsis is added if absent and placed at that icon's offset, and slot 2
                    // is set so that later overflowing icons are only hidden.
                    if (state[2] == 0.0F) {
                        if (state[3] > 0.0F) {
                            removeIconAt((int) state[3] - 1);
                        }
                        if (this.ellipsisView.getParent() == null) {
                            addView(this.ellipsisView);
                        }
                        this.ellipsisView.setTranslationX(state[4]);
                        state[2] = 1.0F;
                    }
                }
            } else {
                showIconAt((int) state[3]);
            }
            // Hidden icons still get a translation, but only views that are not GONE (visibility
            // 8) add their width and spacing to the running total.
            iconView.setTranslationX(state[1]);
            if (iconView.getVisibility() != 8) {
                state[0] = state[0] + (float) iconView.getMeasuredWidth();
                if (state[3] != 0.0F) {
                    state[0] = state[0] + (float) getIconSpacing();
                }
            }
            state[3] = state[3] + 1.0F;
            state[4] = state[1];
        }

        // When nothing overflowed in this pass, an ellipsis left from an earlier pass is removed.
        if (getShowEllipsis() && state[2] == 0.0F) {
            if (Intrinsics.areEqual(this.ellipsisView.getParent(), this)) {
                removeView(this.ellipsisView);
            }
        }

        // For the system list outside N_T_S, the container's width becomes the total laid-out
        // width; its layout params must be LinearLayout params for the cast.
        if (getStatusBarLayout() != StatusBarLayoutType.N_T_S && getIconListType() == IconListType.SYSTEM && this.getLayoutParams() != null) {
            ViewGroup.LayoutParams lp = this.getLayoutParams();
            lp.getClass();
            LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) lp;
            lp2.width = (int) state[0];
        }
    }

    public abstract void setDefaultIconSize(int iconSize);

    public abstract void setIconListType(IconListType type);

    public abstract void setShowEllipsis(boolean value);

    /**
     * The new params keep only the old width and height plus the new gravity, so other fields such
     * as margins are dropped. Every child must hold FrameLayout params.
     */
    public final void setGravity(int value) {
        this.gravity = value;
        Iterator icons = ViewGroupKt.getChildren(this).iterator();
        while (icons.hasNext()) {
            View iconView = (View) icons.next();
            FrameLayout.LayoutParams flp = (FrameLayout.LayoutParams) iconView.getLayoutParams();
            FrameLayout.LayoutParams newFlp = new FrameLayout.LayoutParams(flp.width, flp.height);
            newFlp.gravity = this.gravity;
            iconView.setLayoutParams(newFlp);
        }
        this.layoutIcons();
    }

    /**
     * Only the ellipsis is tinted here.
     */
    public final void setIconAccentColor(int value) {
        this.iconAccentColor = value;
        this.ellipsisView.setImageTintList(
                ColorStateList.valueOf(this.iconAccentColor)
        );
    }

    /**
     * No relayout happens here; the new spacing applies at the next layoutIcons call.
     */
    public final void setIconSpacing(int value) {
        this.iconSpacing = value;
    }

    /**
     * getClass() throws on null, so a null layout is rejected.
     */
    public final void setStatusBarLayout(StatusBarLayoutType layout) {
        layout.getClass();
        this.statusBarLayout = layout;
    }

    /**
     * A null manager is rejected the same way.
     */
    public final void setStatusBarManager(StatusBarManager manager) {
        manager.getClass();
        this.statusBarManager = manager;
    }
}
