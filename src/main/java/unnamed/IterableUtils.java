/*
 * Helpers that walk an ElementSequence once through its iterator, either copying its elements into
 * a list or joining their text with a separator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class IterableUtils extends IterableUtilsBase {
    public static List toList(ElementSequence iterable) {
        Iterator it = iterable.iterator();
        // Zero and one elements return EmptyImmutableList.INSTANCE or ViewBase.listOf; only two or
        // more build a fresh ArrayList, kept in iteration order.
        if (!it.hasNext()) {
            return EmptyImmutableList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return ViewBase.listOf(next);
        }
        ArrayList arrayList = new ArrayList();
        arrayList.add(next);
        while (it.hasNext()) {
            arrayList.add(it.next());
        }
        return arrayList;
    }

    public static String joinToString(ElementSequence iterable, String separator) {
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        int count = 0;
        for (Iterator it = iterable.iterator(); it.hasNext(); ) {
            Object element = it.next();
            count++;
            // The separator goes before every element but the first, so three elements give
            // element, separator, element, separator, element, and an empty sequence gives no
            // separator.
            if (count > 1) {
                sb.append((CharSequence) separator);
            }
            StringAppendUtils.appendElement(sb, element, null);
        }
        sb.append((CharSequence) "");
        return sb.toString();
    }
}
