/*
 * A toggle switch drawn entirely on a canvas at a fixed size read from dimension resources. init
 * computes the geometry and paints once, and onMeasure reports that size. onDraw paints the
 * rounded track in the on or off colour and a white knob, then moves the knob 5 pixels per frame
 * toward the end that matches mSwitch, calling invalidate until it arrives. mIsDrawing is shared
 * by onDraw, onTouchEvent and setSwitch, so taps are ignored while the knob is moving. A tap
 * notifies the listener, but setSwitch does not.
 */
package com.prirotec.winscore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.prirotec.winscore.R;

/**
 * 自定义开关
 */
public class SwitchView extends View {

    private float mViewWidth;//控件的宽

    private float mViewHeight;//控件的高

    private float mCircleX = 0;//当前开关圆的x坐标

    private float mCircleDiameter;//开关的圆的直径

    private boolean mSwitch;//是否开

    private float mPaddingTopBottom;//开关的圆距离view上下的距离

    private float mPaddingLeftRight;//开关的圆距离view左右的距离

    private boolean mIsDrawing;//是否正在动画

    private RectF mRectF;//view背景的矩形

    private Paint mSwitchTruePaint, mSwitchFalsePaint, mCirclePaint;

    private float mOpenCircleX;//开关圆打开的时x坐标

    private float mViewRadius;//view背景的圆角半径

    public SwitchView(Context context) {
        super(context);
        init(context);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SwitchView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    //初始化
    private void init(Context context) {
        // getDimension returns pixels, and every geometry field is computed here only once, so the
        // layout stays fixed for the view's lifetime.
        mViewWidth = getResources().getDimension(R.dimen.x110);
        mViewHeight = getResources().getDimension(R.dimen.y60);
        mViewRadius = getResources().getDimension(R.dimen.y80);
        mCircleDiameter = getResources().getDimension(R.dimen.x50);
        mPaddingLeftRight = getResources().getDimension(R.dimen.x6);
        // Centres the knob vertically; half of mCircleDiameter is the drawn radius.
        mPaddingTopBottom = (mViewHeight - mCircleDiameter) / 2;
        // The knob centre sits one radius plus mPaddingLeftRight in from the right edge; the
        // closed position in onDraw mirrors this from the left edge.
        mOpenCircleX = (mViewWidth - mPaddingLeftRight - (mCircleDiameter / 2));
        mRectF = new RectF(0, 0, mViewWidth, mViewHeight);
        mSwitch = false;

        mSwitchTruePaint = getInitPaint(new Paint(), getResources().getColor(R.color.text_color_3663fe));
        mSwitchFalsePaint = getInitPaint(new Paint(), getResources().getColor(R.color.background_base_131735));
        mCirclePaint = new Paint();
        mCirclePaint.setColor(Color.WHITE);
    }

    //定义画笔
    private Paint getInitPaint(Paint paint, int color) {
        // Configures the passed paint in place and returns it, so a paint can be created and set
        // up in one expression.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setFilterBitmap(true);
        paint.setStrokeWidth(mViewHeight);
        paint.setColor(color);
        return paint;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored, so the parent's constraints and the layout size
        // attributes never change the reported size.
        setMeasuredDimension((int) mViewWidth, (int) mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSwitch) {
            // A 5-pixel step can overshoot the target. For example, with mOpenCircleX at 100, a
            // knob at 97 steps to 102, and the next frame clamps it back to 100.
            if (mCircleX > mOpenCircleX) {
                mCircleX = mOpenCircleX;
            }
            canvas.drawRoundRect(mRectF, mViewRadius, mViewRadius, mSwitchTruePaint);
            canvas.drawCircle(mCircleX, mPaddingTopBottom + mCircleDiameter / 2, mCircleDiameter / 2, mCirclePaint);
            // Each frame draws first and then advances, so the knob reaches the end after roughly
            // distance divided by 5 frames.
            if (mCircleX < mOpenCircleX) {
                mCircleX = mCircleX + 5;
                invalidate();
            } else {
                // Arriving at the end clears the flag, which lets the next tap through.
                mIsDrawing = false;
            }
        } else {
            float closePosition = mPaddingLeftRight + mCircleDiameter / 2;
            // mCircleX starts at 0, so the first off-state draw snaps straight to the closed
            // position without animating.
            if (mCircleX < closePosition) {
                mCircleX = closePosition;
            }
            canvas.drawRoundRect(mRectF, mViewRadius, mViewRadius, mSwitchFalsePaint);
            canvas.drawCircle(mCircleX, mPaddingTopBottom + mCircleDiameter / 2, mCircleDiameter / 2, mCirclePaint);
            if (mCircleX > closePosition) {
                mCircleX = mCircleX - 5;
                invalidate();
            } else {
                mIsDrawing = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // Only the finger lifting toggles the switch, and only when no animation is running.
            case MotionEvent.ACTION_UP:
                if (!mIsDrawing) {
                    mSwitch = !mSwitch;
                    mIsDrawing = true;
                    if (null != onSwitchListener) {
                        // The listener receives the new state before the first animation frame is
                        // drawn.
                        onSwitchListener.switchListener(mSwitch);
                    }
                    invalidate();
                }
                break;

        }
        // Consuming every event, including ACTION_DOWN, is what makes Android deliver the later
        // ACTION_UP to this view.
        return true;
    }

    public boolean isSwitch() {
        return mSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        mSwitch = aSwitch;
        // Setting the flag blocks taps until onDraw moves the knob to its new end.
        mIsDrawing = true;
        invalidate();
    }

    /**
     * Optional; while it is null, taps toggle the switch without any callback.
     */
    private OnSwitchListener onSwitchListener;

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public interface OnSwitchListener {
        void switchListener(boolean isOn);
    }
}
