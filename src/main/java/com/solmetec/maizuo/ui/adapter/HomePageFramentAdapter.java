/*
 * Lists hot projects in a RecyclerView, one item_perform row per ResultDataBean, showing name,
 * venue, start time, minimum price and poster. The list comes from outside through setDatas or is
 * extended with addDatas. Each bind reads both the row's bean and the list size, so the divider
 * under the final row can be hidden. Tapping a row opens WebViewAtivity with from = 0 and the
 * project's id, which makes that screen show the project's detail page.
 */
package com.solmetec.maizuo.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.bean.ResultDataBean;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.util.ImageLoaderUtil;
import com.solmetec.maizuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class HomePageFramentAdapter extends
        RecyclerView.Adapter<HomePageFramentAdapter.MyViewHolder> {

    private Context                   mContext;
    /**
     * setDatas keeps the caller's list object itself, so later addDatas calls and outside changes
     * to that list both show here; neither method notifies the RecyclerView, so the caller must.
     */
    private List<ResultDataBean> datas = new ArrayList<>();

    public HomePageFramentAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<ResultDataBean> data) {
        this.datas = data;
    }

    public void addDatas(List<ResultDataBean> data) {
        // Appends to whichever list is held, which may be the caller's own list after setDatas.
        this.datas.addAll(data);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_perform, parent, false), viewType);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        holder.holder(datas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout ll_perform;
        ImageView    tv_picture;
        TextView     tv_project_name;
        TextView     tv_perform_name;
        TextView     tv_time;
        TextView     tv_money;
        View         view_line;

        public MyViewHolder(View view, int viewType) {
            super(view);
            ll_perform = (LinearLayout) view.findViewById(R.id.ll_perform);
            tv_picture = (ImageView) view.findViewById(R.id.tv_picture);
            tv_project_name = (TextView) view.findViewById(R.id.tv_project_name);
            tv_perform_name = (TextView) view.findViewById(R.id.tv_perform_name);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
            tv_money = (TextView) view.findViewById(R.id.tv_money);
            view_line = view.findViewById(R.id.view_line);
        }

        public void holder(ResultDataBean data, final int position) {
            if (data != null) {
                tv_project_name.setText(data.getProjectName());
                String start = data.getProjectStartTime();
                // Keeps the first 16 characters, so a 19-character date-time with seconds loses
                // its ":ss" part; shorter strings are shown whole.
                if (start != null && start.length() >= 16)
                    start = start.substring(0, 16);
                if (!Utils.isEmpty(start))
                    tv_time.setText(start);
                tv_perform_name.setText(data.getSiteName());
                tv_money.setText(Utils.formatTwo(data.getMinPrice()));
                ImageLoaderUtil.display(mContext, tv_picture, data.getPosterPathUrl());
                // Only the final row hides its divider; every other row sets it visible again,
                // because a recycled view may still have it hidden.
                if (position == datas.size() - 1) {
                    view_line.setVisibility(View.GONE);
                } else {
                    view_line.setVisibility(View.VISIBLE);
                }
                ll_perform.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WebViewAtivity.class);
                        Bundle bundle = new Bundle();
                        // The bean is looked up again at click time by the bound position, so the
                        // id comes from whatever the list holds at that index when tapped.
                        bundle.putString("id", datas.get(position).getProjectId());
                        bundle.putInt("from", 0);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }

    }

}
