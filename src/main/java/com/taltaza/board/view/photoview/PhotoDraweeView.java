/*
 * Shows a photo whole and centred (fit center) and turns a single tap into coordinates relative to
 * the photo as drawn. Touches go first to the drawee's own handling, and when a listener is set
 * they also go to a GestureDetector whose single-tap callback calls reportTap. reportTap uses the
 * photo size last passed to update to find where fit center placed the photo inside the padding;
 * until update gives positive sizes, the whole content area counts as the photo. Taps that land
 * outside the photo are dropped.
 */
package com.taltaza.board.view.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * A drawee for the full screen photo viewer. The whole photo is shown, centred (fit center), and a
 * single tap on it is reported to the OnPhotoTapListener. Taps beside the photo are not reported.
 */
public class PhotoDraweeView extends SimpleDraweeView {

    private OnPhotoTapListener photoTapListener;
    /**
     * Final, so each constructor must build it before init runs.
     */
    private final GestureDetector gestureDetector;
    private int imageWidth;
    private int imageHeight;

    public PhotoDraweeView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
        gestureDetector = createGestureDetector(context);
        init();
    }

    public PhotoDraweeView(Context context) {
        super(context);
        gestureDetector = createGestureDetector(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = createGestureDetector(context);
        init();
    }

    public PhotoDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = createGestureDetector(context);
        init();
    }

    private void init() {
        getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
    }

    private GestureDetector createGestureDetector(Context context) {
        return new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down lets the detector follow the gesture through to the up that
                // completes a tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                reportTap(e.getX(), e.getY());
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.photoTapListener = listener;
    }

    /**
     * Called with the width and height of the loaded photo, so taps can be placed on it.
     */
    public void update(int imageWidth, int imageHeight) {
        // Zero or negative sizes leave reportTap measuring against the whole content area instead
        // of the photo.
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // super runs first so the drawee still sees every event; with no listener its own result
        // is returned and this view claims nothing extra.
        boolean handled = super.onTouchEvent(event);
        if (photoTapListener == null) {
            return handled;
        }
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture (moves and the up) coming to this view,
        // which the detector needs to recognise the tap.
        return true;
    }

    /**
     * The photo fills the content area fit-center: scaled by the smaller of the two ratios and
     * centred.
     */
    private void reportTap(float x, float y) {
        if (photoTapListener == null) {
            return;
        }
        float left = getPaddingLeft();
        float top = getPaddingTop();
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Before layout the size is zero and the divisions below would give infinity or NaN, so
        // the tap is ignored.
        if (width <= 0 || height <= 0) {
            return;
        }
        if (imageWidth > 0 && imageHeight > 0) {
            // Example: content 1000x500, photo 400x400; scale = min(2.5, 1.25) = 1.25, shown
            // 500x500, left moves by 250, top by 0. A tap at (500, 250) with no padding gives
            // (500-250)/500 = 0.5 and 250/500 = 0.5.
            float scale = Math.min(width / imageWidth, height / imageHeight);
            float shownWidth = imageWidth * scale;
            float shownHeight = imageHeight * scale;
            left += (width - shownWidth) / 2;
            top += (height - shownHeight) / 2;
            width = shownWidth;
            height = shownHeight;
        }
        float relativeX = (x - left) / width;
        float relativeY = (y - top) / height;
        // Taps in the bands beside or above the photo fall outside 0..1 here and are not reported.
        if (relativeX < 0 || relativeX > 1 || relativeY < 0 || relativeY > 1) {
            return;
        }
        photoTapListener.onPhotoTap(this, relativeX, relativeY);
    }
}
