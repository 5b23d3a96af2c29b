/*
 * Runs one deferred change on a CompositionDrawable, chosen by mode: mode 0 moves the animator's
 * max frame, mode 1 jumps to a frame, and any other mode sets progress directly. Modes 0 and 1
 * need the target's composition to turn value into a frame; without it the task queues a copy of
 * itself on pendingTasks.
 */
package unnamed;

public final class DeferredUpdateTask implements CompositionTask {
    public final int mode;
    public final CompositionDrawable target;
    public final float value;

    public DeferredUpdateTask(CompositionDrawable target, float value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int updateMode = this.mode;
        float valueOrPollerValue = this.value;
        CompositionDrawable updateTaskBase = this.target;
        switch (updateMode) {
            case 0: {
                AnimationComposition keyframesHolder = updateTaskBase.composition;
                if (keyframesHolder == null) {
                    // retried once the composition is available
                    updateTaskBase.pendingTasks.add(new DeferredUpdateTask(updateTaskBase, valueOrPollerValue, 0));
                } else {
                    FrameAnimator pathInterpolatorController = updateTaskBase.animator;
                    // The max frame is value interpolated between the composition's start and end
                    // frames, for example start 0, end 120 and value 0.25 give 30 for a linear
                    // blend; the animator's current min frame is passed back unchanged.
                    float currentX = Interpolation.lerp(keyframesHolder.startFrame, keyframesHolder.endFrame, valueOrPollerValue);
                    pathInterpolatorController.setMinAndMaxFrames(pathInterpolatorController.minFrame, currentX);
                }
                return;
            }
            case 1: {
                AnimationComposition keyframesHolder = updateTaskBase.composition;
                if (keyframesHolder == null) {
                    updateTaskBase.pendingTasks.add(new DeferredUpdateTask(updateTaskBase, valueOrPollerValue, 1));
                } else {
                    // The int cast truncates toward zero, so an interpolated 30.9 becomes frame
                    // 30.
                    updateTaskBase.setFrame((int) Interpolation.lerp(keyframesHolder.startFrame, keyframesHolder.endFrame, valueOrPollerValue));
                }
                return;
            }
            default:
                // Other modes skip the composition check, since the progress value is passed
                // through as is.
                updateTaskBase.setProgress(valueOrPollerValue);
                return;
        }
    }
}
