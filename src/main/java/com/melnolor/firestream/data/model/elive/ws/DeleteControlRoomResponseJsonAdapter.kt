/*
 * Reads and writes a JSON object with one customer key, passing the nested value to an adapter
 * taken from Moshi at construction. fromJson records seen keys in a bit mask and builds the object
 * directly when the key was present. Otherwise it builds the object through a constructor found by
 * reflection and cached for later calls.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.elive.ws.DeleteControlRoomResponse.Customer
import java.lang.reflect.Constructor

class DeleteControlRoomResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteControlRoomResponse>() {

    @Volatile
    private var constructorRef: Constructor<DeleteControlRoomResponse>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<Customer> =
        moshi.adapter(Customer::class.java, emptySet(), "customer")

    override fun fromJson(reader: JsonReader): DeleteControlRoomResponse {
        reader.beginObject()
        var customer: Customer? = null
        // A bit still set in the mask marks a property absent from the JSON, which then takes its default value.
        var mask0 = -1
        while (reader.hasNext()) {
            // selectName gives 0 for customer and -1 for any other key. An explicit null customer
            // is rejected rather than treated as missing.
            when (reader.selectName(options)) {
                0 -> {
                    customer = customerAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("customer", "customer", reader)
                    mask0 = mask0 and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 is -1 with bit 0 cleared, so customer was read and the plain constructor suffices.
        if (mask0 == -2) {
            return DeleteControlRoomResponse(
                customer = customer as Customer
            )
        }
        val localConstructor: Constructor<DeleteControlRoomResponse> = this.constructorRef
            ?: DeleteControlRoomResponse::class.java.getDeclaredConstructor(
                Customer::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(customer, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: DeleteControlRoomResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)
        writer.endObject()
    }

    /**
     * 47 is the exact length of the result: 21 prefix characters, 25 for the name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("DeleteControlRoomResponse").append(')')
    }
}
