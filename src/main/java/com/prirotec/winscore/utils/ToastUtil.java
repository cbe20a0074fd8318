/*
 * Shows short toasts, either the platform's standard one or a centred view built in code, with its
 * sizes converted from dp to pixels using the screen density.
 */
package com.prirotec.winscore.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Centred toast with white text on a rounded translucent black background. A null message
     * shows an empty toast.
     */
    public static void showToastByIOS(Context context, String message) {
        // Multiplying by density turns dp into pixels. At density 2.0 the corner radius is 16 px
        // and the padding is 24 px top and bottom and 48 px left and right.
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // Alpha 204 of 255 gives 80 % opacity.
        background.setColor(Color.argb(204, 0, 0, 0));
        background.setCornerRadius(8 * density);
        TextView textView = new TextView(context);
        textView.setBackground(background);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setText(message);
        // Giving a Toast its own view replaces the standard toast layout. Gravity CENTER with zero
        // offsets places it in the middle of the screen.
        Toast toast = new Toast(context);
        toast.setView(textView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
