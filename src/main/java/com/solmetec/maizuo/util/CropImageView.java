/*
 * Shows a picture for avatar cropping. The view keeps its own scale and offset, turns them into
 * the image matrix, and maps them back to a square of bitmap pixels when cropping. setImageBitmap
 * and size changes reset the fit, and touches pan the picture within limits while it is unlocked.
 * onDraw dims everything outside the square, and getCroppedBitmap cuts the square, scales it and
 * writes it to the shared avatar cache file. rotate replaces the bitmap, which also drops any
 * panning.
 */
package com.solmetec.maizuo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪头像的图片控件
 * <p>
 * The picture is scaled so that its shorter side fills the square in the middle of the view;
 * that square is what getCroppedBitmap cuts out. While unlocked the picture can be dragged to
 * move another part of it into the square.
 */
public class CropImageView extends ImageView {

    private Bitmap mBitmap;
    /**
     * 锁定时不能拖动图片
     */
    private boolean mLocked = true;
    /**
     * Screen pixels per bitmap pixel; only resetMatrix sets it.
     */
    private float mScale = 1f;
    /**
     * Screen position of the bitmap's top-left corner; resetMatrix centres it and dragging moves
     * it.
     */
    private float mTransX = 0f;
    private float mTransY = 0f;
    /**
     * Last touch position, so each move applies only the distance since the previous event.
     */
    private float mLastX;
    private float mLastY;
    private final Matrix mMatrix = new Matrix();
    private final Paint mShadePaint = new Paint();
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With the MATRIX scale type the view draws through setImageMatrix, so the scale and
        // offsets kept here decide what is shown.
        setScaleType(ScaleType.MATRIX);
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(0xFFFFFFFF);
        mFramePaint.setStyle(Paint.Style.STROKE);
        // A width of one density unit draws a frame line about 1dp wide on any screen.
        mFramePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        mBitmap = bm;
        super.setImageBitmap(bm);
        // Recomputes the fit for the new bitmap; if the view has no size yet, onSizeChanged does
        // this later.
        resetMatrix();
    }

    /**
     * 解锁：可以拖动图片
     */
    public void unlock() {
        mLocked = false;
    }

    /**
     * 旋转图片，返回并显示旋转后的图片
     */
    public Bitmap rotate(int degrees) {
        if (mBitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // Rotating the whole bitmap yields a new bitmap whose width and height swap for 90 or 270
        // degrees; mBitmap is then replaced by it through setImageBitmap.
        Bitmap rotated = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix, true);
        setImageBitmap(rotated);
        return rotated;
    }

    /**
     * 裁出中间正方形内的图片，缩放到 width x height，并以JPEG存到缓存文件
     *
     * @return 裁剪后的图片，没有图片或保存失败时为null
     */
    public Bitmap getCroppedBitmap(int width, int height, Activity activity) {
        if (mBitmap == null || width <= 0 || height <= 0) {
            return null;
        }
        Rect src = getCropRect();
        // getCropRect keeps the square inside the bitmap, so these bounds are valid for
        // createBitmap.
        Bitmap square = Bitmap.createBitmap(mBitmap, src.left, src.top, src.width(), src.height());
        // The source is square, so the result is stretched whenever width and height differ.
        Bitmap result = Bitmap.createScaledBitmap(square, width, height, true);

        FileOutputStream out = null;
        try {
            // The path never changes, so each crop overwrites the previous file.
            File file = new File(ToolsForPhoto.getCacheFileName(activity));
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            // A file that cannot be opened throws FileNotFoundException, which is an IOException,
            // so the method returns null even though the bitmap was built.
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // ignore
                }
            }
        }
        return result;
    }

    /**
     * 正方形在图片上对应的区域；控件还没有尺寸时取图片中间的正方形
     */
    private Rect getCropRect() {
        int bw = mBitmap.getWidth();
        int bh = mBitmap.getHeight();
        int side = Math.min(bw, bh);
        int left = (bw - side) / 2;
        int top = (bh - side) / 2;
        // Maps the on-screen square back through the matrix as bitmap x = (screen x - mTransX) /
        // mScale. Example: a 1080x1920 view with a 2000x1500 bitmap gives mScale 0.72, mTransX
        // -180 and mTransY 420. Then left = round(180 / 0.72) = 250, top = round(0 / 0.72) = 0 and
        // side = round(1080 / 0.72) = 1500, so the crop runs from 250,0 to 1750,1500.
        if (getWidth() > 0 && getHeight() > 0) {
            int viewSide = Math.min(getWidth(), getHeight());
            side = Math.min(side, Math.round(viewSide / mScale));
            left = Math.round(((getWidth() - viewSide) / 2f - mTransX) / mScale);
            top = Math.round(((getHeight() - viewSide) / 2f - mTransY) / mScale);
            // Clamping keeps the square inside the bitmap even when rounding pushes it a pixel
            // past an edge.
            left = Math.max(0, Math.min(left, bw - side));
            top = Math.max(0, Math.min(top, bh - side));
        }
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Any change of size refits the picture and drops panning.
        resetMatrix();
    }

    /**
     * 图片短边铺满中间的正方形并居中
     */
    private void resetMatrix() {
        // Needs both a bitmap and a measured size; until both exist, the previous matrix stays.
        if (mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int viewSide = Math.min(getWidth(), getHeight());
        // Dividing by the shorter bitmap side makes that side exactly viewSide long, so the
        // picture always covers the square. For example, 2000x1500 in a 1080-wide view gives 1080
        // / 1500 = 0.72 and a displayed size of 1440x1080.
        mScale = (float) viewSide / Math.min(mBitmap.getWidth(), mBitmap.getHeight());
        mTransX = (getWidth() - mBitmap.getWidth() * mScale) / 2f;
        mTransY = (getHeight() - mBitmap.getHeight() * mScale) / 2f;
        applyMatrix();
    }

    private void applyMatrix() {
        mMatrix.reset();
        // Scaling first and translating after keeps mTransX and mTransY in screen pixels,
        // unaffected by the scale.
        mMatrix.postScale(mScale, mScale);
        mMatrix.postTranslate(mTransX, mTransY);
        setImageMatrix(mMatrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mLocked || mBitmap == null) {
            // When the view is locked or empty, touches go to ImageView and nothing moves.
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                // Returning true for DOWN is what makes the following MOVE events arrive here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                int viewSide = Math.min(getWidth(), getHeight());
                float squareLeft = (getWidth() - viewSide) / 2f;
                float squareTop = (getHeight() - viewSide) / 2f;
                float x = mTransX + event.getX() - mLastX;
                float y = mTransY + event.getY() - mLastY;
                // 图片始终盖住中间的正方形
                x = Math.min(squareLeft, Math.max(x, squareLeft + viewSide - mBitmap.getWidth() * mScale));
                y = Math.min(squareTop, Math.max(y, squareTop + viewSide - mBitmap.getHeight() * mScale));
                mTransX = x;
                mTransY = y;
                mLastX = event.getX();
                mLastY = event.getY();
                applyMatrix();
                return true;
            }
            default:
                // UP and any other action are consumed without change, so the last offset is kept.
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // 正方形以外加深，正方形画白框
        int w = getWidth();
        int h = getHeight();
        // This must be the same square that getCropRect and the drag limits use; change all three
        // together.
        int side = Math.min(w, h);
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        // Shades the bands above, below, left and right of the square, then frames the square's
        // edge.
        canvas.drawRect(0, 0, w, top, mShadePaint);
        canvas.drawRect(0, top + side, w, h, mShadePaint);
        canvas.drawRect(0, top, left, top + side, mShadePaint);
        canvas.drawRect(left + side, top, w, top + side, mShadePaint);
        canvas.drawRect(left, top, left + side, top + side, mFramePaint);
    }
}
