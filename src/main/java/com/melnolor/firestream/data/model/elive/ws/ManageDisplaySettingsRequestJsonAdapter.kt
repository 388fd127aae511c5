/*
 * Converts ManageDisplaySettingsRequest to and from a JSON object with a single "website" key,
 * passing the nested value through a Website adapter taken from the Moshi instance. While reading,
 * a bitmask records whether that key appeared. The mask then picks either the plain constructor or
 * a default-argument constructor found by reflection and kept in constructorRef.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ManageDisplaySettingsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ManageDisplaySettingsRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<ManageDisplaySettingsRequest.Website> =
        moshi.adapter(
            ManageDisplaySettingsRequest.Website::class.java,
            emptySet(), "website"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ManageDisplaySettingsRequest)"

    @Volatile
    private var constructorRef: Constructor<ManageDisplaySettingsRequest>? = null

    override fun fromJson(reader: JsonReader): ManageDisplaySettingsRequest {
        reader.beginObject()
        // All bits start set, and reading website clears bit 0, so a full read leaves the mask at
        // 1.inv() (-2).
        var mask0 = -1
        var website: ManageDisplaySettingsRequest.Website? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null throws here instead of storing null, and the error
                    // names both the property and its JSON key.
                    website = websiteAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "website", "website", reader
                        )
                    mask0 = mask0 and (1.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every field was read, so the primary constructor can be used directly.
        if (mask0 == 1.inv()) {
            return ManageDisplaySettingsRequest(
                website = website as ManageDisplaySettingsRequest.Website
            )
        } else {
            // This branch runs when website was absent. Bit 0 stays set (mask -1), which tells the
            // Kotlin default-argument constructor to use the declared default rather than the null
            // passed in. The constructor found here is stored in the volatile field so that later
            // reads skip the lookup.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            ManageDisplaySettingsRequest::class.java.getDeclaredConstructor(
                ManageDisplaySettingsRequest.Website::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
            return localConstructor.newInstance(
                website,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Always writes exactly one website key, and a null request throws rather than being written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: ManageDisplaySettingsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value.website)
        writer.endObject()
    }
}
