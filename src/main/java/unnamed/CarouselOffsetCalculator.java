/*
 * Reports the parent bounds of a CarouselLayoutManager for one of two orientations chosen by mode.
 * Mode 1 passes 0 to the base constructor and every other mode passes 1. Mode 0 subtracts only the
 * left and right padding and keeps start and top at 0. Other modes subtract only the top and
 * bottom padding and keep left at 0.
 */
package unnamed;

import com.google.android.material.carousel.CarouselLayoutManager;

public final class CarouselOffsetCalculator extends OrientationBounds {
    public final CarouselLayoutManager layoutManager;
    public final int mode;

    public CarouselOffsetCalculator(CarouselLayoutManager manager, int mode) {
        super(mode == 1 ? 0 : 1);
        this.mode = mode;
        this.layoutManager = manager;
    }

    @Override
    public final int getParentBottom() {
        androidx.recyclerview.widget.a layoutManager;
        int n;
        switch (mode) {
            case 0:
                layoutManager = this.layoutManager;
                n = layoutManager.o;

                return n;
            default:
                layoutManager = this.layoutManager;
                // Example: with field o at 2000 and a bottom padding of 24, the bottom is 1976.
                return layoutManager.o - layoutManager.getPaddingBottom();
        }
    }

    @Override
    public final int getParentLeft() {
        switch (mode) {
            case 0:
                return layoutManager.getPaddingLeft();
            default:
                return 0;
        }
    }

    @Override
    public final int getParentRight() {
        androidx.recyclerview.widget.a layoutManager;
        int n;
        switch (mode) {
            case 0:
                layoutManager = this.layoutManager;
                // Example: an n of 1080 with a right padding of 16 gives 1064.
                return layoutManager.n - layoutManager.getPaddingRight();
            default:
                layoutManager = this.layoutManager;
                n = layoutManager.n;

                return n;
        }
    }

    @Override
    public final int getParentStart() {
        CarouselLayoutManager layoutManager;
        int i;
        switch (mode) {
            case 0:
                return 0;
            default: {

                layoutManager = this.layoutManager;
                boolean tRTLFlip = layoutManager.T0();
                // When T0() returns true, the start is n, the same value getParentRight returns in
                // this mode, instead of 0.
                if (tRTLFlip) {
                    i = layoutManager.n;
                } else {
                    i = 0;
                }
                return i;
            }
        }
    }

    @Override
    public final int getParentTop() {
        switch (mode) {
            case 0:
                return 0;
            default:
                return layoutManager.getPaddingTop();
        }
    }
}
