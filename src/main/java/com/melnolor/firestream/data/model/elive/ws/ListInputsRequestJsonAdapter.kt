package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [ListInputsRequest].
 *
 * @see ListInputsRequest
 */
class ListInputsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListInputsRequest>() {

    /**
     * The JsonReader.Options used to read data with this [JsonAdapter]. Each option is the name
     * given in the property's `@Json` annotation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("website")


    /** The [JsonAdapter] to use when serialising field with the name "website" */
    private val websiteAdapter: JsonAdapter<ListInputsRequest.Website> =
        moshi.adapter(
            ListInputsRequest.Website::class.java,
            emptySet(), /*qualifiers*/
            "website"
        )


    /**
     * Cached synthetic constructor that fills in default values; looked up on first use.
     */
    @Volatile
    private var constructorRef: Constructor<ListInputsRequest>? = null

    /**
     * Returns the result of reading data from [reader].
     *
     * You should not make any assumptions on the state of [reader] after this method returns.
     *
     * @param reader The [JsonReader] to read the data from
     *
     * @return The data in [reader]
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ListInputsRequest {
        // The mask starts with all bits set, and bit 0 stands for website; reading website clears
        // it, so -1 becomes -2.
        var mask0 = -1
        // Read each value into their respective fields
        var website: ListInputsRequest.Website? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for website throws instead of falling back to the default
                    // Website().
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "website", "website", reader
                    )
                    // $mask is inverted, so the set bits represent the properties that are _not_ set
                    mask0 = mask0 and 0x1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The whole value is skipped, including any nested object or array, so unknown
                    // keys never end the read early.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -2 means website was read. Any other value leaves bit 0 set, which tells the synthetic
        // constructor to build the default Website().
        if (mask0 != -2) { // Some properties missing: use the synthetic constructor with defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The parameter types must be in the same order as the synthetic constructor: the
                // property, the int mask, then the marker.
                localConstructor = ListInputsRequest::class.java.getDeclaredConstructor(
                    ListInputsRequest.Website::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                // If two threads both find the cache empty, each does the same lookup; the only
                // cost is a repeated reflection call.
                this.constructorRef = localConstructor
            }

            // Here website is null and bit 0 of the mask is set, so the constructor uses the
            // default value in its place.
            val instance = localConstructor.newInstance(
                website, mask0, null
            )

            return instance
        } else { // All properties present: call the primary constructor.
            return ListInputsRequest(
                website = website as ListInputsRequest.Website
            )
        }
    }

    /**
     * Writes [value_] as JSON onto [writer].
     *
     * You should not make any assumptions on the state of [writer] after this method returns.
     *
     * @param writer The [JsonWriter] to write the data to
     * @param value_ The value to be serialized to JSON
     */
    override fun toJson(writer: JsonWriter, value_: ListInputsRequest?) {
        // Throw an error if the value_ is null
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value_.website)
        writer.endObject()
    }

    /**
     * Return the String representation of this [JsonAdapter].
     *
     * @return The String representation of this [JsonAdapter].
     */
    override fun toString(): String {
        // 21 + 17 + 1 = 39 characters.
        return buildString(39) { // "GeneratedJsonAdapter(".length + "ListInputsRequest".length + ")".length
            append("GeneratedJsonAdapter(").append("ListInputsRequest").append(')')
        }
    }
}
