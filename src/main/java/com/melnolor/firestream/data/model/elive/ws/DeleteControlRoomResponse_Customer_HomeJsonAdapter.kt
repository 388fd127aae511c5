/*
 * Maps the home object, holding an action string and a nested response object, between JSON and
 * Home. Both values must be non-null when present. fromJson tracks the keys it sees in mask0 and
 * calls the plain constructor when both were seen. Otherwise it calls the cached default-filling
 * constructor, which is looked up by reflection on the first incomplete input. toJson writes
 * action, then response.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.elive.ws.DeleteControlRoomResponse.Customer.Home
import com.melnolor.firestream.data.model.elive.ws.DeleteControlRoomResponse.Customer.Home.Response
import java.lang.reflect.Constructor

class DeleteControlRoomResponse_Customer_HomeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Home>() {

    /**
     * Shared across calls; stays null until an input misses action or response.
     */
    @Volatile
    private var constructorRef: Constructor<Home>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("action", "response")

    private val actionAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "action")

    private val responseAdapter: JsonAdapter<Response> =
        moshi.adapter(Response::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): Home {
        reader.beginObject()
        var action: String? = null
        var response: Response? = null
        // A bit still set in the mask marks a property absent from the JSON, which then takes its default value.
        var mask0 = -1
        while (reader.hasNext()) {
            // Index 0 is action and 1 is response, in the order given to Options.of. A repeated
            // key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    action = actionAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("action", "action", reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    response = responseAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("response", "response", reader)
                    mask0 = mask0 and 2.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared. With only action present, mask0 is -2 and response
        // is passed as null, for the constructor to replace with its default.
        if (mask0 == -4) {
            return Home(
                action = action as String,
                response = response as Response
            )
        }
        val localConstructor: Constructor<Home> = this.constructorRef
            ?: Home::class.java.getDeclaredConstructor(
                String::class.java,
                Response::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The four arguments match the looked-up signature: two properties, the mask, and null for
        // the marker parameter.
        return localConstructor.newInstance(action, response, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Home?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("response")
        responseAdapter.toJson(writer, value.response)
        writer.endObject()
    }

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(").append("DeleteControlRoomResponse.Customer.Home").append(')')
    }
}
