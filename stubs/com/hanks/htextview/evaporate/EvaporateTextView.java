// Stand-in for HTextView's EvaporateTextView (com.hanks:htextview-evaporate, not served): the old text rises and fades away while the new one rises into place.
package com.hanks.htextview.evaporate;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class EvaporateTextView extends HTextView {

    public EvaporateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        float y = baseline();
        float rise = getHeight() / 2f;
        canvas.drawText(oldText, 0, oldText.length(), startX(), y - rise * progress, colouredPaint(1f - 2f * progress));
        CharSequence text = getText();
        canvas.drawText(text, 0, text.length(), startX(), y + rise * (1f - progress), colouredPaint(progress));
    }
}
