// Stand-in for HTextView's TyperTextView (com.hanks:htextview-typer, not served): the new text is typed in one character at a time.
package com.hanks.htextview.typer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.hanks.htextview.base.HTextView;

public class TyperTextView extends HTextView {

    /** Milliseconds per typed character. */
    private static final long CHAR_DELAY = 40L;

    public TyperTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected long getAnimationDuration(CharSequence text) {
        return Math.max(1, text.length()) * CHAR_DELAY;
    }

    @Override
    protected void drawFrame(Canvas canvas) {
        CharSequence text = getText();
        int typed = Math.round(progress * text.length());
        canvas.drawText(text, 0, typed, startX(), baseline(), colouredPaint(1f));
    }
}
