/*
 * Static font cache keyed by asset path: the first request creates the Typeface from the assets,
 * and later requests reuse it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

/**
 * Loads each font asset once. A null name gives null, the default face.
 */
public class TypefaceCache {

    private static final Hashtable<String, Typeface> cache = new Hashtable<String, Typeface>();

    public static Typeface getTypeface(Context context, String name) {
        if (name == null) {
            return null;
        }
        // Locking around the get-then-put means two threads asking for one name create it only
        // once; Hashtable alone guards only each single call.
        synchronized (cache) {
            Typeface typeface = cache.get(name);
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), name);
                cache.put(name, typeface);
            }
            return typeface;
        }
    }
}
