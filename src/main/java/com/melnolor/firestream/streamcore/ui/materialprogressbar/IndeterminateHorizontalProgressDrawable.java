/*
 * Draws an indeterminate horizontal progress bar in a 360-unit-wide virtual space that is scaled
 * to the drawable's bounds. When shown, the track is drawn at the current alpha times the theme's
 * disabledAlpha. Two bars are then drawn: the secondary first so the primary overlaps it. Each
 * bar's translateX and scaleX are changed through @Keep setters by the animators built in the
 * constructor.
 */
package com.melnolor.firestream.streamcore.ui.materialprogressbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.Keep;

import me.zhanghai.android.materialprogressbar.internal.ThemeUtils;

/**
 * A Drawable that draws an indeterminate horizontal progress bar.
 */
public class IndeterminateHorizontalProgressDrawable extends ProgressDrawable implements
    TrackVisibility, ProgressIndeterminate {

  /**
   * Both tracks are 360 units wide, and the thin one is 2 units tall against 8 for the thick one.
   * drawTrack always draws the thin rectangle, even when the thick bounds set the scale.
   */
  private static final RectF thinTrackBounds = new RectF(-180, -1, 180, 1);
  private static final RectF thickTrackBounds = new RectF(-180, -4, 180, 4);
  private static final RectF barBounds = new RectF(-144, -1, 144, 1);

  /**
   * Shared starting positions that are copied per instance, so the animators change each
   * drawable's own bars and not these statics.
   */
  private static final RectTransformX primaryBarStart = new RectTransformX(-522.6f, 0.10f);
  private static final RectTransformX secondaryBarStart = new RectTransformX(-197.6f, 0.10f);

  private int thinHeight;
  private int thickHeight;

  private boolean showTrack = true;
  private float trackAlpha;

  private RectTransformX primaryBar = new RectTransformX(primaryBarStart);
  private RectTransformX secondaryBar = new RectTransformX(secondaryBarStart);

  public IndeterminateHorizontalProgressDrawable(Context context) {
    super(context);

    float density = context.getResources().getDisplayMetrics().density;

    // Intrinsic height in pixels from dp, e.g. density 3 gives 12 and 48.
    thinHeight = Math.round(4 * density);
    thickHeight = Math.round(16 * density);

    // 0.0f is passed as the default value for the attribute lookup.
    trackAlpha = ThemeUtils.getFloatFromAttrRes(android.R.attr.disabledAlpha, 0.0f, context);

    animators = new Animator[]{
        Animators.createPrimaryBarAnimator(primaryBar),
        Animators.createSecondaryBarAnimator(secondaryBar)
    };
  }

  @Override
  public boolean isTrackVisible() {
    return showTrack;
  }

  @Override
  public void setTrackVisible(boolean visible) {
    // Invalidates only on an actual change, avoiding a redraw when the value is the same.
    if (showTrack != visible) {
      showTrack = visible;
      invalidateSelf();
    }
  }

  @Override
  public int getIntrinsicHeight() {
    return useLargeSize ? thickHeight : thinHeight;
  }

  @Override
  protected void drawProgress(Canvas canvas, int width, int height, Paint paint) {
    RectF bounds = useLargeSize ? thickTrackBounds : thinTrackBounds;
    // Example: 720 px wide thin bounds scale x by 2, and the translate of 180 by 1 units then
    // moves the origin to the centre.
    canvas.scale(width / bounds.width(), height / bounds.height());
    canvas.translate(bounds.width() / 2f, bounds.height() / 2f);

    if (showTrack) {
      // Example: alpha 255 and trackAlpha 0.5 round to 128; the full alpha is restored before the
      // bars are drawn.
      paint.setAlpha(Math.round(alpha * trackAlpha));
      drawTrack(canvas, paint);
      paint.setAlpha(alpha);
    }

    drawBar(canvas, secondaryBar, paint);
    drawBar(canvas, primaryBar, paint);
  }

  @Override
  protected void setupPaint(Paint paint) {
    paint.setStyle(Paint.Style.FILL);
  }

  private static void drawTrack(Canvas canvas, Paint paint) {
    canvas.drawRect(thinTrackBounds, paint);
  }

  /**
   * Translating before scaling stretches the 288-unit bar around its shifted centre; scaleX 0.1
   * makes it 28.8 units wide.
   */
  private static void drawBar(Canvas canvas, RectTransformX bar, Paint paint) {
    int saveCount = canvas.save();
    canvas.translate(bar.translateX, 0);
    canvas.scale(bar.scaleX, 1);
    canvas.drawRect(barBounds, paint);
    canvas.restoreToCount(saveCount);
  }

  /**
   * Horizontal offset and horizontal scale for one bar, changed by its animator through the
   * setters.
   */
  private static class RectTransformX {

    public float translateX;
    public float scaleX;

    public RectTransformX(float translateX, float scaleX) {
      this.translateX = translateX;
      this.scaleX = scaleX;
    }

    public RectTransformX(RectTransformX other) {
      this.translateX = other.translateX;
      this.scaleX = other.scaleX;
    }

    @Keep
    public void setTranslateX(float translateX) {
      this.translateX = translateX;
    }

    @Keep
    public void setScaleX(float scaleX) {
      this.scaleX = scaleX;
    }

  }

}
