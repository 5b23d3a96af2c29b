package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

/**
 * Every override except isEnabled first checks EmojiCompatState.instance. While it is null,
 * filters and transformation methods are returned unchanged and setEnabled does nothing.
 */
public final class EmojiTextViewHelper extends EmojiTextViewHelperBase {

    public final EmojiTextViewHelperImpl delegate;

    public EmojiTextViewHelper(TextView textView) {
        this.delegate = new EmojiTextViewHelperImpl(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        boolean z = EmojiCompatState.instance != null;
        if (!z) {
            return inputFilterArr;
        }
        return this.delegate.getFilters(inputFilterArr);
    }

    @Override
    public final boolean isEnabled() {
        // Reads the delegate's flag directly, so it answers even while EmojiCompatState.instance
        // is null.
        return this.delegate.flag;
    }

    @Override
    public final void setEnabled(boolean z) {
        boolean z2 = EmojiCompatState.instance != null;
        if (z2) {
            this.delegate.setEnabled(z);
        }
    }

    @Override
    public final void setAllCaps(boolean z) {
        boolean z2 = EmojiCompatState.instance != null;
        EmojiTextViewHelperImpl emojiTextViewHelperImpl = this.delegate;
        if (!z2) {
            return;
        } else {
            emojiTextViewHelperImpl.setAllCaps(z);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        boolean z = EmojiCompatState.instance != null;
        if (z) {
            return this.delegate.wrapTransformationMethod(transformationMethod);
        }
        return transformationMethod;
    }
}
