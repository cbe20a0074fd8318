/*
 * Builds scaled bitmaps, mainly country images picked from mipmap resources by country id, with a
 * fallback icon when a country's image cannot be decoded. getCountryBitmap maps the id with
 * getCountryId, decodes the resource and scales it with imageScale.
 */
package com.prirotec.winscore.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.SparseArray;

import com.prirotec.winscore.R;

public class BitampUtils{

    /**
     * 图片缩放
     */
    public static Bitmap imageScale(Bitmap srcBitmap, int width, int height) {
        // Each axis is scaled on its own, so the aspect ratio is not kept. For example, a 200x100
        // bitmap asked for 80x80 gets factors 0.4 and 0.8.
        int w = srcBitmap.getWidth();
        int h = srcBitmap.getHeight();
        float scaleWidth = (float) width / w;
        float scaleHeight = (float) height / h;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 创建新的图片

        return Bitmap.createBitmap(srcBitmap, 0, 0, w, h, matrix, true);
    }

    private static SparseArray<Bitmap> mCountryBitmaps;

    /**
     * 根据国家Id 获取对应的bitmap
     */
    public static Bitmap getCountryBitmap(Resources resources , int countryId) {
        // decodeResource returns null when the resource cannot be decoded. The fallback icon is
        // then scaled smaller, to x50 instead of x80.
        Bitmap countryBitmap = BitmapFactory.decodeResource(resources, getCountryId(countryId));
        if (countryBitmap == null) {
            return  imageScale(BitmapFactory.decodeResource(resources, R.mipmap.main_menu_tab_scores_sel), (int) resources.getDimension(R.dimen.x50), (int) resources.getDimension(R.dimen.x50));
        } else {
            return imageScale(countryBitmap, (int) resources.getDimension(R.dimen.x80), (int) resources.getDimension(R.dimen.x80));
        }
    }

    //按国家id所在区间，计算图片资源的偏移量。
    public static int getCountryId(int countryId) {

        int resourceId;

        // Each block relies on the country mipmaps having consecutive resource ids from its first
        // entry; for example, id 205 gives R.mipmap.country_201 + 4. All ids above 408 share
        // country_501.
        if (countryId <= 153) {
            resourceId = R.mipmap.country_101 + (countryId - 101);
        } else if (countryId <= 223) {
            resourceId = R.mipmap.country_201 + (countryId - 201);
        } else if (countryId <= 318) {
            resourceId = R.mipmap.country_301 + (countryId - 301);
        } else if (countryId <= 408) {
            resourceId = R.mipmap.country_401 + (countryId - 401);
        } else {
            resourceId =R.mipmap.country_501;
        }
        return resourceId;
    }
}
