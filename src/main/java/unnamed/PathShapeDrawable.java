/*
 * Draws a filled shape inside the drawable's bounds using one reused Path and the inherited paint,
 * shifted by the inherited offset. The variant fixed at construction picks the outline and the top
 * padding reported to callers. For variant 0 it also picks a radius taken from the width whenever
 * the bounds change.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

// Variant 0 draws a circle, other variants a rounded outline with a raised top
public final class PathShapeDrawable extends ShapeDrawableBase {

    public final int variant;
    /**
     * Variant 0 overwrites this with half the width on each bounds change; variant 1 starts at 0.1
     * and reports it from getRadius.
     */
    public float radius;

    public PathShapeDrawable(int i, float f) {
        super(f);
        this.variant = i;
        switch (i) {
            case 1:
                this.radius = 0.1f;
                return;
            default:
                return;
        }
    }

    @Override
    public float getRadius() {
        switch (this.variant) {
            case 1:
                return this.radius;
            default:
                return super.getRadius();
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        switch (this.variant) {
            case 0:
                Paint paint = this.paint;
                float f = this.offset;
                Path path = this.path;
                canvas.getClass();
                path.reset();
                // The centre is half the width and height plus the offset, so width 40, height 30
                // and offset 2 put the circle at (22, 17) with radius 20.
                path.addCircle((((float) this.width) / 2.0f) + f, (((float) this.height) / 2.0f) + f, this.radius, Path.Direction.CW);
                path.close();
                canvas.drawPath(path, paint);
                return;
            default:
                Paint paint2 = this.paint;
                float f2 = this.offset;
                Path path2 = this.path;
                canvas.getClass();
                // The side walls start 36% of the height down; from there the top rises diagonally
                // to a rounded peak at the horizontal centre, and each quadratic segment rounds a
                // corner by cornerRadius.
                float f3 = ((float) this.height) * 0.36f;
                path2.reset();
                path2.moveTo(((float) this.width) + f2, this.cornerRadius + (f2 + f3));
                float f4 = -this.cornerRadius;
                path2.rQuadTo(0.0f, f4, f4, f4 * 2.0f);
                path2.lineTo((((float) this.width) / 2.0f) + f2 + this.cornerRadius, f2 + this.cornerRadius);
                float f5 = -this.cornerRadius;
                path2.rQuadTo(f5, f5, f5 * 2.0f, 0.0f);
                path2.lineTo(f2 + this.cornerRadius, (f2 + f3) - this.cornerRadius);
                float f6 = -this.cornerRadius;
                path2.rQuadTo(f6, this.cornerRadius, f6, this.cornerRadius * 2.0f);
                // The left wall's length leaves room for the corner curves above and below it.
                path2.rLineTo(0.0f, (((float) this.height) - f3) - (this.cornerRadius * 2.0f));
                float f7 = this.cornerRadius;
                path2.rQuadTo(0.0f, f7, f7, f7);
                path2.rLineTo(((float) this.width) - (this.cornerRadius * 2.0f), 0.0f);
                float f8 = this.cornerRadius;
                path2.rQuadTo(f8, 0.0f, f8, -f8);
                path2.lineTo(((float) this.width) + f2, (f2 + f3) + this.cornerRadius);
                path2.close();
                canvas.drawPath(path2, paint2);
                return;
        }
    }

    @Override
    public final boolean getPadding(Rect rect) {
        rect.getClass();
        switch (this.variant) {
            case 0:
                rect.top = (int) (((float) this.height) * 0.18f);
                return true;
            default:
                // The top inset is 76% of the 36% shoulder depth, about 27% of the height, so
                // height 100 gives 27; the circle uses 18%.
                rect.top = (int) ((((float) this.height) * 0.36f) * 0.76f);
                return true;
        }
    }

    @Override
    public void onBoundsChange(Rect rect) {
        switch (this.variant) {
            case 0:
                rect.getClass();
                super.onBoundsChange(rect);
                // The radius is set after the super call and ties the circle's diameter to the
                // width, so bounds taller than wide leave space above and below.
                this.radius = ((float) this.width) / 2.0f;
                return;
            default:
                super.onBoundsChange(rect);
                return;
        }
    }
}
