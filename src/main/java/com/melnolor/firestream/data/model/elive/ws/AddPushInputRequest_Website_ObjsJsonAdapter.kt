/*
 * Maps AddPushInputRequest.Website.Objs to and from JSON with keys action, model and values. One
 * String adapter serves both action and model, and values goes through the Values adapter. A JSON
 * null for any key raises the error from Util.unexpectedNull instead of being stored. After one
 * pass over the object, a three-bit mask of seen keys decides between the primary constructor and
 * the reflective default-argument constructor cached in constructorRef.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddPushInputRequest_Website_ObjsJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddPushInputRequest.Website.Objs>() {
    private val options: JsonReader.Options = JsonReader.Options.of("action", "model", "values")

    /**
     * Serves both the action and model fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "action")

    private val valuesAdapter: JsonAdapter<AddPushInputRequest.Website.Objs.Values> =
            moshi.adapter(AddPushInputRequest.Website.Objs.Values::class.java, emptySet(), "values")

    @Volatile
    private var constructorRef: Constructor<AddPushInputRequest.Website.Objs>? = null

    override fun fromJson(reader: JsonReader): AddPushInputRequest.Website.Objs {
        var action: String? = null
        var model: String? = null
        var values: AddPushInputRequest.Website.Objs.Values? = null
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("action", "action", reader)
                    // Bits 0, 1 and 2 track action, model and values; reading a key a second time
                    // overwrites the value and clears the same bit again.
                    mask0 = mask0 and -2
                }
                1 -> {
                    model = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("model", "model", reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    values = valuesAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("values", "values", reader)
                    mask0 = mask0 and -5
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the low three bits cleared, meaning all three keys were present.
        if (mask0 == -8) {
            return AddPushInputRequest.Website.Objs(action as String, model as String,
                    values as AddPushInputRequest.Website.Objs.Values)
        } else {
            // Example: {"action":"add"} gives mask -2, so model defaults to "camera" and values to
            // Values(), while action keeps "add"; the null locals are ignored wherever their bits
            // are set.
            val localConstructor = constructorRef
                    ?: AddPushInputRequest.Website.Objs::class.java.getDeclaredConstructor(String::class.java,
                            String::class.java, AddPushInputRequest.Website.Objs.Values::class.java,
                            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also {
                                constructorRef = it
                            }
            return localConstructor.newInstance(action, model, values, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddPushInputRequest.Website.Objs?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // All three keys are always written, default values included, in the same order as the
        // options.
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("values")
        valuesAdapter.toJson(writer, value_.values)
        writer.endObject()
    }

    /**
     * Capacity 54 equals the length of the finished label, so the builder never grows.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("AddPushInputRequest.Website.Objs").append(')')
    }
}
