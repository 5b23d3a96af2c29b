/*
 * Loads typefaces from a font provider and memoizes them in a 16-entry memory cache keyed by a
 * string. getFontSync answers from the cache when it can. Otherwise it fetches font info, folds
 * the provider status and each font's result code into one result code, and builds a typeface only
 * when that code is 0. The shared executor runs background work one task at a time on at most one
 * thread.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Trace;

import java.util.List;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontRequestWorker {
    public static final Object lock = new Object();
    public static final PendingRequestMap requestQueue = new PendingRequestMap(0);
    public static final ThreadPoolExecutor executor;
    public static final MemoryCache typefaceCache = new MemoryCache(16);

    static {
        WorkerThreadFactory factory = new WorkerThreadFactory(1);
        LinkedBlockingDeque workQueue = new LinkedBlockingDeque();
        // With core size 0, maximum 1 and an unbounded queue, a single worker is started when work
        // arrives and none is running, and tasks then run one after another. Because core timeout
        // is allowed, the thread ends after 10 seconds idle.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, workQueue, factory);
        threadPoolExecutor.allowCoreThreadTimeOut(true);
        executor = threadPoolExecutor;
    }

    /**
     * Joins identifier-style pairs with semicolons: entries with identifiers A and B and style 400
     * give "A-400;B-400". The same list and style always give the same key, so repeated requests
     * map to one cache entry.
     */
    public static String createCacheKey(int i, List list) {
        StringBuilder sb = new StringBuilder();
        for (int i2 = 0; i2 < list.size(); i2++) {
            sb.append(((FontEntry) list.get(i2)).identifier);
            sb.append("-");
            sb.append(i);
            if (i2 < list.size() - 1) {
                sb.append(";");
            }
        }
        return sb.toString();
    }

    public static TypefaceResult getFontSync(String str, Context context, List list, int i) {
        Typeface typefaceCreateFromFontInfo;
        MemoryCache cache = typefaceCache;
        ParcelWriter.beginSection("getFontSync");
        try {
            // A cache hit returns at once, without contacting the provider.
            Typeface typeface = (Typeface) cache.get(str);
            if (typeface != null) {
                return new TypefaceResult(typeface);
            }
            FontFamilyResult fontFamilyResult;
            try {
                fontFamilyResult = FontProvider.fetchFonts(context, list);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing provider package maps to result -1 before any status is read.
                return new TypefaceResult(-1);
            }
            List fonts = fontFamilyResult.fonts;
            int statusCode = fontFamilyResult.statusCode;
            int resultCode = -3;
            // Status 0 means the first family is examined: null or empty gives 1, the first
            // non-zero font code wins with negative codes turned into -3, and all zeros give 0.
            // For example, codes [0, 2, -1] give 2 and [0, -4] give -3. Status 1 gives -2, and any
            // other status keeps -3.
            if (statusCode == 0) {
                FontInfo[] fontInfoArr = (FontInfo[]) fonts.get(0);
                if (fontInfoArr == null || fontInfoArr.length == 0) {
                    resultCode = 1;
                } else {
                    int length = fontInfoArr.length;
                    int index = 0;
                    while (true) {
                        if (index < length) {
                            int fontResult = fontInfoArr[index].resultCode;
                            if (fontResult != 0) {
                                if (fontResult < 0) {
                                    resultCode = -3;
                                } else {
                                    resultCode = fontResult;
                                }
                                break;
                            } else {
                                index++;
                            }
                        } else {
                            resultCode = 0;
                            break;
                        }
                    }
                }
            } else if (statusCode == 1) {
                resultCode = -2;
            }
            if (resultCode != 0) {
                return new TypefaceResult(resultCode);
            }
            // One family, or a platform below API 29, builds from the first family alone, while
            // several families on API 29 and up take the fallback-aware path. Each trace section
            // is closed in its own finally, so sections stay balanced when creation throws.
            if (fonts.size() <= 1 || Build.VERSION.SDK_INT < 29) {
                FontInfo[] fontInfoArr2 = (FontInfo[]) fonts.get(0);
                TypefaceCompatImpl impl = TypefaceCompat.impl;
                ParcelWriter.beginSection("TypefaceCompat.createFromFontInfo");
                try {
                    typefaceCreateFromFontInfo = TypefaceCompat.impl.createFromFontInfo(context, fontInfoArr2, i);
                } finally {
                    Trace.endSection();
                }
            } else {
                TypefaceCompatImpl impl2 = TypefaceCompat.impl;
                ParcelWriter.beginSection("TypefaceCompat.createFromFontInfoWithFallback");
                try {
                    typefaceCreateFromFontInfo = TypefaceCompat.impl.createFromFontInfoWithFallback(context, fonts, i);
                } finally {
                    Trace.endSection();
                }
            }
            // Only a non-null typeface is cached; a failed build returns -3 and leaves the cache
            // unchanged, so the next call tries again.
            if (typefaceCreateFromFontInfo != null) {
                cache.put(str, typefaceCreateFromFontInfo);
                return new TypefaceResult(typefaceCreateFromFontInfo);
            }
            return new TypefaceResult(-3);
        } finally {
            Trace.endSection();
        }
    }
}
