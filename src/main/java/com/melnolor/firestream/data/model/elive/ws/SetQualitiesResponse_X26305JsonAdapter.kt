/*
 * Converts SetQualitiesResponse.X26305 to and from a JSON object with the keys font_list,
 * raw_to_encoded and scope. fromJson dispatches each key to a per-field adapter, two of them list
 * adapters for Font and RawToEncoded elements, and clears one mask bit per key read. The mask then
 * picks between the plain constructor and a cached reflective one that fills in defaults. toJson
 * writes all three keys in that fixed order through the same adapters.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SetQualitiesResponse_X26305JsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305>() {

    private val options: JsonReader.Options = JsonReader.Options.of("font_list", "raw_to_encoded",
        "scope")

    /**
     * Built from a parameterized List<Font> type, so Moshi supplies a list adapter that converts
     * each element with the adapter for Font.
     */
    private val fontListAdapter: JsonAdapter<List<SetQualitiesResponse.X26305.Font>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SetQualitiesResponse.X26305.Font::class.java), emptySet(), "fontList")

    private val rawToEncodedAdapter:
            JsonAdapter<List<SetQualitiesResponse.X26305.RawToEncoded>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SetQualitiesResponse.X26305.RawToEncoded::class.java), emptySet(),
            "rawToEncoded")

    private val scopeAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "scope")

    override fun fromJson(reader: JsonReader): SetQualitiesResponse.X26305 {
        var fontList: List<SetQualitiesResponse.X26305.Font>? = null
        var rawToEncoded: List<SetQualitiesResponse.X26305.RawToEncoded>? = null
        // Starts at 0 rather than null because scope is a primitive int in the reflective
        // constructor, which cannot receive null when the key is missing.
        var scope: Int? = 0
        // Bits 0, 1 and 2 stand for font_list, raw_to_encoded and scope; for example, with only
        // font_list and scope read the mask ends as 0xfffffffa, with bit 1 still set.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    fontList = fontListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fontList", "font_list", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    rawToEncoded = rawToEncodedAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawToEncoded", "raw_to_encoded", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 (-8) means all three low bits were cleared, that is, every key was present.
        return if (mask0 == 0xfffffff8.toInt()) {
            SetQualitiesResponse.X26305(
                fontList = fontList!!,
                rawToEncoded = rawToEncoded!!,
                scope = scope!!
            )
        } else {
            // Otherwise the Kotlin default-argument constructor receives the mask, so fields whose
            // bits remain set take their defaults; both List parameters are looked up as raw List
            // because generic types are erased.
            constructorRef?.newInstance(fontList, rawToEncoded, scope, mask0, null) ?:
            SetQualitiesResponse.X26305::class.java.getDeclaredConstructor(
                List::class.java, List::class.java, Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
                .newInstance(fontList, rawToEncoded, scope, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SetQualitiesResponse.X26305?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("font_list")
        fontListAdapter.toJson(writer, value.fontList)
        writer.name("raw_to_encoded")
        rawToEncodedAdapter.toJson(writer, value.rawToEncoded)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.endObject()
    }

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305").append(')')
    }

    @Volatile
    private var constructorRef: Constructor<SetQualitiesResponse.X26305>? = null
}
