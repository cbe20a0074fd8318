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

    private float mViewWitch;//控件的宽

    private float mViewHeight;//控件的高

    private float mCurrentSize = 0;//当前开关圆的x坐标

    private float mCircleRadius;//开关的圆的直径

    private boolean mSwitch;//是否开

    private float mPaddingTopBottom;//开关的圆距离view上下的距离

    private float mPaddingLeftRight;//开关的圆距离view左右的距离

    private boolean mIsDrawing;//是否正在动画

    private RectF mRectF;//view背景的矩形

    private Paint mSwitchTruePain, mSwitchFalsePain, mCirclePain;

    private float mOpenCircleSize;//开关圆打开的时x坐标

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
        mViewWitch = getResources().getDimension(R.dimen.x110);
        mViewHeight = getResources().getDimension(R.dimen.y60);
        mViewRadius = getResources().getDimension(R.dimen.y80);
        mCircleRadius = getResources().getDimension(R.dimen.x50);
        mPaddingLeftRight = getResources().getDimension(R.dimen.x6);
        // Centres the knob vertically. mCircleRadius is used as a diameter throughout, so half of
        // it is the drawn radius.
        mPaddingTopBottom = (mViewHeight - mCircleRadius) / 2;
        // Knob centre x when on. For example, width 110, side padding 6 and diameter 50 give 110 -
        // 6 - 25 = 79, and off is 6 + 25 = 31.
        mOpenCircleSize = (mViewWitch - mPaddingLeftRight - (mCircleRadius / 2));
        mRectF = new RectF(0, 0, mViewWitch, mViewHeight);
        mSwitch = false;

        mSwitchTruePain = getInitPaint(new Paint(), getResources().getColor(R.color.text_color_3663fe));
        mSwitchFalsePain = getInitPaint(new Paint(), getResources().getColor(R.color.background_base_131735));
        mCirclePain = new Paint();
        mCirclePain.setColor(Color.WHITE);
    }

    //定义画笔
    private Paint getInitPaint(Paint pain, int color) {
        pain.setStyle(Paint.Style.FILL);
        pain.setStrokeJoin(Paint.Join.ROUND);
        pain.setStrokeCap(Paint.Cap.ROUND);
        pain.setAntiAlias(true);
        pain.setDither(true);
        pain.setFilterBitmap(true);
        pain.setStrokeWidth(mViewHeight);
        pain.setColor(color);
        return pain;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs, so the view is always the fixed size read from
        // dimensions in init.
        setMeasuredDimension((int) mViewWitch, (int) mViewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mSwitch) {
            // The 5-pixel step can pass the target (31 + 5*10 = 81 > 79), so clamp before drawing.
            if (mCurrentSize > mOpenCircleSize) {
                mCurrentSize = mOpenCircleSize;
            }
            canvas.drawRoundRect(mRectF, mViewRadius, mViewRadius, mSwitchTruePain);
            canvas.drawCircle(mCurrentSize, mPaddingTopBottom + mCircleRadius / 2, mCircleRadius / 2, mCirclePain);
            if (mCurrentSize < mOpenCircleSize) {
                // Move 5 pixels per frame and redraw until the target is reached. The else branch
                // then clears mIsDrawing so taps work again.
                mCurrentSize = mCurrentSize + 5;
                invalidate();
            } else {
                mIsDrawing = false;
            }
        } else {
            float closePosition = mPaddingLeftRight + mCircleRadius / 2;
            // mCurrentSize starts at 0, so the first off-state draw snaps straight to the closed
            // position without animating.
            if (mCurrentSize < closePosition) {
                mCurrentSize = closePosition;
            }
            canvas.drawRoundRect(mRectF, mViewRadius, mViewRadius, mSwitchFalsePain);
            canvas.drawCircle(mCurrentSize, mPaddingTopBottom + mCircleRadius / 2, mCircleRadius / 2, mCirclePain);
            if (mCurrentSize > closePosition) {
                mCurrentSize = mCurrentSize - 5;
                invalidate();
            } else {
                mIsDrawing = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Taps during an animation are ignored.
                if (!mIsDrawing) {
                    mSwitch = !mSwitch;
                    mIsDrawing = true;
                    if (null != onSwitchListener) {
                        // The listener gets the new state before the redraw. setSwitch never calls
                        // it.
                        onSwitchListener.switchListener(mSwitch);
                    }
                    invalidate();
                }
                break;

        }
        // Consuming every event, ACTION_DOWN included, is what lets ACTION_UP reach this view.
        return true;
    }

    public boolean isSwitch() {
        return mSwitch;
    }

    public void setSwitch(boolean aSwitch) {
        mSwitch = aSwitch;
        // Blocks taps until onDraw reaches the target.
        mIsDrawing = true;
        invalidate();
    }

    private OnSwitchListener onSwitchListener;

    public void setOnSwitchListener(OnSwitchListener onSwitchListener) {
        this.onSwitchListener = onSwitchListener;
    }

    public interface OnSwitchListener {
        void switchListener(boolean isOn);
    }
}
