/*
 * Fixed integer resource IDs for four button variants, used as compile-time constants.
 */
package resources;

public final class ButtonIds {
    public static final int primaryButton = 2131230958;

    public static final int secondaryButton = 2131230962;

    public static final int dangerButton = 2131230963;

    public static final int ghostButton = 2131230964;
}
