/*
 * Reads and writes the LiveManager level: action goes through Moshi's String adapter and values
 * through the Values adapter, both fetched once from the Moshi instance. Parsing follows the same
 * pattern as the outer levels. Bits 0 and 1 of mask0 record whether action and values were seen; a
 * fully present object goes straight to the constructor, and a partial one goes through the cached
 * default-arguments constructor. Writing emits action before values.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateControlRoomRequest_Website_LiveManagerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateControlRoomRequest.Website.LiveManager>() {

    private val options: JsonReader.Options = JsonReader.Options.of("action", "values")

    private val actionAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "action"
    )

    private val valuesAdapter:
            JsonAdapter<CreateControlRoomRequest.Website.LiveManager.Values> = moshi.adapter(
        CreateControlRoomRequest.Website.LiveManager.Values::class.java, emptySet(),
        "values"
    )

    @Volatile
    private var constructorRef:
            Constructor<CreateControlRoomRequest.Website.LiveManager>? = null

    override fun fromJson(reader: JsonReader): CreateControlRoomRequest.Website.LiveManager {
        var mask0 = -1
        // Both start null; a null left here is passed on only when its mask bit is still set, so
        // the default replaces it.
        var action: String? = null
        var values: CreateControlRoomRequest.Website.LiveManager.Values? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for action or values throws instead of defaulting, and duplicate
                    // keys keep the last value read.
                    action = actionAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("action", "action", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    values = valuesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("values", "values", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Keys other than action and values are discarded without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no defaults are needed
        if (mask0 == -4) {
            return CreateControlRoomRequest.Website.LiveManager(
                action = action as String,
                values = values as CreateControlRoomRequest.Website.LiveManager.Values
            )
        }
        // Example: {"values": {...}} clears only bit 1, giving mask0 -3, so action defaults to
        // create while the parsed values object is kept.
        val localConstructor =
            constructorRef ?: CreateControlRoomRequest.Website.LiveManager::class.java
                .getDeclaredConstructor(String::class.java,
                    CreateControlRoomRequest.Website.LiveManager.Values::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
        return localConstructor.newInstance(
            action,
            values,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateControlRoomRequest.Website.LiveManager?) {
        // Null is rejected here; nullable fields need the adapter wrapped with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("values")
        valuesAdapter.toJson(writer, value.values)
        writer.endObject()
    }

    /**
     * 66 is the exact length of the text built here.
     */
    override fun toString(): String =
        buildString(66) {
            append("GeneratedJsonAdapter(").append("CreateControlRoomRequest.Website.LiveManager")
                .append(')')
        }
}
