/*
 * Reads and writes UsOre3 as a JSON object with the keys "token" and "easyLiveId". fromJson starts
 * each value at the same default that the data class declares. Because of this, a missing key
 * yields the class default without tracking which keys appeared, and the object is always built
 * through the primary constructor. toJson writes both keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UsOre3JsonAdapter(moshi: Moshi) : JsonAdapter<UsOre3>() {
    private val options: JsonReader.Options = JsonReader.Options.of("token", "easyLiveId")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "token")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "easyLiveId")

    override fun fromJson(reader: JsonReader): UsOre3 {
        // These starting values must stay equal to UsOre3's defaults, or a missing key would be
        // read differently here than the class declares.
        var token: String = ""
        var easyLiveId: Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws rather than keeping the default, and a repeated key
                // keeps the last value read.
                0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token",
                    "token", reader)
                1 -> easyLiveId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("easyLiveId",
                    "easyLiveId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UsOre3(
            token = token,
            easyLiveId = easyLiveId
        )
    }

    override fun toJson(writer: JsonWriter, value: UsOre3?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value.token)
        writer.name("easyLiveId")
        intAdapter.toJson(writer, value.easyLiveId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UsOre3)"
}
