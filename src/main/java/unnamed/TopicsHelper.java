/*
 * Static one-line wrappers around platform calls. They read the parts of an encrypted Topics API
 * result, get the client package of an SDK sandbox controller, and get bounding rectangles from
 * window insets. Each method only casts or delegates and adds no checks, so a null argument throws
 * NullPointerException, and toEncryptedTopic throws ClassCastException for any other type.
 */
package unnamed;

import android.adservices.topics.EncryptedTopic;
import android.adservices.topics.GetTopicsResponse;
import android.app.sdksandbox.sdkprovider.SdkSandboxController;
import android.view.WindowInsets;

import java.util.List;

public abstract class TopicsHelper {
    public static EncryptedTopic toEncryptedTopic(Object object) {
        return (EncryptedTopic) object;
    }

    public static String clientPackageName(SdkSandboxController controller) {
        return controller.getClientPackageName();
    }

    public static List encryptedTopics(GetTopicsResponse response) {
        return response.getEncryptedTopics();
    }

    public static String keyIdentifier(EncryptedTopic topic) {
        return topic.getKeyIdentifier();
    }

    /**
     * type is a WindowInsets.Type mask. The IgnoringVisibility variant below also covers insets
     * that are currently hidden.
     */
    public static List boundingRects(WindowInsets windowInsets, int type) {
        return windowInsets.getBoundingRects(type);
    }

    public static byte[] encryptedTopicBytes(EncryptedTopic topic) {
        return topic.getEncryptedTopic();
    }

    public static byte[] encapsulatedKey(EncryptedTopic topic) {
        return topic.getEncapsulatedKey();
    }

    public static List boundingRectsIgnoringVisibility(WindowInsets windowInsets, int type) {
        return windowInsets.getBoundingRectsIgnoringVisibility(type);
    }
}
