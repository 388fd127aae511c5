package theme;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.resources.MaterialAttributes;

/**
 * A utility class implementing helpful methods for resolving theme attributes easier.
 *
  */
public class ThemeUtils {

  /**
   * Return the given resource ID as interpreted by the context's theme, or the passed in
   * {@code defaultValue} if it cannot be resolved.
   */
  public static int resolveThemeInt(Context context,
                                    int resId,
                                    int defaultValue) {
    TypedValue typedValue = MaterialAttributes.resolve(context, resId);
    // A null result means the attribute didn't resolve, so the default is returned.
    return typedValue != null ? typedValue.data : defaultValue;
  }

  public static int resolveThemeIntByName(Context context, int resId, String name){
      return MaterialAttributes.resolveOrThrow(context, resId, name);
  }

  public static int resolveViewThemeInt(View view, int resId){
    return MaterialAttributes.resolveOrThrow(view, resId);
  }

  /**
   * Return the view's given resource ID attribute as interpreted by the context's theme, or the
   * passed in {@code defaultValue} if it cannot be resolved.
   */
  public static int resolveViewAttr(View view, int resId, int defaultValue) {
    return resolveThemeInt(view.getContext(), resId, defaultValue);
  }

  /** Composites {@code colorValue} over the color {@code alpha}. */
  public static int setAlpha(int alpha, int colorValue) {
    // compositeColors draws its first argument over its second, so alpha is a full background
    // color despite its name.
    return ColorUtils.compositeColors(colorValue, alpha);
  }

  /**
   * Scales the alpha of {@code argbColor} by {@code proportion} and composites the result over
   * the color {@code alpha}.
   */
  public static int blendWithAlpha(
      int alpha, int argbColor, float proportion) {
    // Proportion should stay between 0 and 1, since setAlphaComponent throws outside 0..255.
    // Example: alpha 0xCC (204) at 0.5 gives round(102.0) = 102.
    int alphaProportioned = Math.round(Color.alpha(argbColor) * proportion);
    return setAlpha(alpha, ColorUtils.setAlphaComponent(argbColor, alphaProportioned));
  }

  /**
   * Resolves both color attributes on the view and blends the {@code colorAttr} color, with its
   * alpha scaled by {@code proportion}, over the {@code colorAlphaAttr} color.
   */
  public static int blendViewColors(View view, int colorAlphaAttr, int colorAttr, float proportion) {
    // Resolves both colors before blending.
    int blendAlpha = resolveViewThemeInt(view, colorAlphaAttr);
    int argbColor = resolveViewThemeInt(view, colorAttr);
    return blendWithAlpha(blendAlpha, argbColor, proportion);
  }
}
