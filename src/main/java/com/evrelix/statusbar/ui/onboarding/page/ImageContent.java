/*
 * Base slide fragment that keeps one background colour, reports it as the slide default, saves it
 * across recreation under "slide_color", and paints the root view plus the window's status and
 * navigation bars when asked to change colour.
 */
package com.evrelix.statusbar.ui.onboarding.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.ISlideBackgroundColorHolder;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * Androidx Fragment that implements {@link ISlideBackgroundColorHolder} in order to provide support
 * for changing background color.
 */
abstract public class ImageContent
        extends Fragment
        implements ISlideBackgroundColorHolder {

    /**
     * Defaults to black; the int constructor or restored state replaces it.
     */
    public int backgroundColor = Color.BLACK;
    /**
     * A subclass must assign this before setBackgroundColor runs, because that method dereferences
     * it directly.
     */
    public View rootView;

    public ImageContent() {
        super();
    }

    public ImageContent(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    public int getDefaultBackgroundColor() {
        return backgroundColor;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to the current field value, so a bundle without the key keeps the
            // constructor colour.
            backgroundColor = savedInstanceState.getInt("slide_color", backgroundColor);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Runs after the base teardown; the default releaseViews does nothing.
        releaseViews();
    }

    @Override
    public void onSaveInstanceState(@NotNull Bundle outState) {
        if (outState == null) {
            Intrinsics.checkNotNullParameter(outState, "outState");
            throw null;
        }

        super.onSaveInstanceState(outState);

        outState.putInt("slide_color", backgroundColor);
    }

    public void releaseViews() {
        // Optional: Implementing classes can release references of views to be GCed
    }

    @SuppressLint("NewApi")
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        rootView.setBackgroundColor(color);

        // requireActivity throws when the fragment is detached, so this may only be called while
        // attached.
        Activity activity = requireActivity();
        Window window = activity.getWindow();

        // Colour the system bars to match the slide
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Translucent status must be cleared and bar-background drawing enabled, or the bar
        // colours set next are not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        window.setNavigationBarColor(color);
    }
}
