/*
 * Converts the customer object with three keys: an untyped error value, a nested home object and
 * an integer scope. Each key found in the input clears its bit in mask0. When all three were seen,
 * the data class is built directly; otherwise the cached synthetic constructor receives the mask
 * and fills in defaults for the rest. Unknown keys are skipped, and toJson writes the three keys
 * in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.melnolor.firestream.data.model.elive.ws.DeleteControlRoomResponse.Customer
import com.melnolor.firestream.data.model.elive.ws.DeleteControlRoomResponse.Customer.Home
import java.lang.reflect.Constructor

class DeleteControlRoomResponse_CustomerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Customer>() {

    /**
     * Looked up once, on the first input that lacks a key, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<Customer>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("error", "home", "scope")

    private val errorAdapter: JsonAdapter<Any?> =
        moshi.adapter(Any::class.java, emptySet(), "error")

    private val homeAdapter: JsonAdapter<Home> =
        moshi.adapter(Home::class.java, emptySet(), "home")

    private val scopeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "scope")

    override fun fromJson(reader: JsonReader): Customer {
        // Primitive, so it starts at 0 until a scope value is read. A missing key leaves this
        // placeholder for the constructor to replace.
        var scope = 0
        reader.beginObject()
        var error: Any? = null
        var home: Home? = null
        // A bit still set in the mask marks a property absent from the JSON, which then takes its default value.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // Unlike home and scope, a JSON null here is accepted and stored as it is.
                    error = errorAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> {
                    home = homeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "home",
                        "home",
                        reader
                    )
                    mask0 = mask0 and 2.inv()
                }

                2 -> {
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scope",
                        "scope",
                        reader
                    )
                    mask0 = mask0 and 4.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0, 1 and 2 from -1 gives -8, meaning all three keys arrived. The cast of
        // home is then sound because home can only have been set to a non-null value.
        if (mask0 == -8) {
            return Customer(
                error = error,
                home = home as Home,
                scope = scope
            )
        }
        val localConstructor: Constructor<Customer> = this.constructorRef
            ?: Customer::class.java.getDeclaredConstructor(
                Any::class.java,
                Home::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // For example, input with only home clears just bit 1, so mask0 is -3 and error and scope
        // take their defaults.
        return localConstructor.newInstance(error, home, scope, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value: Customer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        errorAdapter.toJson(writer, value.error)
        writer.name("home")
        homeAdapter.toJson(writer, value.home)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.endObject()
    }

    /**
     * 56 is exact: 21 prefix characters, 34 for the name and the closing parenthesis.
     */
    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("DeleteControlRoomResponse.Customer").append(')')
    }
}
