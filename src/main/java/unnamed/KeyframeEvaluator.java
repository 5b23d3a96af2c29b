/*
 * Interpolates keyframe values of one kind fixed at construction: kind 0 gradient colors, kind 1
 * points and kind 2 two-component vectors. The constructor allocates one cached result object of
 * the matching type, and each evaluation writes into that cache and returns it, so a returned
 * value is overwritten by the next call. For points and vectors, a value callback that is set may
 * supply the result instead. Missing start or end values give null and a warning.
 */
package unnamed;

import android.graphics.PointF;

import java.util.List;

public final class KeyframeEvaluator extends Interpolator {

  @Override
  public Object interpolate(KeyframeValue keyframe, float startProgress, float progress, float endProgress) {
    // Only kind 1 handles the three-progress form itself; every other kind uses the superclass
    // version.
    switch (kind) {
      default: return super.interpolate(keyframe, startProgress, progress, endProgress);
      case 1: return interpolatePoint(keyframe, startProgress, progress, endProgress);
    }
  }

  public PointF interpolatePoint(KeyframeValue keyframe, float startProgress, float progress, float endProgress) {
    // Reuses the cached PointF, so a caller holding an earlier result sees it change on the next
    // evaluation.
    PointF result = (PointF) cache;
    if (keyframe.startValue == null || keyframe.endValue == null) {
      ErrorHelper.warn("Missing values for keyframe.");
      return null;
    }
    PointF start = (PointF) keyframe.startValue;
    PointF end = (PointF) keyframe.endValue;
    ValueCallback callback = valueCallback;
    // A non-null value from the callback is returned in place of the computed point; a null value
    // falls through to interpolation.
    if (callback != null) {
      PointF value1 = (PointF) callback.getValue(keyframe.startFrame, keyframe.endFrame, start, end, startProgress, getElapsed(), elapsed);
      if (value1 != null) {
        return value1;
      }
    }
    float x = PointMath.lerp(end.x, start.x, progress, start.x);
    float y = PointMath.lerp(end.y, start.y, endProgress, start.y);
    result.set(x, y);
    return result;
  }

  public KeyframeEvaluator(int kind, List keyframes) {
    super(keyframes);
    this.kind = kind;
    switch (kind) {
      default: {
        // Sizes the gradient cache to the largest color count among the keyframes' start values,
        // skipping null ones. Example: start gradients of 3 and 5 colors give arrays of length 5,
        // so any blend fits.
        int maxSize = 0;
        for (int i = 0; i < keyframes.size(); i++) {
          GradientColors gradientColor = (GradientColors) ((KeyframeValue) keyframes.get(i)).startValue;
          if (gradientColor != null) {
            maxSize = Math.max(maxSize, gradientColor.colors.length);
          }
        }
        Object object = new GradientColors(new float[maxSize], new int[maxSize]);
        cache = object;
        break;
      }
      case 1: {
        Object object = new PointF();
        cache = object;
        break;
      }
      case 2: {
        Object object = new Vector2();
        cache = object;
        break;
      }
    }
  }

  @Override
  public final Object evaluate(KeyframeValue keyframe, float keyframeProgress) {
    switch (this.kind) {
      case 0: {
        GradientColors gradientColor = (GradientColors) this.cache;
        GradientColors gradientColor0 = (GradientColors) keyframe.startValue;
        GradientColors gradientColor1 = (GradientColors) keyframe.endValue;
        int validLength;
        int[] colors = gradientColor.colors;
        float[] positions = gradientColor.positions;
        // Equal endpoints, or progress at or beyond 0 or 1, copy one endpoint as it is without
        // blending.
        if (gradientColor0.equals(gradientColor1)) {
          gradientColor.copyFrom(gradientColor0);
        } else if (keyframeProgress <= 0.0F) {
          gradientColor.copyFrom(gradientColor0);
        } else if (keyframeProgress >= 1.0F) {
          gradientColor.copyFrom(gradientColor1);
        } else {
          validLength = gradientColor0.colors.length;
          // validLength is reused as a flag: 1 when both gradients have the same number of stops,
          // otherwise 0.
          validLength = (gradientColor1.colors.length == validLength) ? 1 : 0;
          if (validLength == 0) {
            String message = MessageUtils.finishString(new StringBuilder("Cannot interpolate between gradients. Lengths vary (").append(gradientColor0.colors.length).append(" vs "), gradientColor1.colors.length, ")");
            ExceptionHelper.report(message);
            return null;
          } else {
            // The position and color of each stop are blended separately at the same progress.
            for (int i = 0; i < gradientColor0.colors.length; i++) {
              positions[i] = MathHelper.lerp(gradientColor0.positions[i], gradientColor1.positions[i], keyframeProgress);
              colors[i] = ColorBlend.lerpColor(gradientColor0.colors[i], keyframeProgress, gradientColor1.colors[i]);
            }
            // Pad the remaining slots with the last color stop.
            for (int i = gradientColor0.colors.length; i < positions.length; i++) {
              // Example: blending 3-stop gradients into a 5-slot cache copies stop 2 into slots 3
              // and 4.
              positions[i] = positions[gradientColor0.colors.length - 1];
              colors[i] = colors[gradientColor0.colors.length - 1];
            }
          }
        }
        return gradientColor;
      }
      case 1: {
        return interpolatePoint(keyframe, keyframeProgress, keyframeProgress, keyframeProgress);
      }
      default: {
        Vector2 value = (Vector2) this.cache;
        Vector2 tetria0 = (Vector2) keyframe.startValue;
        Vector2 tetria1 = (Vector2) keyframe.endValue;
        // For vectors, missing endpoints return null before the callback is asked.
        if (tetria0 == null || tetria1 == null) {
          ErrorHelper.warn("Missing values for keyframe.");
          return null;
        } else {
          ValueCallback callback = this.valueCallback;
          if (callback != null) {
            Object obj = callback.getValue(keyframe.startFrame, keyframe.endFrame, tetria0, tetria1, keyframeProgress, getElapsed(), this.elapsed);
            if ((Vector2) obj != null) {
              return (Vector2) obj;
            }
          }
          // Writes both components into the cached Vector2 instead of allocating a new one.
          value.x = MathHelper.lerp(tetria0.x, tetria1.x, keyframeProgress);
          value.y = MathHelper.lerp(tetria0.y, tetria1.y, keyframeProgress);
          return value;
        }
      }
    }
  }

  public final int kind;
  /**
   * The single reusable result: GradientColors, PointF or Vector2 depending on kind.
   */
  public final Object cache;
}
