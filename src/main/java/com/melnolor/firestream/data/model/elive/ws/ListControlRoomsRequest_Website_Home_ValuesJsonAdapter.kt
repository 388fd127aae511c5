/*
 * Converts a ListControlRoomsRequest.Website.Home.Values to and from a JSON object with the keys
 * "name" and "page". fromJson reads the keys in any order through the options table and hands each
 * value to a String or Int adapter from the given Moshi. It records each key it reads by clearing
 * a bit in a mask. When both keys arrive it calls the constructor directly; otherwise it passes
 * the mask to the default-argument constructor so the class's own defaults fill the gaps. toJson
 * always writes both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListControlRoomsRequest_Website_Home_ValuesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListControlRoomsRequest.Website.Home.Values>() {

    /**
     * Selection indices follow this order: 0 is "name" and 1 is "page", while selectName returns
     * -1 for any other key, which is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "page")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(), "name"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(), "page"
    )

    @Volatile
    private var constructorRef: Constructor<ListControlRoomsRequest.Website.Home.Values>? = null

    override fun fromJson(reader: JsonReader): ListControlRoomsRequest.Website.Home.Values {
        var name: String? = null
        var page: Int? = 0
        reader.beginObject()
        // Starts with all bits set: bit 0 stands for "name" and bit 1 for "page", and each bit is
        // cleared once that key is read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected with a JsonDataException that names the
                    // path, rather than being treated as a missing key.
                    if (name == null) {
                        throw Util.unexpectedNull(
                            "name",
                            "name", reader
                        )
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    page = intAdapter.fromJson(reader)
                    if (page == null) {
                        throw Util.unexpectedNull("page", "page", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Example: with both keys, -1 and 0xfffffffe and 0xfffffffd gives 0xfffffffc, so the
        // direct call runs; with only "page", bit 0 stays set, so the else branch runs and the
        // class's default is used for name.
        return if (mask0 == 0xfffffffc.toInt()) {
            ListControlRoomsRequest.Website.Home.Values(
                name = name!!,
                page = page!!
            )
        } else {
            val localConstructor: Constructor<ListControlRoomsRequest.Website.Home.Values> =
                this.constructorRef ?:
                    ListControlRoomsRequest.Website.Home.Values::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                name,
                page,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ListControlRoomsRequest.Website.Home.Values?) {
        // A null value is refused here, so callers that need nulls must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("page")
        intAdapter.toJson(writer, value_.page)
        writer.endObject()
    }

    override fun toString(): String = buildString(65) {
            append("GeneratedJsonAdapter(").append("ListControlRoomsRequest.Website.Home.Values").append(')') }
}
