/*
 * Accessors for a clip, its flags and source, and a ContentInfo form.
 */
package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ContentSource {
    ClipData getClip();

    int getFlags();

    ContentInfo toContentInfo();

    int getSource();
}
