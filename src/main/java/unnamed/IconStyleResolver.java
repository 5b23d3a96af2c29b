/*
 * Gathers static helpers that pick per-style Bluetooth and Wi-Fi drawables, size banner ads from
 * the screen's dp dimensions, parse vector path strings, HTTP status lines and TLS version names,
 * turn an HTTP request into a JSON-like object, and map text to a result through regex rules. The
 * two banner sizers share getScreenDp, parsePathData trims its number buffers through
 * copyFloatArray, and createWebViewFactoryHandler depends on getWebViewClassLoader to find the
 * WebView provider's classes. The mutable shared state written here is the cachedMetaData and
 * cachedContext pair, touched only inside getCronetMetaData while holding lock, so the manifest
 * lookup reruns only when a different application context arrives. Several helpers null-check
 * arguments by calling getClass(), and bad input is handed to separate fail helpers, after which
 * the code returns null or 0.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.database.SQLException;
import android.os.Build;
import android.os.Bundle;
import android.os.Trace;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.evrelix.statusbar.R;

import ads_mobile_sdk.AdSdkLog;
import ads_mobile_sdk.PatternRule;
import ads_mobile_sdk.PatternRuleConfig;
import ads_mobile_sdk.PatternRuleGroup;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.ProtocolException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.RandomAccess;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Every member is static and reached through the class name; the non-final fields are
 * cachedMetaData, cachedContext and instance, and only the first two are written in this class.
 */
public abstract class IconStyleResolver {

    /**
     * Monitor for getCronetMetaData: the compare of cachedContext, the package-manager lookup and
     * the write of both cache fields happen under it as one step, so two threads cannot interleave
     * and leave a bundle paired with the wrong context.
     */
    public static final Object lock = new Object();

    /**
     * Lowercase digits indexed by nibble value, e.g. HEX_DIGITS[12] is 'c'; hexDigitValue reverses
     * this mapping and also accepts uppercase.
     */
    public static final char[] HEX_DIGITS =
            {
                    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
            };

    public static final NamedMarker NO_OWNER = new NamedMarker("NO_OWNER", 5);
    public static final IntArrayPool intArrayPool = new IntArrayPool(7);
    public static final ExecutorHolder executorHolder = new ExecutorHolder(6);

    /**
     * Meta-data bundle from the most recent lookup, or an empty Bundle when none was found; it is
     * non-null whenever cachedContext is set, and only touched while holding lock.
     */
    public static Bundle cachedMetaData;

    /**
     * Application context the cached bundle belongs to; compared by identity, so a different
     * Context object forces a new lookup.
     */
    public static Context cachedContext;

    public static SharedState instance;

    /**
     * Joins a single element with another set: an empty other yields the element itself, otherwise
     * other is folded starting from the element using a ContextFolder. The element must also be a
     * ContextSet or the cast throws ClassCastException.
     */
    public static ContextSet combine(ContextElement element, ContextSet other) {

        // Fails fast with NullPointerException when other is null, before any cast.
        other.getClass();

        ContextSet self = (ContextSet) element;

        return other == EmptyContextSet.INSTANCE ? self : (ContextSet) other.fold(self, new ContextFolder(1));
    }

    /**
     * Returns a reversed view of list: a FixedList supplies its own reverse, a ReversedList is
     * unwrapped back to its forward list instead of being wrapped twice, and any other list is
     * wrapped, RandomAccess ones in a wrapper that keeps that marker.
     */
    public static List wrapList(List list) {
        return list instanceof FixedList
                ? ((FixedList) list).reverse()
                : (list instanceof ReversedList
                ? ((ReversedList) list).forward
                : (list instanceof RandomAccess ? new RandomAccessReversedList(list) : new ReversedList(list)));
    }

    /**
     * Always throws; for code 5 and message "busy" the text is "Error code: 5, message: busy". A
     * null message makes concat throw NullPointerException before the SQLException is built.
     */
    public static final void throwSqlError(int code, String message) {
        String text = "Error code: " + code;
        text = text + ", message: ".concat(message);

        throw new SQLException(text);
    }

    public static SimpleMutex createDefault() {
        return new SimpleMutex(false);
    }

    /**
     * Returns a screen dimension in dp: the height when i is 0 or equals the current configuration
     * orientation, otherwise the width. With 1080x2160 pixels at density 2.0 in portrait, asking
     * for the current orientation gives 1080 and asking for the other gives 540, the height that
     * orientation would have.
     */
    public static int getScreenDp(Context context, int i) {
        Resources resources = context.getApplicationContext().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        return i == resources.getConfiguration().orientation || (i == 0)
                ? MathUtils.roundToInt(displayMetrics.heightPixels / displayMetrics.density)
                : MathUtils.roundToInt(displayMetrics.widthPixels / displayMetrics.density);
    }

    /**
     * Computes an adaptive banner for width i dp. The cap is the smaller of 90 and 15% of the
     * screen dp; the raw height scales i against 320x50, 468x60 or 728x90 by width tier, with
     * fixed 68 for 433-526 and 81 for 633-655; the result is the smaller of raw and cap, raised to
     * 50 if below. On a 600 dp screen the cap is 90, so width 728 gives 90, width 640 gives 81 and
     * width 320 gives 50.
     */
    public static BannerSize getBannerSize(Context context, int i, int orientation) {
        int screenHeight = getScreenDp(context, orientation);
        int height = Math.min(90, MathUtils.roundToInt(0.15 * screenHeight));
        int scaledHeight = (i > 655)
                ? MathUtils.roundToInt((float) i / 728.0f * 90.0f)
                : (i > 632)
                ? 81
                : (i > 526)
                ? MathUtils.roundToInt((float) i / 468.0f * 60.0f)
                : (i > 432)
                ? 68
                : MathUtils.roundToInt((float) i / 320.0f * 50.0f);
        // The floor of 50 wins over the cap, so a 300 dp screen whose 15% is only 45 still gets
        // 50.
        int adHeight = Math.max(Math.min(scaledHeight, height), 50);
        return new BannerSize(i, adHeight, 52, null);

    }

    /**
     * Serializes request as
     * {"firstline":{"uri","verb"},"headers":[{"name","value"}...],"body":base64}, using AdSignals
     * for objects and FwdCldObject for the array. The headers key is left out when there are no
     * headers and the body key when body is null, so consumers must treat both as optional.
     */
    public static final AdSignals requestToJson(HttpRequest request) {

        AdSignals jSONObject = new AdSignals();

        AdSignals jSONObject2 = new AdSignals();

        jSONObject2.addProperty("uri", request.url.urlString);

        jSONObject2.addProperty("verb", request.method);

        jSONObject.add("firstline", jSONObject2);

        HttpHeaders headers = request.headers;

        if (headers.size() > 0) {

            FwdCldObject jSONArray = new FwdCldObject();

            Iterator<?> iterator = headers.iterator();

            while (iterator.hasNext()) {

                // Each header is a pair whose first element is the name and second the value; both
                // are cast to String, so a non-String entry throws ClassCastException.
                ValuePair pair = (ValuePair) iterator.next();

                AdSignals jSONObject3 = new AdSignals();

                jSONObject3.addProperty("name", (String) pair.first);

                jSONObject3.addProperty("value", (String) pair.second);

                jSONArray.add(jSONObject3);

            }

            jSONObject.add("headers", jSONArray);
        }

        AlertDialogBuilder body = request.body;

        if (body != null) {

            // The body's toString() text is encoded with TextEncoding.DEFAULT_CHARSET before
            // Base64.
            byte[] bytes = body.toString().getBytes(TextEncoding.DEFAULT_CHARSET);

            bytes.getClass();

            // Flag 0 is Base64.DEFAULT, which pads the output and inserts line breaks every 76
            // characters, so long bodies carry embedded newlines.
            jSONObject.addProperty("body", Base64.encodeToString(bytes, 0));

        }

        return jSONObject;
    }

    /**
     * Maps str to a result through the rule group keyed by the lowercased str2. Rules are tried in
     * list order and the first acceptable one wins, its result returned lowercased. With include
     * "wifi.*" and no excludes, "WiFi_5G" lowercases to "wifi_5g", matches, and the rule's result
     * comes back. A missing group or no acceptable rule yields "". Patterns are not lowercased, so
     * uppercase literal letters in a pattern fail unless the pattern itself enables
     * case-insensitive matching.
     */
    public static String resolveMatchedValue(PatternRuleConfig config, String str, String str2) {

        str.getClass();

        str2.getClass();

        Map ruleGroups = config.getRuleGroups();

        // Locale.ROOT keeps case folding independent of the device locale, so keys and input
        // lowercase the same way on every device.
        Locale locale = Locale.ROOT;

        String lowerCase = str2.toLowerCase(locale);

        lowerCase.getClass();

        PatternRuleGroup group = (PatternRuleGroup) ruleGroups.get(lowerCase);

        if (group != null) {

            Iterator ruleIterator = ((List<PatternRule>) group.getRules()).iterator();

            // A rule matches when one include pattern matches and no exclude pattern does
            nextRule:
            while (ruleIterator.hasNext()) {

                PatternRule rule = (PatternRule) ruleIterator.next();

                List includePatterns = rule.getIncludePatterns();

                includePatterns.getClass();

                // A rule with no include patterns can never match and is skipped.
                if ((includePatterns instanceof Collection) && includePatterns.isEmpty()) {

                    continue;

                }

                Iterator includeIterator = includePatterns.iterator();

                while (includeIterator.hasNext()) {

                    String str3 = (String) includeIterator.next();

                    str3.getClass();

                    // Patterns are compiled afresh for every rule on every call, so cost grows
                    // with the number of rules times patterns per lookup.
                    Pattern compile = Pattern.compile(str3);

                    compile.getClass();

                    String lowerCase2 = str.toLowerCase(locale);

                    lowerCase2.getClass();

                    // matches() needs the whole lowercased string to match, not a substring, so
                    // "wifi" alone does not accept "home wifi".
                    if (compile.matcher(lowerCase2).matches()) {

                        List excludePatterns = rule.getExcludePatterns();

                        excludePatterns.getClass();

                        if (!(excludePatterns instanceof Collection) || !excludePatterns.isEmpty()) {

                            Iterator excludeIterator = excludePatterns.iterator();

                            while (excludeIterator.hasNext()) {

                                String str4 = (String) excludeIterator.next();

                                str4.getClass();

                                Pattern compile2 = Pattern.compile(str4);

                                compile2.getClass();

                                String lowerCase3 = str.toLowerCase(locale);

                                lowerCase3.getClass();

                                if (compile2.matcher(lowerCase3).matches()) {

                                    // One matching exclude rejects the whole rule; the remaining
                                    // include patterns are not tried because they would face the
                                    // same excludes on the same string.
                                    continue nextRule;

                                }

                            }

                        }

                        String result = rule.getResult();

                        result.getClass();

                        String lowerCase4 = result.toLowerCase(locale);

                        lowerCase4.getClass();

                        return lowerCase4;

                    }

                }

            }

        }

        return "";
    }

    /**
     * Inverse of HEX_DIGITS that also takes uppercase: ':' and 'g'/'G' are the characters just
     * past '9' and 'f'/'F', so the ranges are 0-9, a-f and A-F. Subtracting 48, 87 or 55 maps '7'
     * to 7, 'c' (99) to 12 and 'C' (67) to 12; anything else throws IllegalArgumentException.
     */
    public static final int hexDigitValue(char c) {

        if ('0' <= c && c < ':') {
            return c - 48;
        }

        if ('a' <= c && c < 'g') {
            return c - 87;
        }

        if ('A' <= c && c < 'G') {
            return c - 55;
        }

        throw new IllegalArgumentException("Unexpected hex digit: " + c);
    }

    /**
     * Height for an anchored banner of width i dp: scale i against 320x100 with a floor of 100,
     * cap at the smaller of 150 and 20% of the screen dp, then raise to 50 if lower. Width 320 on
     * a 600 dp screen gives cap 120 and height 100; on a 400 dp screen the cap of 80 wins and
     * gives 80.
     */
    public static BannerSize getAnchoredBannerSize(Context context, int i, int orientation) {

        int screenDp = getScreenDp(context, orientation);

        int minAnchoredHeight = Math.min(150, MathUtils.roundToInt(0.20 * screenDp));

        return new BannerSize(i, Math.max(
                    Math.min(Math.max(100, MathUtils.roundToInt((float) i / 320.0f * 100.0f)), minAnchoredHeight),
                    50), 28, null);
    }

    /**
     * Returns a new array of exactly i floats holding the first min(i, list.length) values,
     * zero-filled past the source: [1,2,3] with 2 gives [1,2], with 5 gives [1,2,3,0,0]. A
     * negative i is reported through ArrayErrors.reportNegativeSize and null is returned.
     */
    public static float[] copyFloatArray(float[] list, int i) {

        if (i >= 0) {

            int listSize = list.length;

            if (listSize >= 0) {

                int copyLength = Math.min(i, listSize);

                float[] result = new float[i];

                System.arraycopy(list, 0, result, 0, copyLength);

                return result;

            } else {

                throw new ArrayIndexOutOfBoundsException();

            }

        } else {

            ArrayErrors.reportNegativeSize();

            return null;

        }

    }

    /**
     * Splits vector path text into commands: each ASCII letter other than e/E starts a command,
     * and the numbers up to the next such letter become its arguments. "M10,20L30-40z" yields M
     * [10,20], L [30,-40] and z with none. Blank text between letters is dropped, and an
     * unparseable number is reported through Assertions.fail and makes the whole call return null.
     */
    public static PathCommand[] parsePathData(String str) {

        ArrayList arrayList = new ArrayList();

        int pos = 0;

        int i;

        // i starts at 1 because index 0 holds the first command's own letter; each pass cuts str
        // from pos up to the next command letter.
        for (i = 1; i < str.length(); i++) {

            // Advance to the next command letter; 'e'/'E' belong to exponents
            for (; i < str.length(); i++) {

                char charAt2 = str.charAt(i);

                // (c-90)*(c-65) <= 0 holds exactly when c lies between 'A' (65) and 'Z' (90)
                // inclusive, since the product is non-positive only between the two bounds; the
                // second product does the same for 'a' to 'z'.
                if (((charAt2 - 90) * (charAt2 - 65) <= 0 || (charAt2 - 122) * (charAt2 - 97) <= 0) && charAt2 != 'e' && charAt2 != 'E') {

                    break;

                }

            }

            // Trimming drops spaces before a letter; a segment that is empty after trimming, such
            // as leading blanks, adds no command.
            String substring = str.substring(pos, i).trim();

            if (!substring.isEmpty()) {

                float[] fArr;

                // z and Z close a path and take no numbers, so their arguments are not parsed at
                // all.
                if (substring.charAt(0) != 'z' && substring.charAt(0) != 'Z') {

                    try {

                        // The buffer is sized to the segment length, an upper bound because each
                        // number takes at least one character; copyFloatArray later trims it to
                        // count.
                        float[] values = new float[substring.length()];

                        int length = substring.length();

                        int count = 0;

                        // start = 1 skips the command letter itself.
                        int start = 1;

                        while (start < length) {

                            boolean afterExponent = false;

                            boolean seenDot = false;

                            boolean endOfNumber = false;

                            boolean separatorStartsNext = false;

                            int end;

                            // Scans one number: a comma or space ends it and is skipped, while a
                            // '-' not at the number's start and not right after an exponent
                            // letter, or a second '.', ends it but stays as the first character of
                            // the next number. Thus "30-40" gives 30 and -40, "1e-5" stays one
                            // number, and "0.5.5" gives 0.5 and .5.
                            for (end = start; end < substring.length(); end++) {

                                char charAt3 = substring.charAt(end);

                                if (charAt3 != ' ') {

                                    if (charAt3 != 'E' && charAt3 != 'e') {

                                        switch (charAt3) {

                                            case ',':
                                                afterExponent = false;

                                                endOfNumber = true;

                                                break;

                                            case '-':
                                                if (end != start && !afterExponent) {

                                                    endOfNumber = true;

                                                    separatorStartsNext = true;
                                                }

                                                afterExponent = false;

                                                break;

                                            case '.':
                                                if (!seenDot) {

                                                    seenDot = true;

                                                } else {

                                                    endOfNumber = true;

                                                    separatorStartsNext = true;
                                                }

                                                afterExponent = false;

                                                break;

                                            default:
                                                afterExponent = false;

                                                break;
                                        }

                                    } else {

                                        afterExponent = true;
                                    }

                                } else {

                                    afterExponent = false;

                                    endOfNumber = true;
                                }

                                if (endOfNumber) {

                                    break;

                                }
                            }

                            // start equals end for consecutive separators such as ", ", so no
                            // empty number is parsed.
                            if (start < end) {

                                values[count] = Float.parseFloat(substring.substring(start, end));

                                count++;

                            }

                            // When the terminator begins the next number, scanning resumes on it
                            // instead of skipping it, which keeps the minus sign of -40.
                            if (separatorStartsNext) {

                                start = end;

                            } else {

                                start = end + 1;

                            }
                        }

                        fArr = copyFloatArray(values, count);

                    } catch (NumberFormatException e) {

                        Assertions.fail(MessageUtils.join("error in parsing \"", substring, "\""), e);

                        return null;

                    }

                } else {

                    fArr = new float[0];

                }

                char charAt4 = substring.charAt(0);

                arrayList.add(new PathCommand(charAt4, fArr));

            }

            // pos moves to the letter found, and the outer i++ steps past it so the inner search
            // does not stop on the same letter again.
            pos = i;
        }

        // Catches a final command that is a single letter at the end of str, such as the closing z
        // above: the loop ends with i one past it and never cuts that segment. A one-character
        // string is handled the same way, and an empty string yields an empty array.
        if (i - pos == 1 && pos < str.length()) {

            char charAt5 = str.charAt(pos);

            float[] fArr2 = new float[0];

            arrayList.add(new PathCommand(charAt5, fArr2));

        }

        return (PathCommand[]) arrayList.toArray(new PathCommand[0]);
    }

    /**
     * Prepares str, steps the statement a single time and closes it on both the normal and the
     * failing path; rows past the first step are not read. On failure the throwable is handed to
     * ViewBase.closeFinally while closing and then rethrown.
     */
    public static final void executeAndClose(DatabaseConnection connection, String str) {

        connection.getClass();

        SqlStatement statement = connection.prepare(str);

        try {

            statement.step();

        } catch (Throwable th) {

            try {

                throw th;

            } finally {

                ViewBase.closeFinally(statement, th);

            }

        }

        ViewBase.closeFinally(statement, null);

    }

    /**
     * Loads the support-library glue class through the WebView provider's class loader rather than
     * the app's, without initializing it at load (the false argument), then invokes its static
     * no-argument createWebViewProviderFactory. Reflection failures surface as the declared
     * checked exceptions, and the result must be an InvocationHandler or the cast throws.
     */
    public static InvocationHandler createWebViewFactoryHandler() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {

        return (InvocationHandler) Class.forName("org.chromium.support_lib_glue.SupportLibReflectionUtil", false, getWebViewClassLoader()).getDeclaredMethod("createWebViewProviderFactory", null).invoke(null, null);
    }

    /**
     * Passes obj first and element second to invoker, the reverse of this method's parameter
     * order; a null invoker throws NullPointerException.
     */
    public static Object invokeOperation(ContextElement element, Object obj, BinaryInvoker invoker) {

        invoker.getClass();

        return invoker.invoke(obj, element);
    }

    /**
     * Maps a standard protocol name to TlsProtocol. The switch on hashCode picks a candidate and
     * equals confirms it, so a colliding string still falls through. Matching is case-sensitive:
     * "tlsv1.2" is rejected. Unknown names go to ArgumentErrors.fail with the name in the message,
     * and the method then returns null.
     */
    public static TlsProtocol parseTlsVersion(String str) {

        str.getClass();

        switch (str.hashCode()) {

            case 79201641:
                if (str.equals("SSLv3")) {

                    return TlsProtocol.SSL_3_0;

                }

                break;

            case 79923350:
                if (str.equals("TLSv1")) {

                    return TlsProtocol.TLS_1_0;

                }

                break;

            case -503070503:
                if (str.equals("TLSv1.1")) {

                    return TlsProtocol.TLS_1_1;

                }

                break;

            case -503070502:
                if (str.equals("TLSv1.2")) {

                    return TlsProtocol.TLS_1_2;

                }

                break;

            case -503070501:
                if (str.equals("TLSv1.3")) {

                    return TlsProtocol.TLS_1_3;

                }

                break;

        }

        ArgumentErrors.fail(BaseHelper.withPrefix(str, "Unexpected TLS version: "));

        return null;
    }

    /**
     * Lookup by key on a single element: returns the element when its key equals key, else null.
     */
    public static ContextElement filterByKey(ContextElement element, ContextKey key) {

        key.getClass();

        if (BaseHelper.areEqual(element.getKey(), key)) {

            return element;

        } else {

            return null;

        }

    }


    /**
     * Chooses the Bluetooth drawable for a state code and style. State 2 picks the connected icon,
     * 1 the searching icon, 0, 11, 12, 14 and 15 the plain icon, and every other value the
     * disabled icon; within each group the style ordinal 0 to 7 selects the aosp, ios, miui, pie,
     * oneui, mnml, android_16 or pixel variant. A null state unboxes to NullPointerException, and
     * an ordinal past 7 goes to Assertions.failUnmatched with 0 returned.
     */
    public static int getBluetoothIcon(IconStyle iconStyle, BluetoothState bluetoothState) {

        iconStyle.getClass();

        Integer state = bluetoothState.state;

        if (state.intValue() == 2) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_bluetooth_connected;

                case 1:
                    return R.drawable.ios_bluetooth_connected;

                case 2:
                    return R.drawable.miui_bluetooth_connected;

                case 3:
                    return R.drawable.pie_bluetooth_connected;

                case 4:
                    return R.drawable.oneui_bluetooth_connected;

                case 5:
                    return R.drawable.mnml_bluetooth_connected;

                case 6:
                    return R.drawable.android_16_bluetooth_connected;

                case 7:
                    return R.drawable.pixel_bluetooth_connected;

                default:
                    Assertions.failUnmatched();

                    return 0;

            }

        } else if (state.intValue() == 1) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_bluetooth_searching;

                case 1:
                    return R.drawable.ios_bluetooth_searching;

                case 2:
                    return R.drawable.miui_bluetooth_searching;

                case 3:
                    return R.drawable.pie_bluetooth_searching;

                case 4:
                    return R.drawable.oneui_bluetooth_searching;

                case 5:
                    return R.drawable.mnml_bluetooth_searching;

                case 6:
                    return R.drawable.android_16_bluetooth_searching;

                case 7:
                    return R.drawable.pixel_bluetooth_searching;

                default:
                    Assertions.failUnmatched();

                    return 0;

            }

        } else if (state.intValue() != 0 && state.intValue() != 14 && state.intValue() != 15 && state.intValue() != 11 && state.intValue() != 12) {

            // ios, miui, oneui and mnml reuse their plain icon here, so only the other four styles
            // show a distinct disabled drawable: pie with state 7 gives pie_bluetooth_disabled,
            // while ios with state 7 gives ios_bluetooth.
            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_bluetooth_disabled;

                case 1:
                    return R.drawable.ios_bluetooth;

                case 2:
                    return R.drawable.miui_bluetooth;

                case 3:
                    return R.drawable.pie_bluetooth_disabled;

                case 4:
                    return R.drawable.oneui_bluetooth;

                case 5:
                    return R.drawable.mnml_bluetooth;

                case 6:
                    return R.drawable.android_16_bluetooth_disabled;

                case 7:
                    return R.drawable.pixel_bluetooth_disabled;

                default:
                    Assertions.failUnmatched();

                    return 0;

            }

        } else {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_bluetooth;

                case 1:
                    return R.drawable.ios_bluetooth;

                case 2:
                    return R.drawable.miui_bluetooth;

                case 3:
                    return R.drawable.pie_bluetooth;

                case 4:
                    return R.drawable.oneui_bluetooth;

                case 5:
                    return R.drawable.mnml_bluetooth;

                case 6:
                    return R.drawable.android_16_bluetooth;

                case 7:
                    return R.drawable.pixel_bluetooth;

                default:
                    Assertions.failUnmatched();

                    return 0;

            }

        }
    }

    /**
     * Reads the platform's emoji consistency set by reflection, so where
     * android.text.EmojiConsistency or its method is absent the call lands in the catch. A null
     * result or a set holding anything but int[] yields the immutable empty set; otherwise the
     * platform's set object itself is returned.
     */
    public static Set getEmojiSet() {

        try {

            Class<?> consistencyClass = Class.forName("android.text.EmojiConsistency");

            Object invoke = consistencyClass.getMethod("getEmojiConsistencySet", null).invoke(null, null);

            if (invoke == null) {

                return Collections.EMPTY_SET;

            }

            Set<?> set = (Set<?>) invoke;

            Iterator<?> iterator = set.iterator();

            // Only a set made entirely of int[] code point sequences is accepted
            while (iterator.hasNext()) {

                if (!(iterator.next() instanceof int[])) {

                    return Collections.EMPTY_SET;

                }

            }

            return set;

        } catch (Throwable unused) {

            // Catching Throwable covers ClassNotFoundException and NoSuchMethodException when the
            // class or method does not exist, and a ClassCastException from the Set cast.
            return Collections.EMPTY_SET;

        }

    }

    /**
     * Inline adaptive size with width i and maximum height i2 dp. Heights from 1 to 49 only log a
     * warning and are still used, so 40 produces BannerSize(i, 40, 44, null); 0 or a negative
     * value goes to ErrorHelper.fail and null is returned.
     */
    public static BannerSize createInlineAdaptiveSize(int i, int i2) {

        if (i2 < 50) {

            LogChannel logChannel = AdSdkLog.LOG_CHANNEL;

            AdSdkLog.warn("The maximum height set for the inline adaptive ad size was " + i2 + " dp, which is below the minimum recommended value of 50 dp.");

        }

        if (i2 >= 1) {

            return new BannerSize(i, i2, 44, null);

        }

        ErrorHelper.fail(TextFormat.withNumber(i2, "Invalid maxHeight for inline adaptive banner: "));

        return null;
    }

    /**
     * Returns manifest meta-data attached to the component named android.net.http.MetaDataHolder
     * in the caller's own package, cached per application context. A missing component or
     * meta-data, a NameNotFoundException or a NullPointerException from the package manager all
     * give an empty Bundle, so the result is never null. The cached Bundle itself is returned on
     * every call, so a caller that edits it changes what later callers see.
     */
    public static Bundle getCronetMetaData(Context context) {
        Context applicationContext = context.getApplicationContext();

        synchronized (lock) {

            if (applicationContext != cachedContext) {

                // The trace section wraps only the lookup; both exits end it, and an error from
                // ending it on the failure path is attached to the original as suppressed instead
                // of replacing it.
                TraceSections.begin("CronetManifest#getMetaData fetching info");

                try {
                    ServiceInfo serviceInfo;
                    try {
                        // GET_META_DATA | MATCH_DISABLED_COMPONENTS | MATCH_DIRECT_BOOT_UNAWARE | MATCH_DIRECT_BOOT_AWARE
                        serviceInfo = applicationContext.getPackageManager().getServiceInfo(
                                new ComponentName(applicationContext, "android.net.http.MetaDataHolder"),
                                787072);

                    } catch (PackageManager.NameNotFoundException | NullPointerException unused) {

                        serviceInfo = null;
                    }

                    Bundle bundle;
                    if (serviceInfo == null || (bundle = serviceInfo.metaData) == null) {

                        bundle = new Bundle();

                    }

                    // Both fields are written only after the lookup finished, so an exception
                    // leaves the old cache in place and the next call retries.
                    cachedMetaData = bundle;

                    cachedContext = applicationContext;

                } catch (Throwable th) {

                    try {

                        Trace.endSection();

                    } catch (Throwable th2) {

                        th.addSuppressed(th2);
                    }

                    throw th;
                }

                Trace.endSection();
            }

            return cachedMetaData;
        }
    }


    /**
     * Returns a serializer that handles null: one whose descriptor already reports nullable is
     * returned as is, and any other is wrapped in NullableWrapper.
     */
    public static final ValueSerializer wrapIfNeeded(ValueSerializer serializer) {

        serializer.getClass();

        return serializer.getDescriptor().isNullable() ? serializer : new NullableWrapper(serializer);
    }


    /**
     * Finds the class loader that holds the WebView provider's classes. From API 28 it asks
     * WebViewApi28; before that it calls WebView's non-public static getFactory through
     * setAccessible and takes the loader of the returned provider object.
     */
    public static ClassLoader getWebViewClassLoader() {

        if (Build.VERSION.SDK_INT >= 28) {

            return WebViewApi28.getWebViewClassLoader();

        } else {

            Object invoke;

            try {

                Method declaredMethod = WebView.class.getDeclaredMethod("getFactory", null);

                declaredMethod.setAccessible(true);

                invoke = declaredMethod.invoke(null, null);

            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {

                // Reflection errors go to ReflectionErrors.rethrow; the null after it is reached
                // only if that call returns.
                ReflectionErrors.rethrow(e);

                return null;

            }

            // If getFactory returns null, getClass() here throws NullPointerException.
            return invoke.getClass().getClassLoader();
        }
    }

    /**
     * Chooses the Wi-Fi drawable from the status ordinal and signal level. Ordinals 1, 2 and 4
     * give the disconnected or question-mark icon, 3 uses level 0 to 4, 0 and 5 give the zero-bar
     * icon, and any other ordinal reaches Assertions.failUnmatched with 0 returned. Styles index
     * icons by ordinal 0 to 7 in the order aosp, ios, miui, pie, oneui, mnml, android_16, pixel.
     */
    public static int getWifiIcon(IconStyle iconStyle, WifiState wifiState) {

        iconStyle.getClass();

        int ordinal = wifiState.status.ordinal();

        if (ordinal == 1 || ordinal == 2 || ordinal == 4) {

            switch (iconStyle.ordinal()) {

                case 0:
                    return R.drawable.aosp_signal_wifi_disconnected;

                case 1:
                    return R.drawable.ic_ios_wifi_discon;

                case 2:
                    return R.drawable.miui_signal_wifi_discon;

                case 3:
                    return R.drawable.pie_signal_wifi_discon;

                case 4:
                    return R.drawable.oneui_signal_wifi_discon;

                case 5:
                    return R.drawable.mnml_signal_wifi_disconnected;

                case 6:
                    return R.drawable.android_16_wifi_3_bar_question;

                case 7:
                    return R.drawable.pixel_wifi_3_bar_question;

                default:
                    Assertions.failUnmatched();

                    return 0;

            }

        } else if (ordinal == 3) {

            // Levels 4 down to 0 map to the style's bars; ios, android_16 and pixel have fewer bar
            // icons, so level 4 uses their 3-bar icon and levels 3 and 2 share the 2-bar icon,
            // e.g. pixel at level 3 gives pixel_wifi_2_bar.
            int i = wifiState.level;

            if (i != 0) {

                if (i != 1) {

                    if (i != 2) {

                        if (i != 3) {

                            if (i == 4) {

                                switch (iconStyle.ordinal()) {

                                    case 0:
                                        return R.drawable.aosp_signal_wifi_4_bar;

                                    case 1:
                                        return R.drawable.ios_wifi_3_bar;

                                    case 2:
                                        return R.drawable.miui_signal_wifi_4_bar;

                                    case 3:
                                        return R.drawable.pie_signal_wifi_4_bar;

                                    case 4:
                                        return R.drawable.oneui_signal_wifi_4_bar;

                                    case 5:
                                        return R.drawable.mnml_signal_wifi_4_bar;

                                    case 6:
                                        return R.drawable.android_16_wifi_3_bar;

                                    case 7:
                                        return R.drawable.pixel_wifi_3_bar;

                                    default:
                                        Assertions.failUnmatched();

                                        return 0;

                                }

                            }

                            // A connected level outside 0 to 4 falls back to the aosp 4-bar icon
                            // whatever the style.
                            return R.drawable.aosp_signal_wifi_4_bar;

                        } else {

                            switch (iconStyle.ordinal()) {

                                case 0:
                                    return R.drawable.aosp_signal_wifi_3_bar;

                                case 1:
                                    return R.drawable.ios_wifi_2_bar;

                                case 2:
                                    return R.drawable.miui_signal_wifi_3_bar;

                                case 3:
                                    return R.drawable.pie_signal_wifi_3_bar;

                                case 4:
                                    return R.drawable.oneui_signal_wifi_3_bar;

                                case 5:
                                    return R.drawable.mnml_signal_wifi_3_bar;

                                case 6:
                                    return R.drawable.android_16_wifi_2_bar;

                                case 7:
                                    return R.drawable.pixel_wifi_2_bar;

                                default:
                                    Assertions.failUnmatched();

                                    return 0;

                            }

                        }

                    } else {

                        switch (iconStyle.ordinal()) {

                            case 0:
                                return R.drawable.aosp_signal_wifi_2_bar;

                            case 1:
                                return R.drawable.ios_wifi_2_bar;

                            case 2:
                                return R.drawable.miui_signal_wifi_2_bar;

                            case 3:
                                return R.drawable.pie_signal_wifi_2_bar;

                            case 4:
                                return R.drawable.oneui_signal_wifi_2_bar;

                            case 5:
                                return R.drawable.mnml_signal_wifi_2_bar;

                            case 6:
                                return R.drawable.android_16_wifi_2_bar;

                            case 7:
                                return R.drawable.pixel_wifi_2_bar;

                            default:
                                Assertions.failUnmatched();

                                return 0;

                        }

                    }

                } else {

                    switch (iconStyle.ordinal()) {

                        case 0:
                            return R.drawable.aosp_signal_wifi_1_bar;

                        case 1:
                            return R.drawable.ios_wifi_1_bar;

                        case 2:
                            return R.drawable.miui_signal_wifi_1_bar;

                        case 3:
                            return R.drawable.pie_signal_wifi_1_bar;

                        case 4:
                            return R.drawable.oneui_signal_wifi_1_bar;

                        case 5:
                            return R.drawable.mnml_signal_wifi_1_bar;

                        case 6:
                            return R.drawable.android_16_wifi_1_bar;

                        case 7:
                            return R.drawable.pixel_wifi_1_bar;

                        default:
                            Assertions.failUnmatched();

                            return 0;

                    }

                }

            } else {

                // Level 0 returns the same icons as the ordinal 0 and 5 block below.
                switch (iconStyle.ordinal()) {

                    case 0:
                        return R.drawable.aosp_signal_wifi_0_bar;

                    case 1:
                        return R.drawable.ios_wifi_0_bar;

                    case 2:
                        return R.drawable.miui_signal_wifi_0_bar;

                    case 3:
                        return R.drawable.pie_signal_wifi_0_bar;

                    case 4:
                        return R.drawable.oneui_signal_wifi_0_bar;

                    case 5:
                        return R.drawable.mnml_signal_wifi_0_bar;

                    case 6:
                        return R.drawable.android_16_wifi_0_bar;

                    case 7:
                        return R.drawable.pixel_wifi_0_bar;

                    default:
                        Assertions.failUnmatched();

                        return 0;

                }

            }

        } else if (ordinal != 0 && ordinal != 5) {

            Assertions.failUnmatched();

            return 0;

        }

        // Reached only for ordinals 0 and 5, since every other branch above returns.
        switch (iconStyle.ordinal()) {

            case 0:
                return R.drawable.aosp_signal_wifi_0_bar;

            case 1:
                return R.drawable.ios_wifi_0_bar;

            case 2:
                return R.drawable.miui_signal_wifi_0_bar;

            case 3:
                return R.drawable.pie_signal_wifi_0_bar;

            case 4:
                return R.drawable.oneui_signal_wifi_0_bar;

            case 5:
                return R.drawable.mnml_signal_wifi_0_bar;

            case 6:
                return R.drawable.android_16_wifi_0_bar;

            case 7:
                return R.drawable.pixel_wifi_0_bar;

            default:
                Assertions.failUnmatched();

                return 0;

        }
    }

    public static ContextSet minusKey(ContextElement element, ContextKey key) {

        key.getClass();

        if (BaseHelper.areEqual(element.getKey(), key)) {

            return EmptyContextSet.INSTANCE;

        } else {

            return (ContextSet) element;

        }

    }

    /**
     * Splits an HTTP/1.x or ICY status line into protocol, three-digit code and message. "HTTP/1.1
     * 404 Not Found" gives HTTP_1_1, 404 and "Not Found"; "ICY 200 OK" is treated as HTTP_1_0;
     * "HTTP/1.1 200" gives an empty message. Any other shape throws ProtocolException quoting the
     * whole line.
     */
    public static StatusLineData parseStatusLine(String str) throws ProtocolException {


        HttpProtocol protocol;

        int i;

        if (TextMatching.startsWith(str, "HTTP/1.", false)) {

            // The 9-character prefix "HTTP/1.x " needs a space at index 8; index 7 is the minor
            // version, and only 0 or 1 is accepted, so "HTTP/1.2 200" is rejected.
            if (str.length() >= 9 && str.charAt(8) == ' ') {

                int charAt = str.charAt(7) - '0';

                if (charAt == 0) {

                    protocol = HttpProtocol.HTTP_1_0;

                } else {

                    if (charAt != 1) {

                        throw new ProtocolException(BaseHelper.withPrefix(str, "Unexpected status line: "));

                    }

                    protocol = HttpProtocol.HTTP_1_1;

                }

            } else {

                throw new ProtocolException(BaseHelper.withPrefix(str, "Unexpected status line: "));

            }

            i = 9;

        } else {

            if (!TextMatching.startsWith(str, "ICY ", false)) {

                throw new ProtocolException(BaseHelper.withPrefix(str, "Unexpected status line: "));

            }

            protocol = HttpProtocol.HTTP_1_0;

            i = 4;

        }

        // i is where the code starts (9 for HTTP, 4 for ICY) and i2 is just past its three digits,
        // so the line must be at least that long.
        int i2 = i + 3;

        if (str.length() < i2) {

            throw new ProtocolException(BaseHelper.withPrefix(str, "Unexpected status line: "));

        }

        try {

            String substring = str.substring(i, i2);

            int parseInt = Integer.parseInt(substring);

            String str2 = "";

            if (str.length() > i2) {

                // Text directly after the code must be a space and the message is everything after
                // it, so "HTTP/1.1 200OK" is rejected.
                if (str.charAt(i2) == ' ') {

                    str2 = str.substring(i + 4);

                } else {

                    throw new ProtocolException(BaseHelper.withPrefix(str, "Unexpected status line: "));

                }

            }

            return new StatusLineData(protocol, parseInt, str2, 6);

        } catch (NumberFormatException unused) {

            // A non-numeric code such as "2x0" becomes the same ProtocolException as other
            // malformed lines.
            throw new ProtocolException(BaseHelper.withPrefix(str, "Unexpected status line: "));

        }

    }
}
