/*
 * Content element that reports its bounds into a RectF under a Matrix and draws onto a Canvas with
 * parent matrix, alpha and options.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface PathRenderer extends ContentElement {
    void updateBounds(RectF rectF, Matrix matrix, boolean animating);

    void draw(Canvas canvas, Matrix parentMatrix, int parentAlpha, DrawOptions contentsBaseProperties);
}
