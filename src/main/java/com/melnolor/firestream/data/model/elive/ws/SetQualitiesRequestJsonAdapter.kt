/*
 * Reads and writes SetQualitiesRequest JSON by passing its single "website" object to a Website
 * adapter obtained from Moshi. While fromJson reads, it records in a bit mask which constructor
 * arguments were present. When all of them were present, it calls the primary constructor
 * directly. Otherwise it calls the synthetic defaults constructor through reflection, so Kotlin's
 * default values fill the missing fields, and it caches that constructor after the first lookup.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SetQualitiesRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetQualitiesRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("website")

    private val websiteAdapter: JsonAdapter<SetQualitiesRequest.Website> =
        moshi.adapter(
            SetQualitiesRequest.Website::class.java,
            emptySet(), "website"
        )

    @Volatile
    private var constructorRef: Constructor<SetQualitiesRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(SetQualitiesRequest)"

    override fun fromJson(reader: JsonReader): SetQualitiesRequest {
        reader.beginObject()
        var website: SetQualitiesRequest.Website? = null
        // Bit 0 stands for website, and a set bit means "use the default". Starting at -1 marks
        // every argument as missing.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // If website is explicitly null, reading throws instead of falling back to the
                    // default Website().
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "website",
                        "website",
                        reader
                    )
                    // This clears bit 0, which makes mask0 equal -2 (0xfffffffe).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"website":{...}} leaves mask0 at -2 and takes the direct path. An empty {}
        // leaves it at -1 and takes the reflective path, which yields Website().
        if (mask0 == 0xfffffffe.toInt()) {
            return SetQualitiesRequest(
                website = website as SetQualitiesRequest.Website
            )
        } else {
            val constructor = constructorRef ?:
               SetQualitiesRequest::class.java.getDeclaredConstructor(SetQualitiesRequest.Website::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
            // The trailing null fills the marker parameter that the defaults constructor requires.
            return constructor.newInstance(
                website,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SetQualitiesRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value_.website)
        writer.endObject()
    }
}
