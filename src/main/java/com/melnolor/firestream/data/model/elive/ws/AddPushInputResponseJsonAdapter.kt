/*
 * Reads and writes the top-level reply object, whose only key, "customer", is handed to the
 * Customer adapter obtained from Moshi. fromJson records in a bitmask whether that key was seen.
 * It then calls the plain constructor, or, when the key was missing, a cached reflective
 * constructor that lets Kotlin supply the default Customer().
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AddPushInputResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddPushInputResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<AddPushInputResponse.Customer> =
        moshi.adapter(AddPushInputResponse.Customer::class.java, emptySet(), "customer")

    @Volatile
    private var constructorRef: Constructor<AddPushInputResponse>? = null

    override fun fromJson(reader: JsonReader): AddPushInputResponse {
        var customer: AddPushInputResponse.Customer? = null
        // All bits start set, and clearing bit 0 records that "customer" was read, so -2 means the
        // one field arrived.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null here throws instead of falling back to the default
                    // Customer().
                    customer = customerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customer", "customer", reader
                    )
                    mask0 = mask0 and -2
                }
                -1 -> {
                    // Keys other than "customer" are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            @Suppress("UNCHECKED_CAST")
            return AddPushInputResponse(
                customer as AddPushInputResponse.Customer
            )
        } else {
            // The extra Int and marker parameters select Kotlin's default-argument constructor,
            // which uses the default for each parameter whose bit is still set in the mask.
            // Example: an empty object leaves mask0 at -1 with bit 0 set, so Customer() is used
            // and the null passed for customer is ignored.
            val localConstructor = constructorRef ?: AddPushInputResponse::class.java.getDeclaredConstructor(
                AddPushInputResponse.Customer::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
            return localConstructor.newInstance(
                customer,
                mask0,
                null
            )
        }
    }

    /**
     * The customer key is always written, even when it holds only defaults, and a null value
     * throws.
     */
    override fun toJson(writer: JsonWriter, value: AddPushInputResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("AddPushInputResponse").append(')')
    }
}
