/*
 * Maps the innermost AddPushInputRequest.Website.Objs.Values to and from JSON, where the Kotlin
 * property inputType appears under the key input_type and name appears under name. fromJson
 * records the keys it finds in a two-bit mask and uses the primary constructor only when both
 * exist. Otherwise the cached default-argument constructor fills in the missing ones. toJson
 * writes both keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPushInputRequest_Website_Objs_ValuesJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddPushInputRequest.Website.Objs.Values>() {
    private val options: JsonReader.Options = JsonReader.Options.of("input_type", "name")

    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "inputType")

    @Volatile
    private var constructorRef: Constructor<AddPushInputRequest.Website.Objs.Values>? = null

    override fun fromJson(reader: JsonReader): AddPushInputRequest.Website.Objs.Values {
        var inputType: String? = null
        var name: String? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    inputType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("inputType", "input_type", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("name", "name", reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 were both cleared, so both strings are set and the casts cannot
        // fail.
        if (mask0 == -4) {
            return AddPushInputRequest.Website.Objs.Values(inputType as String, name as String)
        } else {
            // With {"name":"a"} the mask is -2, so inputType falls back to "other_push" while name
            // stays "a"; the constructor is looked up once per adapter instance and then reused.
            val localConstructor = constructorRef
                    ?: AddPushInputRequest.Website.Objs.Values::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            return localConstructor.newInstance(inputType, name, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddPushInputRequest.Website.Objs.Values?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("input_type")
        stringAdapter.toJson(writer, value_.inputType)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.endObject()
    }

    /**
     * Capacity 61 matches the length of the finished label.
     */
    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("AddPushInputRequest.Website.Objs.Values").append(')')
    }
}
