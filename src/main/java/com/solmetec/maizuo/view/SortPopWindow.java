/*
 * Shows a full-screen drop-down panel of category chips that opens below an anchor view. setData
 * fills the chips and marks the first one as selected, and onClick reads the chosen chip's tag on
 * submit to open ShowChangeActivity. The scroll view around the chips is capped in height after
 * layout, and showAsDropDown positions the panel by hand on newer API levels.
 */
package com.solmetec.maizuo.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.bean.FindParentBean;
import com.solmetec.maizuo.ui.ShowChangeActivity;
import com.solmetec.maizuo.util.Utils;

import java.util.List;

/**
 * 分类弹窗
 */
public class SortPopWindow extends PopupWindow implements View.OnClickListener {
    private View view;
    private FlowLayout fl_category;
    private ScrollView scroll_category;
    private Context mContext;

    /**
     * Matching the parent in both directions, together with focusability and outside touch, lets
     * the panel cover the screen and receive the back key; the transparent background drawable
     * gives the window a background without tinting it.
     */
    public SortPopWindow(Context context) {
        super(context);
        mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.sort_popup_window, null);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setOutsideTouchable(true);
        update();
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(context, R.color.transparent));
        setBackgroundDrawable(dw);
        view.findViewById(R.id.bottom_window).setOnClickListener(this);
        view.findViewById(R.id.tv_submit).setOnClickListener(this);
        scroll_category = (ScrollView) view.findViewById(R.id.scroll_category);
        fl_category = (FlowLayout) view.findViewById(R.id.fl_category);
    }

    /**
     * 设置列表数据
     */
    public void setData(List<FindParentBean.ShowType> listData) {
        // A null or empty list returns early, so the previously shown chips stay in place.
        if(listData == null || listData.size() == 0) return;
        fl_category.removeAllViews();
        // Back to the list's own height before it is measured against 360dp again.
        scroll_category.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        for(int i = 0; i < listData.size(); i++){
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.sort_popup_window_item, fl_category, false);
            // The first chip gets the selected styling and is registered as the selection, so
            // submit has a chip to read even if the user taps none.
            if(i == 0){
                textView.setBackgroundResource(R.drawable.sort_blue_bg);
                textView.setTextColor(ContextCompat.getColor(mContext, R.color.color_main_app));
                fl_category.setSelectView(textView, i);
            }
            textView.setText(listData.get(i).getShowTypeName());
            fl_category.addView(textView);
        }

        // 限制分类列表的最大高度为 360dp
        scroll_category.post(new Runnable() {
            @Override
            public void run() {
                // Posting defers this read until after layout, so the height is the measured
                // content height; at density 2 the cap is 720px, so a 900px list is cut to 720px
                // and scrolls, while a 500px list keeps its wrap height.
                int contentHeight = scroll_category.getHeight();
                int maxHeight = Utils.dip2px(mContext, 360);
                if(contentHeight > maxHeight) {
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) scroll_category.getLayoutParams();
                    params.height = maxHeight;
                    scroll_category.setLayoutParams(params);
                }
            }
        });
    }

    /**
     * 显示弹窗
     */
    public void showPopupWindow(View parent) {
        // Calling this again while the panel is showing toggles it closed.
        if (!isShowing()) {
            showAsDropDown(parent);
        } else {
            dismiss();
        }
    }

    /**
     * 设置弹窗出现开始的view
     */
    @Override
    public void showAsDropDown(View anchor) {
        // From API 24 the panel is placed with showAtLocation so its top sits at the anchor's
        // bottom edge in screen coordinates.
        if(Build.VERSION.SDK_INT >= 24){
            int[] location = new int[2];
            anchor.getLocationOnScreen(location);
            // From API 25 the height is trimmed to the space below the anchor; a 1920px display
            // with an anchor at y=300 and 100px tall gives 1520px.
            if(Build.VERSION.SDK_INT >= 25){
                WindowManager wm = (WindowManager) getContentView().getContext().getSystemService(Context.WINDOW_SERVICE);
                int h = wm.getDefaultDisplay().getHeight();
                setHeight(h - location[1] - anchor.getHeight());
            }
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, location[1] + anchor.getHeight());
        }else{
            // Older versions use the plain drop-down with no offset.
            showAsDropDown(anchor, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The bottom area acts as a dismiss target.
            case R.id.bottom_window:
                dismiss();
                break;
            case R.id.tv_submit:
                View selectView = fl_category.getSelectView();
                // The selected chip's tag is sent as the "position" extra; the panel stays open
                // after the activity starts.
                int position = (Integer) selectView.getTag();
                Intent intent = new Intent(mContext, ShowChangeActivity.class);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
                break;
        }
    }
}
