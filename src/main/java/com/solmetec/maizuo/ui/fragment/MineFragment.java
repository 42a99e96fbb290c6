/*
 * Shows the signed-in user's profile and the entry points of the personal area. Each onResume
 * resets the header; when signed in, it copies the stored token and user id into
 * ConstantsHttpHeader, shows the saved username and asks the presenter for the user detail.
 * getUserDetail then fills the name, photo and userDetailModel. onClick sends a signed-out user to
 * LoginActivity for any guarded entry. Otherwise five entries open WebViewAtivity with a "from"
 * number that tells them apart, and the manager entry opens MineManagerActivity with the last
 * accepted detail.
 */
package com.solmetec.maizuo.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessFragment;
import com.solmetec.maizuo.bean.UserDetailBean;
import com.solmetec.maizuo.common.ConstantsHttpHeader;
import com.solmetec.maizuo.contract.fragment.MineFramentContract;
import com.solmetec.maizuo.contract.fragment.model.MineFramentModel;
import com.solmetec.maizuo.contract.fragment.presenter.MineFramentPresenter;
import com.solmetec.maizuo.ui.ForgetAndRegistActivity;
import com.solmetec.maizuo.ui.LoginActivity;
import com.solmetec.maizuo.ui.MineManagerActivity;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.util.ImageLoaderUtil;
import com.solmetec.maizuo.util.PreferencesUtils;
import com.solmetec.maizuo.util.Utils;

/**
 * 我的
 */

public class MineFragment extends BusinessFragment<MineFramentPresenter, MineFramentModel> implements MineFramentContract.View, View.OnClickListener {

    ImageView iv_user_photo;
    TextView tv_user_name;
    LinearLayout ll_login;
    TextView tv_login;
    TextView tv_regist;
    TextView tv_manager, tv_order, tv_zxing;
    TextView tv_coupon;
    TextView tv_address;
    TextView tv_record;

    /**
     * Last user detail accepted by getUserDetail; null until one arrives, and kept when a later
     * reply is rejected.
     */
    UserDetailBean userDetailModel;

    @Override
    protected int setLayoutResId() {
        return R.layout.frame_mine;
    }

    @Override
    protected void initView() {
        iv_user_photo = (ImageView) rootView.findViewById(R.id.iv_user_photo);
        tv_user_name = (TextView) rootView.findViewById(R.id.tv_user_name);
        ll_login = (LinearLayout) rootView.findViewById(R.id.ll_login);
        tv_login = (TextView) rootView.findViewById(R.id.tv_login);
        tv_regist = (TextView) rootView.findViewById(R.id.tv_regist);
        tv_manager = (TextView) rootView.findViewById(R.id.tv_manager);
        tv_order = (TextView) rootView.findViewById(R.id.tv_order);
        tv_zxing = (TextView) rootView.findViewById(R.id.tv_zxing);
        tv_coupon = (TextView) rootView.findViewById(R.id.tv_coupon);
        tv_address = (TextView) rootView.findViewById(R.id.tv_address);
        tv_record = (TextView) rootView.findViewById(R.id.tv_record);
    }

    @Override
    protected void initData() {
        hideSoftInput();
        // Every clickable entry is routed to onClick, which tells them apart by view id.
        tv_login.setOnClickListener(this);
        tv_regist.setOnClickListener(this);
        tv_manager.setOnClickListener(this);
        tv_order.setOnClickListener(this);
        tv_zxing.setOnClickListener(this);
        tv_coupon.setOnClickListener(this);
        tv_address.setOnClickListener(this);
        tv_record.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default photo is set on every resume, so after a sign-out no earlier user's photo
        // stays. When signed in, getUserDetail replaces it once the detail arrives.
        iv_user_photo.setImageResource(R.mipmap.user_photo_default);
        iv_user_photo.setTag(null);
        if (isLogin()) {
            // Set before the detail request below, which keeps the shared header values in step
            // with the stored login on every resume.
            ConstantsHttpHeader.app_token = getToken();
            ConstantsHttpHeader.user_id = getLoginUserId();
            tv_user_name.setVisibility(View.VISIBLE);
            ll_login.setVisibility(View.GONE);
            tv_manager.setVisibility(View.VISIBLE);
            // The saved name shows at once; an empty one leaves the view's current text until the
            // detail reply sets it.
            String username = PreferencesUtils.getString(mContext, "username", "");
            if (!Utils.isEmpty(username)) {
                tv_user_name.setText(username);
            }
            mPresenter.getUserDetail();
        } else {
            // Signed out: the login/register row replaces the name, and the manager entry is
            // hidden.
            tv_user_name.setVisibility(View.GONE);
            ll_login.setVisibility(View.VISIBLE);
            tv_manager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        Bundle bundle;
        Intent loginIntent;
        switch (view.getId()) {
            case R.id.tv_address:
                // Each guarded entry checks login again at tap time and returns after opening
                // LoginActivity, so the target screen is not started.
                if (!isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                Intent intent4 = new Intent(mContext, WebViewAtivity.class);
                Bundle bundle4 = new Bundle();
                // The five web entries differ only in this value: tv_order 1, tv_zxing 2,
                // tv_coupon 3, tv_address 4, tv_record 5.
                bundle4.putInt("from", 4);
                intent4.putExtras(bundle4);
                startActivity(intent4);
                break;
            case R.id.tv_coupon:
                if (!isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                Intent intent3 = new Intent(mContext, WebViewAtivity.class);
                Bundle bundle3 = new Bundle();
                bundle3.putInt("from", 3);
                intent3.putExtras(bundle3);
                startActivity(intent3);
                break;
            case R.id.tv_record:
                if (!isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                Intent intent5 = new Intent(mContext, WebViewAtivity.class);
                Bundle bundle5 = new Bundle();
                bundle5.putInt("from", 5);
                intent5.putExtras(bundle5);
                startActivity(intent5);
                break;
            case R.id.tv_zxing:
                if (!isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                Intent intent2 = new Intent(mContext, WebViewAtivity.class);
                Bundle bundle2 = new Bundle();
                bundle2.putInt("from", 2);
                intent2.putExtras(bundle2);
                startActivity(intent2);
                break;
            case R.id.tv_order:
                if (!isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                Intent intent1 = new Intent(mContext, WebViewAtivity.class);
                Bundle bundle1 = new Bundle();
                bundle1.putInt("from", 1);
                intent1.putExtras(bundle1);
                startActivity(intent1);
                break;
            case R.id.tv_manager:
                if (!isLogin()) {
                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    startActivity(intentLogin);
                    return;
                }
                intent = new Intent(mContext, MineManagerActivity.class);
                bundle = new Bundle();
                // userDetailModel is null if no detail reply has been accepted yet, and the extra
                // then holds null.
                bundle.putSerializable("user", userDetailModel);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.tv_login:
                loginIntent = new Intent(mContext, LoginActivity.class);
                startActivity(loginIntent);
                break;
            case R.id.tv_regist:
                intent = new Intent(mContext, ForgetAndRegistActivity.class);
                bundle = new Bundle();
                // ForgetAndRegistActivity receives "forget" as false from this entry, the only
                // place in this fragment that opens it.
                bundle.putBoolean("forget", false);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void getUserDetail(UserDetailBean data) {
        // 201: token invalid
        if (data.getData() == null || data.getCode() == 201) {
            // A null body or code 201 leaves the header and userDetailModel as they were, so the
            // name from preferences stays shown.
            return;
        }
        userDetailModel = data;
        // The name from the detail replaces the saved username shown by onResume, and the photo is
        // loaded from the returned icon.
        tv_user_name.setText(data.getData().getUserName());
        ImageLoaderUtil.displayUserHead(mContext, iv_user_photo, data.getData().getUserIcon());
    }

}
