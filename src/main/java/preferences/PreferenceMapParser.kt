/*
 * Reads a serialized preference map from a stream and turns any protobuf parse failure into a
 * DataStore corruption error.
 */
package preferences

import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.PreferencesProto.PreferenceMap
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import java.io.InputStream

class PreferenceMapParser {
    companion object {
        @Throws(CorruptionException::class)
        fun parseFrom(input: InputStream): PreferenceMap {
            return try {
                PreferenceMap.parseFrom(input)
            } catch (e: InvalidProtocolBufferException) {
                // The original parse exception is kept as the cause.
                throw CorruptionException("Unable to parse preferences proto.", e)
            }
        }
    }
}
