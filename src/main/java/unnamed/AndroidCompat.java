/*
 * Thin static wrappers that forward to single Android framework calls: View matrix transforms,
 * transition alpha, transition visibility and bounds, RenderNode layers and recording, the Font,
 * FontFamily and Typeface fallback builders, WindowInsets builders, activity lifecycle callbacks,
 * accessibility timeouts and foreground service start. None of the methods holds state. Font
 * objects feed FontFamily builders, which feed a CustomFallbackBuilder that builds the Typeface.
 * Some pairs are exact duplicates, such as toLocalMatrix and toLocalMatrixAlt, or the two
 * FontFamily builder factories.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.view.View;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;

import androidx.work.impl.foreground.SystemForegroundService;

import java.io.IOException;

public abstract class AndroidCompat {

    public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }

    public static void toLocalMatrix(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    public static void toGlobalMatrix(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }

    public static void toLocalMatrixAlt(View view, Matrix matrix) {
        view.transformMatrixToLocal(matrix);
    }

    public static float getViewTransitionAlpha(View view) {
        return view.getTransitionAlpha();
    }

    // 3 = icon and text content flags
    public static int getRecommendedTimeout(AccessibilityManager manager, int flag) {
        // The caller's value goes in as the original timeout in milliseconds, and the manager may
        // return a longer value based on the user's accessibility settings.
        return manager.getRecommendedTimeoutMillis(flag, 3);
    }

    /**
     * The returned canvas records into the node until the node's endRecording is called, and
     * calling beginRecording again on a node that is already recording throws in the framework.
     */
    public static RecordingCanvas beginRecording(RenderNode node, int w, int h) {
        return node.beginRecording(w, h);
    }

    public static RenderNode createMainLayer() {
        // The debug name is the only difference from createShadowLayer, and it labels this node in
        // rendering tools.
        return new RenderNode("OffscreenLayer.main");
    }

    public static Typeface.CustomFallbackBuilder createFallbackBuilder(FontFamily family) {
        return new Typeface.CustomFallbackBuilder(family);
    }

    public static Typeface buildFallbackTypeface(Typeface.CustomFallbackBuilder builder) {
        return builder.build();
    }

    public static Font.Builder setFontVariations(Font.Builder builder, String variations) {
        return builder.setFontVariationSettings(variations);
    }

    /**
     * Throws IOException when the font source given to the builder can't be read.
     */
    public static Font buildFont(Font.Builder builder) throws IOException {
        return builder.build();
    }

    public static FontFamily.Builder createFontFamilyBuilder(Font font) {
        return new FontFamily.Builder(font);
    }

    public static FontFamily buildFontFamily(FontFamily.Builder builder) {
        return builder.build();
    }

    public static WindowInsets.Builder createWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets buildWindowInsets(WindowInsets.Builder builder) {
        return builder.build();
    }

    /**
     * Has an empty body, as does doNothingVoid.
     */
    public static void doNothing() {
    }

    public static void registerLifecycleCallbacks(Activity activity, LifecycleReporter.ActivityCallbacks callbacks) {
        activity.registerActivityLifecycleCallbacks(callbacks);
    }

    public static void addFallbackFamily(Typeface.CustomFallbackBuilder builder, FontFamily family) {
        builder.addCustomFallback(family);
    }

    public static void setFallbackName(Typeface.CustomFallbackBuilder builder, String name) {
        // The named system font family is used after every custom fallback family added through
        // addFallbackFamily.
        builder.setSystemFallback(name);
    }

    public static void setViewTransitionAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    public static void setViewTransitionVisibility(View view, int visibility) {
        view.setTransitionVisibility(visibility);
    }

    public static void setViewBounds(View view, int left, int top, int right, int bottom) {
        // Sets all four edges directly, without requesting a layout pass.
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

    public static void setViewAnimationMatrix(View view, Matrix matrix) {
        view.setAnimationMatrix(matrix);
    }

    public static void applySystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void startForeground(SystemForegroundService service, int id, Notification notification, int type) {
        // The third argument is the foreground service type that is passed to the framework with
        // the notification.
        service.startForeground(id, notification, type);
    }

    public static RenderNode createShadowLayer() {
        return new RenderNode("OffscreenLayer.shadow");
    }

    public static FontFamily.Builder createFontFamilyBuilderFromFont(Font font) {
        return new FontFamily.Builder(font);
    }

    public static void doNothingVoid() {
    }

    public static void toGlobalMatrixAlt(View view, Matrix matrix) {
        view.transformMatrixToGlobal(matrix);
    }
}
