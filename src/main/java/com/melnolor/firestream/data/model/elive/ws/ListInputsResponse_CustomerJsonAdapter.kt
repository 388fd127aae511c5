/*
 * Converts the customer object between JSON and ListInputsResponse.Customer, handing the input
 * list to a Moshi list adapter and the scope to the primitive int adapter. fromJson tracks in a
 * bitmask which of the two keys appeared. When both appear it calls the normal constructor;
 * otherwise it calls the synthetic default-argument constructor, which is cached in constructorRef
 * after its first reflective lookup. toJson always writes both keys, input_list first and then
 * scope.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * @see ListInputsResponse
 */

class ListInputsResponse_CustomerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListInputsResponse.Customer>() {

    @Volatile
    private var constructorRef: Constructor<ListInputsResponse.Customer>? = null

    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "scope")

    /**
     * Requested as a parameterized List of Input, so Moshi resolves an element adapter for Input
     * and applies it to each array entry.
     */
    private val listOfInputAdapter: JsonAdapter<List<ListInputsResponse.Customer.Input>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ListInputsResponse.Customer.Input::class.java
            ),
            emptySet(),
            "inputList"
        )

    /**
     * The order of these keys fixes the indices 0 and 1 that fromJson matches on.
     */
    private val customerOptions: JsonReader.Options = JsonReader.Options.of(
        "input_list",
        "scope")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ListInputsResponse.Customer {
        var mask = -1
        var inputList: List<ListInputsResponse.Customer.Input>? = null
        // Placeholder only: if scope is absent, its bit stays set and the constructor ignores this
        // 0 in favour of the declared default.
        var scope: Int = 0

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(customerOptions)) {
                0 -> {
                    inputList = listOfInputAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "inputList",
                        "input_list",
                        reader
                    )
                    // If a key repeats, the later value overwrites the earlier one and the bit is
                    // simply cleared again.
                    mask = mask and 1.inv()
                }
                1 -> {
                    scope = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scope",
                        "scope",
                        reader
                    )
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -4 is -1 with bits 0 and 1 cleared, so both keys were read. For example, if only scope
        // is present the mask is -1 and ~2 = -3, so bit 0 remains set and inputList defaults to an
        // empty list.
        return if (mask == -4) {
            ListInputsResponse.Customer(
                inputList = inputList as List<ListInputsResponse.Customer.Input>,
                scope = scope
            )
        } else {
            // The parameters are the two properties, then an int mask, then the marker type Kotlin
            // appends to default-argument constructors. Changing the data class signature requires
            // matching changes here.
            val localConstructor = constructorRef ?: ListInputsResponse.Customer::class.java
                .getDeclaredConstructor(
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            localConstructor.newInstance(
                inputList,
                scope,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ListInputsResponse.Customer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("input_list")
        listOfInputAdapter.toJson(writer, value.inputList)
        // Both keys are written on every call, even when the values equal their defaults.
        writer.name("scope")
        intAdapter.toJson(writer, value.scope)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ListInputsResponse.Customer)"
    }
}
