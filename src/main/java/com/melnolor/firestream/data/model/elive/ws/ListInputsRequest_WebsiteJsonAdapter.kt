package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [ListInputsRequest.Website].
 *
 * @see ListInputsRequest.Website
 */
class ListInputsRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListInputsRequest.Website>() {

    /**
     * The JsonReader.Options used to read data with this [JsonAdapter]. Each option is the name
     * given in the property's `@Json` annotation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("objs", "scope")


    /** The [JsonAdapter] to use when serialising field with the name "objs" */
    private val objsAdapter: JsonAdapter<ListInputsRequest.Website.Objs> =
        moshi.adapter(
            ListInputsRequest.Website.Objs::class.java,
            emptySet(), /*qualifiers*/
            "objs"
        )


    /** The [JsonAdapter] to use when serialising field with the name "scope" */
    private val scopeAdapter: JsonAdapter<kotlin.Int> =
        moshi.adapter(
            kotlin.Int::class.java,
            emptySet(), /*qualifiers*/
            "scope"
        )


    /**
     * Cached synthetic constructor that fills in default values; looked up on first use.
     */
    @Volatile
    private var constructorRef: Constructor<ListInputsRequest.Website>? = null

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
    override fun fromJson(reader: JsonReader): ListInputsRequest.Website {
        // Bit 0 stands for objs and bit 1 for scope. Reading both gives -1 & ~1 & ~2 = -4.
        var mask0 = -1
        // Placeholder for the primitive; the real default is applied by the synthetic constructor.
        var scope: kotlin.Int? = 0

        // Read each value into their respective fields
        var objs: ListInputsRequest.Website.Objs? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    objs = objsAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "objs", "objs", reader
                    )
                    // $mask is inverted, so the set bits represent the properties that are _not_ set
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON null for scope throws rather than keeping the default of 3. If a key
                    // appears twice, the later value wins and the mask does not change.
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scope", "scope", reader
                    )
                    // $mask is inverted, so the set bits represent the properties that are _not_ set
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // If only scope was read, the mask is -3. Bit 0 is still set, so the constructor fills in
        // Objs().
        if (mask0 != -4) { // Some properties missing: use the synthetic constructor with defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // scope is a non-null Int, so it is passed as the primitive int type, followed by
                // the int mask and the marker.
                localConstructor = ListInputsRequest.Website::class.java.getDeclaredConstructor(
                    ListInputsRequest.Website.Objs::class.java,
                    kotlin.Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }

            // If scope was absent, the 0 placeholder is passed but ignored, because bit 1 of the
            // mask is set.
            val instance = localConstructor.newInstance(
                objs, scope, mask0, null
            )

            return instance
        } else { // All properties present: call the primary constructor.
            // Reaching this branch means both bits were cleared, so objs was assigned. scope!!
            // cannot throw, because scope starts at 0 and is only ever given non-null values.
            return ListInputsRequest.Website(
                objs = objs as ListInputsRequest.Website.Objs,
                scope = scope!!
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
    override fun toJson(writer: JsonWriter, value_: ListInputsRequest.Website?) {
        // Throw an error if the value_ is null
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Every field is written, including default values, in the order objs then scope.
        writer.beginObject()
        writer.name("objs")
        objsAdapter.toJson(writer, value_.objs)
        writer.name("scope")
        scopeAdapter.toJson(writer, value_.scope)
        writer.endObject()
    }

    /**
     * Return the String representation of this [JsonAdapter].
     *
     * @return The String representation of this [JsonAdapter].
     */
    override fun toString(): String {
        // 21 + 25 + 1 = 47 characters.
        return buildString(47) { // "GeneratedJsonAdapter(".length + "ListInputsRequest.Website".length + ")".length
            append("GeneratedJsonAdapter(").append("ListInputsRequest.Website").append(')')
        }
    }
}
