/*
 * Builds the endlessly repeating animators that the indeterminate progress drawables start and
 * end: a ring that trims, offsets and rotates, and two horizontal bars that slide and stretch.
 * Each factory makes ObjectAnimators that set named float properties on the target by reflection,
 * so the target needs matching setters. setUp gives each animator its duration, curve and repeat,
 * and the animators of one drawable go into an AnimatorSet that plays them together. The motion
 * curves are fixed Paths, built once in the static block and shared by all animators.
 */
package com.melnolor.firestream.streamcore.ui.materialprogressbar;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Path;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.animation.PathInterpolatorCompat;

import me.zhanghai.android.materialprogressbar.internal.ObjectAnimatorCompat;

/**
 * The animators of the indeterminate drawables, with the Material motion curves of
 * me.zhanghai.android.materialprogressbar (whose Animators is package-private). Each repeats
 * until the drawable stops it.
 */
final class Animators {

  private static final Interpolator LINEAR = new LinearInterpolator();

  private static final Interpolator TRIM_PATH_START;
  private static final Interpolator TRIM_PATH_END;

  static {
    // The start curve stays at 0 until x reaches 0.5 and then rises to 1, so trimPathStart holds
    // still in the first half of each cycle and moves only in the second.
    Path start = new Path();
    start.lineTo(0.5f, 0);
    start.cubicTo(0.7f, 0, 0.6f, 1, 1, 1);
    TRIM_PATH_START = PathInterpolatorCompat.create(start);

    Path end = new Path();
    // The end curve reaches 1 at x = 0.5 and stays there, so trimPathEnd moves in the first half
    // and holds in the second; the two ends take turns, growing and then shrinking the arc.
    end.cubicTo(0.2f, 0, 0.1f, 1, 0.5f, 1);
    end.lineTo(1, 1);
    TRIM_PATH_END = PathInterpolatorCompat.create(end);
  }

  /**
   * Only static factories; never instantiated.
   */
  private Animators() {
  }

  /**
   * Animates trimPathStart, trimPathEnd and trimPathOffset of the target over 1333 ms.
   */
  static Animator createRingPathTransformAnimator(Object target) {
    ObjectAnimator trimPathStart = ObjectAnimator.ofFloat(target, "trimPathStart", 0, 0.75f);
    setUp(trimPathStart, 1333, TRIM_PATH_START);
    ObjectAnimator trimPathEnd = ObjectAnimator.ofFloat(target, "trimPathEnd", 0, 0.75f);
    setUp(trimPathEnd, 1333, TRIM_PATH_END);
    ObjectAnimator trimPathOffset = ObjectAnimator.ofFloat(target, "trimPathOffset", 0, 0.25f);
    setUp(trimPathOffset, 1333, LINEAR);
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(trimPathStart, trimPathEnd, trimPathOffset);
    return animatorSet;
  }

  /**
   * Turns the target's rotation through two full turns in 6665 ms.
   */
  static Animator createRingRotationAnimator(Object target) {
    ObjectAnimator rotation = ObjectAnimator.ofFloat(target, "rotation", 0, 720);
    setUp(rotation, 6665, LINEAR);
    return rotation;
  }

  static Animator createPrimaryBarAnimator(Object target) {
    Path translateX = new Path();
    // rCubicTo points are relative, so x travels from -522.6 to -522.6 + 301.2173 + 420.9827 =
    // 199.6, while y stays 0.
    translateX.moveTo(-522.6f, 0);
    translateX.rCubicTo(48.89972f, 0, 166.02657f, 0, 301.2173f, 0);
    translateX.rCubicTo(197.58128f, 0, 420.9827f, 0, 420.9827f, 0);
    Path scaleX = new Path();
    // Only the y values become scale, 0.1 up to 0.8268492 and back to 0.1; x just orders the
    // points.
    scaleX.moveTo(0, 0.1f);
    scaleX.lineTo(1, 0.8268492f);
    scaleX.lineTo(2, 0.1f);

    Path translateXCurve = new Path();
    // Flat up to x = 0.2, so the bar stays still for the first 400 ms of each 2000 ms cycle.
    translateXCurve.lineTo(0.2f, 0);
    translateXCurve.cubicTo(0.39583334f, 0, 0.47484508f, 0.20679761f, 0.59166664f, 0.41708294f);
    translateXCurve.cubicTo(0.715161f, 0.6393796f, 0.81625f, 0.9745569f, 1, 1);
    Path scaleXCurve = new Path();
    // Flat up to 0.3665, so the stretch waits about 733 ms (0.3665 × 2000).
    scaleXCurve.lineTo(0.3665f, 0);
    scaleXCurve.cubicTo(0.4725262f, 0.06240991f, 0.6154161f, 0.5f, 0.68325f, 0.5f);
    scaleXCurve.cubicTo(0.7547506f, 0.5f, 0.7572583f, 0.8145101f, 1, 1);
    return createBarAnimator(target, translateX, translateXCurve, scaleX, scaleXCurve);
  }

  static Animator createSecondaryBarAnimator(Object target) {
    Path translateX = new Path();
    // Three relative segments take x from -197.6 to about 422.6.
    translateX.moveTo(-197.6f, 0);
    translateX.rCubicTo(14.28182f, 0, 85.07782f, 0, 135.54689f, 0);
    translateX.rCubicTo(54.26191f, 0, 90.42461f, 0, 168.24332f, 0);
    translateX.rCubicTo(144.72154f, 0, 316.40982f, 0, 316.40982f, 0);
    Path scaleX = new Path();
    // Scale goes 0.1, 0.5713795, 0.90995026 and back to 0.1.
    scaleX.moveTo(0, 0.1f);
    scaleX.lineTo(1, 0.5713795f);
    scaleX.lineTo(2, 0.90995026f);
    scaleX.lineTo(3, 0.1f);

    Path translateXCurve = new Path();
    // Unlike the primary bar's curves, these start moving at once.
    translateXCurve.cubicTo(0.0375f, 0, 0.12876461f, 0.0895381f, 0.25f, 0.21855351f);
    translateXCurve.cubicTo(0.32241032f, 0.2956106f, 0.43666667f, 0.41759142f, 0.48333332f,
        0.48982617f);
    translateXCurve.cubicTo(0.69f, 0.80972296f, 0.79333335f, 0.95001614f, 1, 1);
    Path scaleXCurve = new Path();
    scaleXCurve.cubicTo(0.06834272f, 0.019925667f, 0.19220331f, 0.15855429f, 0.33333334f,
        0.3492616f);
    scaleXCurve.cubicTo(0.38410434f, 0.41477913f, 0.5494579f, 0.6813603f, 0.6666667f,
        0.68279964f);
    scaleXCurve.cubicTo(0.75258625f, 0.6817962f, 0.73725396f, 0.8788962f, 1, 1);
    return createBarAnimator(target, translateX, translateXCurve, scaleX, scaleXCurve);
  }

  /**
   * Moves the bar along translateX and stretches it along the y values of scaleX, each over
   * 2000 ms on its own curve.
   */
  private static Animator createBarAnimator(Object target, Path translateX, Path translateXCurve,
      Path scaleX, Path scaleXCurve) {
    ObjectAnimator translateXAnimator = ObjectAnimatorCompat.ofFloat(target, "translateX", null,
        translateX);
    setUp(translateXAnimator, 2000, PathInterpolatorCompat.create(translateXCurve));
    ObjectAnimator scaleXAnimator = ObjectAnimatorCompat.ofFloat(target, null, "scaleX", scaleX);
    setUp(scaleXAnimator, 2000, PathInterpolatorCompat.create(scaleXCurve));
    AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.playTogether(translateXAnimator, scaleXAnimator);
    return animatorSet;
  }

  private static void setUp(ObjectAnimator animator, long duration, Interpolator interpolator) {
    animator.setDuration(duration);
    animator.setInterpolator(interpolator);
    // AnimatorSet has no repeat count of its own, so each child repeats by itself.
    animator.setRepeatCount(ValueAnimator.INFINITE);
  }
}
