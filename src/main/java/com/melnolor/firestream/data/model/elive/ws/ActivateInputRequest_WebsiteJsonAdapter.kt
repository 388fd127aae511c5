/*
 * Reads and writes the Website layer of the request, sending objs through the Objs adapter and
 * scope through Moshi's primitive int adapter. Both fields are always written, objs first and then
 * scope. On reading, keys may come in any order, unknown keys are skipped, and missing keys keep
 * their defaults.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ActivateInputRequest_WebsiteJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActivateInputRequest.Website>() {
    /**
     * This order fixes the indices matched in fromJson: 0 is objs and 1 is scope.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("objs", "scope")

    private val objsAdapter: JsonAdapter<ActivateInputRequest.Website.Objs> =
        moshi.adapter(ActivateInputRequest.Website.Objs::class.java, emptySet(), "objs")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "scope")

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("ActivateInputRequest.Website").append(')')
    }

    override fun toJson(writer: JsonWriter, value: ActivateInputRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("objs")
        objsAdapter.toJson(writer, value.objs)
        writer.name("scope")
        intAdapter.toJson(writer, value.scope)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): ActivateInputRequest.Website {
        var objs: ActivateInputRequest.Website.Objs? = null
        // scope starts at the data class default, so {"objs":{}} reads as scope 0.
        var scope = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> objs = objsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("objs", "objs", reader)
                // An explicit null for scope throws rather than leaving the value at 0.
                1 -> scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                else -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing objs becomes Objs(), an unarchive action on model camera with both ids 0.
        return ActivateInputRequest.Website(
            objs = objs ?: ActivateInputRequest.Website.Objs(),
            scope = scope
        )
    }
}
