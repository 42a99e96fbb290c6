/*
 * Shows one category of news items as a pull-to-refresh, load-more list fed by the presenter, with
 * twenty items per request. initData reads the category from the arguments under PARAM_ID, wires
 * the adapter, the empty view and the listeners, then calls onRefresh. Each request sends the
 * category, page and pageSize, and both getNewsFindForPage and getNewsFindForPageFail end the
 * list's loading state. The page counter and lastPage link the request side to the reply side.
 */
package com.solmetec.maizuo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessFragment;
import com.solmetec.maizuo.bean.InfoItemBean;
import com.solmetec.maizuo.contract.fragment.InfoItemContract;
import com.solmetec.maizuo.contract.fragment.model.InfoItemFramentModel;
import com.solmetec.maizuo.contract.fragment.presenter.InfoItemFramentPresenter;
import com.solmetec.maizuo.ui.adapter.InfoItemFramentAdapter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.view.IRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InfoItemFragment extends BusinessFragment<InfoItemFramentPresenter, InfoItemFramentModel> implements InfoItemContract.View, IRecyclerView.LoadingListener, View.OnClickListener {


    public static final String PARAM_ID = "param_id";

    private IRecyclerView irv_info;
    private LinearLayout ll_no_data;

    private InfoItemFramentAdapter adapter;

    private List<InfoItemBean.DataItemBean> datas = new ArrayList<>();
    private String info_type;

    /**
     * Number of the next page to request; onRefresh resets it to 1 and each successful reply
     * advances it.
     */
    int page = 1;
    int pageSize = 20;

    /**
     * True once the last fetched page held fewer than pageSize items, so load-more stops asking
     * the server.
     */
    private boolean lastPage = false;


    public InfoItemFragment() {
        // Required empty public constructor
    }

    /**
     * 获取实例
     */
    public static InfoItemFragment newInstance(Bundle bundle) {
        InfoItemFragment fragment = new InfoItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.frame_info_item;
    }

    @Override
    protected void initView() {
        irv_info = (IRecyclerView) rootView.findViewById(R.id.irv_info);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);
    }

    @Override
    protected void initData() {
        // getArguments() is used without a null check, so the fragment must be created with a
        // bundle, as newInstance does.
        info_type = getArguments().getString(PARAM_ID);
        adapter = new InfoItemFramentAdapter(mContext);
        irv_info.setVerticalAdapter(adapter);
        irv_info.setEmptyView(ll_no_data);
        irv_info.setLoadingListener(this);
        ll_no_data.setOnClickListener(this);
        adapter.notifyDataSetChanged();
        // The first page is requested as soon as the view is set up, so the list fills without a
        // pull gesture.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset; datas is replaced when the page-1 reply arrives, so old items
        // stay visible until then.
        page = 1;
        initNewsFindForPage();
    }

    public void initNewsFindForPage() {
        Map<String, String> params = new HashMap<>();
        params.put("catInofId", info_type);
        params.put("page", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        mPresenter.getNewsFindForPage(params);
    }

    @Override
    public void onLoadMore() {
        if (lastPage) {
            // complete() still runs so the load-more indicator stops even though no request is
            // sent.
            irv_info.complete();
            MToast.showToast(R.string.load_data_last_page);
        } else {
            initNewsFindForPage();
        }
    }

    @Override
    public void getNewsFindForPage(InfoItemBean model) {
        List<InfoItemBean.DataItemBean> data = model.getData();

        // A reply without a list counts as an empty one.
        if (page == 1) {
            // A page-1 reply replaces the whole list, so a refresh drops earlier pages; later
            // pages are appended.
            datas = data != null ? data : new ArrayList<InfoItemBean.DataItemBean>();
        } else if (data != null) {
            datas.addAll(data);
        }
        // page advances even when the list was missing, so the next load asks for the following
        // page.
        page++;
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();

        // With pageSize 20, pages of 20 then 7 leave 27 items, page at 3 and lastPage true, so the
        // next load-more only shows the last-page toast. A missing list leaves lastPage false.
        if (data != null && data.size() < pageSize) {
            lastPage = true;
        } else {
            lastPage = false;
        }
        irv_info.complete();
    }

    @Override
    public void getNewsFindForPageFail(String errorMsg) {
        // page and datas stay unchanged, so a retry asks for the same page again.
        irv_info.complete();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the empty view retries from page 1.
            case R.id.ll_no_data: // 没有数据
                onRefresh();
                break;
        }
    }
}
