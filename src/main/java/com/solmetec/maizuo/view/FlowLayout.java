/*
 * Lays children out left to right and starts a new line when the next child would pass the right
 * padding; measure and layout use the same break rule, so positions match the measured size. Each
 * added child gets a click listener that selects it by swapping background and text colour with
 * the previous selection. The layout params hooks make every child carry MarginLayoutParams, which
 * both passes cast to.
 */
package com.solmetec.maizuo.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 流式布局：子控件按行排列，一行放不下就换行；点击子控件即选中它
 * <p>
 * The selected child's index is kept in that child's tag.
 */
public class FlowLayout extends ViewGroup {

    /**
     * The child currently selected; null until setSelectView is called or a child is first
     * clicked.
     */
    private View mSelectView;

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置选中的控件，位置存到它的tag里
     */
    public void setSelectView(View view, int position) {
        // Only records the view; the caller must give it the selected look, since later clicks
        // swap looks with it.
        mSelectView = view;
        view.setTag(position);
    }

    public View getSelectView() {
        return mSelectView;
    }

    @Override
    public void addView(View child, int index, LayoutParams params) {
        super.addView(child, index, params);
        // Every addView overload of ViewGroup passes through this one, so each child gets this
        // listener, replacing any click listener set before it was added.
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(v);
            }
        });
    }

    /**
     * 点击选中：新选中的控件和原来选中的控件互换背景和文字颜色
     */
    private void select(View view) {
        // Clicking the child that is already selected does nothing.
        if (view == mSelectView) {
            return;
        }
        // With no earlier selection there is nothing to swap, and the clicked child is only
        // recorded.
        if (mSelectView != null) {
            Drawable selectedBg = mSelectView.getBackground();
            Drawable normalBg = view.getBackground();
            // Both backgrounds are cleared before the swap. Setting a background unhooks the
            // view's old drawable, so assigning directly would unhook selectedBg from its new view
            // once mSelectView receives normalBg.
            mSelectView.setBackground(null);
            view.setBackground(null);
            view.setBackground(selectedBg);
            mSelectView.setBackground(normalBg);
            // Text colours are swapped only when both are TextViews; otherwise only the
            // backgrounds move.
            if (view instanceof TextView && mSelectView instanceof TextView) {
                ColorStateList selectedColor = ((TextView) mSelectView).getTextColors();
                ((TextView) mSelectView).setTextColor(((TextView) view).getTextColors());
                ((TextView) view).setTextColor(selectedColor);
            }
        }
        setSelectView(view, indexOfChild(view));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width means no limit, so every child stays on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();

        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int totalHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // A used width of 0 lets each child measure against the full width.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                // 换行
                totalHeight += lineHeight;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        totalHeight += lineHeight;

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        int height = totalHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the content size unless the parent's spec caps or fixes it.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the same limit as maxLineWidth in onMeasure, counted from paddingLeft. The two
        // break tests must stay alike, or children overlap or fall outside the measured area.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // left > getPaddingLeft() plays the role of lineWidth > 0 in onMeasure.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot; children in a line align to the line's
            // top.
            int cl = left + lp.leftMargin;
            int ct = top + lp.topMargin;
            child.layout(cl, ct, cl + child.getMeasuredWidth(), ct + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Supplying MarginLayoutParams here and in the two methods below keeps the casts in
        // onMeasure and onLayout valid.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Returning false makes ViewGroup convert other params through generateLayoutParams(p),
        // and plain LayoutParams then get zero margins.
        return p instanceof MarginLayoutParams;
    }
}
