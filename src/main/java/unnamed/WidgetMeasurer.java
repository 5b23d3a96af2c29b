/*
 * Measures the Android view behind one constraint-layout widget and reports its size and baseline
 * to the solver. measure builds a MeasureSpec per axis from the widget's dimension behaviour and
 * reuses the widget's previous size when its cached specs still fit. Otherwise it measures the
 * view, clamps the result to min and max, applies any dimension ratio, and remeasures at exact
 * size when those steps changed it. The padding and content spec fields are read on every call, so
 * they must be set before measure runs. Output goes into the WidgetMeasure passed in, including
 * needsSolverPass when the result differs from the requested dimensions.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class WidgetMeasurer {
    public final ConstraintLayout layout;
    /**
     * The four paddings are summed per axis and taken out of the child spec by
     * getChildMeasureSpec.
     */
    public int paddingBottom;
    public final ConstraintLayout parentLayout;
    /**
     * contentWidth and contentHeight are passed as the parent spec to getChildMeasureSpec, so they
     * hold measure specs, not plain sizes.
     */
    public int contentWidth;
    public int contentHeight;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;

    public WidgetMeasurer(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2) {
        layout = constraintLayout;
        parentLayout = constraintLayout2;
    }

    // True when the cached spec can stand in for an exact spec of the same size
    public static boolean isMatchingMeasureSpec(int cachedSpec, int measureSpec, int matchingSize) {
        // Equal specs always match. Otherwise the new spec must be EXACTLY, the cached one AT_MOST
        // or UNSPECIFIED, and the new size must equal matchingSize. For example, cached AT_MOST
        // 500 with EXACTLY 300 and matchingSize 300 gives true, and the same specs with
        // matchingSize 280 give false.
        if (cachedSpec != measureSpec) {
            int cachedMode = View.MeasureSpec.getMode(cachedSpec);
            int specMode = View.MeasureSpec.getMode(measureSpec);
            int measureSize = View.MeasureSpec.getSize(measureSpec);
            if (specMode != View.MeasureSpec.EXACTLY
                    || cachedMode != View.MeasureSpec.AT_MOST && cachedMode != View.MeasureSpec.UNSPECIFIED
                    || matchingSize != measureSize) {
                return false;
            }
        }
        return true;
    }

    public final void measure(LayoutWidget widget, WidgetMeasure dimensionBehaviour) {
        WidgetAnchor rightAnchor = widget.rightAnchor;
        WidgetAnchor leftAnchor = widget.leftAnchor;
        // 8 is View.GONE, so gone widgets report zero size and baseline without being measured.
        if (widget.visibility == 8) {
            dimensionBehaviour.measuredWidth = 0;
            dimensionBehaviour.measuredHeight = 0;
            dimensionBehaviour.measuredBaseline = 0;
            return;
        }
        // A widget with no parent leaves every output field unchanged.
        if (widget.parent == null) {
            return;
        }
        LayoutSharedValues constraintWidgetContainer = ConstraintLayout.p;
        int horizontalBehavior = dimensionBehaviour.horizontalBehavior;
        int verticalBehavior = dimensionBehaviour.verticalBehavior;
        int horizontalDimension = dimensionBehaviour.horizontalDimension;
        int verticalDimension = dimensionBehaviour.verticalDimension;
        int paddX = paddingLeft + paddingRight;
        int paddY = paddingTop + paddingBottom;
        View view = widget.companionView;
        int measuredWidth;
        int measuredHeight;

        // Case 0 gives an exact spec of the requested dimension, case 1 a wrap-content child spec,
        // and case 3 a match-parent spec minus margins. Any other value gives a zero spec.
        switch (AppUtils.ordinalOf(horizontalBehavior)) {
            case 1:
                // -2 is WRAP_CONTENT: with contentWidth EXACTLY 1080 and padding 32 + 32, the spec
                // becomes AT_MOST 1016.
                measuredWidth = ViewGroup.getChildMeasureSpec(contentWidth, paddX, -2);
                break;
            // Starts as wrap content, but under strategy 2 switches to an exact spec of the
            // widget's current width. Under strategy 1 it switches too, unless the widget wraps by
            // default, its view height differs from the widget height and its width is unresolved.
            case 2: {
                measuredWidth = ViewGroup.getChildMeasureSpec(contentWidth, paddX, -2);
                boolean isHorizontalWrapContent = widget.matchDefaultWidth == 1;
                int strategy = dimensionBehaviour.strategy;
                if (strategy == 1 || strategy == 2) {
                    boolean horizontalSizeMatchesMeasuredWidth = view.getMeasuredHeight() == widget.getHeight();
                    if (dimensionBehaviour.strategy == 2 || !isHorizontalWrapContent
                            || isHorizontalWrapContent && horizontalSizeMatchesMeasuredWidth || widget.isWidthResolved()) {
                        measuredWidth = View.MeasureSpec.makeMeasureSpec(widget.getWidth(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            }

            case 3:
                // -1 is MATCH_PARENT, and both horizontal margins are taken off as well: EXACTLY
                // 1080 with padding 64 and margins 16 + 16 gives EXACTLY 984.
                measuredWidth = ViewGroup.getChildMeasureSpec(contentWidth, paddX + (leftAnchor != null ? leftAnchor.margin : 0) + (rightAnchor != null ? rightAnchor.margin : 0), -1);
                break;

            case 0:
                measuredWidth = View.MeasureSpec.makeMeasureSpec(horizontalDimension, View.MeasureSpec.EXACTLY);
                break;

            default:
                measuredWidth = 0;
                break;
        }

        switch (AppUtils.ordinalOf(verticalBehavior)) {
            case 3:
                // Margins are read from the top and bottom anchors but guarded by the left and right ones
                measuredHeight = ViewGroup.getChildMeasureSpec(contentHeight, paddY + (leftAnchor != null ? widget.topAnchor.margin : 0) + (rightAnchor != null ? widget.bottomAnchor.margin : 0), -1);
                break;
            // Follows the width case, using the widget's height and the view's measured width.
            case 2: {
                measuredHeight = ViewGroup.getChildMeasureSpec(contentHeight, paddY, -2);
                boolean isVerticalWrapContent = widget.matchDefaultHeight == 1;
                int strategy = dimensionBehaviour.strategy;
                if (strategy == 1 || strategy == 2) {
                    boolean verticalSizeMatchesMeasuredHeight = view.getMeasuredWidth() == widget.getWidth();
                    if (dimensionBehaviour.strategy == 2 || !isVerticalWrapContent
                            || isVerticalWrapContent && verticalSizeMatchesMeasuredHeight || widget.isHeightResolved()) {
                        measuredHeight = View.MeasureSpec.makeMeasureSpec(widget.getHeight(), View.MeasureSpec.EXACTLY);
                    }
                }
                break;
            }
            case 1:
                measuredHeight = ViewGroup.getChildMeasureSpec(contentHeight, paddY, -2);
                break;
            case 0:
                measuredHeight = View.MeasureSpec.makeMeasureSpec(verticalDimension, View.MeasureSpec.EXACTLY);
                break;
            default:
                measuredHeight = 0;
                break;
        }
        LayoutWidget constraintWidgetHelper = (LayoutWidgetContainer) widget.parent;

        // Reuse the previous measurement when the cached specs still fit
        if (constraintWidgetHelper != null && StatusBarUtils2.hasFlag(layout.i, 256) && view.getMeasuredWidth() == widget.getWidth() && view.getMeasuredWidth() < constraintWidgetHelper.getWidth() && view.getMeasuredHeight() == widget.getHeight() && view.getMeasuredHeight() < constraintWidgetHelper.getHeight() && view.getBaseline() == widget.baselineDistance && !widget.isInVirtualLayout() && isMatchingMeasureSpec(widget.lastWidthSpec, measuredWidth, widget.getWidth()) && isMatchingMeasureSpec(widget.lastHeightSpec, measuredHeight, widget.getHeight())) {
            // Requires the view to be smaller than the parent on both axes. The widget's stored
            // size and baseline are reported without calling view.measure, and needsSolverPass
            // keeps whatever value it had.
            dimensionBehaviour.measuredWidth = widget.getWidth();
            dimensionBehaviour.measuredHeight = widget.getHeight();
            dimensionBehaviour.measuredBaseline = widget.baselineDistance;
            return;
        }

        // These flags compare the raw behaviour values, not the ordinalOf results the switches
        // use; a ratio counts only when it is above zero.
        boolean horizontalWidgetMatchConstraints = horizontalBehavior == 3;
        boolean verticalWidgetMatchConstraints = verticalBehavior == 3;
        boolean verticalWidgetTrueDimensionRatio = verticalBehavior == 4 || verticalBehavior == 1;
        boolean horizontalWidgetTrueDimensionRatio = horizontalBehavior == 4 || horizontalBehavior == 1;
        boolean horizontalDimensionRatio = horizontalWidgetMatchConstraints && widget.dimensionRatio > 0.0f;
        boolean verticalDimensionRatio = verticalWidgetMatchConstraints && widget.dimensionRatio > 0.0f;
        if (view != null) {
            // The view's layout params must be ConstraintParams, or the cast throws.
            ConstraintParams layoutParams = (ConstraintParams) view.getLayoutParams();

            int strategy = dimensionBehaviour.strategy;
            int measuredBaseline;
            int widthFromDimensionRatio;
            int heightFromDimensionRatio;
            // With a strategy other than 1 or 2, and both axes matching constraints with default
            // 0, the view is not measured and all three results are zero.
            if (strategy != 1 && strategy != 2 && horizontalWidgetMatchConstraints && widget.matchDefaultWidth == 0 && verticalWidgetMatchConstraints && widget.matchDefaultHeight == 0) {
                measuredBaseline = 0;
                heightFromDimensionRatio = 0;
                widthFromDimensionRatio = 0;
            } else {
                // The specs used are kept in lastWidthSpec and lastHeightSpec, which the reuse
                // check compares against on later calls.
                view.measure(measuredWidth, measuredHeight);
                widget.lastWidthSpec = measuredWidth;
                widget.lastHeightSpec = measuredHeight;
                widget.measureRequested = false;
                int measuredViewWidth = view.getMeasuredWidth();
                int measuredViewHeight = view.getMeasuredHeight();
                measuredBaseline = view.getBaseline();
                widthFromDimensionRatio = measuredViewWidth;
                heightFromDimensionRatio = measuredViewHeight;

                // A limit of zero or less is ignored. Min is applied before max, so with minWidth
                // 200 and maxWidth 150 the width ends at 150.
                if (widget.minWidth > 0) {
                    widthFromDimensionRatio = Math.max(widget.minWidth, widthFromDimensionRatio);
                }
                if (widget.maxWidth > 0) {
                    widthFromDimensionRatio = Math.min(widget.maxWidth, widthFromDimensionRatio);
                }
                if (widget.minHeight > 0) {
                    heightFromDimensionRatio = Math.max(widget.minHeight, heightFromDimensionRatio);
                }
                if (widget.maxHeight > 0) {
                    heightFromDimensionRatio = Math.min(widget.maxHeight, heightFromDimensionRatio);
                }
                // Flag 1 on the layout turns off the ratio step below.
                boolean applyPreLayoutFlattening = StatusBarUtils2.hasFlag(layout.i, 1);
                if (!applyPreLayoutFlattening) {
                    if (horizontalDimensionRatio && verticalWidgetTrueDimensionRatio) {
                        // Width follows height when only the width matches constraints with a
                        // ratio: height 100 and ratio 1.5 give (int)(150 + 0.5) = 150. The other
                        // branch turns width 100 into 100 / 1.5 + 0.5, truncated to 67.
                        widthFromDimensionRatio = (int) (heightFromDimensionRatio * widget.dimensionRatio + 0.5f);
                    } else if (verticalDimensionRatio && horizontalWidgetTrueDimensionRatio) {
                        heightFromDimensionRatio = (int) (widthFromDimensionRatio / widget.dimensionRatio + 0.5f);
                    }
                }
                // When clamping or the ratio changed a size, only the changed axis gets a new
                // exact spec and the view is measured once more. The final values come from that
                // second pass.
                if (!(measuredViewWidth == widthFromDimensionRatio && measuredViewHeight == heightFromDimensionRatio)) {
                    if (measuredViewWidth != widthFromDimensionRatio) {
                        measuredWidth = View.MeasureSpec.makeMeasureSpec(widthFromDimensionRatio, View.MeasureSpec.EXACTLY);
                    }
                    if (measuredViewHeight != heightFromDimensionRatio) {
                        measuredHeight = View.MeasureSpec.makeMeasureSpec(heightFromDimensionRatio, View.MeasureSpec.EXACTLY);
                    }
                    view.measure(measuredWidth, measuredHeight);
                    widget.lastWidthSpec = measuredWidth;
                    widget.lastHeightSpec = measuredHeight;
                    widget.measureRequested = false;
                    widthFromDimensionRatio = view.getMeasuredWidth();
                    heightFromDimensionRatio = view.getMeasuredHeight();
                    measuredBaseline = view.getBaseline();
                }
            }
            // View.getBaseline returns -1 when the view has no baseline.
            boolean needsBaseline = measuredBaseline != -1;
            // A solver pass is needed when the size differs from the requested dimensions, or when
            // a real baseline differs from the widget's stored baselineDistance.
            dimensionBehaviour.needsSolverPass = widthFromDimensionRatio != dimensionBehaviour.horizontalDimension || heightFromDimensionRatio != dimensionBehaviour.verticalDimension;
            // needsBaseline in the layout params forces hasBaseline to true even when the view
            // reports -1.
            if (layoutParams.needsBaseline) {
                needsBaseline = true;
            }
            if (needsBaseline && measuredBaseline != -1 && widget.baselineDistance != measuredBaseline) {
                dimensionBehaviour.needsSolverPass = true;
            }
            dimensionBehaviour.measuredWidth = widthFromDimensionRatio;
            dimensionBehaviour.measuredHeight = heightFromDimensionRatio;
            dimensionBehaviour.hasBaseline = needsBaseline;
            dimensionBehaviour.measuredBaseline = measuredBaseline;
        }
    }
}
