/*
 * Resolves resource ids and strings from names at run time, and reports fixed flavor answers.
 */
package com.dalmenix.app.utils;

import android.content.Context;
import android.util.Log;

public final class ResourcesUtils {

    private static final String TAG = ResourcesUtils.class.getName();

    private ResourcesUtils() {
    }

    public static int getDrawableId(Context context, String name) {
        // Returns 0 when the name is null or not found, and logs both cases.
        int id = 0;
        if (name == null) {
            Log.e(TAG, "Resource name is null.");
        } else {
            id = context.getResources()
                    .getIdentifier(name, "drawable", context.getPackageName());
            if (id == 0) {
                Log.e(TAG, "Resource with name not found: " + name);
            }
        }
        return id;
    }

    public static String getLocalizedFilterName(Context ctx, String name) {
        String localizedFilterName = name;
        // Spaces become underscores. Example: "Black White" looks up string "Black_White", and the
        // name itself is returned if no such string exists.
        int id = ctx.getResources().getIdentifier(name.replace(" ", "_"), "string",
                ctx.getPackageName());
        if (id > 0) {
            localizedFilterName = ctx.getResources().getString(id);
        }
        return localizedFilterName;
    }

    public static boolean isDalmenixFlavor() {
        // Both flavor checks compare two fixed literals, so their results never vary: false here,
        // true below.
        return "dalmenix".equalsIgnoreCase("camera");
    }

    public static boolean isCameraFlavor() {
        return "camera".equalsIgnoreCase("camera");
    }
}
