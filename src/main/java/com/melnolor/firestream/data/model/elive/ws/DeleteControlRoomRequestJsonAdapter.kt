/*
 * Reads and writes DeleteControlRoomRequest as a JSON object with a single website key, and hands
 * the nested object to a Website adapter obtained from Moshi. fromJson records the keys it saw in
 * a bitmask. When website is present it calls the plain constructor; otherwise it uses Kotlin's
 * default-argument constructor, looked up once by reflection and cached, so Website() fills the
 * gap. toJson always writes the website key.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteControlRoomRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DeleteControlRoomRequest>() {

    /////////////////////////////////////////////////////////////////////////
    // Private
    /////////////////////////////////////////////////////////////////////////

    companion object {
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of("website")
    }

    private val options: JsonReader.Options = OPTIONS

    private val websiteAdapter: JsonAdapter<DeleteControlRoomRequest.Website> =
        moshi.adapter(
            DeleteControlRoomRequest.Website::class.java,
            emptySet(),
            "website"
        )

    @Volatile
    private var constructorRef: Constructor<DeleteControlRoomRequest>? = null

    /////////////////////////////////////////////////////////////////////////
    // Overrides
    /////////////////////////////////////////////////////////////////////////

    override fun fromJson(reader: JsonReader): DeleteControlRoomRequest {
        reader.beginObject()

        // All bits set means every parameter still needs its default; bit 0 stands for website.
        var mask = -1

        var website: DeleteControlRoomRequest.Website? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "website",
                        "website",
                        reader
                    )
                    // Clearing bit 0 turns -1 into -2, the value the direct-construction check
                    // looks for.
                    mask = mask and 1.inv()
                }
            }
        }

        reader.endObject()

        // Return if all values are set
        if (mask == -2) return DeleteControlRoomRequest(website as DeleteControlRoomRequest.Website)

        // Otherwise use constructor
        val localConstructor = constructorRef ?: DeleteControlRoomRequest::class.java
            .getDeclaredConstructor(
                DeleteControlRoomRequest.Website::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Reached only when website was absent: mask stays -1, its set bit 0 makes the constructor
        // use Website(), and the null website passed here is ignored.
        return localConstructor.newInstance(website, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: DeleteControlRoomRequest?) {
        // Null is rejected rather than written as JSON null; callers who want that must wrap the
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value.website)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(DeleteControlRoomRequest)"
}
