/*
 * Animates between two android Matrix values by reading each into a 9-element array, interpolating
 * every entry by the fraction, and writing the result into one reused Matrix. Each fraction is
 * also stored on the shared FloatOwner.
 */
package unnamed;

import android.animation.TypeEvaluator;
import android.graphics.Matrix;

public final class MatrixEvaluator implements TypeEvaluator {
    public final FloatOwner owner;
    public final float[] startValues;
    public final float[] endValues;
    /**
     * This Matrix is reused for every result, so the returned Matrix changes on the next evaluate
     * call; callers must copy it to keep it.
     */
    public final Matrix tempMatrix;

    public MatrixEvaluator(FloatOwner owner) {
        this.owner = owner;
        this.startValues = new float[9];
        this.endValues = new float[9];
        this.tempMatrix = new Matrix();
    }

    @Override
    public final Object evaluate(float fraction, Object startObj, Object endObj) {
        Matrix startMatrix = (Matrix) startObj;
        Matrix endMatrix = (Matrix) endObj;

        this.owner.fraction = fraction;
        float[] startVals = this.startValues;
        startMatrix.getValues(startVals);
        float[] endVals = this.endValues;
        endMatrix.getValues(endVals);

        // All nine entries, perspective ones included, are interpolated independently.
        for (int i = 0; i < 9; i++) {
            endVals[i] = MathUtils.lerp(endVals[i], startVals[i], fraction, startVals[i]);
        }

        Matrix tempMatrix = this.tempMatrix;
        tempMatrix.setValues(endVals);
        return tempMatrix;
    }
}
