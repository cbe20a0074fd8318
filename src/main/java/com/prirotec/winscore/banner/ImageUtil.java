package com.prirotec.winscore.banner;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public class ImageUtil {

    /**
     * Takes {width, height} of an image and rewrites it in place to the size it is shown at: scaled
     * down, keeping its proportions, to fit the screen, or left as it is when it already fits. A
     * 4000x3000 image on a 1080x1920 screen becomes 1080x810. A side of 0 (an image that could not
     * be read) is left as it is.
     */
    public static void getImgScaleSize(int[] size) {
        if (size[0] <= 0 || size[1] <= 0) {
            return;
        }
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float scale = Math.min((float) dm.widthPixels / size[0], (float) dm.heightPixels / size[1]);
        if (scale < 1) {
            size[0] = Math.max(1, (int) (size[0] * scale));
            size[1] = Math.max(1, (int) (size[1] * scale));
        }
    }
}
