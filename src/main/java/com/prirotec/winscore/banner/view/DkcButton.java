package com.prirotec.winscore.banner.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.widget.Button;

/**
 * A flat button drawn by code: its background is a rectangle whose fill, corner radius and border
 * are set through the setters. With no fill set it is transparent, which makes a text link. The
 * text is shown as given (no all-caps) and the button takes no minimum size from the theme.
 */
public class DkcButton extends Button {
    private final GradientDrawable mBackground = new GradientDrawable();

    public DkcButton(Context context) {
        super(context);
        setBackground(mBackground);
        setAllCaps(false);
        setStateListAnimator(null);
        setMinHeight(0);
        setMinimumHeight(0);
        setMinWidth(0);
        setMinimumWidth(0);
    }

    public void setColor(int color) {
        mBackground.setColor(color);
    }

    /**
     * The radius is in px.
     */
    public void setCornerRadius(float radius) {
        mBackground.setCornerRadius(radius);
    }

    /**
     * The border width is in px.
     */
    public void setStroke(int width, int color) {
        mBackground.setStroke(width, color);
    }
}
