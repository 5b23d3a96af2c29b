/*
 * A permission row built from XML: onFinishInflate finds the icon, title, summary, switch and
 * state container by ID, and each setter works on those references. A setter throws an
 * uninitialized-property exception naming the view if it was not found. A runnable given to
 * setCheckChangedRunnable is wrapped in a listener that is kept, so setSwitchChecked can detach it
 * while changing the state in code and then reattach it.
 */
package com.evrelix.statusbar.app.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cdflynn.android.library.checkview.CheckView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.evrelix.statusbar.R;

import unnamed.RunnableCheckListener;
import unnamed.UnitUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PermissionSwitch extends ConstraintLayout {
        public static final int defaultValue = 0;
        public AppCompatImageView icon;
        public AppCompatTextView title;
        public AppCompatTextView summary;
        public SwitchMaterial switchView;
        public FrameLayout stateContainer;
        /**
         * Kept so setSwitchChecked can reattach it; null until setCheckChangedRunnable runs, and
         * setSwitchChecked throws while it is null.
         */
        public RunnableCheckListener switchCheckListener;

        /**
         * The third argument is used as a mask: bit 2 set discards attrs, and the parent always
         * gets style 0. The two-argument form passes 4 (bit clear, attrs kept) and the
         * one-argument form passes 6 (bit set).
         */
        public PermissionSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, (defStyleAttr & 2) != 0 ? null : attrs, 0);
        }

        public PermissionSwitch(Context context, AttributeSet attrs) {
            this(context, attrs, 4);
        }

        public PermissionSwitch(Context context) {
            this(context, null, 6);
        }

        @Override
        public final void onFinishInflate() {
            super.onFinishInflate();
            View icon = findViewById(R.id.permission_icon);
            this.icon = (AppCompatImageView)icon;

            View title = findViewById(R.id.permission_title);
            this.title = (AppCompatTextView)title;

            View summary = findViewById(R.id.permission_summary);
            this.summary = (AppCompatTextView)summary;

            View switchView = findViewById(R.id.permission_switch);
            this.switchView = (SwitchMaterial)switchView;

            View stateContainer = findViewById(R.id.state_container);
            this.stateContainer = (FrameLayout)stateContainer;
        }

        /**
         * One color tints the icon through a single-state list and colors both lines of text.
         */
        public final void setAccentColor(int color) {
            AppCompatImageView iconView = (AppCompatImageView)this.icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }
            iconView.setImageTintList(ColorStateList.valueOf(color));
            AppCompatTextView titleView = (AppCompatTextView)this.title;
            if (titleView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            titleView.setTextColor(color);
            AppCompatTextView summaryView = (AppCompatTextView)this.summary;
            if (summaryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("summary");
                throw null;
            }
            summaryView.setTextColor(color);
        }

            public final void setCheckChangedRunnable(Runnable runnable) {
            // Replaces any earlier listener and stores the new one for setSwitchChecked; if the
            // switch is missing it throws after the listener has already been stored.
            this.switchCheckListener = new RunnableCheckListener(runnable);

            if (this.switchView != null) {
                ((SwitchMaterial)this.switchView).setOnCheckedChangeListener(this.switchCheckListener);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("switch");
                throw null;
            }
        }

            public final void setIcon(int c) {
            AppCompatImageView iconView = (AppCompatImageView)this.icon;
            if (iconView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }
            iconView.setImageResource(c);
        }

        /**
         * Removes any earlier state view so the container holds only v. addView gives v default
         * params, which are then set in place to 40 dp in pixels for both sides; requestLayout is
         * needed because changing params alone does not trigger a layout pass. check() is called
         * once v is attached.
         */
        public final void setStateContainerView(CheckView v) {
            Context context = this.getContext();
            int sizePx = UnitUtils.dpToPx(context, 40);

            FrameLayout container = this.stateContainer;
            if (container != null) {
                container.removeAllViews();
                container.addView(v);

                ViewGroup.LayoutParams params = v.getLayoutParams();
                params.height = sizePx;
                params.width = sizePx;

                v.requestLayout();
                v.check();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("stateContainer");
                throw null;
            }
        }

        public final void setSummary(int summaryResId) {
            TextView summaryTextView = (TextView)this.summary;
            if (summaryTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("summary");
                throw null;
            }
            summaryTextView.setText(summaryResId);
        }

        /**
         * Expects a View visibility constant such as VISIBLE or GONE.
         */
        public final void setSummaryVisibility(int visibility) {
            View summaryView = this.summary;
            if (summaryView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("summary");
                throw null;
            }
            summaryView.setVisibility(visibility);
        }

        /**
         * The listener is detached while the state is set, so a change made in code does not run
         * the stored runnable; for example, setSwitchChecked(true) on an unchecked switch flips it
         * silently, and the next user tap runs the runnable again. If setCheckChangedRunnable was
         * never called, the reattach step throws after the state has already changed.
         */
        public final void setSwitchChecked(boolean isChecked) {
            SwitchMaterial switchView = (SwitchMaterial)this.switchView;
            if (switchView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("switch");
                throw null;
            }
            switchView.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)null);

            SwitchMaterial switchView2 = (SwitchMaterial)this.switchView;
            if (switchView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("switch");
                throw null;
            }
            switchView2.setChecked(isChecked);

            SwitchMaterial switchView3 = (SwitchMaterial)this.switchView;
            if (switchView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("switch");
                throw null;
            }
            RunnableCheckListener checkListener = this.switchCheckListener;
            if (checkListener == null) {
                Intrinsics.throwUninitializedPropertyAccessException("switchCheckListener");
                throw null;
            }
            switchView3.setOnCheckedChangeListener(checkListener);
        }

        public final void setTitle(int titleResId) {
            AppCompatTextView titleTextView = (AppCompatTextView)this.title;
            if (titleTextView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("title");
                throw null;
            }
            titleTextView.setText(titleResId);
        }
}
