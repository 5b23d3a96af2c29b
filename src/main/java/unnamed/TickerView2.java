package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public interface TickerView2 extends TickerBase {
    float getBaseTextLineShowDurationMult();

    float getTextFirstLineDelay();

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
            ellipsize = BitmapUtils.ellipsize(new TextSplitRequest(Objects.requireNonNull(view.getContext()), text, getTextSize(), view.getWidth()));
        } catch (TextSplitException ex2) {
            ellipsize = new CharSequence[]{ text };
        }

        if (i == -1) {
            return ellipsize;
        }
        ellipsize.getClass();
        List list;
        if (i >= 0) {
            if (i == 0) {
                list = EmptyItems.INSTANCE;
            } else if (i >= ellipsize.length) {
                list = ArrayUtils.toList(ellipsize);
            } else if (i == 1) {
                list = ListUtils.listOf(ellipsize[0]);
            } else {
                List list2 = Arrays.asList(ArrayUtils.copyOfRange(ellipsize, 0, i));
                list2.getClass();
                list = list2;
            }
        } else {
            Checks.fail(Messages.withNumber(i, "Requested element count ", " is less than zero."));
            return null;
        }
        return (CharSequence[]) list.toArray(new CharSequence[0]);
    }

    default long computeDuration(View view) {
        view.getClass();
        ViewParent parent = view.getParent();
        parent.getClass();
        float baseWidth = (long) (((View) parent).getMeasuredWidth() * 10 * 0.16f);
        float speedFirst = getTextSpeedMult() * baseWidth;
        float firstInMillis = getBaseTextLineShowDurationMult() * speedFirst;
        Context context = view.getContext();
        context.getClass();
        return DurationScale.scale(firstInMillis, context);
    }
}
