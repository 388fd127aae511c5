/*
 * Reads and writes the Customer record as a JSON object keyed "error", "home" and "scope",
 * delegating each value to a Moshi adapter fetched once at construction. fromJson tracks in a bit
 * mask which keys appeared. It uses the plain constructor when all three appeared and otherwise a
 * cached reflective constructor that lets Kotlin supply defaults for the rest. toJson writes all
 * three keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer
import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListControlRoomsResponse_CustomerJsonAdapter(moshi: Moshi) : JsonAdapter<Customer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("error", "home", "scope")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "error")

    private val homeAdapter: JsonAdapter<Home> = moshi.adapter(Home::class.java, emptySet(), "home")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "scope")

    @Volatile
    private var constructorRef: Constructor<Customer>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ListControlRoomsResponse.Customer" + ")"

    override fun fromJson(reader: JsonReader): Customer {
        var error: String? = null
        var home: Home? = null
        // The 0 is a placeholder; if "scope" never appears its mask bit stays set and the declared
        // default is used instead.
        var scope: Long? = 0
        // Bits 0, 1 and 2 (error, home, scope) start set and are cleared when their key is read; a
        // repeated key just overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No null check here: an explicit null for "error" is accepted, counts as
                    // present and overrides any default.
                    error = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    home = homeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home", "home", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    scope = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 has bits 0 to 2 cleared, so every key appeared; with only "home" given the mask is -1
        // and 0xFFFFFFFD = -3, bits 0 and 2 stay set, and the else branch runs.
        if (mask0 == -8) {
            return Customer(error, home!!, scope!!)
        } else {
            val localConstructor: Constructor<Customer> = this.constructorRef ?: Customer::class.java.getDeclaredConstructor(
                String::class.java, Home::class.java, Long::class.javaPrimitiveType,
                Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            return localConstructor.newInstance(error, home, scope, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Customer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("error")
        stringAdapter.toJson(writer, value_.error)
        writer.name("home")
        homeAdapter.toJson(writer, value_.home)
        writer.name("scope")
        longAdapter.toJson(writer, value_.scope)
        writer.endObject()
    }
}
