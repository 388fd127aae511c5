package com.melnolor.firestream.streamcore.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * An animated ring that shrinks around a point of the view
 */
public class CameraOverlayView extends View {
    private Paint paint;
    private int minRadius = 100, maxRadius = 140, radius = maxRadius;
    private int centerX = 0, centerY = 0;
    private boolean animating = false;
    AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    long startTime = System.currentTimeMillis();
    final long duration = 1500;

    public CameraOverlayView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        setVisibility(INVISIBLE);
    }

    /**
     * Starts the animation at a certain xy position given in a w x h coordinate space.
     * The position is scaled so that it keeps its proportion within this view's dimensions.
     *
     * @param x the x coordinate of where the event occurred
     * @param y the y coordinate of where the event occurred
     * @param w width of the coordinate space of x
     * @param h height of the coordinate space of y
     */
    public void startAt(float x, float y, int w, int h) {
        startTime = System.currentTimeMillis();
        radius = maxRadius;
        // Scales a point into this view. Example: x=540 with w=1080 in a 720-wide view gives
        // centerX=360. w and h must be nonzero.
        centerX = (int) ((float) (x * getWidth()) / w);
        centerY = (int) ((float) (y * getHeight()) / h);
        animating = true;
        setVisibility(VISIBLE);
        postInvalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (animating) {
            // Fraction of the 1500 ms animation that has elapsed.
            float itr = (float) (System.currentTimeMillis() - startTime) / duration;
            if (itr >= 1.0f) {
                animating = false;
                itr = 1.0f;
            } else {
                // The shrink uses only the first third (500 ms), so the ring then stays at
                // minRadius until 1500 ms. Example: at 250 ms, itr is 0.5.
                itr = itr*3 >= 1.0f?1.0f:itr *3;
            }
            // Radius eases from maxRadius (140) down to minRadius (100).
            radius = (int) (maxRadius + -(maxRadius - minRadius) * interpolator.getInterpolation(itr));
            canvas.drawCircle(centerX, centerY, radius, paint);
            // Keeps redrawing every frame; once animating is cleared, the next draw hides the
            // view.
            postInvalidate();
        } else {
            setVisibility(INVISIBLE);
            super.onDraw(canvas);
        }
    }
}
