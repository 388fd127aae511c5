/*
 * Reads and writes StartBroadcastRequest JSON, whose only key is website, and hands the nested
 * content to the Website adapter obtained from Moshi. If the website key is missing, fromJson
 * calls the defaults constructor with bit 0 still set, so the class default Website() is used.
 * That constructor is found by reflection on the first such read and reused afterwards.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StartBroadcastRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartBroadcastRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<StartBroadcastRequest.Website> =
            moshi.adapter(StartBroadcastRequest.Website::class.java, emptySet(), "website")

    /**
     * Filled on the first read that lacks website, so the reflective lookup runs once per adapter
     * instance.
     */
    @Volatile
    private var constructorRef: Constructor<StartBroadcastRequest>? = null

    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("StartBroadcastRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): StartBroadcastRequest {
        var website: StartBroadcastRequest.Website? = null
        // Bit 0 tracks website and is cleared only when that key is read, which gives 0xfffffffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit "website": null throws instead of using the default.
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("website",
                            "website", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                -1 -> {
                    // Any other key is skipped along with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The property was read; otherwise the defaults constructor supplies it
        return if (mask0 == 0xfffffffe.toInt()) {
            StartBroadcastRequest(website = website as StartBroadcastRequest.Website)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<StartBroadcastRequest> =
                this.constructorRef ?: StartBroadcastRequest::class.java.getDeclaredConstructor(
                    StartBroadcastRequest.Website::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(
                website,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: StartBroadcastRequest?) {
        if (value_ == null) {
            // A null request is refused unless the adapter is wrapped in nullSafe(); otherwise the
            // website key is always written.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value_.website)
        writer.endObject()
    }
}
