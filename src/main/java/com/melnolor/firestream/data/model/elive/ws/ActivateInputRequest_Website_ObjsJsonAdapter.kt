/*
 * Maps the innermost Objs object to JSON with the keys action, line_id, model and object_id,
 * sharing one String adapter for the two text fields and one Int adapter for the two ids. fromJson
 * starts each local at the same default as the data class and overwrites it only for keys that are
 * present, so partial input still builds a full object, while toJson writes all four keys every
 * time.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivateInputRequest_Website_ObjsJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActivateInputRequest.Website.Objs>() {
    /**
     * selectName returns the position in this list, and the when branches in fromJson rely on it;
     * reordering the list without them would send values to the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("action", "line_id", "model", "object_id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "action")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "lineId")

    override fun toString(): String = buildString(55) {
        append("GeneratedJsonAdapter(").append("ActivateInputRequest.Website.Objs").append(')')
    }

    override fun toJson(writer: JsonWriter, value: ActivateInputRequest.Website.Objs?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("line_id")
        intAdapter.toJson(writer, value.lineId)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("object_id")
        intAdapter.toJson(writer, value.objectId)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ActivateInputRequest.Website.Objs {
        var action = "unarchive"
        var lineId = 0
        var model = "camera"
        var objectId = 0
        reader.beginObject()
        while (reader.hasNext()) {
            // For example, {"line_id":3,"object_id":17,"extra":true} matches indices 1 and 3,
            // skips extra, and returns Objs("unarchive", 3, "camera", 17).
            when (reader.selectName(options)) {
                // Null values throw instead of keeping the default, and the error names both the
                // property and its JSON key.
                0 -> action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                1 -> lineId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lineId", "line_id", reader)
                2 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model", reader)
                3 -> objectId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objectId", "object_id", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ActivateInputRequest.Website.Objs(
            action = action,
            lineId = lineId,
            model = model,
            objectId = objectId
        )
    }
}
