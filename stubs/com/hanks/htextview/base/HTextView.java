// Stand-in for HTextView (com.hanks:htextview-base, not served): a TextView that animates from the text it shows to a new one.
package com.hanks.htextview.base;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * animateText(text) sets the text and runs progress from 0 to 1, redrawing each frame; the styles
 * draw the old and the new text by progress in onDraw.
 */
public abstract class HTextView extends TextView {

    protected CharSequence oldText = "";
    protected float progress = 1f;
    private ValueAnimator animator;

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void animateText(CharSequence text) {
        oldText = getText();
        setText(text);
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(getAnimationDuration(text));
        animator.addUpdateListener(animation -> {
            progress = (float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected long getAnimationDuration(CharSequence text) {
        return 400L;
    }

    /** Where the first character of a line sits: the left padding and the text's baseline. */
    protected float startX() {
        return getCompoundPaddingLeft();
    }

    protected float baseline() {
        TextPaint paint = getPaint();
        return (getHeight() - paint.descent() - paint.ascent()) / 2f;
    }

    protected TextPaint colouredPaint(float alpha) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.setAlpha(Math.round(255 * Math.max(0f, Math.min(1f, alpha))));
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawFrame(canvas);
    }

    protected abstract void drawFrame(Canvas canvas);
}
