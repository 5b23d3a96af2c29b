/*
 * Defines a view that shows text and reports to a listener, with shared helpers to split text into
 * fitting lines and to time each line. splitText builds an EllipsizeBuilder from the view's
 * context, the text, the current text size and the view width. It runs the static ellipsize on
 * that builder and trims the result to a requested count. ellipsize measures with an Android Paint
 * at that size, breaks lines greedily by measured width, optionally at spaces, and adds ellipsis
 * characters where a line continues. computeDuration derives a duration from the parent's measured
 * width and two multipliers.
 */
package unnamed;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewParent;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

/**
 * A ticker style: it shows a text in its own way and tells its TickerListener when it is done. The
 * styles (service/ui/ticker/styles) implement it; TickerInterface, Ticker, RotatingTicker and
 * ScrollTicker are other names of it. The start method is showText (displayText, setText,
 * enqueueText), the stop method onDestroy (destroy, stop), the split splitText (splitIntoLines,
 * TextSplitter.split) and the line duration computeDuration (calculateLineShowDuration,
 * calculateShowDuration, getLineShowDuration).
 */
public interface TickerView2 extends Destroyable {
    float getBaseTextLineShowDurationMult();

    float getTextFirstLineDelay();

    /**
     * splitText reads this value and ellipsize applies it as a scaled-pixel size.
     */
    float getTextSize();

    float getTextSpeedMult();

    View getView();

    void setTextColor(int i);

    void setTextFirstLineDelay(float f);

    void setTextSize(float f);

    void setTextSpeedMult(float f);

    void setTickerListener(TickerListener listener);

    void showText(CharSequence charSequence, int i);

    default CharSequence[] splitText(View view, CharSequence text, int i) {
        text.getClass();
        CharSequence[] ellipsize;
        try {
            ellipsize = ellipsize(new EllipsizeBuilder(Objects.requireNonNull(view.getContext()), text, getTextSize(), view.getWidth()));
        } catch (EllipsizeException ex2) {
            // On an EllipsizeException, such as a width of 0 before layout, the whole text becomes
            // one line.
            ellipsize = new CharSequence[]{ text };
        }

        if (i == -1) {
            return ellipsize;
        }
        ellipsize.getClass();
        List list;
        if (i >= 0) {
            if (i == 0) {
                list = Collections.emptyList();
            } else if (i >= ellipsize.length) {
                list = Arrays.asList(ellipsize);
            } else if (i == 1) {
                list = Collections.singletonList(ellipsize[0]);
            } else {
                List list2 = Arrays.asList(Arrays.copyOfRange(ellipsize, 0, i));
                list2.getClass();
                list = list2;
            }
        } else {
            throw new IllegalArgumentException("Requested element count " + i + " is less than zero.");
        }
        return (CharSequence[]) list.toArray(new CharSequence[0]);
    }

    default long computeDuration(View view) {
        view.getClass();
        ViewParent parent = view.getParent();
        parent.getClass();
        // The product is truncated to a whole number before the multipliers apply. Example: a
        // measured width of 1080 gives 1080 × 10 × 0.16 = 1728; with a speed of 1.5 and a base of
        // 2 that becomes 5184 before DurationScale.scale. The parent must be a non-null View, or
        // this throws.
        float baseWidth = (long) (((View) parent).getMeasuredWidth() * 10 * 0.16f);
        float speedFirst = getTextSpeedMult() * baseWidth;
        float firstInMillis = getBaseTextLineShowDurationMult() * speedFirst;
        Context context = view.getContext();
        context.getClass();
        return DurationScale.scale(firstInMillis, context);
    }

    static CharSequence[] ellipsize(EllipsizeBuilder builder) throws EllipsizeException {
        Context context = builder.context;
        float width = builder.width;
        EllipsizeMode ellipsizeMode = builder.mode;
        CharSequence text = builder.text;

        if(text.length() == 0) {
            return new CharSequence[] { "" };
        }

        if(width <= 0)
            throw new EllipsizeException("builder.width is 0 or less. Will cause infinite loop.");

        LinkedList<CharSequence> lines = new LinkedList<>();

        Paint textPaint = new Paint();
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        textPaint.setTextSize(TypedValue.applyDimension(2, builder.textSize, context.getResources().getDisplayMetrics()));

        float ellipsisWidth = 0f;
        // The ellipsis width stays 0 when no ellipsis is used, so no space is reserved for one.
        if (ellipsizeMode != EllipsizeMode.NONE) {
            String ellipsis = "\u2026";
            ellipsisWidth = textPaint.measureText(ellipsis);
        }

        int lastIndex = 0;
        int length = text.length();

        while (lastIndex < length) {
            float textWidth = width;
            boolean needsEllipsisStart = false;
            boolean needsEllipsisEnd = false;

            // Mode 1 ellipsizes line ends, mode 2 line starts and ends
            switch(ellipsizeMode.ordinal()) {
                case 0:
                    break;
                case 1:
                    // An end ellipsis is planned only while more than one character remains; the
                    // final line cancels it below.
                    if (lastIndex + 1 < length) {
                        textWidth = width - ellipsisWidth;
                        needsEllipsisEnd = true;
                    }
                    break;
                case 2:
                    if (lastIndex != 0) {
                        textWidth = width - ellipsisWidth;
                        needsEllipsisStart = true;
                    }
                    if (lastIndex + 1 < length) {
                        textWidth -= ellipsisWidth;
                        needsEllipsisEnd = true;
                    }
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }


            CharSequence inputText = builder.text;
            int lastCharIndex = lastIndex;
            // Two ellipses can exceed a narrow width, so the negative budget is clamped to 0 for
            // breakText.
            float useTextWidth = textWidth < 0 ? 0 : textWidth;

            int charsRequired = textPaint.breakText(inputText, lastCharIndex, length, true, useTextWidth, null);
            int nextBreakIndex = lastCharIndex + charsRequired;

            // breakText fits zero characters when one glyph is wider than the budget. Forcing one
            // character keeps the loop advancing, and that line overflows.
            if (nextBreakIndex <= lastCharIndex && lastCharIndex < length) {
                nextBreakIndex = lastCharIndex + 1;
            }

            if (nextBreakIndex >= length) {
                nextBreakIndex = length;

                // The last line never gets an end ellipsis. It gets a start ellipsis only in
                // EVERY_SPLIT_LINE_START_AND_END mode and only when it is not the first line.
                needsEllipsisStart = EllipsizeMode.EVERY_SPLIT_LINE_START_AND_END == ellipsizeMode && lastCharIndex != 0;
                needsEllipsisEnd = false;

            }
            else {
                if (builder.breakOnSpaces) {
                    CharSequence nextLineText = text.subSequence(lastCharIndex, nextBreakIndex);
                    int lastIndexOfSpace = TextUtils.lastIndexOf(nextLineText, ' ');

                    // The line breaks just after the last space, which stays on this line; a space
                    // at index 0 is ignored. Example: if only "hello wor" fits, the line becomes
                    // "hello " and the next one starts at "world".
                    if(lastIndexOfSpace > 0){
                        nextBreakIndex = lastCharIndex + lastIndexOfSpace + 1;
                    }
                }
            }

            CharSequence nextLine = text.subSequence(lastCharIndex, nextBreakIndex);
            if(needsEllipsisStart){
                nextLine = TextUtils.concat("\u2026", nextLine);
                nextLine.getClass();
            }
            if(needsEllipsisEnd) {
                nextLine = TextUtils.concat(nextLine, "\u2026");
                nextLine.getClass();
            }

            lines.add(nextLine);
            lastIndex = nextBreakIndex;
        }

        if(lines.isEmpty())
            return new CharSequence[] { "" };
        else
            return lines.toArray(new CharSequence[0]);

    }
}
