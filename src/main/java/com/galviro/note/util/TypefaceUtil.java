/*
 * Loads font files from assets once per path into a shared cache and applies them to text views,
 * either one view tree or an activity's content, keeping each view's current style.
 * setMonospaceTypeface instead replaces the static Typeface.MONOSPACE through reflection, so later
 * reads of that field get the loaded font.
 */
package com.galviro.note.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Hashtable;

public class TypefaceUtil {
    private static final String TAG = "TypeFaceUtil";
    /**
     * Keyed by asset path; loadTypeface also locks the table so the check and the create happen
     * once per path across threads.
     */
    private static final Hashtable<String, Typeface> typefaceCache = new Hashtable<>();

    public static Typeface loadTypeface(Context c, String assetPath) {
        Typeface wf = null;
        if (assetPath != null) {
            synchronized(typefaceCache) {
                if (!typefaceCache.containsKey(assetPath)) {
                    try {
                        // A failed load is logged and returns null without caching, so the next
                        // call with the same path tries again.
                        wf = Typeface.createFromAsset(c.getAssets(), assetPath);
                        if(wf != null) typefaceCache.put(assetPath, wf);
                    } catch (Exception e) {
                        Log.e(TAG, "Could not get typeface '"+assetPath+"' because "+e.getMessage());
                        return null;
                    }
                } else {
                    wf = typefaceCache.get(assetPath);
                }
            }
        } else {
            // A null path is only logged; wf stays null and null is returned.
            assetPath = "Could not get typeface '"+assetPath+"' because assetPath is null";
            Log.e(TAG, assetPath);
        }
        return wf;
    }

    public static void clearCache() {
        typefaceCache.clear();
    }

    public static void applyTypeface(@NonNull View view, String typefaceAssetPathBold) {
        if (view == null) return;
        // A null view or an empty or null path leaves the tree untouched.
        if (TextUtils.isEmpty(typefaceAssetPathBold)) return;

        int textStyle = Typeface.NORMAL;
        Context context = view.getContext();

        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface currentTypeface = textView.getTypeface();
            // The existing style is kept, e.g. a bold TextView stays bold with the custom font;
            // with no typeface set the style is NORMAL.
            if (currentTypeface != null) textStyle = currentTypeface.getStyle();
            Typeface customFont = loadTypeface(context, typefaceAssetPathBold);
            textView.setTypeface(customFont, textStyle);
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Recurses through nested groups; TextView subclasses such as Button match the first
            // branch, and any other view is skipped.
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                applyTypeface(viewGroup.getChildAt(i), typefaceAssetPathBold);
            }
        }
    }

    /**
     * 给Activity下的contentView设置字体
     *
     * @param typefaceAssetPathBold 字体路径
     */
    public static void applyTypefaceToActivity(@NonNull Activity activity, String typefaceAssetPathBold) {
        applyTypeface(getContentView(activity), typefaceAssetPathBold);
    }

    /**
     * 获取Activity的ContentView
     */
    public static View getContentView(Activity activity) {
        // The first child of android.R.id.content is the root passed to setContentView; before
        // that there is no child, so null is returned and applyTypeface then does nothing.
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return content.getChildAt(0);
    }

    /**
     * 用指定字体替换Typeface.MONOSPACE
     */
    public static void setMonospaceTypeface(@NonNull Context applicationContext, @NonNull String typefaceAssetPathBold) {
        Typeface typeface = loadTypeface(applicationContext, typefaceAssetPathBold);
        // Only reads of Typeface.MONOSPACE made after this call see the new font.
        setTypefaceField("MONOSPACE", typeface);
    }

    private static void setTypefaceField(String fieldName, Object value) {
        try {
            // Reflection on a static field of the platform class; a missing field or denied access
            // is printed and the field keeps its value.
            Field filed = Typeface.class.getDeclaredField(fieldName);
            filed.setAccessible(true);
            filed.set(null, value);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }
}
