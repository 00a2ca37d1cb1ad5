package com.taltaza.board.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * Shows a bitmap whole (fit center) with a crop frame of a fixed ratio over it. The frame starts
 * as the largest one that fits, centred, and can be dragged about within the bitmap.
 * getCroppedBitmap returns the part of the bitmap under the frame.
 */
public class CropImageView extends ImageView {

    /**
     * Width to height ratio of the crop frame.
     */
    public enum CropMode {
        RATIO_1_1(1, 1),
        RATIO_16_9(16, 9);

        final int ratioX;
        final int ratioY;

        CropMode(int ratioX, int ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }

    private Bitmap bitmap;
    private CropMode cropMode = CropMode.RATIO_1_1;
    /**
     * The crop frame in bitmap pixels.
     */
    private final RectF frame = new RectF();

    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF viewFrame = new RectF();
    private boolean dragging;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_CENTER);
        overlayPaint.setColor(0x99000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        this.bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        this.cropMode = mode;
        resetFrame();
    }

    /**
     * The largest frame of the mode's ratio that fits in the bitmap, centred.
     */
    private void resetFrame() {
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            float width = bitmap.getWidth();
            float height = bitmap.getHeight();
            float frameWidth = width;
            float frameHeight = width * cropMode.ratioY / cropMode.ratioX;
            if (frameHeight > height) {
                frameHeight = height;
                frameWidth = height * cropMode.ratioX / cropMode.ratioY;
            }
            float left = (width - frameWidth) / 2;
            float top = (height - frameHeight) / 2;
            frame.set(left, top, left + frameWidth, top + frameHeight);
        }
        invalidate();
    }

    /**
     * A new bitmap holding the part of the image under the frame, or null without an image.
     */
    public Bitmap getCroppedBitmap() {
        Bitmap source = bitmap;
        if (source == null || frame.isEmpty()) {
            return null;
        }
        int left = Math.max(0, Math.round(frame.left));
        int top = Math.max(0, Math.round(frame.top));
        int width = Math.min(source.getWidth() - left, Math.round(frame.width()));
        int height = Math.min(source.getHeight() - top, Math.round(frame.height()));
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap cropped = Bitmap.createBitmap(source, left, top, width, height);
        // createBitmap may hand back the source itself when the frame covers all of it; the
        // caller recycles the result, so it must not be the shown bitmap.
        if (cropped == source) {
            cropped = source.copy(source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888, false);
        }
        return cropped;
    }

    /**
     * The frame mapped to view coordinates through the image matrix.
     */
    private RectF mapFrameToView() {
        viewFrame.set(frame);
        getImageMatrix().mapRect(viewFrame);
        viewFrame.offset(getPaddingLeft(), getPaddingTop());
        return viewFrame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null || frame.isEmpty()) {
            return;
        }
        RectF r = mapFrameToView();
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, r.top, overlayPaint);
        canvas.drawRect(0, r.bottom, width, height, overlayPaint);
        canvas.drawRect(0, r.top, r.left, r.bottom, overlayPaint);
        canvas.drawRect(r.right, r.top, width, r.bottom, overlayPaint);
        canvas.drawRect(r, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || frame.isEmpty()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = mapFrameToView().contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                if (dragging && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float[] values = new float[9];
                    getImageMatrix().getValues(values);
                    float scale = values[Matrix.MSCALE_X];
                    if (scale > 0) {
                        moveFrame((event.getX() - lastX) / scale, (event.getY() - lastY) / scale);
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging;
            default:
                return dragging;
        }
    }

    /**
     * Moves the frame by dx, dy bitmap pixels, keeping it inside the bitmap.
     */
    private void moveFrame(float dx, float dy) {
        dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
        dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
        frame.offset(dx, dy);
        invalidate();
    }
}
