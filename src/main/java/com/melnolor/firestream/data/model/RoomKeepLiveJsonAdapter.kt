/*
 * Converts RoomKeepLive to and from a JSON object with the string keys "region" and "room" through
 * Moshi. fromJson reads the keys in one pass and records in a bit mask which fields it has seen.
 * It then builds the object either directly or through a constructor found by reflection and
 * cached across calls. toJson writes both fields in a fixed order.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RoomKeepLiveJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RoomKeepLive>() {
    /**
     * The order of the names sets what selectName returns: 0 for region, 1 for room, and -1 for
     * any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("region", "room")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "region")

    @Volatile
    private var constructorRef: Constructor<RoomKeepLive>? = null

    override fun toString(): String = buildString(34) {
            append("GeneratedJsonAdapter(").append("RoomKeepLive").append(')') }

    override fun fromJson(reader: JsonReader): RoomKeepLive {
        var region: String? = null
        var room: String? = null
        // All bits start set. Reading region clears bit 0 and reading room clears bit 1. A
        // repeated key overwrites the earlier value and leaves the mask as it was.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    // A JSON null here throws JsonDataException through Util.unexpectedNull and
                    // does not fall back to a default.
                    region = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("region",
                            "region", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    room = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("room",
                            "room", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // When both bits are cleared, both keys were present. Example: if only room was read, the
        // mask is 0xFFFFFFFD and bit 0 is still set, so the else branch asks the Kotlin defaults
        // constructor to supply region.
        if (mask == 0xFFFFFFFC.toInt()) {
            return RoomKeepLive(
                region = region!!,
                room = room!!
            )
        } else {
            val localConstructor: Constructor<RoomKeepLive> = this.constructorRef ?:
                RoomKeepLive::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                region,
                room,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: RoomKeepLive?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("region")
        stringAdapter.toJson(writer, value_.region)
        writer.name("room")
        stringAdapter.toJson(writer, value_.room)
        writer.endObject()
    }
}
