/*
 * Converts ModifyAudioSettingsResponse to and from a JSON object whose only known key is "1234",
 * and hands the nested value to the X1234 adapter obtained from Moshi. Unknown keys are skipped.
 * fromJson records in mask whether the key appeared; when it did not, it builds the object through
 * a cached reflective constructor, so the class default X1234() is used.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ModifyAudioSettingsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModifyAudioSettingsResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("1234")

    private val x1234Adapter: JsonAdapter<ModifyAudioSettingsResponse.X1234> =
            moshi.adapter(ModifyAudioSettingsResponse.X1234::class.java, emptySet(), "x1234")

    @Volatile
    private var cachedConstructor: Constructor<ModifyAudioSettingsResponse>? = null

    override fun fromJson(reader: JsonReader): ModifyAudioSettingsResponse {
        var x1234: ModifyAudioSettingsResponse.X1234? = null
        // Bit 0 stays set until "1234" has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for "1234" throws instead of using the default, and a repeated
                    // key keeps its last value.
                    x1234 = x1234Adapter.fromJson(reader) ?: throw Util.unexpectedNull("x1234",
                            "1234", reader)
                    mask = mask and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, meaning the key was read, so the plain constructor receives
        // every value.
        return if (mask == -2) {
            ModifyAudioSettingsResponse(
                x1234 = x1234 as ModifyAudioSettingsResponse.X1234
            )
        } else {
            // With mask -1, the defaults constructor ignores the null x1234 and uses X1234(); an
            // empty object {} takes this path.
            val localConstructor: Constructor<ModifyAudioSettingsResponse> = cachedConstructor ?: ModifyAudioSettingsResponse::class.java.getDeclaredConstructor(ModifyAudioSettingsResponse.X1234::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            localConstructor.newInstance(x1234, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ModifyAudioSettingsResponse?) {
        // Null is rejected; callers who need null output wrap the adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("1234")
        x1234Adapter.toJson(writer, value.x1234)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("ModifyAudioSettingsResponse").append(')')
    }
}
