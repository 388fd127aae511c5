/*
 * Converts a ListControlRoomsResponse to and from a JSON object that holds a single "customer"
 * key. fromJson skips any other key, hands the customer object to the Customer adapter from the
 * given Moshi, and tracks whether it appeared in a bit mask. If it appeared, the constructor is
 * called directly. Otherwise the default-argument constructor, looked up once and cached, builds
 * the object with the declared Customer() default.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListControlRoomsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ListControlRoomsResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<ListControlRoomsResponse.Customer> =
        moshi.adapter(ListControlRoomsResponse.Customer::class.java, emptySet(), "customer")

    @Volatile
    private var constructorRef: Constructor<ListControlRoomsResponse>? = null

    override fun fromJson(reader: JsonReader): ListControlRoomsResponse {
        var customer: ListControlRoomsResponse.Customer? = null
        reader.beginObject()
        // Bit 0 stands for "customer" and is cleared only after a non-null customer has been read.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    customer = customerAdapter.fromJson(reader)
                    if (customer == null) {
                        throw Util.unexpectedNull("customer", "customer", reader)
                    }
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // Example: an empty object {} leaves mask0 at -1, which is not 0xfffffffe, so the
        // reflective path passes -1 and customer becomes Customer().
        return if (mask0 == 0xfffffffe.toInt()) {
            ListControlRoomsResponse(
                customer = customer!!
            )
        } else {
            // The lookup matches the parameter list of Customer, the int mask and the
            // default-constructor marker, and the result is stored in constructorRef for later
            // calls.
            val localConstructor: Constructor<ListControlRoomsResponse> =
                this.constructorRef ?:
                    ListControlRoomsResponse::class.java.getDeclaredConstructor(ListControlRoomsResponse.Customer::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                customer,
                mask0,
                null
            )
        }
    }

    /**
     * A null value is refused here, so callers that need nulls must wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ListControlRoomsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        // The customer object is always written because the property is non-null.
        customerAdapter.toJson(writer, value_.customer)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("ListControlRoomsResponse").append(')') }
}
