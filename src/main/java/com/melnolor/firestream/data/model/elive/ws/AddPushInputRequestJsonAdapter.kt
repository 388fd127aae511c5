/*
 * Reads and writes the top-level AddPushInputRequest object for Moshi, handing the nested website
 * value to the Website adapter that Moshi resolves when this adapter is built. fromJson walks the
 * object once and records which keys it saw in a bit mask. That mask then picks either the plain
 * constructor or Kotlin's default-argument constructor, which is found by reflection and cached in
 * constructorRef. toJson always writes the single website key.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPushInputRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AddPushInputRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<AddPushInputRequest.Website> =
        moshi.adapter(AddPushInputRequest.Website::class.java, emptySet(), "website")

    @Volatile
    private var constructorRef: Constructor<AddPushInputRequest>? = null

    override fun fromJson(reader: JsonReader): AddPushInputRequest {
        var website: AddPushInputRequest.Website? = null
        // Every bit starts set, meaning "use the default"; reading website clears bit 0, so -1
        // becomes -2.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    website = websiteAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("website", "website", reader)
                    mask0 = mask0 and -2
                }
                -1 -> {
                    // selectName leaves an unmatched name unread, so the name and its whole value
                    // are both skipped; unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means website was present, so the primary constructor is enough and no reflection is
        // needed.
        if (mask0 == -2) {
            return AddPushInputRequest(website as AddPushInputRequest.Website)
        } else {
            // When website is missing, the default-argument constructor takes the mask (-1, bit 0
            // set) and builds Website() itself; null is passed for the marker parameter. With the
            // volatile cache, concurrent calls at worst repeat the same lookup.
            val localConstructor = constructorRef
                    ?: AddPushInputRequest::class.java.getDeclaredConstructor(AddPushInputRequest.Website::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { constructorRef = it }
            return localConstructor.newInstance(website, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddPushInputRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value_.website)
        writer.endObject()
    }

    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("AddPushInputRequest").append(')')
        }
}
