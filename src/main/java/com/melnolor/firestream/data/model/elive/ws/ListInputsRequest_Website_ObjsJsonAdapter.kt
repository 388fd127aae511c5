package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A [JsonAdapter] for [ListInputsRequest.Website.Objs].
 *
 * @see ListInputsRequest.Website.Objs
 */
class ListInputsRequest_Website_ObjsJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListInputsRequest.Website.Objs>() {

    /**
     * The JsonReader.Options used to read data with this [JsonAdapter]. Each option is the name
     * given in the property's `@Json` annotation.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "model")


    /** The [JsonAdapter] to use for the String fields "action" and "model" */
    private val stringAdapter: JsonAdapter<kotlin.String> =
        moshi.adapter(
            kotlin.String::class.java,
            emptySet(), /*qualifiers*/
            "action"
        )


    /**
     * Cached synthetic constructor that fills in default values; looked up on first use.
     */
    @Volatile
    private var constructorRef: Constructor<ListInputsRequest.Website.Objs>? = null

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
    override fun fromJson(reader: JsonReader): ListInputsRequest.Website.Objs {
        // Bit 0 stands for action and bit 1 for model. Both present gives -4.
        var mask0 = -1
        // Read each value into their respective fields
        var action: kotlin.String? = null
        // Both strings start as null. They stay null only while their mask bit is still set.
        var model: kotlin.String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for action throws rather than falling back to "list". The same
                    // stringAdapter serves both fields because both are String.
                    action = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "action", "action", reader
                    )
                    // $mask is inverted, so the set bits represent the properties that are _not_ set
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON null for model throws rather than falling back to "camera".
                    model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "model", "model", reader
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

        // For {"model":"x"} the mask is -3, so action gets its default "list" and model stays "x".
        if (mask0 != -4) { // Some properties missing: use the synthetic constructor with defaults.
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // Parameter order must match the synthetic constructor: action, model, the int
                // mask, then the marker.
                localConstructor = ListInputsRequest.Website.Objs::class.java.getDeclaredConstructor(
                    kotlin.String::class.java, kotlin.String::class.java,
                    Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }

            // Missing strings are passed as null, and the set mask bits tell the constructor to
            // substitute their defaults.
            val instance = localConstructor.newInstance(
                action, model, mask0, null
            )

            return instance
        } else { // All properties present: call the primary constructor.
            // With both bits cleared, both strings were assigned non-null values, so the casts
            // succeed.
            return ListInputsRequest.Website.Objs(
                action = action as kotlin.String,
                model = model as kotlin.String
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
    override fun toJson(writer: JsonWriter, value_: ListInputsRequest.Website.Objs?) {
        // Throw an error if the value_ is null
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Both fields are always written, even when they hold their defaults.
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.endObject()
    }

    /**
     * Return the String representation of this [JsonAdapter].
     *
     * @return The String representation of this [JsonAdapter].
     */
    override fun toString(): String {
        // 21 + 30 + 1 = 52 characters.
        return buildString(52) { // "GeneratedJsonAdapter(".length + "ListInputsRequest.Website.Objs".length + ")".length
            append("GeneratedJsonAdapter(").append("ListInputsRequest.Website.Objs").append(')')
        }
    }
}
