/*
 * Maps a Customer to and from an object with "input_list" and "scope", passing the list to a
 * List<Input> adapter and the number to Moshi's primitive Int adapter. Each key that is read
 * clears one bit of mask0. If both keys were seen, the constructor is called directly; otherwise a
 * cached default-argument constructor fills the missing ones with emptyList() or 0.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AddPushInputResponse_CustomerJsonAdapter(moshi: Moshi) : JsonAdapter<AddPushInputResponse.Customer>() {
    private val options: JsonReader.Options = JsonReader.Options.of("input_list", "scope")

    private val inputListAdapter: JsonAdapter<List<AddPushInputResponse.Customer.Input>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, AddPushInputResponse.Customer.Input::class.java), emptySet(),
            "inputList")

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "scope")

    /**
     * This is set after the first reflective lookup. Concurrent first calls may each look it up,
     * and the last assignment stays.
     */
    @Volatile
    private var constructorRef: Constructor<AddPushInputResponse.Customer>? = null

    override fun fromJson(reader: JsonReader): AddPushInputResponse.Customer {
        var inputList: List<AddPushInputResponse.Customer.Input>? = null
        // Placeholder only: when scope is absent its bit stays set, and the constructor default
        // applies instead.
        var scope: Int = 0
        // Bit 0 tracks input_list and bit 1 tracks scope, so -1 and -2 and -3 gives -4 once both
        // are present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for the list or the scope throws instead of falling back to the
                    // default.
                    inputList = inputListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inputList",
                        "input_list", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown keys and their nested values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return AddPushInputResponse.Customer(
                inputList as List<AddPushInputResponse.Customer.Input>,
                scope
            )
        } else {
            // Example: {"scope": 2} gives mask0 = -1 and -3 = -3, so bit 0 is still set. The
            // constructor then replaces the null inputList with emptyList() and keeps scope 2.
            val localConstructor = constructorRef ?: AddPushInputResponse.Customer::class.java.getDeclaredConstructor(
                List::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                inputList,
                scope,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are written in a fixed order whatever their values, and a null Customer throws.
     */
    override fun toJson(writer: JsonWriter, value: AddPushInputResponse.Customer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("input_list")
        inputListAdapter.toJson(writer, value.inputList)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.endObject()
    }

    /**
     * The capacity of 51 equals the length of the built string.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("AddPushInputResponse.Customer").append(')')
    }
}
