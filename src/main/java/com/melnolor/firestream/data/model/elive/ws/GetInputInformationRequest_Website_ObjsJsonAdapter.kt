/*
 * Converts between a JSON object with "action", "model" and "object_id" and a
 * GetInputInformationRequest.Website.Objs instance. One String adapter serves both text fields.
 * The JSON key object_id maps to the objectId property. fromJson clears one bit per key read and
 * uses the direct constructor only when all three keys were seen. Otherwise it uses a reflective
 * constructor that is cached after its first lookup, and toJson always writes all three keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetInputInformationRequest_Website_ObjsJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInputInformationRequest.Website.Objs>() {

    /**
     * The positions 0, 1 and 2 here drive the when branches below and the bit each branch clears.
     */
    private val options = JsonReader.Options.of("action", "model", "object_id")

    private val stringAdapter = moshi.adapter<String>(String::class.java,
        emptySet(), "action")

    /**
     * The name argument "objectId" is the Kotlin property name, while the JSON key stays
     * "object_id".
     */
    private val objectIdAdapter = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
        emptySet(), "objectId")

    @Volatile
    private var constructorRef: Constructor<GetInputInformationRequest.Website.Objs>? = null

    override fun fromJson(reader: JsonReader): GetInputInformationRequest.Website.Objs {
        // Holds 0 until object_id is read. The mask, not this value, tells whether the key was
        // present.
        var objectId: Int = 0
        reader.beginObject()
        var action: String? = null
        var model: String? = null
        // Each bit is cleared once the matching property has been read.
        var mask = -1
        while (reader.hasNext()) {
            // Unlisted keys are skipped with their values. Null values for any listed key throw
            // with both the property and JSON names.
            when (reader.selectName(options)) {
                0 -> {
                    action = (stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("action", "action", reader))
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    model = (stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("model", "model", reader))
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    objectId = objectIdAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("objectId", "object_id", reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFF8 means bits 0 to 2 are all cleared. For example, {"action":"x","object_id":5}
        // gives -1 & ~1 & ~4 = 0xFFFFFFFA, which sends parsing to the reflective constructor with
        // model null.
        return if (mask == 0xFFFFFFF8.toInt()) {
            GetInputInformationRequest.Website.Objs(action as String, model as String, objectId)
        } else {
            // Some properties are missing: use the synthetic constructor that fills in defaults.
            val localConstructor: Constructor<GetInputInformationRequest.Website.Objs> =
                this.constructorRef ?: (GetInputInformationRequest.Website.Objs::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                })
            // Argument order must match the parameter types looked up above: action, model,
            // objectId, then the mask and a null marker.
            localConstructor.newInstance(action, model, objectId, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetInputInformationRequest.Website.Objs?) {
        // Null input is refused so output is always a full object with every key present.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("action")
        stringAdapter.toJson(writer, value_.action)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("object_id")
        objectIdAdapter.toJson(writer, value_.objectId)
        writer.endObject()
    }

    override fun toString(): String = buildString(61) {
        append("GeneratedJsonAdapter(")
            .append("GetInputInformationRequest.Website.Objs")
            .append(')')
    }
}
