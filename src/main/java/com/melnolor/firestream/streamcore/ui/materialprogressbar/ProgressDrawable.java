package com.melnolor.firestream.streamcore.ui.materialprogressbar;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import me.zhanghai.android.materialprogressbar.internal.ThemeUtils;

/**
 * Base of the indeterminate progress drawables (the library's own bases are package-private):
 * paints in the theme's colorControlActivated, keeps alpha and colour filter, and runs the
 * subclass's animators between start and stop.
 */
abstract class ProgressDrawable extends Drawable implements Animatable {

  protected int alpha = 0xFF;
  /**
   * Draw at the large size (with the intrinsic padding) instead of the default one.
   */
  protected boolean useLargeSize;
  protected Animator[] animators;

  private final int color;
  private ColorFilter colorFilter;
  private Paint paint;

  ProgressDrawable(Context context) {
    color = ThemeUtils.getColorFromAttrRes(android.R.attr.colorControlActivated, Color.BLACK,
        context);
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    if (bounds.width() == 0 || bounds.height() == 0) {
      return;
    }
    if (paint == null) {
      paint = new Paint(Paint.ANTI_ALIAS_FLAG);
      paint.setColor(color);
      setupPaint(paint);
    }
    paint.setAlpha(alpha);
    paint.setColorFilter(colorFilter);

    int saveCount = canvas.save();
    canvas.translate(bounds.left, bounds.top);
    drawProgress(canvas, bounds.width(), bounds.height(), paint);
    canvas.restoreToCount(saveCount);

    // The animators only change fields, so a running drawable asks for the next frame itself.
    if (isRunning()) {
      invalidateSelf();
    }
  }

  @Override
  public int getAlpha() {
    return alpha;
  }

  @Override
  public void setAlpha(int alpha) {
    if (this.alpha != alpha) {
      this.alpha = alpha;
      invalidateSelf();
    }
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    this.colorFilter = colorFilter;
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    return PixelFormat.TRANSLUCENT;
  }

  @Override
  public void start() {
    if (isRunning()) {
      return;
    }
    for (Animator animator : animators) {
      animator.start();
    }
    invalidateSelf();
  }

  @Override
  public void stop() {
    for (Animator animator : animators) {
      animator.end();
    }
  }

  @Override
  public boolean isRunning() {
    for (Animator animator : animators) {
      if (animator.isRunning()) {
        return true;
      }
    }
    return false;
  }

  protected abstract void drawProgress(Canvas canvas, int width, int height, Paint paint);

  protected abstract void setupPaint(Paint paint);
}
