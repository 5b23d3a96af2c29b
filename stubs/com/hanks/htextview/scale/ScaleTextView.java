// Stand-in for HTextView's ScaleTextView (com.hanks:htextview-scale, not served): the old text fades out while the new one's characters grow in one after another.
package com.hanks.htextview.scale;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class ScaleTextView extends HTextView {

    public ScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        float y = baseline();
        canvas.drawText(oldText, 0, oldText.length(), startX(), y, colouredPaint(1f - progress));
        CharSequence text = getText();
        int count = text.length();
        float x = startX();
        for (int i = 0; i < count; i++) {
            // Each character takes a fifth of the run, starting in turn.
            float charProgress = Math.max(0f, Math.min(1f, (progress * (count + 4) - i) / 5f));
            TextPaint paint = colouredPaint(charProgress);
            float width = paint.measureText(text, i, i + 1);
            canvas.save();
            canvas.scale(charProgress, charProgress, x + width / 2f, y);
            canvas.drawText(text, i, i + 1, x, y, paint);
            canvas.restore();
            x += width;
        }
    }
}
