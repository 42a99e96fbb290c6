/*
 * Shows one tab per show category in a ViewPager with a tab indicator, and each tab is a
 * ShowChangeItemFragment. initData reads the starting tab from the "position" extra and asks the
 * presenter for the categories. Only a reply with code 200 and a non-null list builds the pages,
 * so nothing is shown until then. On failure a network error toast appears and the pager keeps no
 * adapter.
 */
package com.solmetec.maizuo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.contract.activity.ShowChangeContract;
import com.solmetec.maizuo.contract.activity.model.ShowChangeModel;
import com.solmetec.maizuo.contract.activity.presenter.ShowChangePresenter;
import com.solmetec.maizuo.ui.adapter.ShowChangePagerAdapter;
import com.solmetec.maizuo.ui.fragment.ShowChangeItemFragment;
import com.solmetec.maizuo.view.TabPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShowChangeActivity extends BusinessActivity<ShowChangePresenter, ShowChangeModel>
        implements ShowChangeContract.View, View.OnClickListener {

    TabPagerIndicator pagerIndicator;
    ViewPager viewPager;
    /**
     * Grows by one fragment per category each time initFragment runs.
     */
    List<Fragment> listFragment = new ArrayList<>();
    ShowChangePagerAdapter adapter_pager;


    List<FindParentBean.ShowType> typeList = new ArrayList<>();
    /**
     * Tab to select once the pages exist; it defaults to 0, the first category.
     */
    int position = 0;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_showchange;
    }

    @Override
    protected void initView() {
        pagerIndicator = (TabPagerIndicator) findViewById(R.id.pagerIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        //初始选中的页
        position = getIntent().getIntExtra("position", 0);
        // Keeps up to two pages on each side of the current one alive, so nearby category lists
        // are not rebuilt while swiping.
        viewPager.setOffscreenPageLimit(2);
        // Created here but attached to the pager only in initFragment, after the categories
        // arrive.
        adapter_pager = new ShowChangePagerAdapter(getSupportFragmentManager());
        mPresenter.getFindParentForList(new HashMap<>(0));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }

    /**
     * 演出大类
     *
     * @param data
     */
    @Override
    public void getFindParentForList(FindParentBean data) {
        // A null reply, a code other than 200 or a null list is ignored, with no message.
        if (data != null) {
            if (200 == data.getCode()) {
                if (data.getData() != null) {
                    typeList = data.getData();
                    initFragment();
                }
            }
        }
    }

    /**
     * One fragment is created per category, in list order, each receiving its category id under
     * PARAM_ID. Fragments are only ever appended to listFragment.
     */
    private void initFragment() {
        for (int i = 0; i < typeList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString(ShowChangeItemFragment.PARAM_ID, typeList.get(i).getShowTypeId());
            ShowChangeItemFragment fragment = ShowChangeItemFragment.newInstance(bundle);
            listFragment.add(fragment);
        }
        // The adapter gets its data before it is set on the pager, and the indicator is bound
        // after that, once the pager has its adapter. position is applied last, and ViewPager
        // clamps a value beyond the last tab.
        adapter_pager.setData(listFragment, typeList);
        viewPager.setAdapter(adapter_pager);//给ViewPager 设置适配器
        pagerIndicator.setViewPager(viewPager);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void getFindParentForListFail(String errorMsg) {
        showNetErrorToast();
    }

}
