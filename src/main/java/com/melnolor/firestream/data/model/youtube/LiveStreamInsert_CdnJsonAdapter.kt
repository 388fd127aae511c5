/*
 * Reads and writes LiveStreamInsert.Cdn as a JSON object of three string fields: frameRate,
 * ingestionType and resolution. It uses the same mask scheme as the LiveStreamInsert adapter. Each
 * key read clears one bit. A complete set goes to the plain constructor, and any gap goes to a
 * cached reflective constructor that receives the mask. Writing emits the three fields in that
 * order.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveStreamInsert_CdnJsonAdapter(moshi: Moshi) : JsonAdapter<LiveStreamInsert.Cdn>() {
    private val options = JsonReader.Options.of("frameRate", "ingestionType", "resolution")
    /**
     * One String adapter serves all three fields, since they share a type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "frameRate")

    @Volatile private var constructorRef: Constructor<LiveStreamInsert.Cdn>? = null

    override fun fromJson(reader: JsonReader): LiveStreamInsert.Cdn {
        reader.beginObject()
        var frameRate: String? = null; var ingestionType: String? = null; var resolution: String? = null
        // Bits 1, 2 and 4 stand for frameRate, ingestionType and resolution. For example, a body
        // holding only frameRate and resolution leaves -1 & ~1 & ~4 = -6, and the still-set bit 2
        // marks ingestionType as missing.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the three fields throws instead of being stored.
                0 -> { frameRate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("frameRate", "frameRate", reader); mask = mask and 1.inv() }
                1 -> { ingestionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ingestionType", "ingestionType", reader); mask = mask and 2.inv() }
                2 -> { resolution = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resolution", "resolution", reader); mask = mask and 4.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -8 means every bit was cleared, so each cast below sees a value that was actually read.
        return when (mask) {
            -8 -> LiveStreamInsert.Cdn(frameRate as String, ingestionType as String, resolution as String)
            else -> {
                // Bits still set in the mask mark absent properties; the synthetic constructor fills in their defaults.
                val cctor = constructorRef ?: LiveStreamInsert.Cdn::class.java
                    .getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                // Absent fields are passed as null, and the mask tells the constructor which of
                // them to replace with defaults.
                cctor.newInstance(frameRate, ingestionType, resolution, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: LiveStreamInsert.Cdn?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("frameRate"); stringAdapter.toJson(writer, value.frameRate)
        writer.name("ingestionType"); stringAdapter.toJson(writer, value.ingestionType)
        writer.name("resolution"); stringAdapter.toJson(writer, value.resolution)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LiveStreamInsert.Cdn)"
}
