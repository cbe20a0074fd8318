// Stand-in for AndroidAutoSize (me.jessyan:autosize): not the real library, which no registry reached
// here serves; a small working replacement written for this project.
package me.jessyan.autosize.utils;

import android.content.Context;
import android.util.TypedValue;

public class AutoSizeUtils {

    /**
     * dp to px with the context's current display metrics, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float value) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
