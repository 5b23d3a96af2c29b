// Stand-in for cdflynn's CheckView (com.github.cdflynn:checkview, not served here): a view that draws a
// tick, stroke by stroke, when check() is called.
package cdflynn.android.library.checkview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

public class CheckView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();
    private final Path drawn = new Path();
    private float progress;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    /** Draws the tick from its short stroke to the end of its long one. */
    public void check() {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(300);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        tick.reset();
        tick.moveTo(w * 0.2f, h * 0.52f);
        tick.lineTo(w * 0.42f, h * 0.72f);
        tick.lineTo(w * 0.8f, h * 0.3f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The tick is one contour; its drawn part grows with the animation.
        PathMeasure measure = new PathMeasure(tick, false);
        drawn.reset();
        measure.getSegment(0, measure.getLength() * progress, drawn, true);
        canvas.drawPath(drawn, paint);
    }
}
