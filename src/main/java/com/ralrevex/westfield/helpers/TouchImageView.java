/*
 * Keeps one Matrix from image pixels to view pixels. fitImage resets it to show the whole image
 * centred at zoom 1, and every zoom or pan is applied on top with post operations, then fixTrans
 * shifts the image so it covers or is centred in the view. currentZoom is the multiple of the
 * fitted size, clamped to 1 to 5. Pinches take priority, as the gesture detector sees events only
 * while no scale is in progress. transformCoordTouchToPolygone and getZoomedRect undo the matrix
 * to map view points back to image pixels.
 */
package com.ralrevex.westfield.helpers;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.ralrevex.westfield.R;

/**
 * ImageView that fits its image to the view, then zooms (pinch, animateZoom, setZoom) and pans
 * (drag) it. A tap calls the click listener; touch-down and moves are reported to the
 * OnTouchImageViewListener. The optional "mask" drawable is drawn over the whole view.
 */
public class TouchImageView extends ImageView {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;

    private final Matrix matrix = new Matrix();
    /**
     * Scratch array for Matrix.getValues, reused instead of allocating on each touch or frame.
     */
    private final float[] m = new float[9];
    private float currentZoom = 1f;
    private final Drawable mask;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnTouchImageViewListener touchImageViewListener;

    public interface OnTouchImageViewListener {
        void onMove();
        void onTouch(PointF touchPoint);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TouchImageView, 0, 0);
        mask = a.getDrawable(R.styleable.TouchImageView_mask);
        a.recycle();
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleImage(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Scroll distances are previous minus current position, so negating them moves the
                // image with the finger.
                matrix.postTranslate(-dx, -dy);
                fixTrans();
                return true;
            }
        });
    }

    public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
        touchImageViewListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener gets raw view coordinates; transformCoordTouchToPolygone can turn them into
        // image pixels.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchImageViewListener != null) {
            touchImageViewListener.onTouch(new PointF(event.getX(), event.getY()));
        }
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Always consumes the event so both detectors see the whole gesture; clicks arrive only
        // through onSingleTapUp calling performClick.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // ImageView's constructor can call this before this class's field initialisers run, while
        // matrix is still null.
        if (matrix != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mask != null) {
            // The mask is sized to the view, not the image, so it stays fixed while the image
            // zooms and pans beneath it.
            mask.setBounds(0, 0, getWidth(), getHeight());
            mask.draw(canvas);
        }
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    /** Fits the image again, then zooms about the view centre. */
    public void setZoom(float scale) {
        // Resetting first makes the scale relative to the fitted size, so setZoom(2) ends at zoom
        // 2 whatever the zoom was before.
        fitImage();
        scaleImage(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /** Zooms from the current zoom to the given one over 500 ms, keeping the focus point still. */
    public void animateZoom(float zoom, final float focusX, final float focusY) {
        ValueAnimator animator = ValueAnimator.ofFloat(currentZoom, zoom);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame passes target over current zoom, so scaleImage lands currentZoom on
                // the animated value; going from 1 to 3, a frame at 2 while at 1.5 scales by 1.33.
                scaleImage((Float) animation.getAnimatedValue() / currentZoom, focusX, focusY);
            }
        });
        animator.start();
    }

    /** The visible part of the image, each edge as a fraction (0 to 1) of the image size. */
    public RectF getZoomedRect() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return new RectF(0, 0, 1, 1);
        }
        // Clipping keeps the fractions within 0 to 1 even while the image is smaller than the
        // view.
        Point topLeft = transformCoordTouchToPolygone(0, 0, true);
        Point bottomRight = transformCoordTouchToPolygone(getWidth(), getHeight(), true);
        float w = d.getIntrinsicWidth();
        float h = d.getIntrinsicHeight();
        return new RectF(topLeft.x / w, topLeft.y / h, bottomRight.x / w, bottomRight.y / h);
    }

    /**
     * Maps a point on the view to the image's own pixel coordinates (the plan the units are drawn
     * in), optionally clipped to the image.
     */
    public Point transformCoordTouchToPolygone(float x, float y, boolean clipToBitmap) {
        matrix.getValues(m);
        // Only scale and translation are read: with scale 2 and translation 100, view x 300 maps
        // to image x (300 - 100) / 2 = 100.
        float finalX = (x - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X];
        float finalY = (y - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y];
        Drawable d = getDrawable();
        if (clipToBitmap && d != null) {
            finalX = Math.min(Math.max(finalX, 0), d.getIntrinsicWidth());
            finalY = Math.min(Math.max(finalY, 0), d.getIntrinsicHeight());
        }
        // The int casts truncate toward zero.
        return new Point((int) finalX, (int) finalY);
    }

    private void fitImage() {
        Drawable d = getDrawable();
        matrix.reset();
        currentZoom = 1f;
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && getWidth() > 0 && getHeight() > 0) {
            // The smaller ratio fits the whole image: a 2000x1000 image in a 1000x800 view gives
            // 0.5, drawn at 1000x500 with 150 px above and below.
            float scale = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate((getWidth() - scale * d.getIntrinsicWidth()) / 2f, (getHeight() - scale * d.getIntrinsicHeight()) / 2f);
        }
        setImageMatrix(matrix);
    }

    private void scaleImage(float delta, float focusX, float focusY) {
        // The product is clamped, then delta is recomputed so the matrix and currentZoom agree: at
        // zoom 4.5 a factor of 1.5 would give 6.75, clamped to 5, so delta becomes 1.11.
        float target = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, currentZoom * delta));
        delta = target / currentZoom;
        currentZoom = target;
        // Scaling about the focus keeps the image point under it fixed.
        matrix.postScale(delta, delta, focusX, focusY);
        fixTrans();
    }

    /** Keeps the image over the view: no empty border while it is larger, centred while smaller. */
    private void fixTrans() {
        Drawable d = getDrawable();
        if (d != null) {
            matrix.getValues(m);
            float imageW = d.getIntrinsicWidth() * m[Matrix.MSCALE_X];
            float imageH = d.getIntrinsicHeight() * m[Matrix.MSCALE_Y];
            matrix.postTranslate(fixOffset(m[Matrix.MTRANS_X], getWidth(), imageW), fixOffset(m[Matrix.MTRANS_Y], getHeight(), imageH));
        }
        setImageMatrix(matrix);
        if (touchImageViewListener != null) {
            touchImageViewListener.onMove();
        }
    }

    private static float fixOffset(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            // For content no larger than the view, returns the shift that centres it: view 1000,
            // content 600, trans 50 gives 200 - 50 = 150.
            return (viewSize - contentSize) / 2f - trans;
        }
        // For larger content, clamps trans into [viewSize - contentSize, 0] so no gap shows at
        // either edge: view 1000, content 1500, trans 100 gives 0 - 100 = -100.
        return Math.max(viewSize - contentSize, Math.min(0, trans)) - trans;
    }
}
