/*
 * Static helpers and abstract hooks share one abstract class. The helpers cover an open hash table
 * whose bucket array is a byte, short or int array chosen by size (createTable, tableSizeFor,
 * readSlot, writeSlot, findEntry, mergeBits). Others resolve, canonicalize, compare and describe
 * reflective Types. The rest handle drawable-to-bitmap conversion, hex decoding, nested
 * android.os.Trace sections and a compare-and-set retry. resolveSupertype calls getSupertype to
 * find the generic form of a supertype, then resolveType to substitute its type variables against
 * the context. The abstract and default instance methods are hooks for subclasses: view-drag
 * callbacks, atomic updates of future listener, waiter and value fields, and record reflection.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Trace;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import com.evrelix.statusbar.R;

import androidx.fragment.app.Fragment;

import ads_mobile_sdk.cu;
import ads_mobile_sdk.gu;
import ads_mobile_sdk.rf0;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public abstract class StatusBarUtils {

    /**
     * Seven preset pool specs and one shared pool are built once at class load and exposed as
     * constants; the arguments are used as given.
     */
    public final static PoolSpec PRIMARY_SPEC = new PoolSpec(1, 2, 1);
    public final static PoolSpec SECONDARY_SPEC = new PoolSpec(3, 4, 2);
    public final static PoolSpec TERTIARY_SPEC = new PoolSpec(4, 5, 3);
    public final static PoolSpec QUATERNARY_SPEC = new PoolSpec(6, 7, 4);
    public final static PoolSpec QUINARY_SPEC = new PoolSpec(7, 8, 5);
    public final static PoolSpec SENARY_SPEC = new PoolSpec(8, 9, 6);
    public final static PoolSpec SEPTENARY_SPEC = new PoolSpec(11, 12, 7);
    public final static IntArrayPool DEFAULT_POOL = new IntArrayPool(28);

    /**
     * Takes the bits selected by mask from bits and the rest from src. For example, src 1010, bits
     * 0101, mask 0011 gives 1000 | 0001 = 1001. findEntry uses it to replace the low index bits of
     * a chain link while keeping the hash bits above them.
     */
    public  static int     mergeBits(int src, int bits, int mask) {
        return (src & ~mask) | (bits & mask);
    }

    /**
     * Growth multiplies (size + 1) by 4 below 32 and by 2 from 32 up, so 10 becomes 44 and 40
     * becomes 82.
     */
    public  static int nextTableSize(int currentSize) {
        int growFactor = currentSize < 32 ? 4 : 2;
        return (currentSize + 1) * growFactor;
    }

    /**
     * Finds and unlinks the entry whose key equals key, and whose value equals value unless values
     * is null, in which case only the key must match. Bucket slots in keys and the low bits of
     * next[i] hold 1-based entry indexes, with 0 ending a chain. The bits of next[i] above mask
     * store that entry's hash bits. The result is the 0-based index of the removed entry, or -1 if
     * nothing matched.
     */
    public  static  int          findEntry(Object key, Object value, int mask, Object  keys, int[] next, Object[] hashes, Object[] values) {
        // Tracks the previous entry in the chain; -1 means the current entry is the bucket head.
        int entry = -1;
        int hash = ViewBase.objectHash(key);
        int bucketIndex = hash & mask;

        for (int i = StatusBarUtils.readSlot(bucketIndex, keys); i != 0; ) {
            --i;
            // The stored high hash bits are compared first, so the more costly equals check runs
            // only on likely candidates.
            if (((next[i] & ~mask) == (hash & ~mask)) && StatusBarUtils.equalsOrBothNull(key, hashes[i])) {
                if (values == null || StatusBarUtils.equalsOrBothNull(value, values[i])) {
                    int indexWithHashBits = next[i];
                    int nextIndex = indexWithHashBits & mask;
                    // The unlinked entry's successor is spliced in: into the bucket slot if it was
                    // the head, otherwise into the previous entry's link.
                    if (entry == -1) {
                        StatusBarUtils.writeSlot(keys, bucketIndex, nextIndex);
                    } else {
                        next[entry] = StatusBarUtils.mergeBits(next[entry], nextIndex, mask);
                    }
                    return i;
                }
            }

            // No match, so the walk moves on. The extracted index is still 1-based, and the
            // decrement at the top of the loop turns it into an array index.
            int indexWithHashBits = next[i];
            int nextIndex = indexWithHashBits & mask;
            entry = i;
            i = nextIndex;
        }

        return -1;
    }

    public static final Type[] EMPTY_TYPE_ARRAY = new Type[0];

    /**
     * Substitutes type variables in toResolve with the actual arguments found on the context's
     * supertypes. It recurses into arrays, parameterized types and wildcards, and returns the
     * input itself when nothing changed.
     */
    public  static Type   resolveType(
            Type context, Class<?> contextRawType, Type toResolve, HashMap<TypeVariable<?>, Type> visitedTypeVariables) {
        // t could reference X which in turn references Y which in turn references X. By keeping track
        // of the types (X and Y) we've started to substitute, we can catch this cyclical nightmare.
        TypeVariable<?> resolving = null;
        while (true) {
            if (toResolve instanceof TypeVariable) {
                TypeVariable<?> typeVariable = (TypeVariable<?>) toResolve;

                // The map doubles as cycle guard and cache. void.class marks a variable whose
                // resolution is still in progress, and a cycle back to it returns the variable
                // unresolved. Any other value is a finished result.
                Type mapped = visitedTypeVariables.get(typeVariable);
                if (mapped != null) { // cycle detected
                    if (mapped == void.class) {
                        return toResolve;
                    }
                    return mapped;
                }
                visitedTypeVariables.put(typeVariable, void.class);

                // Only the first variable met in this call is remembered, so its final resolution
                // is cached once the chain of substitutions ends.
                if (resolving == null) {
                    resolving = typeVariable;
                }
                GenericDeclaration declaredBy = typeVariable.getGenericDeclaration();
                Class<?> rawType = declaredBy instanceof Class ? (Class<?>) declaredBy : null;

                if (rawType != null) {
                    // The variable's declaring class is located on the context's hierarchy. If it
                    // appears there as a ParameterizedType, the argument at the variable's
                    // position replaces it.
                    Type declaringType = StatusBarUtils.getSupertype(context, contextRawType, rawType);
                    if (declaringType instanceof ParameterizedType) {
                        ParameterizedType parameterized = (ParameterizedType) declaringType;
                        TypeVariable<?>[] typeParameters = rawType.getTypeParameters();
                        int i = 0;
                        int length = typeParameters.length;
                        for (; i < length; i++) {
                            if (typeVariable.equals(typeParameters[i])) {
                                toResolve = parameterized.getActualTypeArguments()[i];
                                break;
                            }
                        }
                        if (i == length) {
                            // The variable is not among the type parameters of its declaring class
                            Assertions.unreachable();
                            return null;
                        }
                        // The argument may itself be another variable or a composite type, so the
                        // loop runs again on it. A variable that maps to itself stops here.
                        if (toResolve != typeVariable) {
                            continue;
                        }
                    }
                }
                // The variable could not be resolved, because it is declared by a method or
                // constructor or its declaring supertype is raw. It is returned as is.
                toResolve = typeVariable;
                if (resolving != null) {
                    visitedTypeVariables.put(resolving, toResolve);
                }
                return toResolve;
            } else if (toResolve instanceof Class && ((Class) toResolve).isArray()) {
                Class<?> original = (Class) toResolve;
                Type componentType = original.getComponentType();
                Type newComponentType = StatusBarUtils.resolveType(context, contextRawType, componentType, visitedTypeVariables);
                if (Objects.equals(componentType, newComponentType)) {
                    toResolve = original;
                } else {
                    toResolve = new GenericArrayTypeImpl(newComponentType);
                }
                if (resolving != null) {
                    visitedTypeVariables.put(resolving, toResolve);
                }
                return toResolve;
            } else if (toResolve instanceof GenericArrayType) {
                GenericArrayType original = (GenericArrayType) toResolve;
                Type componentType = original.getGenericComponentType();
                Type newComponentType = StatusBarUtils.resolveType(context, contextRawType, componentType, visitedTypeVariables);
                if (!Objects.equals(componentType, newComponentType)) {
                    toResolve = new GenericArrayTypeImpl(newComponentType);
                }
                if (resolving != null) {
                    visitedTypeVariables.put(resolving, toResolve);
                }
                return toResolve;
            } else if (toResolve instanceof ParameterizedType) {
                ParameterizedType original = (ParameterizedType) toResolve;
                Type ownerType = original.getOwnerType();
                Type newOwnerType = StatusBarUtils.resolveType(context, contextRawType, ownerType, visitedTypeVariables);
                boolean changed = !Objects.equals(newOwnerType, ownerType);
                boolean argsCloned = false;

                // The argument array is cloned lazily on the first changed argument, so the
                // original type's array is never written to.
                Type[] args = original.getActualTypeArguments();
                for (int t = 0, length = args.length; t < length; t++) {
                    Type resolvedTypeArgument = StatusBarUtils.resolveType(context, contextRawType, args[t], visitedTypeVariables);
                    if (!Objects.equals(resolvedTypeArgument, args[t])) {
                        if (!argsCloned) {
                            args = args.clone();
                            argsCloned = true;
                        }
                        args[t] = resolvedTypeArgument;
                    }
                }

                toResolve = changed || argsCloned
                        ? new ParameterizedTypeImpl(newOwnerType, (Class<?>) original.getRawType(), args)
                        : original;
                if (resolving != null) {
                    visitedTypeVariables.put(resolving, toResolve);
                }
                return toResolve;
            } else if (toResolve instanceof WildcardType) {
                WildcardType original = (WildcardType) toResolve;
                Type[] originalLowerBound = original.getLowerBounds();
                Type[] originalUpperBound = original.getUpperBounds();

                // A lower bound makes this ? super X. The resolved bound keeps Object as upper
                // bound, and a resolved wildcard bound is flattened to its own lower bounds.
                if (originalLowerBound.length == 1) {
                    Type lowerBound = StatusBarUtils.resolveType(context, contextRawType, originalLowerBound[0], visitedTypeVariables);
                    if (lowerBound != originalLowerBound[0]) {
                        Type[] types = lowerBound instanceof WildcardType ? ((WildcardType) lowerBound).getLowerBounds() : new Type[]{lowerBound};
                        Type[] upperBounds = new Type[]{Object.class};
                        toResolve = new WildcardTypeImpl(upperBounds, types);
                    }
                } else if (originalUpperBound.length == 1) {
                    Type upperBound = StatusBarUtils.resolveType(context, contextRawType, originalUpperBound[0], visitedTypeVariables);
                    if (upperBound != originalUpperBound[0]) {
                        Type[] types = upperBound instanceof WildcardType ? ((WildcardType) upperBound).getUpperBounds() : new Type[]{upperBound};
                        toResolve = new WildcardTypeImpl(types, EMPTY_TYPE_ARRAY);
                    }
                }
                if (resolving != null) {
                    visitedTypeVariables.put(resolving, toResolve);
                }
                return toResolve;
            } else {
                if (resolving != null) {
                    visitedTypeVariables.put(resolving, toResolve);
                }
                return toResolve;
            }
        }
    }

    /**
     * Byte and short slots are masked so they read as unsigned values, 0–255 and 0–65535, instead
     * of negative numbers.
     */
    public static int readSlot(int bucketIndex, Object keys) {
        if (keys instanceof byte[]) {
            return ((byte[]) keys)[bucketIndex] & 0xFF;
        } else if (keys instanceof short[]) {
            return ((short[]) keys)[bucketIndex] & 0xFFFF;
        } else {
            return ((int[]) keys)[bucketIndex];
        }
    }

    /**
     * The narrowing casts keep only the low 8 or 16 bits. readSlot turns them back into unsigned
     * values.
     */
    public static void writeSlot(Object keys, int bucketIndex, int newValue) {
        if (keys instanceof byte[]) {
            ((byte[]) keys)[bucketIndex] = (byte) newValue;
        } else if (keys instanceof short[]) {
            ((short[]) keys)[bucketIndex] = (short) newValue;
        } else {
            ((int[]) keys)[bucketIndex] = newValue;
        }
    }

    /**
     * Returns a power-of-two bucket count of at least 4 with room for size + 1 entries. size 0
     * gives 2, which rounds up to 4. size 3 gives 4, which stays 4. size 5 gives 6, which rounds
     * up to 8.
     */
    public static int tableSizeFor(int size) {
        size = Math.max(size + 1, 2);
        int tableSize = Integer.highestOneBit(size);
        if (size > (int) (1.0 * tableSize)) {
            tableSize <<= 1;
            // Shifting 2^30 left wraps to a negative int, so the count is capped at 2^30.
            tableSize = tableSize > 0 ? tableSize : 1073741824; // guard against overflow
        }
        return Math.max(4, tableSize);
    }

    /**
     * A BitmapDrawable returns its own bitmap when the size already matches, otherwise a filtered
     * scaled copy. Any other drawable is rendered into a new ARGB_8888 bitmap.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null) {
                Checks.fail("bitmap is null");
                return null;
            }
            if (width == bitmapDrawable.getBitmap().getWidth() && height == bitmapDrawable.getBitmap().getHeight()) {
                return bitmapDrawable.getBitmap();
            }
            return Bitmap.createScaledBitmap(bitmapDrawable.getBitmap(), width, height, true);
        }

        // Draw into a new bitmap, then restore the drawable's bounds
        Rect bounds = drawable.getBounds();
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        // setBounds changes the drawable itself, so its earlier bounds are put back after drawing.
        drawable.setBounds(left, top, right, bottom);
        return bitmap;
    }

    public static String typeToString(Type type) {
        if (type instanceof Class) {
            return ((Class<?>) type).getName();
        }
        return type.toString();
    }

    /**
     * Retries while the field still holds expected, by reference, so a failed compareAndSet is
     * tried again. It returns false as soon as another value is seen.
     */
    public static boolean compareAndSetField(AtomicReferenceFieldUpdater updater, AtomicStateHolder holder, Object expected, Object newValue) {
        do {
            if (updater.compareAndSet(holder, expected, newValue)) {
                return true;
            }
        } while (updater.get(holder) == expected || updater.get(holder) == expected);
        return false;
    }

    /**
     * Hands consumed to the consumer, then returns whatever builder.b() produces.
     */
    public static rf0 consumeAndBuild(cu request, RequestConsumer consumer, cu consumed, gu builder) {
        consumer.accept(consumed);
        return builder.b();
    }

    /**
     * A root event, or one whose thread is not the current thread, opens two sections: its label,
     * then its name. A child on the current thread first reopens its whole parent chain, then adds
     * its own name section.
     */
    public static void beginTrace(TraceEvent event) {
        if (isOffThread(event) || ((TraceEventImpl) event).parent == null) {
            Trace.beginSection(((TraceEventImpl) event).label);
            beginTraceSection(event);
        } else {
            beginTrace(((TraceEventImpl) event).parent);
            beginTraceSection(event);
        }
    }

    /**
     * Blank text gives null without calling the mapper.
     */
    public static Object parseOrNull(String text, StringMapper mapper) {
        if (!TextUtils2.isBlank(text)) {
            return mapper.invoke(text);
        }
        return null;
    }

    /**
     * Must mirror beginTrace so the section count matches. A root closes two sections. A child
     * closes its own section, then recurses into its parent. For example, a child of a root opened
     * three sections and closes 1 + 2.
     */
    public static void endTrace(TraceEvent event) {
        if (isOffThread(event) || ((TraceEventImpl) event).parent == null) {
            Trace.endSection();
            Trace.endSection();
        } else {
            Trace.endSection();
            endTrace(((TraceEventImpl) event).parent);
        }
    }

    /**
     * Appends the JVM field descriptor for type. int[][] gives [[I, and String gives
     * Ljava/lang/String;.
     */
    public static final void appendDescriptor(StringBuilder builder, Class<?> type) throws IOException {
        while (type.isArray()) {
            builder.append("[");
            type = type.getComponentType();
        }
        if (type.equals(void.class)) {
            builder.append("V");
            return;
        }
        if (type.equals(int.class)) {
            builder.append("I");
            return;
        }
        if (type.equals(long.class)) {
            builder.append("J");
            return;
        }
        if (type.equals(short.class)) {
            builder.append("S");
            return;
        }
        if (type.equals(byte.class)) {
            builder.append("B");
            return;
        }
        if (type.equals(boolean.class)) {
            builder.append("Z");
            return;
        }
        if (type.equals(char.class)) {
            builder.append("C");
            return;
        }
        if (type.equals(float.class)) {
            builder.append("F");
            return;
        }
        if (type.equals(double.class)) {
            builder.append("D");
            return;
        }
        builder.append("L");
        String internalName = type.getName().replace('.', '/');
        builder.append(internalName);
        builder.append(";");
    }

    /**
     * The event's recorded thread is compared with the calling thread by reference.
     */
    public static boolean isOffThread(TraceEvent event
    ) {
        return ((TraceEventImpl) event).thread != Thread.currentThread();
    }

    /**
     * Rebuilds JDK reflective types as this code's own implementations, so they can be compared
     * uniformly. Array classes become generic array types, so String[] becomes a generic array of
     * String.
     */
    public static Type canonicalize(Type type) {
        if (type instanceof Class) {
            Class<?> cls = (Class<?>) type;
            if (cls.isArray()) {
                return new GenericArrayTypeImpl(canonicalize(cls.getComponentType()));
            }
            return cls;
        }
        if (type instanceof ParameterizedType) {
            ParameterizedType parameterized = (ParameterizedType) type;
            return new ParameterizedTypeImpl(parameterized.getOwnerType(), (Class<?>) parameterized.getRawType(),
                    parameterized.getActualTypeArguments());
        }
        if (type instanceof GenericArrayType) {
            GenericArrayType arrayType = (GenericArrayType) type;
            return new GenericArrayTypeImpl(arrayType.getGenericComponentType());
        }
        if (type instanceof WildcardType) {
            WildcardType wildcard = (WildcardType) type;
            return new WildcardTypeImpl(wildcard.getUpperBounds(), wildcard.getLowerBounds());
        }
        return type;
    }

    /**
     * Android's Trace.beginSection rejects names longer than 127 characters, so longer names are
     * cut to their first 127.
     */
    public static void beginTraceSection(TraceEvent event) {
        String fmt;
        String label = ((TraceEventImpl) event).name;
        fmt = label;
        if (fmt.length() > 127) {
            fmt = fmt.substring(0, 127);
        }
        Trace.beginSection(fmt);
    }

    public static void checkNotPrimitive(Type type) {
        if (type instanceof Class && ((Class<?>) type).isPrimitive()) {
            Checks.fail("Primitive type is not allowed");
        }
    }

    /**
     * The bucket count must be a power of two from 2 to 2^30. The element type is the smallest of
     * byte (up to 256), short (up to 65536) or int, so 512 buckets give a short[512].
     */
    public static Object createTable(int buckets) {
        if (buckets >= 2 && buckets <= 1073741824 && Integer.highestOneBit(buckets) == buckets) {
            // Smallest element type that can hold every index
            if (buckets <= 256) {
                return new byte[buckets];
            }
            if (buckets <= 65536) {
                return new short[buckets];
            }
            return new int[buckets];
        }
        Checks.fail(TextConcat.concat(buckets, "must be power of 2 between 2^1 and 2^30: "));
        return null;
    }

    /**
     * Decodes pairs of hex digits in either case into bytes. For example, "0aFF" gives {10, -1}.
     * Odd length or a non-hex character goes to Checks.fail, then returns null.
     */
    public static byte[] hexToBytes(String hex) {
        if (hex.length() % 2 == 0) {
            int byteCount = hex.length() / 2;
            byte[] bytes = new byte[byteCount];
            for (int index = 0; index < byteCount; index++) {
                int charIndex = index * 2;
                int high = Character.digit(hex.charAt(charIndex), 16);
                int low = Character.digit(hex.charAt(charIndex + 1), 16);
                if (high == -1 || low == -1) {
                    Checks.fail("input is not hexadecimal");
                    return null;
                }
                // Values 128–255 wrap to negative bytes under the cast, so "FF" is stored as -1.
                bytes[index] = (byte) (high * 16 + low);
            }
            return bytes;
        }
        Checks.fail("Expected a string of even length");
        return null;
    }

    public static boolean equalsOrBothNull(Object first, Object second) {
        // The reference check covers both-null and identical objects before equals is called on a
        // non-null first.
        return first == second || first != null && first.equals(second);
    }

    /**
     * Compares Types structurally across implementations. A Class matches only an equal Class, so
     * int[] and a generic array of int are not equal here. Type variables match when their
     * declaration and name agree.
     */
    public static boolean typesEqual(Type first, Type second) {
        if (first == second) {
            return true;
        }
        if (first instanceof Class) {
            return first.equals(second);
        }
        if (first instanceof ParameterizedType) {
            if (!(second instanceof ParameterizedType)) {
                return false;
            }
            ParameterizedType firstParameterized = (ParameterizedType) first;
            ParameterizedType secondParameterized = (ParameterizedType) second;
            return Objects.equals(firstParameterized.getOwnerType(), secondParameterized.getOwnerType())
                    && firstParameterized.getRawType().equals(secondParameterized.getRawType())
                    && Arrays.equals(firstParameterized.getActualTypeArguments(), secondParameterized.getActualTypeArguments());
        }
        if (first instanceof GenericArrayType) {
            if (!(second instanceof GenericArrayType)) {
                return false;
            }
            GenericArrayType firstArray = (GenericArrayType) first;
            GenericArrayType secondArray = (GenericArrayType) second;
            return typesEqual(firstArray.getGenericComponentType(), secondArray.getGenericComponentType());
        }
        if (first instanceof WildcardType) {
            if (!(second instanceof WildcardType)) {
                return false;
            }
            WildcardType firstWildcard = (WildcardType) first;
            WildcardType secondWildcard = (WildcardType) second;
            return Arrays.equals(firstWildcard.getUpperBounds(), secondWildcard.getUpperBounds())
                    && Arrays.equals(firstWildcard.getLowerBounds(), secondWildcard.getLowerBounds());
        }
        if (first instanceof TypeVariable) {
            if (!(second instanceof TypeVariable)) {
                return false;
            }
            TypeVariable<?> firstVariable = (TypeVariable<?>) first;
            TypeVariable<?> secondVariable = (TypeVariable<?>) second;
            if (Objects.equals(firstVariable.getGenericDeclaration(), secondVariable.getGenericDeclaration())
                    && firstVariable.getName().equals(secondVariable.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the generic form, as written in an extends or implements clause, through which
     * rawType reaches toResolve. If toResolve is an interface, only rawType's own direct
     * interfaces are searched, descending into the first one that leads to it. Otherwise the
     * superclass chain is walked up to Object. If no path is found, the raw toResolve class is
     * returned.
     */
    public static Type getSupertype(Type context, Class<?> rawType, Class<?> toResolve) {
        if (toResolve == rawType) {
            return context;
        }
        if (toResolve.isInterface()) {
            Class<?>[] interfaces = rawType.getInterfaces();
            int length = interfaces.length;
            for (int i = 0; i < length; i++) {
                Class<?> candidate = interfaces[i];
                if (candidate == toResolve) {
                    return rawType.getGenericInterfaces()[i];
                }
                if (toResolve.isAssignableFrom(candidate)) {
                    return getSupertype(rawType.getGenericInterfaces()[i], interfaces[i], toResolve);
                }
            }
        }
        if (!rawType.isInterface()) {
            Class<?> rawSupertype;
            for (; rawType != Object.class; rawType = rawSupertype) {
                rawSupertype = rawType.getSuperclass();
                if (rawSupertype == toResolve) {
                    return rawType.getGenericSuperclass();
                }
                if (toResolve.isAssignableFrom(rawSupertype)) {
                    return getSupertype(rawType.getGenericSuperclass(), rawSupertype, toResolve);
                }
            }
        }
        return toResolve;
    }

    /**
     * A generic array maps to the real array class, obtained by creating a zero-length array of
     * its raw component. A type variable maps to Object, and a wildcard maps to the raw type of
     * its first upper bound.
     */
    public static Class<?> getRawType(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        if (type instanceof GenericArrayType) {
            return Array.newInstance(getRawType(((GenericArrayType) type).getGenericComponentType()), 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return Object.class;
        }
        if (type instanceof WildcardType) {
            return getRawType(((WildcardType) type).getUpperBounds()[0]);
        }
        MessageFailures.fail("Expected a Class, ParameterizedType, or GenericArrayType, but <", type, "> is of type ",
                type == null ? "null" : type.getClass().getName());
        return null;
    }

    /**
     * A wildcard context is first replaced by its first upper bound. Each call uses a fresh map,
     * so no cached variable substitutions carry over between calls.
     */
    public static Type resolveSupertype(Type context, Class<?> contextRawType, Class<?> supertype) {
        Type base = context;
        if (context instanceof WildcardType) {
            base = ((WildcardType) context).getUpperBounds()[0];
        }
        if (!supertype.isAssignableFrom(contextRawType)) {
            throw new IllegalArgumentException(contextRawType + " is not the same as or a subtype of " + supertype);
        }
        return resolveType(base, contextRawType, getSupertype(base, contextRawType, supertype), new HashMap<>());
    }

    /**
     * The default hooks below give an initial value of 0, ignore edge, idle and capture events,
     * and report a drag range of 0. Subclasses override only the ones they need.
     */
    public int getInitialValue() {
        return 0;
    }

    public void onEdgeEvent(int edges, int pointerId) {}

    public void onIdle() {}

    public void onViewCaptured(View view, int pointerId) {}

    public int getDragRange(View view) {
        return 0;
    }

    /**
     * The abstract hooks fall into three groups: view-drag callbacks, atomic get and
     * compare-and-set access to a future's listener, waiter and value fields, and record and field
     * reflection. Each subclass supplies one way of carrying them out.
     */
    public abstract boolean isRecord(Class<?> type);

    public abstract void onStateChanged(int state);

    public abstract void onViewMoved(View view, int left, int top);

    public abstract void onViewReleased(View view, float velocityX, float velocityY);

    public abstract void putNext(WaiterNode waiter, WaiterNode next);

    public abstract void putThread(WaiterNode waiter, Thread thread);

    public abstract boolean tryCaptureView(View view, int pointerId);

    public abstract boolean casListeners(FutureBase future, ListenerNode expected, ListenerNode update);

    public abstract boolean casValue(FutureBase future, Object expected, Object update);

    public abstract boolean casWaiters(FutureBase future, WaiterNode expected, WaiterNode update);

    public abstract int clampHorizontal(View view, int position);

    public abstract int clampVertical(View view, int position);

    public abstract ListenerNode gasListeners(FutureBase future);

    public abstract WaiterNode gasWaiters(FutureBase future);

    public abstract Method getAccessor(Class<?> type, Field field);

    public abstract Constructor<?> getCanonicalRecordConstructor(Class<?> type);

    public abstract String[] getRecordComponentNames(Class<?> type);
}
