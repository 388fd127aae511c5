/*
 * Converts StartPreviewRequest.Website to and from a JSON object with the keys scope and
 * send_publish. fromJson accepts the keys in any order and records in a bitmask which ones it has
 * seen. If both were present, it calls the primary constructor. Otherwise it calls Kotlin's
 * default-arguments constructor through reflection, so any absent field takes its declared
 * default. toJson always writes both keys through the same two delegate adapters that reading
 * uses.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StartPreviewRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StartPreviewRequest.Website>() {
    /**
     * The order of these names sets what selectName returns: 0 for scope, 1 for send_publish, and
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("scope", "send_publish")

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scope")

    private val sendPublishAdapter: JsonAdapter<StartPreviewRequest.Website.SendPublish> =
        moshi.adapter(StartPreviewRequest.Website.SendPublish::class.java, emptySet(), "sendPublish")

    @Volatile
    private var constructorRef: Constructor<StartPreviewRequest.Website>? = null

    override fun fromJson(reader: JsonReader): StartPreviewRequest.Website {
        var intValue: Int? = 0
        var sendPublishValue: StartPreviewRequest.Website.SendPublish? = null
        // Every bit starts set. Reading scope clears bit 0 and reading send_publish clears bit 1,
        // so a bit that is still set marks a parameter that must take its default.
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Unknown keys are consumed and dropped, so extra fields in the payload do not
                    // cause an error.
                    reader.skipValue()
                }
                0 -> {
                    // scope
                    intValue = scopeAdapter.fromJson(reader)
                    if (intValue == null) {
                        // An explicit JSON null is rejected rather than replaced by the default.
                        // The exception carries both the property name and the JSON key.
                        throw Util.unexpectedNull("scope", "scope", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // send_publish
                    sendPublishValue = sendPublishAdapter.fromJson(reader)
                    if (sendPublishValue == null) {
                        throw Util.unexpectedNull("sendPublish", "send_publish", reader)
                    }
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read. For example,
        // {"scope":5} leaves 0xfffffffe, so the else branch runs and send_publish gets its
        // default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StartPreviewRequest.Website(
                intValue as Int,
                sendPublishValue as StartPreviewRequest.Website.SendPublish
            )
        } else {
            // The reflective constructor is looked up on first need and then cached. The field is
            // volatile, so a stored value is visible to other threads; concurrent first calls may
            // each do the lookup.
            val localConstructor: Constructor<StartPreviewRequest.Website> =
                this.constructorRef ?:
                    StartPreviewRequest.Website::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
            StartPreviewRequest.Website.SendPublish::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            // The mask tells the constructor which parameters to fill from their defaults, and the
            // trailing null fills the marker parameter. intValue can still hold its starting 0
            // here, and that value is not used when bit 0 is set.
            return localConstructor.newInstance(
                intValue,
                sendPublishValue,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, `value`: StartPreviewRequest.Website?) {
        if (`value` == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("scope")
        scopeAdapter.toJson(writer, `value`.scope)
        writer.name("send_publish")
        // Both fields are written every time in a fixed order, with no check against their
        // defaults.
        sendPublishAdapter.toJson(writer, `value`.sendPublish)
        writer.endObject()
    }

    /**
     * The capacity of 49 is the exact length of the label built below (21 + 27 + 1 characters).
     */
    public override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("StartPreviewRequest.Website").append(')')
    }
}
