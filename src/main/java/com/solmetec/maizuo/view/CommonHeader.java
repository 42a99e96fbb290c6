/*
 * A title bar inflated from common_header whose parts are switched by XML attributes: the back
 * icon shows unless headerBackHidden is set, a close text shows only when headerCloseShown is set,
 * and a right text shows only when headerRightText is non-empty. Clicks on visible parts go
 * through onClick to an optional OnBlockClickLinistener. The back and close parts finish the
 * hosting Activity unless the listener returns true, while the right text only notifies the
 * listener.
 */
package com.solmetec.maizuo.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmetec.maizuo.R;

public class CommonHeader extends RelativeLayout implements View.OnClickListener {
    Context mContext;

    ImageView iv_close;
    TextView tv_title;
    TextView tv_right;
    TextView tv_close;

    Boolean isClose = false;
    Boolean close_webview = false;
    String title_name = "";
    String right_name = "";

    /**
     * Optional; when null, back and close clicks finish the Activity and right-text clicks do
     * nothing.
     */
    OnBlockClickLinistener clickLinistener;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // 读取CommonHeader的自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeader);
        // Both flags default to false when the attribute is absent, so a plain header shows the
        // back icon and hides the close text.
        isClose = typedArray.getBoolean(R.styleable.CommonHeader_headerBackHidden, false);
        close_webview = typedArray.getBoolean(R.styleable.CommonHeader_headerCloseShown, false);
        // getString returns null for an unset attribute; the title then shows nothing, and a null
        // right text is caught by TextUtils.isEmpty below.
        title_name = typedArray.getString(R.styleable.CommonHeader_headerTitleText);
        right_name = typedArray.getString(R.styleable.CommonHeader_headerRightText);
        // Every attribute value is copied into a field before this, since the TypedArray must not
        // be read after recycle.
        typedArray.recycle();//回收资源
        View.inflate(mContext, R.layout.common_header, this);

        iv_close = (ImageView) findViewById(R.id.iv_close);
        tv_close = (TextView) findViewById(R.id.tv_close);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right);
        // A hidden part gets no click listener, so only visible parts can reach onClick.
        if (isClose) {
            iv_close.setVisibility(View.GONE);
        } else {
            iv_close.setOnClickListener(this);
        }

        if (close_webview) {
            tv_close.setVisibility(View.VISIBLE);
            tv_close.setOnClickListener(this);
        } else {
            tv_close.setVisibility(View.GONE);
        }
        tv_title.setText(title_name);
        if (TextUtils.isEmpty(right_name)) {
            tv_right.setVisibility(GONE);
        } else {
            tv_right.setText(right_name);
            tv_right.setOnClickListener(this);
            tv_right.setVisibility(VISIBLE);
        }
    }


    public ImageView getIv_close() {
        return iv_close;
    }

    public TextView getTv_title() {
        return tv_title;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public Boolean getClose_webview() {
        return close_webview;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                Boolean isclickPassOn = false;
                if (clickLinistener != null) {
                    // A true result means the listener handled the click and the Activity stays
                    // open; false, or no listener, leads to finish().
                    isclickPassOn = clickLinistener.leftClick(v);
                }
                // mContext must be an Activity here; a header created with any other Context
                // throws ClassCastException on this click.
                if (!isclickPassOn) {
                    ((Activity) mContext).finish();
                }
                break;

            case R.id.tv_close:
                Boolean leftClosdPassOn = false;
                if (clickLinistener != null) {
                    leftClosdPassOn = clickLinistener.leftClosdClick(v);
                }
                if (!leftClosdPassOn) {
                    ((Activity) mContext).finish();
                }
                break;
            case R.id.tv_right:
                // Right-text clicks never finish the Activity, whatever the listener does.
                if (clickLinistener != null) {
                    clickLinistener.rightClick(v);
                }
                break;
            default:
                break;
        }
    }

    public void setBlockClickLinistener(OnBlockClickLinistener clickLinistener) {
        this.clickLinistener = clickLinistener;
    }

    /**
     * Each callback has a default, so a subclass overrides only what it needs; the false defaults
     * keep the finish-on-click behaviour.
     */
    public abstract static class OnBlockClickLinistener {
        public Boolean leftClick(View view) {
            return false;
        }

        public Boolean leftClosdClick(View view) {
            return false;
        }

        public void rightClick(View view) {
        }
    }
}
