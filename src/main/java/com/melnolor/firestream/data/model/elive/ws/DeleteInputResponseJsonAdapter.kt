/*
 * Reads and writes DeleteInputResponse, a JSON object with the single key "customer". The nested
 * object is handed to the Customer adapter. fromJson records whether the key appeared in a one-bit
 * mask. If it is missing, a defaults constructor is used, looked up by reflection on first need
 * and cached in constructorRef.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteInputResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DeleteInputResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<DeleteInputResponse.Customer> =
            moshi.adapter(DeleteInputResponse.Customer::class.java, emptySet(), "customer")

    @Volatile
    private var constructorRef: Constructor<DeleteInputResponse>? = null

    override fun fromJson(reader: JsonReader): DeleteInputResponse {
        reader.beginObject()
        var customer: DeleteInputResponse.Customer? = null
        // Starts as all ones. Reading "customer" clears bit 0, and a bit left set makes the
        // defaults constructor substitute Customer().
        var mask0: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    customer = customerAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("customer", "customer", reader)
                    // (1 / 1).inv() is ~1, so this clears only bit 0.
                    mask0 = mask0 and (1 / 1).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, reached only when "customer" was read. An empty object {}
        // leaves the mask at -1 and takes the reflective branch.
        return if (mask0 == -2) {
            // All parameters with defaults are set, invoke the constructor directly.
            DeleteInputResponse(
                    customer = customer!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val localConstructor: Constructor<DeleteInputResponse> = this.constructorRef ?:
            DeleteInputResponse::class.java.getDeclaredConstructor(DeleteInputResponse.Customer::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            // For {} this passes customer as null with mask -1. The result holds Customer() with
            // boxId 0, error null, scope 0, and objs of action "delete", box 0 and model "camera".
            localConstructor.newInstance(customer, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DeleteInputResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // "customer" is written every time, even when it equals the default.
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)
        writer.endObject()
    }

    override fun toString(): kotlin.String = buildString(41) {
        append("GeneratedJsonAdapter(").append("DeleteInputResponse").append(')') }
}
