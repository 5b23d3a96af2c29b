/*
 * Static helpers, plus four abstract accessors left to subclasses. The helpers turn a response
 * with headers and a body into an Android WebResourceResponse, check index ranges with readable
 * messages, wrap and rethrow exceptions, look up names on requests with a per-request cache,
 * convert and multiply durations, build component definitions, and convert between byte arrays and
 * non-negative BigIntegers. The index checks share describePositionError for their messages.
 * getCachedValue calls applyRequestOptions first and keeps its computed maps under the shared
 * defaultKey.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebResourceResponse;

import com.evrelix.statusbar.R;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerFading;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerHText;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerRotating;
import com.evrelix.statusbar.service.ui.ticker.styles.TickerScrollHorizontal;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

public abstract class TickerUtils {
    /**
     * Key under which getCachedValue stores each request's computed name map inside
     * RequestCache.entries.
     */
    public static final ErrorReporter defaultKey = new ErrorReporter(0);
    public static final IntArrayPool emptyValues = new IntArrayPool(3);
    public static final ExecutorHolder emptyTable = new ExecutorHolder(2);
    public static Boolean cacheEnabled;

    public abstract int size();

    public abstract Node getNode(int index);

    public abstract Object decodeValue(Node node);

    public abstract Object getValueAt(int index);

    /**
     * Picks the MIME type and charset from the first header whose key matches Content-Type,
     * falling back to text/html and UTF-8. For example, "application/json; charset=utf-8" gives
     * application/json and UTF-8.
     */
    public static final WebResourceResponse toWebResourceResponse(ads_mobile_sdk.wv0 response) {
        Iterator it = response.c.entrySet().iterator();
        Object contentTypeEntry;
        while (true) {
            if (!it.hasNext()) {
                contentTypeEntry = null;
                break;
            }
            contentTypeEntry = it.next();
            if (StringMatcher.textEquals((String) ((Map.Entry) contentTypeEntry).getKey(), "Content-Type", true)) {
                break;
            }
        }
        Map.Entry entry = (Map.Entry) contentTypeEntry;
        String contentType = entry != null ? (String) entry.getValue() : null;
        String mimeType = "text/html";
        String encoding = "UTF-8";
        if (contentType != null) {
            // The text before the first semicolon becomes the MIME type only if it contains a
            // slash, so a value like "html" keeps the text/html default.
            List parts = TextUtils2.split(contentType, 6, new String[]{";"});
            String firstPart = (String) ListUtils.firstOrNull(parts);
            String mimeCandidate = firstPart != null ? TextUtils2.trim(firstPart).toString() : null;
            if (mimeCandidate != null && TextUtils2.contains(mimeCandidate, "/", false)) {
                mimeType = mimeCandidate;
            }
            // Only the parts after the MIME type are searched, and the first one that starts with
            // charset= wins.
            Iterator it2 = ListUtils.tail(parts).iterator();
            Object charsetEntry;
            while (true) {
                if (!it2.hasNext()) {
                    charsetEntry = null;
                    break;
                }
                charsetEntry = it2.next();
                if (StringMatcher.textStartsWith(TextUtils2.trim((String) charsetEntry).toString(), "charset=", true)) {
                    break;
                }
            }
            String charsetPart = (String) charsetEntry;
            if (charsetPart != null) {
                // Takes the text after "=" and upper-cases it with Locale.ROOT; an empty value
                // such as "charset=" keeps UTF-8.
                String charset = TextUtils2.trim(TextUtils2.substringAfter(charsetPart, "=", charsetPart)).toString();
                if (charset != null) {
                    String upperCase = charset.toUpperCase(Locale.ROOT);
                    if (upperCase.length() != 0) {
                        encoding = upperCase;
                    }
                }
            }
        }
        int statusCode = response.a;
        String reasonPhrase = response.b;
        // Android's WebResourceResponse rejects a null or empty reason phrase, so "OK" is put in
        // its place.
        if (reasonPhrase == null || reasonPhrase.length() == 0) {
            reasonPhrase = "OK";
        }
        String reason = reasonPhrase;
        Map headers = response.c;
        ads_mobile_sdk.wh2 body = response.d;
        // The full c map is passed as headers, Content-Type included; a null d gives a response
        // with no data stream.
        return new WebResourceResponse(mimeType, encoding, statusCode, reason, headers, body != null ? new ByteArrayInputStream(body.a) : null);
    }

    // Lets a checked exception pass through without being declared.
    private static <T extends Throwable> RuntimeException rethrowChecked(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Accepts 0 <= start <= end <= size, so an empty range where start equals end passes.
     */
    public static final void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            // The message names the first bound that is wrong, for example start 5, end 3, size 10
            // gives "end index (3) must not be less than start index (5)".
            throw new IndexOutOfBoundsException(start < 0 || start > size ? describePositionError(start, "start index", size) : (end < 0 || end > size) ? describePositionError(end, "end index", size) : NumericProgression.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(end), Integer.valueOf(start)));
        }
    }

    /**
     * Bounds are checked first and reported through KeyProtoSerializer; only in-bounds ranges with
     * fromIndex greater than toIndex reach the second message.
     */
    public static final void checkFromToIndex(int fromIndex, int toIndex, int size) {
        if (fromIndex < 0 || toIndex > size) {
            KeyProtoSerializer.throwIndexError(size, MessageUtils.describeRangeWithSize(fromIndex, toIndex, "fromIndex: ", ", toIndex: ", ", size: "));
            return;
        }
        if (fromIndex <= toIndex) {
            return;
        }
        ExceptionHelper.throwMessage(MessageUtils.describeRange(fromIndex, toIndex, "fromIndex: ", " > toIndex: "));
    }

    public static final void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            // A non-negative index can only fail against a negative size here, and that is
            // reported as a bad size rather than a bad index.
            if (index >= 0 && size < 0) {
                ExceptionHelper.throwMessage(ExceptionFactory.messageWithNumber(size, "negative size: "));
                return;
            }
            throw new IndexOutOfBoundsException(index < 0 ? describePositionError(index, "index", size) : NumericProgression.format("%s (%s) must be less than size (%s)", "index", Integer.valueOf(index), Integer.valueOf(size)));
        }
    }

    /**
     * Builds the message for an index below 0 or above size, for example index 7 with size 5 gives
     * "index (7) must not be greater than size (5)".
     */
    public static final String describePositionError(int index, String description, int size) {
        if (index < 0) {
            return NumericProgression.format("%s (%s) must not be negative", description, Integer.valueOf(index));
        }
        if (size >= 0) {
            return NumericProgression.format("%s (%s) must not be greater than size (%s)", description, Integer.valueOf(index), Integer.valueOf(size));
        }
        // A negative size makes the message itself invalid, so the size is reported instead of an
        // index message.
        ExceptionHelper.throwMessage(ExceptionFactory.messageWithNumber(size, "negative size: "));
        return null;
    }

    /**
     * Unlike checkElementIndex, index may equal size here, which allows a position just past the
     * last element.
     */
    public static final void checkPositionIndex(int index, int size) {
        if (index < 0 || index > size) {
            ErrorHelper.throwError(describePositionError(index, "index", size));
        }
    }

    public static final WrappedException wrapException(Throwable th) {
        return new WrappedException(th);
    }

    /**
     * Objects that are not WrappedException are ignored, so callers can pass any result value.
     */
    public static final void rethrowIfWrapped(Object obj) {
        if (obj instanceof WrappedException) {
            // rethrowChecked throws the stored exception as it is, checked ones included; the
            // outer throw is only there so the compiler sees that this line ends the method.
            throw rethrowChecked(((WrappedException) obj).exception);
        }
    }

    /**
     * The comparison is exact and case-sensitive, so only "GET" and "HEAD" return false and "get"
     * returns true.
     */
    public static final boolean allowsRequestBody(String method) {
        return (method.equals("GET") || method.equals("HEAD")) ? false : true;
    }

    /**
     * Follows RequestWrapper delegates until it reaches a RequestHandle, and returns null for any
     * other request type.
     */
    public static final RequestHandle unwrapRequest(RequestBase request) {
        if (request instanceof RequestHandle) {
            return (RequestHandle) request;
        }
        if (request instanceof RequestWrapper) {
            return unwrapRequest(((RequestWrapper) request).delegate);
        }
        return null;
    }

    /**
     * Returns indexOf's answer directly unless it is -3 and lookups are enabled. Otherwise it
     * checks a name-to-Integer map cached per request under defaultKey, builds and stores that map
     * on a miss, and still returns -3 if the name is not in it.
     */
    public static final int getCachedValue(RequestBase requestBase, RequestContext requestContext, String name) {
        RequestOptions requestOptions = requestContext.options;
        applyRequestOptions(requestContext, requestBase);
        // -3 means the name was not found
        int index = requestBase.indexOf(name);
        if (index != -3 || !requestOptions.lookupEnabled) {
            return index;
        }
        RequestCache cache = requestContext.cache;
        cache.getClass();
        Map map = (Map) cache.entries.get(requestBase);
        ErrorReporter errorReporter = defaultKey;
        Object cached = map != null ? map.get(errorReporter) : null;
        if (cached == null) {
            cached = new TaskCompletionSourceWithTimeout(2, requestBase, requestContext).invoke();
            Map map2 = (Map) cache.entries.get(requestBase);
            if (map2 == null) {
                // A request's inner map is created only when the first value for it is stored, and
                // its later lookups reuse it.
                map2 = new ConcurrentHashMap(2);
                cache.entries.put(requestBase, map2);
            }
            map2.put(errorReporter, cached);
        }
        Integer found = (Integer) ((Map) cached).get(name);
        return found != null ? found.intValue() : index;
    }

    /**
     * Only for SELECTED requests does it touch the options, and there the getClass call only fails
     * on null options.
     */
    public static final void applyRequestOptions(RequestContext requestContext, RequestBase requestBase) {
        if (BaseHelper.equalsValue(requestBase.getMethod(), HttpMethods.SELECTED)) {
            requestContext.options.getClass();
        }
    }

    /**
     * The new capacity is twice the current size, so an empty buffer asks for capacity 0.
     */
    public static final ArrayBuffer doubleCapacity(ArrayBuffer arrayBuffer) {
        return arrayBuffer.copyWithCapacity(arrayBuffer.size() * 2);
    }

    public static final double convertDuration(double value, DurationUnit sourceUnit, DurationUnit targetUnit) {
        TimeUnit timeUnit = targetUnit.timeUnit;
        TimeUnit timeUnit2 = sourceUnit.timeUnit;
        // Counts target units in one source unit: seconds to milliseconds gives 1000, so the value
        // is multiplied. Milliseconds to seconds gives 0, so the value is divided by 1000 instead.
        long convert = timeUnit.convert(1L, timeUnit2);
        return convert > 0 ? value * convert : value / timeUnit2.convert(1L, timeUnit);
    }

    // Multiplies by the unit's milliseconds, saturating at Long.MAX_VALUE / 2.
    public static final long multiplySaturated(long value, DurationUnit unit) {
        long millis;
        // Ordinals 2 to 6 map to 1, 1000, 60000, 3600000 and 86400000; any other unit is reported
        // through ErrorHelper.failWith.
        switch (unit.ordinal()) {
            case 2:
                millis = 1L;
                break;
            case 3:
                millis = 1000L;
                break;
            case 4:
                millis = 60000L;
                break;
            case 5:
                millis = 3600000L;
                break;
            case 6:
                millis = 86400000L;
                break;
            default:
                ErrorHelper.failWith(unit, "Wrong unit for millisMultiplier: ");
                return 0L;
        }
        if (value == 0L) {
            return 0L;
        }
        if (value == 1L) {
            if (millis <= 4611686018427387903L) {
                return millis;
            }
        } else if (millis == 1L) {
            if (value <= 4611686018427387903L) {
                return value;
            }
        } else {
            // Adds the bit lengths of both factors. Under 63 bits the product is below 2^62 and
            // cannot reach the cap, for example 5 (3 bits) times 1000 (10 bits) is 13 bits and
            // gives 5000.
            int bits = 128 - Long.numberOfLeadingZeros(value) - Long.numberOfLeadingZeros(millis);
            if (bits < 63) {
                return value * millis;
            }
            // At exactly 63 bits the product still fits in a long but may pass the cap, so it is
            // compared.
            if (bits <= 63) {
                long product = value * millis;
                if (product <= 4611686018427387903L) {
                    return product;
                }
            }
        }
        // Every path that does not return above ends at the cap, including products of more than
        // 63 bits.
        return 4611686018427387903L;
    }

    /**
     * Builds a type-1 definition for StringPairComponent that hands out this one prebuilt instance
     * through a FixedValueFactory.
     */
    public static final ComponentDefinition createStringComponent(String first, String second) {
        StringPairComponent stringPairComponent = new StringPairComponent(first, second);
        ComponentBuilder builder = ComponentDefinition.builder(StringPairComponent.class);
        builder.type = 1;
        builder.factory = new FixedValueFactory(0, stringPairComponent);
        return builder.build();
    }

    /**
     * Unlike createStringComponent, the instance is not built here: the definition requires a
     * Context and builds through a BoundLambda holding the name and initializer.
     */
    public static final ComponentDefinition createContextComponent(String name, Initializer initializer) {
        ComponentBuilder builder = ComponentDefinition.builder(StringPairComponent.class);
        builder.type = 1;
        builder.add(Dependency.required(Context.class));
        builder.factory = new BoundLambda(10, name, initializer);
        return builder.build();
    }

    public static final BigInteger toUnsignedBigInteger(byte[] bytes) {
        // Signum 1 reads the bytes as big-endian magnitude, so a leading 0xFF gives 255 and not
        // -1.
        return new BigInteger(1, bytes);
    }

    /**
     * Produces exactly length big-endian bytes for a non-negative value. toByteArray may add a
     * zero sign byte, for example 255 gives [0x00, 0xFF], which is stripped for length 1.
     */
    public static final byte[] toFixedLengthBytes(BigInteger bigInteger, int length) {
        if (bigInteger.signum() != -1) {
            byte[] byteArray = bigInteger.toByteArray();
            if (byteArray.length == length) {
                return byteArray;
            }
            // Arrays more than one byte too long are reported as too large, and so is a one-byte
            // overflow whose first byte is not a sign zero.
            if (byteArray.length <= length + 1) {
                if (byteArray.length == length + 1) {
                    if (byteArray[0] == 0) {
                        return Arrays.copyOfRange(byteArray, 1, byteArray.length);
                    }
                    Assertions.failWithMessage("integer too large");
                    return null;
                }
                // Shorter results are left-padded with zeros, for example 1 with length 4 gives
                // [0, 0, 0, 1].
                byte[] padded = new byte[length];
                System.arraycopy(byteArray, 0, padded, length - byteArray.length, byteArray.length);
                return padded;
            }
            Assertions.failWithMessage("integer too large");
            return null;
        }
        ExceptionHelper.throwMessage("integer must be nonnegative");
        return null;
    }
}
