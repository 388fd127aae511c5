/*
 * Reads and writes the Home record as a JSON object with the keys "action" and "response", the
 * latter parsed by the adapter for the nested Response type. fromJson rejects an explicit null for
 * either key and ignores unknown keys. It then picks the direct constructor or a cached defaults
 * constructor depending on which keys it saw.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home
import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home.Response
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListControlRoomsResponse_Customer_HomeJsonAdapter(moshi: Moshi) : JsonAdapter<Home>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "response")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "action")

    private val responseAdapter: JsonAdapter<Response> = moshi.adapter(Response::class.java, emptySet(), "response")

    @Volatile
    private var constructorRef: Constructor<Home>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ListControlRoomsResponse.Customer.Home" + ")"

    override fun fromJson(reader: JsonReader): Home {
        var action: String? = null
        var response: Response? = null
        // Bit 0 tracks "action" and bit 1 "response"; a bit still set after the loop marks a key
        // that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    response = responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("response", "response", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                -1 -> {
                    // Unknown keys give -1; both the name and its value are consumed so the next
                    // hasNext sees the following key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means both bits are cleared; if only "action" came, the mask is -2, bit 1 stays set,
        // and the defaults constructor fills in "response".
        if (mask0 == -4) {
            return Home(action!!, response!!)
        } else {
            // Looked up once by reflection and stored in the @Volatile field so later calls on any
            // thread reuse it; its parameters are the two fields, the int mask and a marker passed
            // as null.
            val localConstructor: Constructor<Home> = this.constructorRef ?: Home::class.java.getDeclaredConstructor(
                String::class.java, Response::class.java, Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(action, response, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Home?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("response")
        responseAdapter.toJson(writer, value_.response)
        writer.endObject()
    }
}
