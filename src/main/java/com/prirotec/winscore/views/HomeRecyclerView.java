/*
 * RecyclerView that records the Y coordinate of each ACTION_DOWN and exposes it through
 * getTouchPointY, leaving all touch handling to RecyclerView.
 */
package com.prirotec.winscore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class HomeRecyclerView extends RecyclerView {

    private int mFirstY;

    public HomeRecyclerView(Context context) {
        super(context);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {

        if(e.getAction() == MotionEvent.ACTION_DOWN){
            // Captured during interception, which sees the down event even when it lands on a
            // child view; the value is in this view's coordinates.
            mFirstY = (int) e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public int getTouchPointY() {
        // Returns 0 before the first down event and otherwise the most recent one.
        return mFirstY;
    }
}
