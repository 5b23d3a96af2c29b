/*
 * Keyframe animation with no keyframes that passes one fixed value to its value callback as both
 * start and end; the callback then produces the animated result for the current progress.
 */
package unnamed;

import java.util.Collections;

public final class FixedValueAnimation extends KeyframeAnimationBase {
    public final Object value;

    public FixedValueAnimation(AnimationValueCallback keyframe, Object obj) {
        // With no keyframes, end progress cannot come from a keyframe, so getEndProgress fixes it
        // at 1.
        super(Collections.EMPTY_LIST);
        setValueCallback(keyframe);
        this.value = obj;
    }

    @Override
    public final float getEndProgress() {
        return 1.0f;
    }

    @Override
    public final Object getValue() {
        float a = 0.0f;
        float b = 0.0f;
        Object obj = this.value;
        // Start and end are the same object, and the current progress fills all three progress
        // arguments.
        return this.valueCallback.getValueInternal(a, b, obj, obj, this.progress, this.progress, this.progress);
    }

    @Override
    public final Object getValueAt(KeyframeData keyframe, float keyframeProgress) {
        return getValue();
    }

    @Override
    public final void notifyListeners() {
        if (this.valueCallback != null) {
            super.notifyListeners();
        }
    }

    @Override
    public final void setProgress(float f) {
        // Progress is stored as given, with no keyframe lookup and no listener notification.
        this.progress = f;
    }
}
