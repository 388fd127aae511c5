/*
 * Reads and writes GetPushInputInfoResponse as a JSON object with a single known key, "customer",
 * and hands that key's value to the Customer adapter that Moshi supplies. While reading, a bit
 * mask records which defaulted parameters were found. If customer was read, the class constructor
 * is called directly. If it was missing, the synthetic defaults constructor is called by
 * reflection with the mask, so Kotlin supplies Customer(). That constructor is looked up once and
 * kept in a volatile field.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetPushInputInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetPushInputInfoResponse>() {
    /**
     * selectName returns 0 for "customer" and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customer")

    private val customerAdapter: JsonAdapter<GetPushInputInfoResponse.Customer> = moshi.adapter<GetPushInputInfoResponse.Customer>(GetPushInputInfoResponse.Customer::class.java, emptySet(), "customer")

    /**
     * Volatile makes a constructor cached by one thread visible to other threads. If two threads
     * race here, the only cost is a second lookup.
     */
    @Volatile
    private var constructor: Constructor<GetPushInputInfoResponse>? = null

    override fun fromJson(reader: JsonReader): GetPushInputInfoResponse {
        var customer: GetPushInputInfoResponse.Customer? = null
        // Bit 0 stays set while customer still needs its default value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for customer throws. An absent customer key does not throw and uses
                // the default instead.
                0 -> {
                    // customer was declared non-null so we can expect the value to be non-null as well.
                    customer = customerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customer", "customer", reader)
                    // Clears bit 0, so the mask goes from -1 to -2 (0xfffffffe).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue drops the whole value, including any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"customer":{}} ends with the mask at -2 and takes the direct call. {}
        // leaves the mask at -1, so the reflective path runs.
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            GetPushInputInfoResponse(
                customer = customer!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor. We capture the declared
            // constructor to ensure that we only hit the reflection lookup once.
            val localConstructor = this.constructor ?:
                GetPushInputInfoResponse::class.java.getDeclaredConstructor(GetPushInputInfoResponse.Customer::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
            // When customer is missing it is passed as null. The set bit 0 tells the synthetic
            // constructor to ignore that null and use Customer().
            localConstructor.newInstance(
                customer,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A null value throws instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GetPushInputInfoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Always writes the customer key, even when it holds only default values.
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)
        writer.endObject()
    }

    /**
     * The capacity of 46 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 24 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("GetPushInputInfoResponse").append(')')
    }
}
