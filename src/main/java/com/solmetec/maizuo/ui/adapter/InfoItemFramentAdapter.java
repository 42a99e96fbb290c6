/*
 * Lists news items in a RecyclerView, one info_item_adapter row per DataItemBean showing image,
 * title, source and time. Data arrives through setDatas, which keeps the caller's list, or
 * addDatas, which appends to the held list; notifying the view is left to the caller. A tap opens
 * WebViewAtivity with from = 7 and the item's detail url, which that screen loads as given.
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
import com.solmetec.maizuo.bean.InfoItemBean;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.util.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

public class InfoItemFramentAdapter extends
        RecyclerView.Adapter<InfoItemFramentAdapter.MyViewHolder> {

    private Context                  mContext;
    /**
     * Starts empty, so getItemCount returns 0 before any data is set.
     */
    private List<InfoItemBean.DataItemBean> datas = new ArrayList<>();

    public InfoItemFramentAdapter(Context context) {
        this.mContext = context;
    }

    public void setDatas(List<InfoItemBean.DataItemBean> data) {
        this.datas = data;
    }

    public void addDatas(List<InfoItemBean.DataItemBean> data) {
        // Appends to the held list, which after setDatas is the caller's own list, and does not
        // notify the RecyclerView.
        this.datas.addAll(data);
    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        View holder = LayoutInflater.from(mContext).inflate(R.layout.info_item_adapter, parent, false);
        return new MyViewHolder(holder, viewType);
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

        LinearLayout item_start;
        View         view_line;
        ImageView    iv_img;
        TextView     tv_name;
        TextView     tv_units;
        TextView     tv_time;

        public MyViewHolder(View itemView, int viewType) {
            super(itemView);
            item_start = (LinearLayout) itemView.findViewById(R.id.item_start);
            view_line = itemView.findViewById(R.id.view_line);
            iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_units = (TextView) itemView.findViewById(R.id.tv_units);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }

        public void holder(InfoItemBean.DataItemBean data, final int position) {
            if (data != null) {
                ImageLoaderUtil.display(mContext, iv_img, data.getNewsImageUrl());
                tv_name.setText(data.getNewsName());
                tv_units.setText(data.getCopyrightFrom());
                tv_time.setText(data.getNewsTime());
                // The last row hides its divider and every other row re-shows it, since recycled
                // views keep the visibility they had.
                if (position == datas.size() - 1) {
                    view_line.setVisibility(View.GONE);
                } else {
                    view_line.setVisibility(View.VISIBLE);
                }
                item_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, WebViewAtivity.class);
                        Bundle bundle = new Bundle();
                        // The url is read from the list at click time by the bound position, not
                        // from the bean bound here.
                        bundle.putString("url", datas.get(position).getNewsDetailUrl());
                        bundle.putInt("from", 7);
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

}
