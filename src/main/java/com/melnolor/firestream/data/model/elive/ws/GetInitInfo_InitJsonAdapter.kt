/*
 * Converts the JSON object for GetInitInfo.Init to and from Kotlin, with the nested customer,
 * session id and user values handled by adapters obtained from the shared Moshi instance. fromJson
 * reads keys in any order and records which of the three fields were present in a bitmask. If all
 * three were seen, it calls the normal constructor. Otherwise it passes the mask to the defaults
 * constructor, found by reflection and cached in constructorRef, so that missing fields take their
 * declared defaults. toJson always writes all three fields in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_InitJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInitInfo.Init>() {
    /**
     * The position of each name is the index selectName returns, so the when branches and mask
     * bits (1, 2, 4) depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("customer", "sessionid",
        "user")

    private val customerAdapter: JsonAdapter<GetInitInfo.Init.Customer> =
        moshi.adapter(GetInitInfo.Init.Customer::class.java, emptySet(), "customer")

    private val sessionidAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
        "sessionid")

    private val userAdapter: JsonAdapter<GetInitInfo.Init.User> =
        moshi.adapter(GetInitInfo.Init.User::class.java, emptySet(), "user")

    @Volatile
    private var constructorRef: Constructor<GetInitInfo.Init>? = null

    override fun fromJson(reader: JsonReader): GetInitInfo.Init {
        var customer: GetInitInfo.Init.Customer? = null
        // Starts at 0L, not null, so the reflective call never passes null for the primitive long
        // parameter when the key is absent.
        var sessionid: Long? = 0L
        var user: GetInitInfo.Init.User? = null
        // All bits start set; each field found clears its bit, so a bit still set marks a
        // parameter the constructor must default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    customer = customerAdapter.fromJson(reader)
                    if (customer == null) {
                        throw Util.unexpectedNull("customer", "customer", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    sessionid = sessionidAdapter.fromJson(reader)
                    if (sessionid == null) {
                        throw Util.unexpectedNull("sessionid", "sessionid", reader)
                    }
                    mask = mask and 2.inv()
                }
                2 -> {
                    user = userAdapter.fromJson(reader)
                    if (user == null) {
                        throw Util.unexpectedNull("user", "user", reader)
                    }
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
        // -8 means bits 1, 2 and 4 were all cleared. With only customer and user present, the mask
        // is -1 & ~1 & ~4 = -6, so the reflective branch runs.
        if (mask == -8) {
            // All parameters with defaults are set, invoke the constructor directly
            return GetInitInfo.Init(
                customer = customer!!,
                sessionid = sessionid!!,
                user = user!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GetInitInfo.Init> =
                this.constructorRef ?: GetInitInfo.Init::class.java.getDeclaredConstructor(
                    GetInitInfo.Init.Customer::class.java,
                    Long::class.javaPrimitiveType,
                    GetInitInfo.Init.User::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The trailing mask selects which arguments are ignored in favour of defaults; the
            // marker argument is null.
            return localConstructor.newInstance(
                customer,
                sessionid,
                user,
                mask, /* DefaultConstructorMarker */null)
        }
    }

    /**
     * A null value throws instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GetInitInfo.Init?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("customer")
        customerAdapter.toJson(writer, value.customer)
        writer.name("sessionid")
        sessionidAdapter.toJson(writer, value.sessionid)
        writer.name("user")
        userAdapter.toJson(writer, value.user)
        writer.endObject()
    }

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("GetInitInfo.Init").append(')')
    }
}
