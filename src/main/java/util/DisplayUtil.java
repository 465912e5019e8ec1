/*
 * Reads the metrics anew on each call, so results follow configuration changes. dp is px divided
 * by density; for example, 1080 px at density 3 gives 360 dp.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels and dp, from the context's display metrics.
 */
public final class DisplayUtil {

    private DisplayUtil() {
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidthPx(context));
    }

    public static int getScreenWidthPx(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeightPx(Context context) {
        return metrics(context).heightPixels;
    }

    public static float pxToDp(Context context, float px) {
        return px / metrics(context).density;
    }
}
