/*
 * Hosts the bottom tab bar and swaps three fragments inside fl_index. The home fragment is added
 * in initData, and the info and mine fragments are created and added the first time their tab is
 * checked. Each tab change opens a new transaction in the shared transaction field. addFragment
 * puts a new fragment into that transaction and the list, and hindOtherFragment hides every listed
 * fragment, shows the chosen one and commits.
 */
package com.solmetec.maizuo.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.contract.activity.MainContract;
import com.solmetec.maizuo.contract.activity.model.MainModel;
import com.solmetec.maizuo.contract.activity.presenter.MainPresenter;
import com.solmetec.maizuo.ui.fragment.HomePageFragment;
import com.solmetec.maizuo.ui.fragment.InfoFragment;
import com.solmetec.maizuo.ui.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Homepage
 *
 */

public class MainActivity extends BusinessActivity<MainPresenter, MainModel> implements MainContract.View, RadioGroup.OnCheckedChangeListener {

    Fragment homepageFrament;
    Fragment infoFrament;
    /**
     * The transaction of the current tab change. onCheckedChanged sets it before addFragment or
     * hindOtherFragment use it.
     */
    FragmentTransaction transaction;
    /**
     * Every fragment added so far, in the order added, so all of them can be hidden on a switch.
     */
    private List<Fragment> fragmentList;
    RadioGroup rg_bottom;
    Fragment mineFrament;

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_homepage;
    }

    @Override
    protected void initView() {
        rg_bottom = (RadioGroup) findViewById(R.id.rg_bottom);
    }

    @Override
    protected void initData() {
        setStatusColorBar();
        transaction = getSupportFragmentManager().beginTransaction();
        fragmentList = new ArrayList<>();
        homepageFrament = new HomePageFragment();
        fragmentList.add(homepageFrament);
        transaction.add(R.id.fl_index, homepageFrament);
        // commitAllowingStateLoss lets the commit go ahead even after the activity state has been
        // saved.
        transaction.commitAllowingStateLoss();
        rg_bottom.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        transaction = getSupportFragmentManager().beginTransaction();
        switch (checkedId) {
            case R.id.rb_home:
                if (homepageFrament != null) {
                    hindOtherFragment(homepageFrament);
                }

                break;
            case R.id.rb_info:
                // The fragment is added before hiding so it is already in the list. It is hidden
                // with the others and then shown, all in the same commit.
                if (infoFrament == null) {
                    infoFrament = new InfoFragment();
                    addFragment(infoFrament);
                }
                hindOtherFragment(infoFrament);

                break;
            case R.id.rb_mine:

                if (mineFrament == null) {
                    mineFrament = new MineFragment();
                    addFragment(mineFrament);
                }
                hindOtherFragment(mineFrament);

                break;

        }
    }

    /**
     * 隐藏其他的fragment
     *
     * @param fragment
     */
    private void hindOtherFragment(Fragment fragment) {

        for (int i = 0; i < fragmentList.size(); i++) {
            Fragment tempFragment = fragmentList.get(i);
            // The target is hidden here too, but the later show in the same transaction leaves it
            // visible.
            transaction.hide(tempFragment);
        }

        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }


    /**
     * 添加fragment
     *
     * @param fragment
     */
    private void addFragment(Fragment fragment) {
        fragmentList.add(fragment);
        transaction.add(R.id.fl_index, fragment);
    }

}
