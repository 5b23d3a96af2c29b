/*
 * Holds a background value, a text value and an untyped children slot whose content depends on the
 * path taken: a 256-slot array, a list after XML parsing, a Context for the color getters, or a
 * String for build. Each path casts children to the type it expects, so the wrong content throws
 * ClassCastException. The color getters choose a result by the ordinal of the dynamic-colors
 * setting read from that Context. build copies both values and the name into a ThemeColorsSpec.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Xml;

import java.util.ArrayList;

public final class ThemeColors implements ThemeColorSource {
    public Object children;
    public int backgroundRes;
    public int textRes;

    /**
     * The int argument is ignored, so children stays null and both values stay 0.
     */
    public ThemeColors(int type) {
    }

    /**
     * Starts with 256 empty child slots and both values at 0.
     */
    public ThemeColors() {
        this.children = new ThemeColors[256];
        this.backgroundRes = 0;
        this.textRes = 0;
    }

    public ThemeColors(Context context, XmlResourceParser parser) {
        children = new ArrayList<>();
        // textRes starts at -1, which is then used as the default when reading the text attribute.
        textRes = -1;
        AttributeSet attrs = Xml.asAttributeSet(parser);
        TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.sizeAttrIds);
        // Only attributes present in the XML are visited: index 0 sets backgroundRes and index 1
        // sets textRes.
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == 0) {
                backgroundRes = a.getResourceId(attr, backgroundRes);
            } else if (attr == 1) {
                textRes = a.getResourceId(attr, textRes);
                // If the attribute is not a resource reference, getResourceId returns the -1
                // default, and these lookups throw Resources.NotFoundException.
                String type = context.getResources().getResourceTypeName(textRes);
                context.getResources().getResourceName(textRes);
                if ("layout".equals(type)) {
                    // A layout reference is loaded into a new LayoutConstraints from the same
                    // context.
                    new LayoutConstraints().load(context, textRes);
                }
            }
        }
        // TypedArray is pooled, so it is released once reading ends and must not be touched
        // afterwards.
        a.recycle();
    }

    @Override
    public int getBackgroundColor(Bundle state) {
        int defaultBackground = this.backgroundRes;
        int defaultText = this.textRes;
        Context context = (Context) this.children;

        // Ordinal 0 asks for the system background, 1 and 2 return backgroundRes, and 3 and 4
        // return textRes. Any other ordinal calls noMatch and returns 0.
        switch (StatusBarUtils3.getDynamicColours(context).ordinal()) {
            case 0:
                return StatusBarUtils3.getBackgroundColor(context);

            case 1:
            case 2:
                return defaultBackground;

            case 3:
            case 4:
                return defaultText;

            default:
                Branches.noMatch();
                return 0;
        }
    }

    @Override
    public int getTextColor(Bundle state) {
        int defaultBackground = this.backgroundRes;
        int defaultText = this.textRes;
        Context context = (Context) this.children;

        // Text is black when the chosen base's luminance exceeds 0.4 and white otherwise. Modes 1
        // and 2 test backgroundRes, and modes 3 and 4 test textRes. For example, luminance 0.5
        // gives black and exactly 0.4 gives white.
        switch (StatusBarUtils3.getDynamicColours(context).ordinal()) {
            case 1:
                if (ColorMath.luminance(defaultBackground) > 0.4)
                    return Color.BLACK;
                return Color.WHITE;

            case 2:
                if (ColorMath.luminance(defaultBackground) > 0.4)
                    return Color.BLACK;
                return Color.WHITE;

            case 3:
                if (ColorMath.luminance(defaultText) > 0.4)
                    return Color.BLACK;
                return Color.WHITE;

            case 4:
                if (ColorMath.luminance(defaultText) > 0.4)
                    return Color.BLACK;
                return Color.WHITE;

            case 0:
                // Mode 0 skips the luminance test and uses the accent color directly.
                return StatusBarUtils3.getAccentColor(context);

            default:
                Branches.noMatch();
                return 0;
        }
    }

    public ThemeColorsSpec build() {
        ThemeColorsSpec b = new ThemeColorsSpec();
        b.backgroundRes = backgroundRes;
        b.textRes = textRes;
        // children must hold a String or be null here. A null children gives a null name.
        b.name = (String) children;
        return b;
    }
}
