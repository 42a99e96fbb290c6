/*
 * An endlessly looping image carousel: a ViewPager whose adapter reports 10000 pages and maps each
 * page to an image by position modulo the image count, with a RadioGroup of dots tracking the
 * current image. setImages stores the list, rebuilds the dots, attaches or refreshes the adapter,
 * jumps near the middle of the page range and starts a background thread that every 10 seconds
 * sends message 0 to a Handler, which advances one page. Tapping a page notifies an optional
 * listener and opens WebViewAtivity with the image's link. onDestroy interrupts the thread, ending
 * its loop.
 */
package com.solmetec.maizuo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.bean.FindCarouselBean;
import com.solmetec.maizuo.ui.WebViewAtivity;
import com.solmetec.maizuo.util.ImageLoaderUtil;
import com.solmetec.maizuo.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环轮播图
 */
public class ScrollViewPager extends FrameLayout {


    private ViewPager viewpager;
    private Thread thread;
    private List<FindCarouselBean.DataEntry> datasURL = null;
    private RadioGroup dot;
    private ViewPagerAdapter adapter;
    private Context mContext;
    /**
     * Virtual page count given to the ViewPager; large so swiping rarely reaches either end.
     */
    private int number = 10000;
    /**
     * widthDeault and heightDeault give the 750:306 aspect ratio used to size the carousel from
     * the screen width.
     */
    private int widthDeault = 750;
    private int heightDeault = 306;
    private int width = 0;
    private int height = 0;

    public int getViewHeight(Context context) {
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        width = displaysMetrics.widthPixels;
        // Keeps the 750:306 ratio: on a 1080-pixel-wide screen, 1080 / 750 * 306 = 440.64,
        // truncated to 440. Also stores the screen width in the width field, and requires an
        // Activity context.
        int heightView = (int) (((float) width / widthDeault) * heightDeault);
        return heightView;
    }

    public ScrollViewPager(Context context) {
        super(context);
        init(context);
    }

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        scrolldistance = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        datasURL = new ArrayList<>();

        // 加载布局并添加到当前控件中
        View.inflate(context, R.layout.view_scroll_viewpager, this);

        viewpager = (ViewPager) findViewById(R.id.vp_homepager);
        FrameLayout frameLayout = (FrameLayout) this.findViewById(R.id.fl_viewpager);
        height = getViewHeight(context);
        // Fixes the frame's height to the computed value while it fills the available width.
        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        dot = (RadioGroup) findViewById(R.id.rg_dot);

        // 添加页面改变监听
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Guards the modulo below against division by zero before any images are set.
                if (datasURL.size() > 0) {
                    // Maps the virtual page back to an image: with 3 images, page 4998 checks dot
                    // 4998 % 3 = 0.
                    int i = position % datasURL.size();

                    RadioButton radioButton = (RadioButton) dot.getChildAt(i);
                    radioButton.setChecked(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * 销毁时被调用
     */
    public void onDestroy() {
        handler.removeCallbacks(runnableRef);
        // The auto-scroll thread ends when it is interrupted.
        if (thread != null) {
            thread.interrupt();
        }
    }

    /**
     * 设置传进来的图片显示出来，new 一个新的图片控件
     *
     * @param datas
     */
    public void setImages(List<FindCarouselBean.DataEntry> datas) {
        // A null or empty list leaves the current images, dots and thread unchanged.
        if (datas != null) {
            if (datas.size() == 0) {
                return;
            }
            // The list is kept by reference; the adapter and page listener read it on every call.
            datasURL = datas;
            if (dot != null) {
                // Old dots are removed so each image has exactly one dot after the loop.
                if (dot.getChildCount() != 0) {
                    dot.removeAllViews();
                }
            }

            // 两张图就对应两个点点
            for (int i = 0; i < datas.size(); i++) {

                RadioButton rb = new RadioButton(mContext);
                rb.setButtonDrawable(R.drawable.slides_show_dot_select);

                // Added before the layout params are read: addView gives the button
                // RadioGroup.LayoutParams, which the cast below needs.
                dot.addView(rb);

                // 表现为小圆点
                RadioGroup.LayoutParams params1 = (RadioGroup.LayoutParams) rb.getLayoutParams();
                if (i == 0) {
                    RadioButton radioButton1 = (RadioButton) dot.getChildAt(0);
                    radioButton1.setChecked(true);
                } else {
                    // Each dot after the first gets a 5 dp left gap; all dots are 5 dp square.
                    params1.leftMargin = Utils.dip2px(mContext, 5);
                }
                params1.width = Utils.dip2px(mContext, 5);
                params1.height = Utils.dip2px(mContext, 5);
                rb.setLayoutParams(params1);
            }

            // 展示一些图片
            if (adapter == null) {
                adapter = new ViewPagerAdapter();
                viewpager.setAdapter(adapter);
            } else {
                // Because getItemPosition returns POSITION_NONE, this makes the ViewPager rebuild
                // its pages from the new list.
                adapter.notifyDataSetChanged();
            }


            // Starts at the largest multiple of the image count not above 5000, so image 0 shows
            // first with room to swipe both ways: with 3 images, 5000 - 5000 % 3 = 4998, and 4998
            // % 3 = 0.
            viewpager.setCurrentItem(number / 2 - (number / 2) % datasURL.size());


            // Only one auto-scroll thread is ever started; later setImages calls keep using it.
            if (thread == null) {
                thread = new Thread(runnableRef);
                // 启动子线程开始自动轮播
                thread.start();
            }
        }

    }

    /**
     * 自定义的 Viewpager的适配器
     */
    public class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {

            // Fixed at 10000 whatever the number of images.
            return number;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Image index captured for this page, so the click listener below uses the image the
            // page was built for.
            final int currentposition = position % datasURL.size();

            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoaderUtil.displayViewPageDefault(mContext, imageView, datasURL.get(currentposition).getImageUrl());
            //添加点击监听
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The link goes under "url" and 6 under "from"; the same bundle goes to the
                    // listener and then to WebViewAtivity, so the listener runs first and cannot
                    // stop the activity from starting.
                    bundle.putString("url", datasURL.get(currentposition).getRelateUrl());
                    bundle.putInt("from",6);
                    if (itemClick != null) {
                        itemClick.click(v, bundle, currentposition);
                    }

                    Intent intent = new Intent(mContext, WebViewAtivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                }
            });

            container.addView(imageView);
            return imageView;

        }

        @Override
        public int getItemPosition(Object object) {
            // Pages are made again when the images change, so none keeps an index into the old list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * 切换到下一页
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The message arrives from the background thread, but this runs on the thread
                    // that created the Handler, where the ViewPager can be updated.
                    int currentPosition = viewpager.getCurrentItem();
                    currentPosition += 1;
                    viewpager.setCurrentItem(currentPosition);
                    break;
            }
        }
    };

    /**
     * 实现界面的自动播放
     */
    private Runnable runnableRef = new Runnable() {

        @Override
        public void run() {

            // Posts message 0 every 10 seconds, one page forward per message. An interrupt, from
            // onDestroy, ends the loop.
            while (true) {

                try {
                    // The first page change comes 10 seconds after the thread starts.
                    Thread.sleep(10 * 1000);
                    handler.sendEmptyMessage(0);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }

            }
        }
    };

    /**
     * 设置图片轮转的点击响应
     */
    interface OnScrollViewPagerItemClick {
        /**
         * The third argument is the image index (virtual page modulo image count), not the virtual
         * page.
         */
        void click(View currentView, Bundle currentBundle, int currentContex);
    }

    /**
     * Optional; while null, a tap only opens WebViewAtivity.
     */
    OnScrollViewPagerItemClick itemClick;

    public void setOnScrollViewPagerItemClick(OnScrollViewPagerItemClick itemClick) {
        this.itemClick = itemClick;
    }

    // 拦截事件滑动的阈值
    int scrolldistance = 0;
}
