/*
 * Converts between a JSON object with the keys "objs" and "scope" and a
 * GetInputInformationRequest.Website instance, using Moshi adapters built once in the constructor
 * for the nested Objs value and the Int. fromJson walks the object, records which keys were seen
 * in a bit mask, and then chooses a constructor. toJson always writes both keys in the same fixed
 * order. A cached reflective constructor is shared across calls for the path where keys are
 * missing.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetInputInformationRequest_WebsiteJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInputInformationRequest.Website>() {

    /**
     * Each name's index here is the number returned by selectName, so the when branches in
     * fromJson must keep this order.
     */
    private val options = JsonReader.Options.of("objs", "scope")

    private val objsAdapter = moshi.adapter<GetInputInformationRequest.Website.Objs>(
        GetInputInformationRequest.Website.Objs::class.java,
        emptySet(), "objs"
    )

    private val scopeAdapter = moshi.adapter<Int>(
        Int::class.javaPrimitiveType!!,
        emptySet(), "scope"
    )

    @Volatile
    private var constructorRef: Constructor<GetInputInformationRequest.Website>? = null

    override fun fromJson(reader: JsonReader): GetInputInformationRequest.Website {
        var scope: Int = 0
        // Each bit is cleared once the matching property has been read.
        var mask = -1
        var objs: GetInputInformationRequest.Website.Objs? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys return -1 and are skipped. A repeated key overwrites the earlier value
            // and clears the same bit again. A JSON null value throws instead of being stored.
            when (reader.selectName(options)) {
                0 -> {
                    objs = (objsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("objs", "objs", reader))
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    scope = scopeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask = mask and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only when both bits 0 and 1 are cleared does this match. For example, {"scope":3} leaves
        // mask as 0xFFFFFFFD, so the reflective path runs with objs still null.
        return if (mask == 0xFFFFFFFC.toInt()) {
            GetInputInformationRequest.Website(objs as GetInputInformationRequest.Website.Objs, scope)
        } else {
            // Some properties are missing: use the synthetic constructor that fills in defaults.
            val localConstructor: Constructor<GetInputInformationRequest.Website> = this.constructorRef ?:
            (GetInputInformationRequest.Website::class.java.getDeclaredConstructor(
                GetInputInformationRequest.Website.Objs::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            })
            // Set bits in mask tell Kotlin's default-arguments constructor which parameters take
            // their declared defaults. The trailing null fills the marker slot.
            localConstructor.newInstance(objs, scope, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetInputInformationRequest.Website?) {
        // Writing a null Website is rejected here rather than emitting JSON null.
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

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("GetInputInformationRequest.Website")
            .append(')')
    }
}
