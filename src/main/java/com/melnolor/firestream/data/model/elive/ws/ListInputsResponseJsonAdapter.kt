/*
 * Reads and writes the root response object with Moshi, handing the nested customer object to the
 * adapter Moshi supplies for that class. Reading walks the object's keys and records in a bitmask
 * which properties were seen. It then calls either the plain constructor or Kotlin's synthetic
 * default-argument constructor. Writing always emits the single customer key.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * @see ListInputsResponse
 */

class ListInputsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListInputsResponse>() {

    /**
     * Looked up by reflection on the first read that lacks a key, then reused. Two threads racing
     * here may both look it up, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<ListInputsResponse>? = null

    private val customerAdapter: JsonAdapter<ListInputsResponse.Customer> =
        moshi.adapter(ListInputsResponse.Customer::class.java, emptySet(), "customer")

    private val options: JsonReader.Options = JsonReader.Options.of(
        "customer",
    )

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ListInputsResponse {
        // All bits start set, and bit 0 is cleared once customer is read, so a bit that is still
        // set means "use the default".
        var mask = -1
        var customer: ListInputsResponse.Customer? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for customer is rejected with an error naming the key; it does
                    // not fall back to the default.
                    customer = customerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "customer",
                        "customer",
                        reader
                    )
                    mask = mask and 1.inv()
                }
                -1 -> {
                    // Unmatched keys are consumed, both name and value, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -2 is -1 with bit 0 cleared, meaning customer was present. For an empty object the mask
        // stays -1, and the synthetic constructor substitutes Customer().
        return if (mask == -2) {
            ListInputsResponse(
                customer = customer as ListInputsResponse.Customer
            )
        } else {
            val localConstructor = constructorRef ?: ListInputsResponse::class.java
                .getDeclaredConstructor(
                    ListInputsResponse.Customer::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(
                customer,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ListInputsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ListInputsResponse)"
    }
}
