/*
 * Builds the home tab: a paged list of hot projects under two header views, an auto-scrolling
 * carousel and a "look all" bar, plus a type and sort popup button and a search bar. initData
 * wires the views and sends three presenter requests (carousel, first page of hot projects, list
 * of show types), whose replies return through the Contract.View callbacks. Pull-to-refresh and
 * load-more move the shared page counter and reuse the same requests, while lastPage, set from
 * each reply's size, stops further loading. The type list feeds both the popup and the search
 * screen, and is fetched again when the popup is tapped while it is empty.
 */
package com.solmetec.maizuo.ui.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessFragment;
import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.bean.ResultDataBean;
import com.solmetec.maizuo.contract.fragment.HomePageFramentContract;
import com.solmetec.maizuo.contract.fragment.model.HomePageFramentModel;
import com.solmetec.maizuo.contract.fragment.presenter.HomePageFramentPresenter;
import com.solmetec.maizuo.ui.SearchActivity;
import com.solmetec.maizuo.ui.ShowChangeActivity;
import com.solmetec.maizuo.ui.adapter.HomePageFramentAdapter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.view.IRecyclerView;
import com.solmetec.maizuo.view.ScrollViewPager;
import com.solmetec.maizuo.view.SortPopWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageFragment extends
        BusinessFragment<HomePageFramentPresenter, HomePageFramentModel> implements
        HomePageFramentContract.View, View.OnClickListener, IRecyclerView.LoadingListener {

    IRecyclerView      mRecyclerView;
    ImageView          iv_popup;
    RelativeLayout     rl_search;
    ScrollViewPager    scrollViewPager;
    SortPopWindow      sortPopWindow;
    HomePageFramentAdapter      mAdapter;
    /**
     * Rows shown: on page 1 the reply's list replaces it, and later pages are appended to it.
     */
    List<ResultDataBean> datas     = new ArrayList<>();
    ArrayList<FindParentBean.ShowType>           typeList  = new ArrayList<>();
    LinearLayout       ll_no_data;
    /**
     * True once a reply holds fewer than pageSize rows; e.g. 13 rows with pageSize 20 ends paging.
     */
    Boolean            lastPage  = false;
    /**
     * Page number sent with each hot-projects request, starting at 1; onLoadMore raises it before
     * the request, and a failed load-more lowers it again.
     */
    int                page      = 1;
    int                pageSize  = 20;

    @Override
    protected int setLayoutResId() {
        return R.layout.frame_homepage;
    }

    @Override
    protected void initView() {
        mRecyclerView = (IRecyclerView) rootView.findViewById(R.id.xrecy_list);
        iv_popup = (ImageView) rootView.findViewById(R.id.iv_popup);
        rl_search = (RelativeLayout) rootView.findViewById(R.id.rl_search);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
    }

    @Override
    protected void initData() {
        mAdapter = new HomePageFramentAdapter(mContext);
        mRecyclerView.setVerticalAdapter(mAdapter);
        scrollViewPager = new ScrollViewPager(mContext);
        // Headers appear in the order added: the carousel first, then the look-all bar.
        mRecyclerView.addHeaderView(scrollViewPager);
        View lookAll = mInflater.inflate(R.layout.item_head_look_all,mRecyclerView,false);
        lookAll.findViewById(R.id.tv_load_more).setOnClickListener(this);
        mRecyclerView.addHeaderView(lookAll);
        iv_popup.setOnClickListener(this);
        rl_search.setOnClickListener(this);
        mRecyclerView.setLoadingListener(this);

        initFindCarousel();

        initHotProjects();

        initFindParentForList();
    }

    private void initFindCarousel() {
        Map<String, String> params = new HashMap<>();
        params.put("site", "m");
        mPresenter.getFindCarousel(params);
    }

    private void initHotProjects() {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        mPresenter.getHotProjects(map);
    }

    private void initFindParentForList() {
        mPresenter.getFindParentForList(new HashMap<String, String>(0));
    }

    @Override
    public void getFindCarousel(FindCarouselBean data) {
        Log.d("homepage","" + data.toString());
        scrollViewPager.setImages(data.getData());
    }

    @Override
    public void getFindCarouselFail(String errorMsg) {
    }

    @Override
    public void getHotProjects(FindSearchPageBean data) {
        List<ResultDataBean> models = data.getData();
        // A reply with a null list sets lastPage false, so load-more keeps asking.
        if (models != null && models.size() < pageSize) {
            lastPage = true;
        } else {
            lastPage = false;
        }
        // A reply without a list counts as an empty one.
        if (page == 1) {
            datas = models != null ? models : new ArrayList<ResultDataBean>();
        } else if (models != null) {
            datas.addAll(models);
        }
        // The adapter is given this same list object, so the addAll on later pages changes the
        // adapter's rows too.
        mAdapter.setDatas(datas);
        mAdapter.notifyDataSetChanged();
        // complete stops whichever refresh or load-more indicator is running.
        mRecyclerView.complete();
    }

    @Override
    public void getHotProjectsFail(String errorMsg) {
        // A failed load-more asks for the same page next time.
        if (page > 1) {
            page--;
        }
        mRecyclerView.complete();
    }

    @Override
    public void getFindParentForList(FindParentBean data) {
        if (data.getData() != null) {
            // The field is an ArrayList so it can go to SearchActivity through putExtra; the cast
            // needs the reply to hold one.
            typeList = (ArrayList<FindParentBean.ShowType>) data.getData();
            // An empty list opens no popup, so the popup does not ask for it again. The waiting
            // tap opens it once: a later reply does not toggle it shut.
            if (showPopuWindowClickView != null && typeList.size() > 0) {
                showPopupWindow(showPopuWindowClickView);
                showPopuWindowClickView = null;
            }
        }
    }

    @Override
    public void getFindParentForListFail(String errorMsg) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_popup://选择类型与排序
                showPopupWindow(view);
                break;
            case R.id.tv_load_more: {
                Intent in = new Intent(mContext, ShowChangeActivity.class);
                startActivity(in);
                break;
            }
            case R.id.rl_search: {
                Intent in = new Intent(mContext, SearchActivity.class);
                // Sends whatever type list is loaded at tap time, which is empty if the fetch has
                // not yet returned.
                in.putExtra("typelist", typeList);
                startActivity(in);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Popup anchor kept while the type list is being fetched; getFindParentForList shows the popup
     * on it and then clears it.
     */
    View showPopuWindowClickView = null;

    private void showPopupWindow(View view) {
        // With no types, a tap only records the anchor and asks for them; with types, one
        // SortPopWindow is made on first use and reused, taking the current list before each show.
        if (typeList == null || typeList.size() == 0) {
            showPopuWindowClickView = view;
            initFindParentForList();
        } else {
            if (sortPopWindow == null) {
                sortPopWindow = new SortPopWindow(mContext);
            }
            sortPopWindow.setData(typeList);
            sortPopWindow.showPopupWindow(view);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts at page 1 and reloads the carousel and projects, but not the type list.
        page = 1;
        initFindCarousel();
        initHotProjects();
    }

    @Override
    public void onLoadMore() {
        // At the last page the indicator is stopped at once and a toast shown, with no request
        // sent.
        if (lastPage) {
            mRecyclerView.complete();
            MToast.showToast(R.string.load_data_last_page);
        } else {
            page++;
            initHotProjects();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The carousel's auto-scroll thread ends with the screen.
        if (scrollViewPager != null) {
            scrollViewPager.onDestroy();
        }
    }
}
