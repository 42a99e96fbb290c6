/*
 * Shows an image from the launching Intent's data URI in a crop view, scaled down on decode so its
 * width roughly fits the screen, and lets the user rotate it, crop it or cancel. initData reads
 * the screen width, wires the buttons, then decodes and displays the image. Button taps post their
 * work to mHandler, which runs it on the main thread and reports back through messages. A crop
 * that yields a bitmap closes the activity with RESULT_OK, and cancel closes it with
 * RESULT_CANCELED. The decoded bitmap is kept in a field so onDestroy can recycle it.
 */
package com.solmetec.maizuo.ui;

import android.app.Activity;
import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solmetec.maizuo.R;
import com.solmetec.maizuo.base.BusinessActivity;
import com.solmetec.maizuo.util.CropImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CapturePhotoActivity extends BusinessActivity {

    /**
     * 裁剪成功
     */
    public static final int CROP_SUCCESS = 0x1010;

    /**
     * 取消裁剪
     */
    public static final int OPERA_CANCEL = 0x1011;

    /**
     * 旋转
     */
    public static final int GRESS_SUCCESS = 0x1012;

    /**
     * 锁定或解锁
     */
    public static final int LOCK_SUCCESS = 0x1013;

    CropImageView iv_img;
    TextView tv_cancel;
    TextView tv_ok;

    /**
     * Screen width in pixels, set in initData. It is the decode target in getCalculateBitmap and
     * the size of both sides of the crop, so it must be set before display runs.
     */
    int width;
    ImageButton ib_gress;


    /**
     * Created on the main thread while the activity is constructed, so it is bound to the main
     * looper and both posted runnables and sent messages run there. Only CROP_SUCCESS with a
     * non-null bitmap closes the screen, with RESULT_OK and no result data.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == CROP_SUCCESS) {
                Bitmap b = (Bitmap) msg.obj;
                if (b != null) {
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * The bitmap shown in the crop view, held so onDestroy can recycle it.
     */
    private Bitmap mCalculateBitmap;


    private void registerListener() {
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });

        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero delay defers the crop until the click handler has returned, still on the
                // main thread. The outcome comes back as a message to the same handler.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Asks the crop view for a width-by-width bitmap, for example 1080 by 1080
                        // on a 1080-pixel-wide screen.
                        Bitmap b = iv_img.getCroppedBitmap(width, width, CapturePhotoActivity.this);

                        Message msg = mHandler.obtainMessage();
                        if (b != null) {
                            msg.obj = b;
                            msg.what = CROP_SUCCESS;
                        } else {
                            msg.what = OPERA_CANCEL;
                        }
                        mHandler.sendMessage(msg);
                    }
                }, 0);
            }
        });

        ib_gress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Rotates the shown image by 90 degrees. The outcome is sent as
                        // GRESS_SUCCESS or OPERA_CANCEL, and neither of these closes the screen.
                        Bitmap b = iv_img.rotate(90);

                        Message msg = mHandler.obtainMessage();
                        if (b != null) {
                            msg.what = GRESS_SUCCESS;
                        } else {
                            msg.what = OPERA_CANCEL;
                        }
                        mHandler.sendMessage(msg);
                    }
                }, 0);
            }
        });
    }

    private void display() {
        Uri uri = getIntent().getData();
        // The bitmap may be null when the URI is missing, the file cannot be opened or decoding
        // fails, and it is passed to setImageBitmap either way.
        mCalculateBitmap = getCalculateBitmap(getContentResolver(), uri, width);
        iv_img.setImageBitmap(mCalculateBitmap);

        iv_img.unlock();
    }


    /**
     * 根据width获取压缩比
     *
     * @param resolver
     * @param uri
     * @param width
     * @return
     */
    private Bitmap getCalculateBitmap(ContentResolver resolver, Uri uri, int width) {
        Bitmap bitmap = null;
        // A null URI or one with an empty path returns null before any stream is opened.
        if (uri == null || uri.getPath().length() == 0) return null;
        InputStream inputStream = null;
        try {
            inputStream = resolver.openInputStream(uri);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // The first pass reads only the image dimensions into outWidth and outHeight, without
            // allocating pixels.
            opt.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, opt);
            // The bounds pass has consumed this stream, so it is closed here and a new one is
            // opened for the real decode.
            closeIO(inputStream, null);
            if (opt.outWidth > width) {
                // Ratios round up, so a 4000x3000 image on a 1080-pixel-wide screen gives 4 and 3
                // and is decoded with inSampleSize 4. The height is also measured against the
                // screen width.
                int widthRatio = (int) Math.ceil(opt.outWidth / (float) width);
                int heightRatio = (int) Math.ceil(opt.outHeight / (float) width);
                // inSampleSize takes the larger ratio. An image no wider than the screen keeps the
                // default and is decoded at full size, whatever its height.
                if (widthRatio > 1 || heightRatio > 1) {
                    if (widthRatio > heightRatio) {
                        opt.inSampleSize = widthRatio;
                    } else {
                        opt.inSampleSize = heightRatio;
                    }
                }
            }
            opt.inJustDecodeBounds = false;
            try {
                inputStream = resolver.openInputStream(uri);
                bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
                closeIO(inputStream, null);
            } catch (Exception | OutOfMemoryError e) {
                // decoding failed, no bitmap is returned
                closeIO(inputStream, null);
            }
        } catch (FileNotFoundException e) {
            // the image could not be opened, no bitmap is returned
        }
        return bitmap;
    }

    /**
     * Closes whichever streams are non-null and ignores IOException, so callers can also use it on
     * failure paths.
     */
    private void closeIO(InputStream in, OutputStream out) {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e1) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the displayed bitmap once the activity is gone and clears the field. System.gc
        // only requests a collection.
        if (mCalculateBitmap != null) {
            mCalculateBitmap.recycle();
            mCalculateBitmap = null;
            System.gc();
        }
    }

    @Override
    protected int setLayoutResId() {
        return R.layout.activity_capture_photo;
    }

    @Override
    protected void initView() {
        iv_img = (CropImageView) findViewById(R.id.iv_img);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        ib_gress = (ImageButton) findViewById(R.id.ib_gress);
    }

    @Override
    protected void initData() {
        // The width is read before display, which depends on it.
        width = getResources().getDisplayMetrics().widthPixels;
        registerListener();
        display();
    }


}
