/*
 * Circular progress indicator with a fixed 40dp square size: a grey full ring, a blue gradient arc
 * for progress and a centred percentage label. init builds the paints and arc bounds once.
 * setProgress stores a value and invalidates, and onDraw renders it as a fraction of 100. A
 * clear-cache listener can be stored through setClearCacheListener.
 */
package com.prirotec.winscore.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class DownloadProgressView extends View {

    private final Context mContext;
    private Paint mRingPaint;
    private int mProgress;
    //总进度
    private int mTotalProgress = 100;
    private int mXCenter;
    private int mYCenter;
    private float mWidth;
    private float mHeight;
    //画笔宽度
    private float mRingWidth;
    private Paint mTextPaint;
    //画字体高度
    private int mTxtHeight;
    //百分比文字的长度
    private float mTxtWidth;
    private ClearCacheListener clearCacheListener;
    private RectF mOval;
    private RectF mOvalBg;
    private Paint mRingPaintBg;

    public DownloadProgressView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public DownloadProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Sizes are given in dp and turned into pixels by AutoSizeUtils, so the ring keeps the same
     * physical size across screens.
     */
    private void init() {
        // 画笔宽度
        mRingWidth = AutoSizeUtils.dp2px(mContext, 4);
        mWidth = AutoSizeUtils.dp2px(mContext, 40);
        mHeight = AutoSizeUtils.dp2px(mContext, 40);

        // 底部圆圈
        mRingPaintBg = new Paint();
        mRingPaintBg.setAntiAlias(true);
        //设置画笔颜色
        mRingPaintBg.setColor(Color.parseColor("#b0b0b0"));
        //设置画笔样式为描边
        mRingPaintBg.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        mRingPaintBg.setStrokeWidth(mRingWidth);

        mOvalBg = new RectF();
        //设置矩形位置和大小
        mOvalBg.left = mRingWidth / 2;
        mOvalBg.top = mRingWidth / 2;
        mOvalBg.right = mWidth - mRingWidth / 2;
        // Bottom is taken from mWidth, so both ovals are squares and the arcs are circles.
        mOvalBg.bottom = mWidth - mRingWidth / 2;

        // 圆圈
        mRingPaint = new Paint();
        mRingPaint.setAntiAlias(true);
        // 使用LinearGradient创建一个线性新变的shader
        Shader shader = new LinearGradient(0, 0, 0, mHeight, new int[]{
                Color.parseColor("#3777f7"), Color.parseColor("#5baeeb")
        }, null, Shader.TileMode.CLAMP);
        // 设置画笔渐变
        mRingPaint.setShader(shader);
        //设置画笔样式为描边
        mRingPaint.setStyle(Paint.Style.STROKE);
        //设置画笔宽度
        mRingPaint.setStrokeWidth(mRingWidth);

        mOval = new RectF();
        //设置矩形位置和大小
        mOval.left = mRingWidth / 2;
        mOval.top = mRingWidth / 2;
        mOval.right = mWidth - mRingWidth / 2;
        mOval.bottom = mWidth - mRingWidth / 2;


        //文字的画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        //颜色
        mTextPaint.setColor(Color.parseColor("#3b75eb"));
        //字体大小
        mTextPaint.setTextSize(AutoSizeUtils.dp2px(mContext, 12));
        //手动排版时用的FontMetrics
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        // Full glyph height from ascent to descent, rounded up; onDraw uses a third of it to move
        // the baseline below the centre.
        mTxtHeight = (int) Math.ceil(fm.descent - fm.ascent);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        // No clamping is done; a value above mTotalProgress makes onDraw show only the grey ring.
        this.mProgress = progress;
        invalidate();
    }


    public void setClearCacheListener(ClearCacheListener clearCacheListener) {
        this.clearCacheListener = clearCacheListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mXCenter = getWidth() / 2;
        mYCenter = getHeight() / 2;

        if (mRingPaintBg == null) {
            return;
        }

        //画底部圆圈
        canvas.drawArc(mOvalBg, 0, 360, false, mRingPaintBg);
        //画进度
        if (mProgress > mTotalProgress) {
            return;
        }
        //画角度（总共360度）
        canvas.drawArc(mOval, -90, ((float) mProgress / mTotalProgress) * 360, false, mRingPaint);

        //手动为百分比排版（居中）
        String percent = mProgress + "%";
        //字符串长度
        mTxtWidth = mTextPaint.measureText(percent, 0, percent.length());
        // The label is centred horizontally on the view's actual width, while the arc bounds come
        // from the fixed 40dp size.
        canvas.drawText(percent, mXCenter - mTxtWidth / 2, mYCenter + mTxtHeight / 3, mTextPaint);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored; the view always asks for its fixed 40dp by 40dp size.
        setMeasuredDimension((int) mWidth, (int) mHeight);
    }


    public interface ClearCacheListener {
        /**
         * 清除缓存完成
         */
        void onClearCacheFinish();
    }
}
