/*
 * Shows one show category as a pull-to-refresh, load-more list, twenty items per request, in the
 * same layout as the news list. initData reads the parent type id from PARAM_ID, sets the
 * empty-view text, wires the adapter and listeners, then requests page 1. getFindForPage reads the
 * list from inside the reply's data wrapper, and both reply paths end the list's loading state.
 * page and lastPage link the request side to the reply side.
 */
package com.solmetec.maizuo.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessFragment;
import com.solmetec.maizuo.bean.FindForPageBean;
import com.solmetec.maizuo.bean.ResultDataBean;
import com.solmetec.maizuo.contract.fragment.ShowChangeItemContract;
import com.solmetec.maizuo.contract.fragment.model.ShowChangeItemModel;
import com.solmetec.maizuo.contract.fragment.presenter.ShowChangeItemPresenter;
import com.solmetec.maizuo.ui.adapter.HomePageFramentAdapter;
import com.solmetec.maizuo.util.MToast;
import com.solmetec.maizuo.view.IRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShowChangeItemFragment extends BusinessFragment<ShowChangeItemPresenter, ShowChangeItemModel> implements ShowChangeItemContract.View, IRecyclerView.LoadingListener, View.OnClickListener {
    public static final String PARAM_ID = "param_id";
    private IRecyclerView irv_info;
    private LinearLayout ll_no_data;
    private TextView tv_des;
    private HomePageFramentAdapter adapter;
    private List<ResultDataBean> datas = new ArrayList<>();
    int page = 1;
    int pageSize = 20;

    /**
     * Set when a reply's list is shorter than pageSize; while it is true, load-more sends no
     * request and only shows the last-page toast.
     */
    private boolean lastPage = false;
    private String info_type;

    public ShowChangeItemFragment() {
    }

    public static ShowChangeItemFragment newInstance(Bundle bundle) {
        ShowChangeItemFragment fragment = new ShowChangeItemFragment();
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
        tv_des = (TextView) rootView.findViewById(R.id.tv_des);
    }

    @Override
    protected void initData() {
        // The shared layout's empty view gets its own text for this list.
        tv_des.setText("暂无项目");
        info_type = getArguments().getString(PARAM_ID);
        adapter = new HomePageFramentAdapter(mContext);
        irv_info.setVerticalAdapter(adapter);
        irv_info.setEmptyView(ll_no_data);
        irv_info.setLoadingListener(this);
        ll_no_data.setOnClickListener(this);
        adapter.notifyDataSetChanged();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // lastPage is not reset here; the page-1 reply sets it again.
        page = 1;
        initFindForPage();
    }

    @Override
    public void onLoadMore() {
        if (lastPage) {
            irv_info.complete();
            MToast.showToast(R.string.load_data_last_page);
        } else {
            initFindForPage();
        }
    }

    private void initFindForPage() {
        Map<String, String> map = new HashMap<>();
        map.put("parentShowTypeId", info_type);
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        // The city is sent as the same fixed value for every category.
        map.put("city", "北京");
        mPresenter.getFindForPage(map);
    }

    @Override
    public void getFindForPage(FindForPageBean model) {
        // A response without data changes nothing but ending the refresh or load, so page keeps
        // its value and the next request asks for the same page. A body without a list counts as
        // an empty one.
        if (model.getData() != null) {
            List<ResultDataBean> data = model.getData().getData();
            if (page == 1) {
                // Page 1 replaces the list and later pages are appended. With pageSize 20, replies
                // of 20 then 5 give 25 items, page 3 and lastPage true.
                datas = data != null ? data : new ArrayList<ResultDataBean>();
            } else if (data != null) {
                datas.addAll(data);
            }
            page++;
            adapter.setDatas(datas);
            adapter.notifyDataSetChanged();
            if (data != null && data.size() < pageSize) {
                lastPage = true;
            } else {
                lastPage = false;
            }
        }
        // Runs outside the data check, so the refresh or load indicator stops even for a reply
        // without data.
        irv_info.complete();
    }

    @Override
    public void getFindForPageFail(String errorMsg) {
        // A failure leaves page, datas and lastPage unchanged, so a retry asks for the same page.
        irv_info.complete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_no_data:
                // Tapping the empty view retries from page 1.
                onRefresh();
                break;
            default:
                break;
        }
    }
}
