/*
 * Reads and writes the paged Response as a JSON object with "boxs", "count" and "page_count",
 * parsing "boxs" through a parameterized List<Box> adapter and mapping "page_count" to the
 * property pageCount. None of the three may be an explicit null. Absent keys are left to the class
 * defaults through the bit mask and a cached defaults constructor. toJson emits all three keys on
 * every call.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home.Response
import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home.Response.Box
import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home.Response.Count
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ListControlRoomsResponse_Customer_Home_ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Response>() {
    private val options: JsonReader.Options = JsonReader.Options.of("boxs", "count", "page_count")

    /**
     * The list itself must not be null.
     */
    private val boxsAdapter: JsonAdapter<List<Box>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            Box::class.java,
        ),
        emptySet(),
        "boxs",
    )

    private val countAdapter: JsonAdapter<Count> = moshi.adapter(Count::class.java, emptySet(), "count")

    /**
     * The last argument is the property name; the JSON key "page_count" appears only in options
     * and toJson.
     */
    private val pageCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "pageCount")

    @Volatile
    private var constructorRef: Constructor<Response>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ListControlRoomsResponse.Customer.Home.Response" + ")"

    override fun fromJson(reader: JsonReader): Response {
        var boxs: List<Box>? = null
        var count: Count? = null
        // Placeholder for the primitive int slot; it is ignored when "page_count" is absent
        // because bit 2 then stays set.
        var pageCount: Int? = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    boxs = boxsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("boxs", "boxs", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    count = countAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    pageCount = pageCountAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageCount", "page_count", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 means all three keys were seen; with "page_count" missing the mask is -1 & 0xFFFFFFFE
        // & 0xFFFFFFFD = -4, bit 2 is set, and pageCount takes its default.
        if (mask0 == -8) {
            return Response(boxs!!, count!!, pageCount!!)
        } else {
            // Two Integer.TYPE entries: the first is pageCount, the second the default-values
            // mask; the types must match the constructor exactly or the lookup throws
            // NoSuchMethodException.
            val localConstructor: Constructor<Response> = this.constructorRef ?: Response::class.java.getDeclaredConstructor(
                java.util.List::class.java,
                Count::class.java,
                Integer.TYPE,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(boxs, count, pageCount, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("boxs")
        boxsAdapter.toJson(writer, value_.boxs)
        writer.name("count")
        countAdapter.toJson(writer, value_.count)
        writer.name("page_count")
        pageCountAdapter.toJson(writer, value_.pageCount)
        writer.endObject()
    }
}
