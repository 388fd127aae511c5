/*
 * Draws a spinning arc for an indeterminate circular progress bar. RingPathTransform holds the
 * arc's trim start, end and offset, and RingRotation holds its rotation. Both are changed only
 * through their @Keep setters by the two animators built in the constructor. Each draw maps a 42-
 * or 48-unit square viewport onto the drawable's bounds and strokes the arc from those values.
 */
package com.melnolor.firestream.streamcore.ui.materialprogressbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

/**
 * A Drawable that draws an indeterminate circular progress bar.
 */
public class IndeterminateCircularProgressDrawable extends ProgressDrawable implements
    TrackVisibility {

  /**
   * Viewport sizes in virtual units around the origin. The 38-unit arc plus a stroke of 4 fills
   * the 42-unit default exactly, while the large size leaves 3 more units of margin on each side.
   */
  private static final RectF defaultBounds = new RectF(-21, -21, 21, 21);
  private static final RectF largeBounds = new RectF(-24, -24, 24, 24);
  private static final RectF arcBounds = new RectF(-19, -19, 19, 19);

  private int smallSize;
  private int largeSize;

  private RingPathTransform ringPathTransform = new RingPathTransform();
  private RingRotation ringRotation = new RingRotation();
  public IndeterminateCircularProgressDrawable(Context context) {
    super(context);

    float density = context.getResources().getDisplayMetrics().density;

    // Intrinsic size in pixels from dp, e.g. density 2 gives 84 and 96.
    smallSize = Math.round(42 * density);
    largeSize = Math.round(48 * density);

    animators = new Animator[]{
        Animators.createRingPathTransformAnimator(ringPathTransform),
        Animators.createRingRotationAnimator(ringRotation)
    };
  }

  @Override
  public int getIntrinsicHeight() {
    return getSize();
  }

  @Override
  public int getIntrinsicWidth() {
    return getSize();
  }

  @Override
  protected void drawProgress(Canvas canvas, int width, int height, Paint paint) {
    RectF bounds = useLargeSize ? largeBounds : defaultBounds;
    // Scales before translating, so the shift is in viewport units and puts the origin at the
    // centre. Example: small bounds drawn at 84 px scale by 2, then shift 21 units, which is 42
    // px.
    canvas.scale(width / bounds.width(), height / bounds.height());
    canvas.translate(bounds.width() / 2f, bounds.height() / 2f);

    drawArc(canvas, paint);
  }

  @Override
  protected void setupPaint(Paint paint) {
    paint.setStyle(Paint.Style.STROKE);
    paint.setStrokeWidth(4);
    paint.setStrokeCap(Paint.Cap.SQUARE);
    paint.setStrokeJoin(Paint.Join.MITER);
  }

  private void drawArc(Canvas canvas, Paint paint) {
    // Saving and restoring keeps the rotation from leaking into later drawing on the canvas.
    int saveCount = canvas.save();
    canvas.rotate(ringRotation.rotation);
    // Trim values are fractions of a full turn, and -90 starts the arc at twelve o'clock. Example:
    // start 0.1, end 0.35 and offset 0 draw a 90-degree sweep beginning at -54 degrees.
    float offset = ringPathTransform.trimOffset + ringPathTransform.trimStart;
    float sweep = (ringPathTransform.trimEnd - ringPathTransform.trimStart) * 360;
    canvas.drawArc(arcBounds, -90 + offset * 360, sweep, false, paint);
    canvas.restoreToCount(saveCount);
  }

  private int getSize() {
    return useLargeSize ? largeSize : smallSize;
  }

  private static class RingPathTransform {

    public float trimStart;
    public float trimEnd;
    public float trimOffset;

    @Keep
    public void setTrimPathStart(float trimPathStart) {
      this.trimStart = trimPathStart;
    }

    @Keep
    public void setTrimPathEnd(float trimPathEnd) {
      this.trimEnd = trimPathEnd;
    }

    @Keep
    public void setTrimPathOffset(float trimPathOffset) {
      this.trimOffset = trimPathOffset;
    }

  }

  private static class RingRotation {

    private float rotation;

    @Keep
    public void setRotation(float rotation) {
      this.rotation = rotation;
    }

  }

}
