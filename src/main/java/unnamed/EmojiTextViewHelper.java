/*
 * Forwards input filters, the enabled state, all-caps and transformation wrapping to a delegate,
 * but only while EmojiCompatState.instance is non-null. Before then, filters and transformation
 * methods come back unchanged and the setters do nothing. isEnabled reads the delegate's flag
 * without that check.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class EmojiTextViewHelper extends EmojiTextViewHelperBase {

    public final EmojiTextViewHelperImpl delegate;

    public EmojiTextViewHelper(TextView textView) {
        this.delegate = new EmojiTextViewHelperImpl(textView);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] filters) {
        // Checked on each call rather than once in the constructor, so a helper created early
        // starts forwarding as soon as the instance is set.
        boolean initialized = EmojiCompatState.instance != null;
        if (!initialized) {
            return filters;
        }
        return this.delegate.getFilters(filters);
    }

    @Override
    public final boolean isEnabled() {
        return this.delegate.flag;
    }

    @Override
    public final void setEnabled(boolean enabled) {
        boolean initialized = EmojiCompatState.instance != null;
        if (initialized) {
            this.delegate.setEnabled(enabled);
        }
    }

    @Override
    public final void setAllCaps(boolean allCaps) {
        boolean initialized = EmojiCompatState.instance != null;
        if (!initialized) {
            return;
        } else {
            this.delegate.setAllCaps(allCaps);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        boolean initialized = EmojiCompatState.instance != null;
        if (initialized) {
            return this.delegate.wrapTransformationMethod(transformationMethod);
        }
        return transformationMethod;
    }
}
