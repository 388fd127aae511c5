/*
 * Reads and writes DeleteInputRequest.Website as a JSON object with the keys "objs" and "scope".
 * The nested value goes through the Objs adapter and the number through the Int adapter. fromJson
 * tracks in a bit mask which keys arrived, then builds the object with the plain constructor or a
 * cached, reflected defaults constructor.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteInputRequest_WebsiteJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteInputRequest.Website>() {
    /**
     * selectName returns a key's index in this list, so the 0 and 1 branches below depend on this
     * order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("objs", "scope")

    private val objsAdapter: JsonAdapter<DeleteInputRequest.Website.Objs> =
            moshi.adapter(DeleteInputRequest.Website.Objs::class.java, emptySet(), "objs")

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "scope")

    @Volatile
    private var constructorRef: Constructor<DeleteInputRequest.Website>? = null

    override fun fromJson(reader: JsonReader): DeleteInputRequest.Website {
        reader.beginObject()
        var objs: DeleteInputRequest.Website.Objs? = null
        var scope: Int = 0
        // Every bit starts set: "objs" clears bit 0 and "scope" clears bit 1. Any bit still set
        // tells the defaults constructor to use that parameter's default. A repeated key just
        // overwrites the earlier value.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    objs = objsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("objs", "objs", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope",
                            "scope", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, meaning both keys were read. If only "objs" arrived
        // the mask is -2, so the placeholder scope 0 is replaced by the declared default instead.
        return if (mask == -4) {
            // All parameters with defaults are set, invoke the constructor directly.
            DeleteInputRequest.Website(objs!!, scope)
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<DeleteInputRequest.Website> = this.constructorRef ?:
            DeleteInputRequest.Website::class.java.getDeclaredConstructor(DeleteInputRequest.Website.Objs::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // A missing objs is passed as null here, and its set bit makes the constructor use the
            // default in its place.
            localConstructor.newInstance(objs, scope, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeleteInputRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both keys are always written, even when their values equal the defaults.
        writer.beginObject()
        writer.name("objs")
        objsAdapter.toJson(writer, value.objs)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(48) {
        append("GeneratedJsonAdapter(").append("DeleteInputRequest.Website").append(')') }
}
