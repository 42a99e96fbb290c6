/*
 * Pager adapter whose pages are the given fragments and whose tab titles are the show type names
 * at the same positions. setData keeps both lists by reference, not as copies, then refreshes the
 * pager.
 */
package com.solmetec.maizuo.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solmetec.maizuo.bean.FindParentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 演出分类页面适配器，标题为分类名
 */
public class ShowChangePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<FindParentBean.ShowType> types = new ArrayList<>();

    public ShowChangePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Both lists must line up by position, and types must be at least as long as fragments, since
     * getCount counts fragments but getPageTitle indexes types.
     */
    public void setData(List<Fragment> fragments, List<FindParentBean.ShowType> types) {
        this.fragments = fragments;
        this.types = types;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return types.get(position).getShowTypeName();
    }
}
