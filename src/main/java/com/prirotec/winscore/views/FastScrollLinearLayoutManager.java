/*
 * LinearLayoutManager whose smooth scrolls run at a configurable, fixed number of milliseconds per
 * pixel, independent of the display metrics passed to the scroller.
 */
package com.prirotec.winscore.views;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class FastScrollLinearLayoutManager extends LinearLayoutManager {

    /**
     * Milliseconds per pixel; at the default 2, a 500 px scroll takes about one second.
     */
    private float mSmoothTime = 2f;

    public FastScrollLinearLayoutManager(Context context) {
        super(context);
    }

    public FastScrollLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Read by each scroller that smoothScrollToPosition creates, so call this before starting a
     * scroll.
     */
    public void setSmoothTime(float time){
        mSmoothTime = time;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Direction toward the target comes from this layout manager's own computation,
                // which accounts for its orientation and reverse layout.
                return FastScrollLinearLayoutManager.this.computeScrollVectorForPosition(targetPosition);
            }

            //This returns the milliseconds it takes to
            //scroll one pixel.
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The display metrics are ignored, so scroll speed per pixel is the same on every
                // screen density.
                return mSmoothTime;
            }
        };

        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
