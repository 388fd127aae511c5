/*
 * Converts AddPushInputRequest.Website to and from a JSON object with keys objs and scope, handing
 * objs to the Objs adapter and scope to Moshi's primitive int adapter. Parsing tracks the keys it
 * finds in a two-bit mask and builds the result directly when both appear. Otherwise it goes
 * through Kotlin's cached default-argument constructor, so absent keys take the class defaults.
 * Writing emits both keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPushInputRequest_WebsiteJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddPushInputRequest.Website>() {
    private val options: JsonReader.Options = JsonReader.Options.of("objs", "scope")

    private val objsAdapter: JsonAdapter<AddPushInputRequest.Website.Objs> =
            moshi.adapter(AddPushInputRequest.Website.Objs::class.java, emptySet(), "objs")

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "scope")

    @Volatile
    private var constructorRef: Constructor<AddPushInputRequest.Website>? = null

    override fun fromJson(reader: JsonReader): AddPushInputRequest.Website {
        var objs: AddPushInputRequest.Website.Objs? = null
        // Starts at 0 only because an int local needs a value; when scope is missing its mask bit
        // stays set and the constructor's default is used instead.
        var scope: Int = 0
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    objs = objsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("objs", "objs", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    scope = scopeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("scope", "scope", reader)
                    // Clears bit 1; once objs has also been read, the mask is -1 and -2 and -3 =
                    // -4.
                    mask0 = mask0 and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            return AddPushInputRequest.Website(objs as AddPushInputRequest.Website.Objs, scope)
        } else {
            // Example: JSON {"scope":5} leaves mask -3 (bit 0 set, bit 1 clear), so objs falls
            // back to Objs() while scope stays 5; the null objs passed in is ignored.
            val localConstructor = constructorRef
                    ?: AddPushInputRequest.Website::class.java.getDeclaredConstructor(AddPushInputRequest.Website.Objs::class.java,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        constructorRef = it
                    }
            return localConstructor.newInstance(objs, scope, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddPushInputRequest.Website?) {
        // A null input is rejected; callers that need to write null must wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("objs")
        objsAdapter.toJson(writer, value_.objs)
        writer.name("scope")
        scopeAdapter.toJson(writer, value_.scope)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AddPushInputRequest.Website").append(')')
    }
}
