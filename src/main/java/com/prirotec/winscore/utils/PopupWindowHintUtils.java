/*
 * Shows a short text hint in a rounded dark pop-up in the middle of the activity's window and
 * closes it on a timer. A boolean preference can turn the hint off.
 */
package com.prirotec.winscore.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirotec.winscore.base.BaseApplication;

public class PopupWindowHintUtils {

    private static final long HINT_SHOW_TIME = 2000;

    /**
     * Shows text in a centred pop-up for two seconds, unless the boolean preference spKey (a hint
     * switch of SettingsInfoAlertActivity, default on) is off.
     */
    public static void showHint(Activity activity, String spKey, String text) {
        // A missing preference counts as on.
        if (!BaseApplication.getSpUtil().getBoolean(spKey, true)) {
            return;
        }
        // Sizes are given in dp and multiplied by density. At density 2, the corner is 16 px and
        // the padding is 24 px vertical and 48 px horizontal.
        float density = activity.getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        // An alpha of 204 of 255 makes the black about 80% opaque.
        background.setColor(Color.argb(204, 0, 0, 0));
        background.setCornerRadius(8 * density);
        TextView textView = new TextView(activity);
        textView.setBackground(background);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * density);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        textView.setText(text);
        final PopupWindow popupWindow = new PopupWindow(textView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A touch outside can close the hint before the timer does.
        popupWindow.setOutsideTouchable(true);
        View parent = activity.getWindow().getDecorView();
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
        parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // It may already be closed by an outside touch, so it is dismissed only if still
                // showing.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, HINT_SHOW_TIME);
    }
}
