/*
 * Draws sticky group headers over a RecyclerView: each header is a bar with rounded top corners
 * holding a country flag, the group title, an optional right arrow and a right-aligned month-day
 * date. The callback maps each adapter position to a GroupInfo. onDrawOver walks the attached
 * children, keeps the first child's group header at the top padding and draws a header over every
 * other child that starts a group. Paints, font metrics and the scaled arrow bitmap are built once
 * in the constructor and reused on every frame.
 */
package com.prirotec.winscore.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.GroupInfo;
import com.prirotec.winscore.utils.BitampUtils;
import com.prirotec.winscore.utils.DateUtils;

public class AwardListStickyDecoration extends RecyclerView.ItemDecoration {

    private final Context mContext;
    /**
     * While null, onDrawOver draws nothing; setCallback can replace it at any time.
     */
    private GroupInfoCallback mCallback;
    private float mHeaderHeight;
    private float mTextOffsetX;
    /**
     * Serves both as the corner radius and as the height of the background strip left above the
     * bar.
     */
    private final float mRadius;
    private final TextPaint mTextPaint;
    private final Paint.FontMetrics mFontMetrics;
    private final Paint mPaint;
    private final Paint mPaintBg;
    private final Bitmap mArrow;

    public AwardListStickyDecoration(Context ctx, GroupInfoCallback callback) {
        mCallback = callback;
        mContext = ctx;
        mHeaderHeight = ctx.getResources().getDimension(R.dimen.y110);
        mTextOffsetX = ctx.getResources().getDimension(R.dimen.x30);
        mRadius = ctx.getResources().getDimension(R.dimen.x20);

        mTextPaint = new TextPaint();
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(ctx.getResources().getDimension(R.dimen.y28));
        // Cached once because the text size is fixed after construction; drawHeaderRect uses it to
        // compute the baseline.
        mFontMetrics = mTextPaint.getFontMetrics();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(ctx.getResources().getColor(R.color.background_base_222956));
        mPaintBg = new Paint();
        mPaintBg.setAntiAlias(true);
        mPaintBg.setColor(ctx.getResources().getColor(R.color.background_base_131735));
        Bitmap arrow = BitmapFactory.decodeResource(ctx.getResources(), R.mipmap.arraw_right);
        // The decoded arrow is passed through BitampUtils.imageScale with the x13 and x25
        // dimensions; its width also sets where the date is drawn, even when no arrow is shown.
        mArrow = BitampUtils.imageScale(arrow, (int) ctx.getResources().getDimension(R.dimen.x13), (int) ctx.getResources().getDimension(R.dimen.x25));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        if (mCallback != null) {
            GroupInfo groupInfo = mCallback.getGroupInfo(pos);
            if (groupInfo != null) {
                groupInfo.isFirstViewInGroup();
            }
        }
    }


    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // title著色
            View view = parent.getChildAt(i);
            int pos = parent.getChildAdapterPosition(view);
            if (mCallback != null) {
                // groupInfo is used without a check, so the callback must return a GroupInfo for
                // every attached child's position.
                GroupInfo groupInfo = mCallback.getGroupInfo(pos);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                // Child 0 is treated as the top-most row, so its group's header is drawn there
                // even when that row does not start the group.
                if (i == 0) {
                    float titleTop = parent.getPaddingTop();
                    if (groupInfo.isLastViewInGroup()) {
                        //判断第一个组的结束位置是否已经过了paddingTop这条线，如果是，就让内容直接显示在RecyclerView顶上不再追着上一个组跑
                        titleTop = view.getBottom() - mHeaderHeight < titleTop ? view.getBottom() - mHeaderHeight : titleTop;
                    }
                    drawHeaderRect(c, groupInfo, left, titleTop, right, (titleTop + mHeaderHeight));
                } else {
                    // 是否是第一个
                    if (groupInfo.isFirstViewInGroup()) {
                        // Headers for groups further down are drawn from the top of their first
                        // row, over that row's content.
                        drawHeaderRect(c, groupInfo, left, view.getTop(), right, (view.getTop() + mHeaderHeight));
                    }
                }
            }
        }
    }

    private void drawHeaderRect(Canvas c, GroupInfo groupInfo,
                                int l, float top, int r, float bottom) {
        //头部底色
        c.drawRect(l, top, r, bottom, mPaintBg);
        // Example with top 0, bottom 110 and radius 20: the rounded rect covers 20 to 110, and its
        // bottom corners (90 to 110) are then covered by the square rect from 40 to 110, so only
        // the top corners stay rounded above a 20-unit background strip.
        c.drawRoundRect(new RectF(l, top + mRadius, r, bottom), mRadius, mRadius, mPaint);
        c.drawRect(l, top + mRadius * 2, r, bottom, mPaint);
        //头部内容
        float halfHeight = (bottom - top) / 2;
        // Centre of the coloured part (top + radius to bottom); with the numbers above, 110 - 55 +
        // 10 = 65, midway between 20 and 110.
        float textCenterVerticals = bottom - halfHeight + mRadius / 2;
        // Ascent is negative, so subtracting half of ascent + descent + leading moves the baseline
        // down and centres the text on textCenterVerticals.
        float baseLine = textCenterVerticals - (mFontMetrics.ascent + mFontMetrics.descent + mFontMetrics.leading) / 2;
        Bitmap countryBitmap = BitampUtils.getCountryBitmap(mContext.getResources(), groupInfo.scoresBean.getCountryId());
        c.drawBitmap(countryBitmap, l + mTextOffsetX, textCenterVerticals - countryBitmap.getHeight() / 2, mPaint);
        // The title starts one offset to the right of the flag, which itself sits one offset in
        // from the left edge.
        float countryRowTxtStartX = l + mTextOffsetX * 2 + countryBitmap.getWidth();
        c.drawText(groupInfo.getTitle(), countryRowTxtStartX, baseLine, mTextPaint);
        // 箭头
        if (groupInfo.mIsHaveChild) {
            c.drawBitmap(mArrow, r - mTextOffsetX - mArrow.getWidth(), textCenterVerticals - mArrow.getHeight() / 2, mPaint);
        }
        // 日期向右对齐
        String monthDay = DateUtils.getMonthDay(groupInfo.scoresBean.getMatchTime() * 1000L);
        float dateWidth = mTextPaint.measureText(monthDay);
        // The date's right edge stays clear of the arrow slot and the right offset whether or not
        // the arrow was drawn.
        c.drawText(monthDay, r - mArrow.getWidth() - mTextOffsetX * 2 - dateWidth, baseLine, mTextPaint);
    }


    public interface GroupInfoCallback {
        GroupInfo getGroupInfo(int pos);
    }

    public GroupInfoCallback getCallback() {
        return mCallback;
    }

    public void setCallback(GroupInfoCallback callback) {
        mCallback = callback;
    }

}
