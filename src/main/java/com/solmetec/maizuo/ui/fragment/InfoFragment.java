/*
 * Builds the news tab: one InfoItemFragment page per news category, in a ViewPager with a tab
 * indicator. initData asks the presenter for all categories. A reply with code 200 and data
 * becomes typeList, and initFragment makes one page per entry, each given its category id. It
 * hands pages and categories to the pager adapter, and only then attaches the adapter and the
 * indicator.
 */
package com.solmetec.maizuo.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessFragment;
import com.solmetec.maizuo.bean.InfoTypeBean;
import com.solmetec.maizuo.contract.fragment.InfoFramentContract;
import com.solmetec.maizuo.contract.fragment.model.InfoFramentModel;
import com.solmetec.maizuo.contract.fragment.presenter.InfoFramentPresenter;
import com.solmetec.maizuo.ui.adapter.InformationPagerAdapter;
import com.solmetec.maizuo.view.TabPagerIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class InfoFragment extends BusinessFragment<InfoFramentPresenter, InfoFramentModel> implements InfoFramentContract.View  {

    TabPagerIndicator pagerIndicator;
    ViewPager viewPager;
    InformationPagerAdapter adapter_pager;
    HorizontalScrollView hsv_list;
    LinearLayout hsc_list_ll;
    List<Fragment> listFragment=new ArrayList<>();
    List<InfoTypeBean.TypeEntry> typeList=new ArrayList<>();

    @Override
    protected int setLayoutResId() {
        return R.layout.frame_info;
    }

    @Override
    protected void initView() {
        pagerIndicator=(TabPagerIndicator)rootView.findViewById(R.id.pagerIndicator);
        viewPager=(ViewPager)rootView.findViewById(R.id.viewPager);
    }

    @Override
    protected void initData() {
        // Keeps two pages on each side of the current one alive, so swiping back to them does not
        // rebuild them.
        viewPager.setOffscreenPageLimit(2);
        // Uses the child fragment manager because the pages live inside this fragment.
        adapter_pager=new InformationPagerAdapter(getChildFragmentManager());
        mPresenter.getFindAllType(new HashMap<String, String>(0));
    }

    @Override
    public void getFindAllType(InfoTypeBean data) {
        // Any other reply, like a failure, leaves the pager without an adapter, so no tabs appear.
        if (null != data && 200 == data.getCode() && data.getData() != null) {
            typeList = data.getData();
            initFragment();
        }
    }

    private void initFragment(){
        // Pages are added in typeList order, so page i and tab i both belong to category i.
        for (int i = 0; i < typeList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString(InfoItemFragment.PARAM_ID, typeList.get(i).getCatInofId());
            InfoItemFragment fragment = InfoItemFragment.newInstance(bundle);
            listFragment.add(fragment);
        }
        adapter_pager.setData(listFragment, typeList);
        viewPager.setAdapter(adapter_pager);
        // The indicator is attached after setAdapter so it reads the pages already in place.
        pagerIndicator.setViewPager(viewPager);
    }

    @Override
    public void getFindAllTypeFail(String errorMsg) {
    }
}
