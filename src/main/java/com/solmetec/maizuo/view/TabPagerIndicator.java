/*
 * Horizontally scrolling strip of text tabs, one per page of a ViewPager, with an underline that
 * follows the pager while it is swiped. setViewPager builds the tabs from the adapter's page
 * titles and registers a page listener; scroll callbacks store the current page and offset and
 * redraw, and page selection goes through selectTab, which recolours the tabs and scrolls the
 * chosen one toward the centre. dispatchDraw places the underline from whatever mCurrentPosition
 * and mPositionOffset the last callback stored.
 */
package com.solmetec.maizuo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;

/**
 * 顶部标签栏：每页一个标签，点击切换页面，选中的标签变色并带下划线
 */
public class TabPagerIndicator extends HorizontalScrollView {

    private static final int COLOR_NORMAL = 0xFF333333;

    private LinearLayout mTabsContainer;
    private ViewPager mViewPager;
    private Paint mLinePaint;
    private int mSelectedColor;
    private int mLineHeight;
    private int mTabPadding;

    /**
     * 当前页以及滑动偏移，用于绘制下划线
     */
    private int mCurrentPosition = 0;
    /**
     * Fraction from 0 to 1 of the way toward the page after mCurrentPosition.
     */
    private float mPositionOffset = 0f;

    public TabPagerIndicator(Context context) {
        super(context);
        init(context);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TabPagerIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        // Stretches the tab row to the strip's width when the tabs are narrower than it.
        setFillViewport(true);
        float density = getResources().getDisplayMetrics().density;
        // At density 3 the line is 6 px and the padding 45 px (45.5 truncated).
        mLineHeight = (int) (2 * density + 0.5f);
        mTabPadding = (int) (15 * density + 0.5f);
        mSelectedColor = ContextCompat.getColor(context, R.color.color_main_app);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setColor(mSelectedColor);

        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 关联ViewPager，按适配器的页标题生成标签
     */
    public void setViewPager(ViewPager pager) {
        mViewPager = pager;
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // During a swipe position is the left-hand page and positionOffset how far the
                // next page has come in.
                mCurrentPosition = position;
                mPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Titles are read only here, so tabs show new titles only after setViewPager runs again; a
        // pager without an adapter gets no tabs.
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            tab.setPadding(mTabPadding, 0, mTabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Applies colour and underline to the page already showing.
        selectTab(pager.getCurrentItem());
    }

    private void selectTab(int position) {
        mCurrentPosition = position;
        // Clearing the offset snaps the underline onto the selected tab until the next scroll
        // callback.
        mPositionOffset = 0f;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            tab.setTextColor(i == position ? mSelectedColor : COLOR_NORMAL);
            tab.setSelected(i == position);
        }
        final View selected = mTabsContainer.getChildAt(position);
        if (selected != null) {
            // Posted so the scroll target comes from the tabs' laid-out positions. Tab left 300,
            // width 100, strip width 400 gives 150, putting the tab's centre at 200, the strip's
            // middle; a negative target for early tabs leaves the strip at its start.
            post(new Runnable() {
                @Override
                public void run() {
                    // 选中的标签尽量滚动到中间
                    smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
                }
            });
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the line lies on top of the tabs.
        super.dispatchDraw(canvas);
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft();
        float right = current.getRight();
        View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
        // Halfway to the next page, a current tab 0–100 and next tab 100–260 give a line from 50
        // to 180 before the padding inset.
        if (mPositionOffset > 0f && next != null) {
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        int bottom = mTabsContainer.getBottom();
        // Inset by the tab padding on both sides so the line spans the text area, drawn along the
        // bottom of the tab row.
        canvas.drawRect(left + mTabPadding, bottom - mLineHeight, right - mTabPadding, bottom, mLinePaint);
    }
}
