/*
 * Vertical list that wraps a caller's adapter so that a pull-to-refresh row, any header views and
 * a load-more row surround its items, and that shows an empty view instead of the list while the
 * adapter has no items. setVerticalAdapter installs the wrapper and registers an observer that
 * shifts each inner change by headerCount() before passing it on. A downward drag from the top
 * grows the refresh row; releasing it past mRefreshHeight calls onRefresh, and coming to rest on
 * the last rows calls onLoadMore. mRefreshing and mLoadingMore block new gestures until the caller
 * invokes complete(), which collapses both rows.
 */
package com.solmetec.maizuo.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表：头部视图、空视图、下拉刷新与上拉加载更多
 * <p>
 * The adapter given to setVerticalAdapter is wrapped: row 0 is the pull-to-refresh row, then the
 * header views, then the adapter's items, then the load-more row.
 */
public class IRecyclerView extends RecyclerView {

    /**
     * 刷新、加载更多回调
     */
    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * Inner adapter view types must stay out of this range, or getItemViewType and
     * onCreateViewHolder would treat an inner row as a special one; headers take TYPE_HEADER plus
     * their index.
     */
    private static final int TYPE_REFRESH = 300000;
    private static final int TYPE_FOOTER = 300001;
    private static final int TYPE_HEADER = 300002;

    private List<View> mHeaderViews = new ArrayList<>();
    private View mEmptyView;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private Adapter mAdapter;

    /**
     * The wrapper reuses these two single views; their height is their state: refresh row height
     * equals how far it is pulled, footer height is 0 or WRAP_CONTENT while loading.
     */
    private TextView mRefreshView;
    private TextView mFooterView;
    private boolean mRefreshing = false;
    private boolean mLoadingMore = false;
    /**
     * Screen Y of the previous touch event; -1 between gestures.
     */
    private float mLastY = -1;
    /**
     * 下拉超过此高度松手即刷新
     */
    private int mRefreshHeight;

    /**
     * Each range callback adds headerCount() to the inner position, so with two headers an insert
     * at inner position 0 becomes wrapped position 3. A range change leaves the item count alone,
     * so only inserts, removals and full changes recheck the empty view.
     */
    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            mWrapAdapter.notifyDataSetChanged();
            updateEmptyView();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + headerCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + headerCount(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + headerCount(), itemCount);
            updateEmptyView();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            mWrapAdapter.notifyDataSetChanged();
        }
    };

    public IRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        // 50dp in whole pixels: density 2 gives 100, density 1.5 gives 75.5, truncated to 75.
        mRefreshHeight = (int) (50 * density + 0.5f);

        mRefreshView = new TextView(context);
        mRefreshView.setGravity(Gravity.CENTER);
        mRefreshView.setText("下拉刷新");
        // Zero height hides the row until a pull; setRowHeight edits this same params object
        // later.
        mRefreshView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setText("正在加载...");
        mFooterView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    /**
     * 竖直方向列表并设置适配器
     */
    public void setVerticalAdapter(Adapter adapter) {
        // Detaching from the previous adapter stops its changes from reaching the new wrapper.
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mDataObserver);
        }
        mAdapter = adapter;
        mWrapAdapter = new WrapAdapter();
        mAdapter.registerAdapterDataObserver(mDataObserver);
        // onScrollStateChanged casts the layout manager to LinearLayoutManager, so the list has to
        // be set up here rather than by calling setAdapter directly.
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        setAdapter(mWrapAdapter);
        updateEmptyView();
    }

    /**
     * 添加头部视图，显示在数据之前
     */
    public void addHeaderView(View view) {
        // Every row after the new header moves down one position, so the whole wrapper is
        // refreshed.
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 没有数据时显示的视图
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * 刷新或加载更多结束
     */
    public void complete() {
        if (mRefreshing) {
            mRefreshing = false;
            mRefreshView.setText("下拉刷新");
            setRowHeight(mRefreshView, 0);
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            setRowHeight(mFooterView, 0);
        }
    }

    private void updateEmptyView() {
        if (mEmptyView == null || mAdapter == null) {
            return;
        }
        // Only the inner count matters, because the refresh and footer rows always exist. While
        // empty the list itself is GONE, so no pull can start on it.
        boolean empty = mAdapter.getItemCount() == 0;
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private int headerCount() {
        // The 1 is the refresh row at position 0.
        return 1 + mHeaderViews.size();
    }

    private void setRowHeight(View row, int height) {
        ViewGroup.LayoutParams lp = row.getLayoutParams();
        lp.height = height;
        row.setLayoutParams(lp);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees every event before children or interception decide where it
        // goes, so the gesture start is recorded even when onTouchEvent never gets the DOWN.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLastY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (mLoadingListener == null || mRefreshing || mLoadingMore) {
            return super.onTouchEvent(e);
        }
        // Row height before this event, used both for growing the row and for the release
        // decision.
        int pulled = mRefreshView.getLayoutParams().height;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getRawY() - mLastY;
                mLastY = e.getRawY();
                // 在顶部向下拉，或者已经拉出刷新行
                if (isAtTop() && (dy > 0 || pulled > 0)) {
                    // The row grows by half the finger travel: pulled 40 and dy 30 give 55.
                    // Dragging up shrinks it, never below 0. At density 2 the 100 px threshold
                    // needs 200 px of travel from zero.
                    int height = Math.max(0, pulled + (int) (dy / 2));
                    mRefreshView.setText(height >= mRefreshHeight ? "释放立即刷新" : "下拉刷新");
                    setRowHeight(mRefreshView, height);
                    if (height > 0) {
                        // Consuming the move keeps the list from also scrolling by the same drag;
                        // once the row is back to 0 the event falls through and normal scrolling
                        // resumes.
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (pulled > 0) {
                    // Past the threshold the row locks at exactly mRefreshHeight until complete();
                    // below it the row collapses and no callback runs.
                    if (pulled >= mRefreshHeight) {
                        mRefreshing = true;
                        mRefreshView.setText("正在刷新...");
                        setRowHeight(mRefreshView, mRefreshHeight);
                        mLoadingListener.onRefresh();
                    } else {
                        setRowHeight(mRefreshView, 0);
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(e);
    }

    /**
     * 刷新行在最上面显示着即为顶部（它高度为0时canScrollVertically的估算不准）
     */
    private boolean isAtTop() {
        // The refresh row has this list as parent only while position 0 is laid out, and its top
        // at or below the padding means it is not scrolled partly out of view.
        return mRefreshView.getParent() == this && mRefreshView.getTop() >= getPaddingTop();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // 滑到最后一项后停下时加载更多
        if (state == SCROLL_STATE_IDLE && mLoadingListener != null && !mRefreshing && !mLoadingMore
                && mAdapter != null && mAdapter.getItemCount() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
            int last = layoutManager.findLastVisibleItemPosition();
            // With 9 wrapped rows this fires when the last visible position is 7, the last item,
            // or 8, the footer.
            if (last >= mWrapAdapter.getItemCount() - 2) {
                mLoadingMore = true;
                setRowHeight(mFooterView, ViewGroup.LayoutParams.WRAP_CONTENT);
                mLoadingListener.onLoadMore();
            }
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 包装适配器：刷新行 + 头部 + 数据 + 加载更多行
     */
    private class WrapAdapter extends Adapter<ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_REFRESH;
            }
            if (position < headerCount()) {
                // A separate type per header keeps each header view in its own holder, since one
                // View can sit in only one holder.
                return TYPE_HEADER + position - 1;
            }
            int index = position - headerCount();
            if (index < mAdapter.getItemCount()) {
                return mAdapter.getItemViewType(index);
            }
            return TYPE_FOOTER;
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH) {
                return new SimpleViewHolder(mRefreshView);
            }
            if (viewType == TYPE_FOOTER) {
                return new SimpleViewHolder(mFooterView);
            }
            if (viewType >= TYPE_HEADER && viewType < TYPE_HEADER + mHeaderViews.size()) {
                View header = mHeaderViews.get(viewType - TYPE_HEADER);
                if (header.getLayoutParams() == null) {
                    // Headers without layout params get full width and their content's height.
                    header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                return new SimpleViewHolder(header);
            }
            return mAdapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Only inner rows are bound, with the position shifted back by headerCount(); special
            // rows have nothing to bind.
            int index = position - headerCount();
            if (index >= 0 && index < mAdapter.getItemCount()) {
                mAdapter.onBindViewHolder(holder, index);
            }
        }

        @Override
        public int getItemCount() {
            // Refresh row, headers, inner items, footer: an empty inner adapter still yields two
            // rows plus the headers.
            return headerCount() + mAdapter.getItemCount() + 1;
        }
    }
}
