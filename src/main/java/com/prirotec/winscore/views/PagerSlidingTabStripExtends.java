/*
 * Call setDayDataList first, then setViewPager. setViewPager registers the inner PageListener on
 * the pager, rebuilds one tab per day entry, restyles the tabs and scrolls to the highlighted one.
 * After that, each page change goes through PageListener, which sets mCurrentPosition and repeats
 * the restyle and scroll. mCurrentPosition is the one piece of state that links the pager,
 * updateTabStyles and scrollToTab. The number of tabs comes from the day list, not from the
 * pager's adapter.
 */
package com.prirotec.winscore.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prirotec.winscore.R;
import com.prirotec.winscore.bean.ScoresDayBean;

import java.util.List;

/**
 * Day tabs over a ViewPager: one tab per page showing the week day above the day of the month.
 * The tab of the current page is highlighted and scrolled into view; tapping a tab selects its
 * page. Few tabs share the width, many tabs scroll.
 */
public class PagerSlidingTabStripExtends extends HorizontalScrollView {

    /**
     * The tabs are its children in page order, so child i is page i; updateTabStyles and
     * scrollToTab both rely on this.
     */
    private final LinearLayout mTabsContainer;
    private final PageListener mPageListener = new PageListener();
    private ViewPager mPager;
    private List<ScoresDayBean> mDayDataList;
    /**
     * Index of the highlighted tab. It is set from the pager in setViewPager and again on each
     * onPageSelected.
     */
    private int mCurrentPosition;

    public PagerSlidingTabStripExtends(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStripExtends(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagerSlidingTabStripExtends(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fill viewport stretches the container to the strip's width when the tabs are narrower in
        // total, so the weighted tabs spread out instead of bunching at the start.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mTabsContainer);
    }

    /**
     * The labels of the tabs; must be set before setViewPager, which builds the tabs from them.
     */
    public void setDayDataList(List<ScoresDayBean> dayDataList) {
        // Only the reference is kept, so the tabs do not change until setViewPager runs again. If
        // setViewPager runs while this is still null, the size() call throws a
        // NullPointerException.
        mDayDataList = dayDataList;
    }

    /**
     * Builds one tab per day and follows the pager's page changes from now on.
     */
    public void setViewPager(ViewPager pager) {
        // Unregistering from the previous pager stops it from moving the highlight once the strip
        // follows a new pager.
        if (mPager != null) {
            mPager.removeOnPageChangeListener(mPageListener);
        }
        mPager = pager;
        mPager.addOnPageChangeListener(mPageListener);
        // The first highlight comes from the pager, so a pager already on page 3 highlights tab 3.
        mCurrentPosition = mPager.getCurrentItem();
        // Clearing the old tabs first lets setViewPager be called again without duplicating them.
        mTabsContainer.removeAllViews();
        for (int i = 0; i < mDayDataList.size(); i++) {
            addTab(i, mDayDataList.get(i));
        }
        updateTabStyles();
        scrollToTab(mCurrentPosition);
    }

    /**
     * The position captured here is the page that a click selects, so tabs must be added in page
     * order.
     */
    private void addTab(final int position, ScoresDayBean dayBean) {
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(LinearLayout.VERTICAL);
        tab.setGravity(Gravity.CENTER);
        int padding = dp(12);
        tab.setPadding(padding, dp(4), padding, dp(4));

        TextView week = new TextView(getContext());
        week.setGravity(Gravity.CENTER);
        week.setSingleLine();
        week.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        week.setText(dayBean.week);
        tab.addView(week);

        TextView day = new TextView(getContext());
        day.setGravity(Gravity.CENTER);
        day.setSingleLine();
        day.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        day.setText(dayBean.day);
        tab.addView(day);

        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the page changes, the pager's onPageSelected restyles and scrolls through
                // PageListener. The click itself changes no style.
                mPager.setCurrentItem(position);
            }
        });
        // Width 0 with weight 1 gives each tab an equal share of the container's width.
        mTabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    /**
     * Recolours every tab from mCurrentPosition. The selected tab gets the rounded background and
     * white text on both lines; the others get no background and the other colour.
     */
    private void updateTabStyles() {
        int selectedColor = getResources().getColor(R.color.white);
        int normalColor = getResources().getColor(R.color.text_color_485086);
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            LinearLayout tab = (LinearLayout) mTabsContainer.getChildAt(i);
            boolean selected = i == mCurrentPosition;
            if (selected) {
                tab.setBackgroundResource(R.drawable.shape_3663fe_radius_y15);
            } else {
                tab.setBackground(null);
            }
            // The cast to TextView assumes a tab holds only the two labels that addTab puts in it.
            for (int j = 0; j < tab.getChildCount(); j++) {
                ((TextView) tab.getChildAt(j)).setTextColor(selected ? selectedColor : normalColor);
            }
        }
    }

    /**
     * Centres the tab once the strip has been laid out, so its position is known.
     */
    private void scrollToTab(final int position) {
        // Posting delays the scroll until after the pending layout, when getLeft and getWidth
        // return real values.
        post(new Runnable() {
            @Override
            public void run() {
                View tab = mTabsContainer.getChildAt(position);
                // Null when position is past the last tab, for example when the pager has more
                // pages than there are day entries.
                if (tab != null) {
                    // Example: a 200 px tab at left 600 in a 1000 px strip scrolls to 600 - (1000
                    // - 200) / 2 = 200. Targets for the first tabs come out negative, and
                    // smoothScrollTo keeps them within the scroll range.
                    smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
                }
            }
        });
    }

    private int dp(int value) {
        // Converts dp to pixels for the tab padding; at density 3.0, dp(12) is 36.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /**
     * Passes the pager's page changes to the strip; setViewPager adds it to the pager and removes
     * it from the one before.
     */
    private class PageListener extends ViewPager.SimpleOnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            updateTabStyles();
            scrollToTab(position);
        }
    }
}
