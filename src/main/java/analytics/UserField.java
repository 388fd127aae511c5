/*
 * Declares seven bare constants with no fields or methods of their own.
 */
package analytics;

public enum UserField {
    USERNAME,
    ISTWITCHPARTNER,
    DISPLAYNAME,
    BROADCASTERTYPE,
    EMAIL,
    PROVIDER,
    DEVICE
}
