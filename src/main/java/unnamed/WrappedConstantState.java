/*
 * Drawable constant state with two behaviors picked by constructor. Mode 0 forwards theme and
 * configuration queries to a wrapped ConstantState and wraps each drawable it creates in a new
 * WrappedDrawable; mode 1 hands back the one StatefulDrawable it holds, reports no changing
 * configurations and otherwise uses the framework defaults.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    // 0: wraps another constant state, 1: always hands out the same drawable
    public final int mode;
    public final Object wrapped;

    public WrappedConstantState(StatefulDrawable drawable) {
        this.mode = 1;
        this.wrapped = drawable;
    }

    public WrappedConstantState(Drawable.ConstantState constantState) {
        this.mode = 0;
        this.wrapped = constantState;
    }

    @Override
    public boolean canApplyTheme() {
        switch (this.mode) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).canApplyTheme();
            default:
                // In mode 1 the framework default applies, which reports false.
                return super.canApplyTheme();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        switch (this.mode) {
            case 0:
                return ((Drawable.ConstantState) this.wrapped).getChangingConfigurations();
            default:
                return 0;
        }
    }

    @Override
    public final Drawable newDrawable() {
        switch (this.mode) {
            case 0: {
                WrappedDrawable wrapper = new WrappedDrawable(null);
                wrapper.drawable = ((Drawable.ConstantState) this.wrapped).newDrawable();
                // Registering the wrapper's callback on the inner drawable routes the inner
                // drawable's invalidate and schedule requests to that callback.
                wrapper.drawable.setCallback(wrapper.callback);
                return wrapper;
            }
            default:
                // Every call returns the same instance, so all users share its state.
                return (StatefulDrawable) this.wrapped;
        }
    }

    @Override
    public Drawable newDrawable(Resources resources) {
        switch (this.mode) {
            case 0: {
                WrappedDrawable wrapper = new WrappedDrawable(null);
                wrapper.drawable = ((Drawable.ConstantState) this.wrapped).newDrawable(resources);
                wrapper.drawable.setCallback(wrapper.callback);
                return wrapper;
            }
            default:
                // The framework default calls newDrawable(), so mode 1 still returns the one held
                // drawable.
                return super.newDrawable(resources);
        }
    }

    @Override
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (this.mode) {
            case 0: {
                WrappedDrawable wrapper = new WrappedDrawable(null);
                wrapper.drawable = ((Drawable.ConstantState) this.wrapped).newDrawable(resources, theme);
                wrapper.drawable.setCallback(wrapper.callback);
                return wrapper;
            }
            default:
                // The framework default calls newDrawable(Resources), which again ends at the held
                // drawable in mode 1.
                return super.newDrawable(resources, theme);
        }
    }
}
