/*
 * Converts CreateControlRoomRequest to and from JSON with Moshi, and hands the single website
 * object to the Website adapter taken from the Moshi instance at construction. While reading, a
 * bitmask records whether website appeared. Afterwards the code either calls the plain constructor
 * or, when website was absent, a reflective constructor that lets Kotlin fill in the default.
 * Writing always emits website, and the reflective constructor is looked up once and reused across
 * calls.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateControlRoomRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateControlRoomRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<CreateControlRoomRequest.Website> =
        moshi.adapter(
            CreateControlRoomRequest.Website::class.java, emptySet(), "website"
        )

    /**
     * Stays null until the first read that needs defaults; volatile so other threads see the
     * cached constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CreateControlRoomRequest>? = null

    override fun fromJson(reader: JsonReader): CreateControlRoomRequest {
        // Each set bit marks a parameter still to be defaulted, and -1 means every bit is set.
        var mask0 = -1
        var website: CreateControlRoomRequest.Website? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for website throws instead of falling back to the
                    // default; a repeated key overwrites the earlier value.
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "website", "website",
                        reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields in the input do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no defaults are needed
        if (mask0 == -2) {
            return CreateControlRoomRequest(
                website = website as CreateControlRoomRequest.Website
            )
        }
        // Reached only when website was missing. For input {}, mask0 stays -1, so bit 0 tells
        // Kotlin's default-arguments constructor to build Website() itself; the trailing null
        // fills the marker slot.
        val localConstructor = constructorRef
            ?: CreateControlRoomRequest::class.java.getDeclaredConstructor(
                CreateControlRoomRequest.Website::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        return localConstructor.newInstance(
            website,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateControlRoomRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value.website)
        writer.endObject()
    }

    /**
     * Capacity 46 is the exact length of the text built here.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("CreateControlRoomRequest").append(')')
        }
}
