/*
 * Reads and writes DeleteInputRequest.Website.Objs as a JSON object with the keys "action",
 * "model" and "object_id". The last key maps to the property objectId. While reading, each key
 * found clears one bit of a mask. When all three are present the plain constructor is called.
 * Otherwise a reflected defaults constructor, looked up once and kept in constructorRef, fills the
 * absent ones from their declared defaults.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteInputRequest_Website_ObjsJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteInputRequest.Website.Objs>() {
    /**
     * The order here fixes the indexes 0, 1 and 2 that fromJson switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("action", "model", "object_id")

    /**
     * This one adapter serves both the action and the model strings. The "action" argument only
     * labels it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "action")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "objectId")

    @Volatile
    private var constructorRef: Constructor<DeleteInputRequest.Website.Objs>? = null

    override fun fromJson(reader: JsonReader): DeleteInputRequest.Website.Objs {
        reader.beginObject()
        var action: kotlin.String? = null
        var model: kotlin.String? = null
        var objectId: Int = 0
        // Bits 0, 1 and 2 stand for action, model and objectId. Each is cleared when its key is
        // read, and a bit left set means "use the default". Unknown keys leave the mask untouched.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    action = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("action", "action", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    model = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("model", "model", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    objectId = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("objectId", "object_id", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with the lowest three bits cleared. For JSON holding only "action" and
        // "object_id", the mask is -1 & ~1 & ~4 = -6, so bit 1 stays set and model takes its
        // default.
        return if (mask == -8) {
            // All parameters with defaults are set, invoke the constructor directly.
            DeleteInputRequest.Website.Objs(
                    action = action!!,
                    model = model!!,
                    objectId = objectId
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<DeleteInputRequest.Website.Objs> = this.constructorRef ?:
            DeleteInputRequest.Website.Objs::class.java.getDeclaredConstructor(
                    kotlin.String::class.java, kotlin.String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // The null model and placeholder values for absent keys are ignored because their bits
            // are set.
            localConstructor.newInstance(action, model, objectId, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeleteInputRequest.Website.Objs?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.name("model")
        stringAdapter.toJson(writer, value.model)
        writer.name("object_id")
        intAdapter.toJson(writer, value.objectId)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(53) {
        append("GeneratedJsonAdapter(").append("DeleteInputRequest.Website.Objs").append(')') }
}
