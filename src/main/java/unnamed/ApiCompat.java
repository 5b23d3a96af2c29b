/*
 * Static one-call wrappers over newer Android platform APIs: render nodes, window bar contrast,
 * accessibility actions and timeouts, window insets, text views, WebView dark mode, TLS sockets,
 * notification settings and executor-based service binding. Most forward their arguments
 * unchanged. A few fix an argument, such as the origin of a render node's bounds, the default
 * CoordinatorLayout style or the service bind flag, so callers get that choice by picking the
 * method.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Insets;
import android.graphics.RenderNode;
import android.graphics.drawable.ColorStateListDrawable;
import android.graphics.drawable.Drawable;
import android.net.ssl.SSLSockets;
import android.text.TextDirectionHeuristic;
import android.util.AttributeSet;
import android.view.Window;
import android.view.WindowInsets;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.webkit.WebSettings;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evrelix.statusbar.R;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

public abstract class ApiCompat {
    /**
     * Declaring overlapping content makes the node apply its alpha through an offscreen layer, so
     * draws that overlap inside it fade as one image rather than each fading separately.
     */
    public static void enableOverlappingRendering(RenderNode renderNode) {
        renderNode.setHasOverlappingRendering(true);
    }

    public static void enableNavigationBarContrast(Window window) {
        window.setNavigationBarContrastEnforced(true);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPageLeftAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_LEFT;
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPageRightAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_RIGHT;
    }

    /**
     * Passes 10000 ms as the caller's own timeout plus a fixed content-flags value; the result, in
     * milliseconds, reflects the user's accessibility timeout preference for that content and
     * otherwise stays at the 10000 given.
     */
    public static int getRecommendedTimeout(AccessibilityManager accessibilityManager) {
        return accessibilityManager.getRecommendedTimeoutMillis(
                10000,
                6);
    }

    public static ColorStateList getColorStateList(ColorStateListDrawable colorStateListDrawable) {
        return colorStateListDrawable.getColorStateList();
    }

    public static Insets getMandatorySystemGestureInsets(WindowInsets insets) {
        return insets.getMandatorySystemGestureInsets();
    }

    /**
     * This cast is unchecked, so a drawable of another type throws ClassCastException; callers
     * check isColorStateListDrawable first.
     */
    public static ColorStateListDrawable asColorStateListDrawable(Drawable drawable) {
        return (ColorStateListDrawable) drawable;
    }

    public static TextDirectionHeuristic getTextDirectionHeuristic(TextView textView) {
        return textView.getTextDirectionHeuristic();
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPageUpAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_UP;
    }

    /**
     * Returns the protocol agreed during the handshake, chosen from those offered through
     * setApplicationProtocols.
     */
    public static String getApplicationProtocol(SSLSocket sslSocket) {
        return sslSocket.getApplicationProtocol();
    }

    public static void drawRenderNode(Canvas canvas, RenderNode renderNode) {
        canvas.drawRenderNode(renderNode);
    }

    /**
     * Closes a recording that must already have been started on this node; drawRenderNode later
     * replays what was recorded.
     */
    public static void endRecording(RenderNode renderNode) {
        renderNode.endRecording();
    }

    public static void setAlpha(RenderNode renderNode, float value) {
        renderNode.setAlpha(value);
    }

    /**
     * Fixes the left and top edges at 0, so only the size varies: setPosition(node, 100, 50) gives
     * bounds from (0, 0) to (100, 50). setPositionWithBounds takes all four edges.
     */
    public static void setPosition(RenderNode renderNode, int endX, int endY) {
        renderNode.setPosition(
                0,
                0,
                endX,
                endY);
    }

    public static void setPositionWithBounds(
            RenderNode renderNode,
            int startX,
            int startY,
            int endX,
            int endY) {
        renderNode.setPosition(
                startX,
                startY,
                endX,
                endY);
    }

    public static void disableStatusBarContrast(Window window) {
        window.setStatusBarContrastEnforced(false);
    }

    /**
     * forceDarkMode is one of the WebSettings force-dark constants and applies to that WebView's
     * content.
     */
    public static void setForceDarkMode(WebSettings webSettings, int forceDarkMode) {
        webSettings.setForceDark(forceDarkMode);
    }

    /**
     * Passes 0 as the default style attribute and a fixed CoordinatorLayout widget style as the
     * default style resource. The variant below does the reverse: it passes the caller's value as
     * the style attribute and 0 as the resource.
     */
    public static void saveCoordinatorLayoutAttributes(
            CoordinatorLayout coordinatorLayout,
            Context context,
            int[] styleableArray,
            AttributeSet attrs,
            TypedArray a) {
        coordinatorLayout.saveAttributeDataForStyleable(
                context,
                styleableArray,
                attrs,
                a,
                0,
                R.style.Widget_Support_CoordinatorLayout);
    }

    public static void saveCoordinatorLayoutAttributesWithStyle(
            CoordinatorLayout coordinatorLayout,
            Context context,
            int[] styleableArray,
            AttributeSet attrs,
            TypedArray a,
            int attributeSetStyleIndex) {
        coordinatorLayout.saveAttributeDataForStyleable(
                context,
                styleableArray,
                attrs,
                a,
                attributeSetStyleIndex,
                0);
    }

    public static void setApplicationProtocols(
            SSLParameters sslParameters,
            String[] applicationProtocols) {
        sslParameters.setApplicationProtocols(applicationProtocols);
    }

    /**
     * The platform accepts only sockets for which isSupportedSocket returns true, so that check
     * comes before this call.
     */
    public static void enableSessionTickets(SSLSocket sslSocket) {
        SSLSockets.setUseSessionTickets(
                sslSocket,
                true);
    }

    public static boolean shouldHideSilentStatusBarIcons(NotificationManager notificationManager) {
        return notificationManager.shouldHideSilentStatusBarIcons();
    }

    public static boolean bindServiceWithExecutor(
            Context context,
            Intent intent,
            int bindFlags,
            Executor executor,
            ServiceConnection conn) {
        return context.bindService(
                intent,
                bindFlags,
                executor,
                conn);
    }

    /**
     * Fixes BIND_AUTO_CREATE, so the service is created if it is not already running. The
     * ExecutorService is passed as a plain Executor, on which connection callbacks run. Returns
     * false when the bind cannot be made.
     */
    public static boolean bindServiceWithExecutorService(
            Context context,
            Intent intent,
            ExecutorService executor,
            ServiceConnection conn) {
        return context.bindService(
                intent,
                Context.BIND_AUTO_CREATE,
                (Executor) executor,
                conn);
    }

    public static boolean isColorStateListDrawable(Drawable drawable) {
        return drawable instanceof ColorStateListDrawable;
    }

    public static boolean isHorizontallyScrollable(TextView textView) {
        return textView.isHorizontallyScrollable();
    }

    public static boolean isSupportedSocket(SSLSocket sslSocket) {
        return SSLSockets.isSupportedSocket(sslSocket);
    }

    public static AccessibilityNodeInfo.AccessibilityAction getPageDownAction() {
        return AccessibilityNodeInfo.AccessibilityAction.ACTION_PAGE_DOWN;
    }

    public static void drawRenderNodeToCanvas(Canvas canvas, RenderNode renderNode) {
        canvas.drawRenderNode(renderNode);
    }
}
