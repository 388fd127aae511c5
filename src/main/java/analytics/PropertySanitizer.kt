/*
 * Checks identities and user property names and values before they reach the user profile,
 * returning null for rejected input and keeping the reason in lastError.
 */
package analytics

import android.content.Context
import java.util.Locale
import java.util.UUID

/**
 * Validates and normalizes user identities and user property names and values.
 */
class PropertySanitizer private constructor(private var context: Context?) {
    private var lastError: String = ""

    /**
     * Int and Long become their decimal text, an empty string is replaced by a random UUID, longer
     * strings keep their first 255 characters (a 300-character identity becomes 255), and any
     * other type is rejected.
     */
    fun sanitizeIdentity(identity: Any): String? {
        return when (identity) {
            is Int -> identity.toString()
            is Long -> identity.toString()
            is String -> {
                when (identity.length) {
                    0 -> {
                        val uuid = UUID.randomUUID().toString()
                        return if (uuid.length > 255) uuid.substring(0..254) else uuid
                    }
                    else -> return if (identity.length > 255) identity.substring(0..254) else identity
                }
            }
            else -> {
                lastError = "Invalid identity: $identity"
                return null
            }
        }
    }

    fun sanitizePropertyName(userProp: UserField): String? {
        return when {
            userProp.toString().lowercase(Locale.ROOT).length > 1024 -> {
                lastError = "Property name is above the 1024-character limit"
                null
            }
            // Two fields, matched by enum name ignoring case, get fixed display names; every other
            // name is its toString in lowercase.
            userProp.name.equals("initialReferrer", ignoreCase = true) -> "initial Referrer"
            userProp.name.equals("dateFirstSeen", ignoreCase = true) -> "Date First Seen"
            else -> userProp.toString().lowercase(Locale.ROOT)
        }
    }


    fun sanitizePropertyValue(value: String?): String? {

        return when {
            // Null is rejected along with values over 1024 characters; accepted values are kept as
            // given, without lowercasing.
            value == null || value.length > 1024 -> {
                lastError = "Property value is above the 1024-character limit"
                null
            }
            else -> value
        }
    }

    companion object : LazyValue<PropertySanitizer, Context?> (::PropertySanitizer)

}
