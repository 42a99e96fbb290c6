/*
 * Searches projects by keyword and shows the results as a paged list, with a category popup. The
 * keyboard's search action stores the trimmed text in currentProjectName and refreshes. onRefresh
 * and onLoadMore set page and call initFindForPage, and getSearchForPage or getSearchForPageFail
 * fold the reply into datas and end the list's loading state. Categories come from the "typelist"
 * extra; when that is missing or empty, they are fetched on the first popup tap and the popup
 * opens when they arrive.
 */
package com.solmetec.maizuo.ui;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.bean.FindSearchPageBean;
import com.solmetec.maizuo.bean.ResultDataBean;
import com.solmetec.maizuo.contract.activity.SearchContract;
import com.solmetec.maizuo.contract.activity.model.SearchModel;
import com.solmetec.maizuo.contract.activity.presenter.SearchPresenter;
import com.solmetec.maizuo.ui.adapter.HomePageFramentAdapter;
import com.solmetec.maizuo.view.IRecyclerView;
import com.solmetec.maizuo.view.SortPopWindow;
import com.tencent.open.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索
 */
public class SearchActivity extends BusinessActivity<SearchPresenter, SearchModel>
        implements SearchContract.View, View.OnClickListener, IRecyclerView.LoadingListener, TextView.OnEditorActionListener {

    ImageView iv_popup;
    EditText et_search;
    TextView tv_cancel;
    IRecyclerView ir_search;
    LinearLayout ll_no_data;
    SortPopWindow sortPopWindow;
    HomePageFramentAdapter adapter;
    /**
     * Categories for SortPopWindow. It is null when the starting intent has no "typelist" extra.
     */
    ArrayList<FindParentBean.ShowType> typeList;
    /**
     * The 1-based page of the latest request.
     */
    private int page = 1;
    private int pageSize = 20;
    private static final int findForPage = 0x11;
    private List<ResultDataBean> datas = new ArrayList<>();
    /**
     * Set only while a popup tap is waiting for the category list, and holds the view the popup is
     * anchored to.
     */
    View showPopuWindowClickView = null;
    /**
     * Keyword sent with every page request. Only a search action with non-blank text sets it, so a
     * refresh from the list repeats the last search.
     */
    private String currentProjectName = "";

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initView() {
        iv_popup = (ImageView) findViewById(R.id.iv_popup);
        et_search = (EditText) findViewById(R.id.et_search);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        ir_search = (IRecyclerView) findViewById(R.id.ir_search);
        ll_no_data = (LinearLayout) findViewById(R.id.ll_no_data);
    }

    @Override
    protected void initData() {
        //弹出软键盘
        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 300 ms after initData and asks the input method to show the keyboard for
                // the search field.
                InputMethodManager inputManager = (InputMethodManager) et_search.getContext().getSystemService(INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_search, 0);
            }
        }, 300);
        //获取筛选标签数据
        typeList = (ArrayList<FindParentBean.ShowType>) getIntent().getSerializableExtra("typelist");

        // The list starts empty; no search is made until the user submits a keyword.
        adapter = new HomePageFramentAdapter(mContext);
        ir_search.setVerticalAdapter(adapter);
        ir_search.setEmptyView(ll_no_data);
        ir_search.setLoadingListener(this);
        iv_popup.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        et_search.setOnEditorActionListener(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        // Setting page back to 1 makes getSearchForPage replace the list instead of adding to it.
        page = 1;
        initFindForPage();
    }

    @Override
    public void onLoadMore() {
        // For example, after pages 1 and 2 have loaded this asks for page 3, and the reply is
        // appended to datas.
        page++;
        initFindForPage();
    }

    /**
     * 项目内容
     */
    private void initFindForPage() {
        // All values are sent as strings: page 2 at the default size sends page "2" and pageSize
        // "20".
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("keyWord", currentProjectName);
        mPresenter.getSearchForPage(map);
    }

    /**
     * 顶部项目的列表重新获取
     */
    private void initFindParentForList() {
        // Sends no parameters; the answer arrives in getFindParentForList.
        mPresenter.getFindParentForList(new HashMap<>(0));
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_popup:
                showPopupWindow(view);
                break;
            case R.id.tv_cancel:
                hideSoftInput();
                finish();
                break;
        }
    }

    private void showPopupWindow(View view) {
        // With no categories nothing is shown yet: the tapped view is remembered, the list is
        // requested, and getFindParentForList calls this method again with that view. The popup
        // object is made once and reused, and it gets the current list each time.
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
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the search action is consumed. Any other action returns false, and so does a blank
        // keyword, which only shows a toast and leaves the previous results in place.
        boolean result = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (Util.isEmpty(et_search.getText().toString().trim())) {
                showToast(R.string.search_project_no_content);
                result = false;
            } else {
                // The trimmed text becomes the keyword for this request and for every later page,
                // and onRefresh starts again at page 1.
                currentProjectName = et_search.getText().toString().trim();
                hideSoftInput();
                onRefresh();
                result = true;
            }
        }
        return result;
    }


    /**
     * 顶部大类
     *
     * @param data
     */
    @Override
    public void getFindParentForList(FindParentBean data) {
        // A non-null list replaces typeList. If the popup was waiting on it and it is not empty,
        // the popup is shown now, once: a later reply does not toggle it shut.
        if (data.getData() != null) {
            this.typeList = (ArrayList<FindParentBean.ShowType>) data.getData();
            if (showPopuWindowClickView != null && typeList.size() > 0) {
                showPopupWindow(showPopuWindowClickView);
                showPopuWindowClickView = null;
            }
        }
    }

    /**
     * A failed fetch leaves showPopuWindowClickView set, so a later reply with a non-empty list
     * still opens the popup.
     */
    @Override
    public void getFindParentForListFail(String errorMsg) {

    }

    /**
     * 项目内容
     */
    @Override
    public void getSearchForPage(FindSearchPageBean model) {
        List<ResultDataBean> data = model.getData();
        // Page 1 takes the response's list object itself, and later pages append into that same
        // list. A reply without a list counts as an empty one.
        if (page == 1) {
            datas = data != null ? data : new ArrayList<ResultDataBean>();
        } else if (data != null) {
            datas.addAll(data);
        }
        adapter.setDatas(datas);
        adapter.notifyDataSetChanged();//刷新数据适配器
        // The test is on the whole list, so an empty later page after earlier results shows no
        // toast.
        if (datas.size() == 0) {
            showToast(R.string.search_project_no_data);
        }
        ir_search.complete();//加载完毕数据
    }

    @Override
    public void getSearchForPageFail(String errorMsg) {
        // A failed load-more asks for the same page next time.
        if (page > 1) {
            page--;
        }
        ir_search.complete();//加载完毕数据
        showNetErrorToast();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
