package preferences

import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import data.PreferencesException
import java.io.InputStream

class PreferenceMapParser {
    companion object {
        @Throws(PreferencesException::class)
        fun parseFrom(input: InputStream): PreferenceMap {
            return try {
                PreferenceMap.parseFrom(input)
            } catch (e: InvalidProtocolBufferException) {
                // Only malformed proto data becomes a PreferencesException; other stream failures
                // propagate unchanged.
                throw PreferencesException("Unable to parse preferences proto.", e)
            }
        }
    }
}
