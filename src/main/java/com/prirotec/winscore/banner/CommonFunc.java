package com.prirotec.winscore.banner;

import android.graphics.Color;

public class CommonFunc {

    /**
     * The color with its alpha replaced: alpha runs from 0 (clear) to 1 (opaque), so (0, 0.46f)
     * gives black at 46 percent.
     */
    public static int getAlphaColor(int color, float alpha) {
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }
}
