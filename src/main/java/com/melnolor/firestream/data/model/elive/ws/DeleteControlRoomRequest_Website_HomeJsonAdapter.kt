/*
 * Converts DeleteControlRoomRequest.Website.Home to and from a JSON object with action and values
 * keys, using Moshi's String adapter and a nested Values adapter. Parsing records each key it sees
 * by clearing a mask bit, rejects JSON null for either key and ignores other keys. When both keys
 * were read the object is built directly. Otherwise the mask goes to Kotlin's default-argument
 * constructor, cached after one reflective lookup, which fills missing keys from the declared
 * defaults.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteControlRoomRequest_Website_HomeJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteControlRoomRequest.Website.Home>() {

    ///////////////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * Option order fixes the branch numbers below: action is 0 and values is 1.
         */
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of("action", "values")

    }
    private val options: JsonReader.Options = OPTIONS

    private val actionAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "action"
        )

    private val valuesAdapter: JsonAdapter<DeleteControlRoomRequest.Website.Home.Values> =
        moshi.adapter(
            DeleteControlRoomRequest.Website.Home.Values::class.java,
            emptySet(),
            "values"
        )

    @Volatile
    private var constructorRef: Constructor<DeleteControlRoomRequest.Website.Home>? = null

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    override fun fromJson(reader: JsonReader): DeleteControlRoomRequest.Website.Home {
        reader.beginObject()

        // Bit 0 tracks action and bit 1 tracks values; reading both gives -1 and ~1 and ~2 = -4.
        var mask = -1

        var action: String? = null
        var values: DeleteControlRoomRequest.Website.Home.Values? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    values = valuesAdapter.fromJson(reader) ?: throw Util.unexpectedNull("values", "values", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        // endObject runs before construction, so the reader is past this object's closing brace
        // even when defaults are needed.
        reader.endObject()

        // Return if all values are set
        if (mask == -4) return DeleteControlRoomRequest.Website.Home(
            action as String,
            values as DeleteControlRoomRequest.Website.Home.Values,
        )

        // Otherwise use constructor
        val localConstructor: Constructor<DeleteControlRoomRequest.Website.Home> =
            constructorRef ?: DeleteControlRoomRequest.Website.Home::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    DeleteControlRoomRequest.Website.Home.Values::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

        // Example: JSON with only action gives mask -2, so bit 1 stays set, values becomes
        // Values() with id 0, and the parsed action is kept.
        return localConstructor.newInstance(
            action,
            values,
            mask,
            null,
        )

    }

    override fun toJson(writer: JsonWriter, value: DeleteControlRoomRequest.Website.Home?) {
        // Both keys are always written, default values included, so the output has action and
        // values even for Home().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("values")
        valuesAdapter.toJson(writer, value.values)
        writer.endObject()

    }

    override fun toString() = "GeneratedJsonAdapter(DeleteControlRoomRequest.Website.Home)"
}
