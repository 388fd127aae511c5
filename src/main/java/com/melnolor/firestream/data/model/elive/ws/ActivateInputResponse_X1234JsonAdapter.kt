/*
 * Converts ActivateInputResponse.X1234 to and from JSON, and reads and writes its
 * "draft_display_settings" array through a Moshi list adapter whose element adapter handles each
 * DraftDisplaySetting. fromJson clears one mask bit when the array key is read. With the bit
 * cleared, fromJson builds through the primary constructor. Otherwise it uses a cached reflective
 * defaults constructor, which supplies emptyList().
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import java.lang.reflect.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class ActivateInputResponse_X1234JsonAdapter: JsonAdapter<ActivateInputResponse.X1234> {

    private val options: JsonReader.Options
    private val listAdapter: JsonAdapter<List<ActivateInputResponse.X1234.DraftDisplaySetting>>
    @Volatile
    private var constructorRef: Constructor<ActivateInputResponse.X1234>?


    constructor(moshi: Moshi) : super() {

        this.constructorRef = null
        this.options = JsonReader.Options.of("draft_display_settings")
        // The element type is kept in a parameterized List type, so Moshi returns a list adapter
        // that decodes each element as a DraftDisplaySetting rather than as a plain map.
        val types: Type = Types.newParameterizedType(
            List::class.java,
                ActivateInputResponse.X1234.DraftDisplaySetting::class.java
        )
        this.listAdapter = moshi.adapter(types, setOf(), "draftDisplaySettings")
    }


    public override fun toJson(
        writer: JsonWriter,
        value: ActivateInputResponse.X1234?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("draft_display_settings")
        // The array is always written, and an empty list comes out as [].
        listAdapter.toJson(writer, value.draftDisplaySettings)
        writer.endObject()
    }


    public override fun fromJson(reader: JsonReader): ActivateInputResponse.X1234 {
        var draftDisplaySettings: List<ActivateInputResponse.X1234.DraftDisplaySetting>? =
            null
        // Starts as -1 with every bit set. Reading the array key clears bit 0, which gives -2 when
        // the key is present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // The list adapter returns null only for a JSON null, and that case is
                    // rejected below rather than replaced by an empty list.
                    draftDisplaySettings = listAdapter.fromJson(reader)
                    if (draftDisplaySettings == null) {
                        throw Util.unexpectedNull(
                            "draftDisplaySettings", "draft_display_settings", reader
                        )
                    }
                    mask0 = mask0 and (1.inv())
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask mark properties missing from the JSON; those use the defaults.
        if (mask0 == -2) {
            // Reached only when the array key was read and was non-null, so the cast holds.
            return ActivateInputResponse.X1234(draftDisplaySettings as List<ActivateInputResponse.X1234.DraftDisplaySetting>
            )
        }
        var localConstructor: Constructor<ActivateInputResponse.X1234>? = this.constructorRef
        if (localConstructor == null) {
            // MutableList::class.java and List::class.java both resolve to java.util.List, so this
            // finds the constructor taking the list, the int mask and the
            // DefaultConstructorMarker.
            localConstructor =
                ActivateInputResponse.X1234::class.java.getDeclaredConstructor(
                    MutableList::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Example: for {} the mask stays -1, so the constructor ignores the null list it receives
        // and stores emptyList().
        return localConstructor.newInstance(
            draftDisplaySettings, Integer.valueOf(mask0), null
        )
    }


    public override fun toString(): String {
        return "GeneratedJsonAdapter(${"ActivateInputResponse.X1234"})"
    }

}
