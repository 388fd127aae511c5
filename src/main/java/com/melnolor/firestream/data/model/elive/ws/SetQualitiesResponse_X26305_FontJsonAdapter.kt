/*
 * Converts SetQualitiesResponse.X26305.Font to and from a JSON object with the string keys family,
 * name and url. fromJson reads each through one shared String adapter and clears a mask bit per
 * key. When all three appear it calls the constructor directly; otherwise it goes through a
 * reflective constructor cached in constructorRef. toJson writes the three keys in the same order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SetQualitiesResponse_X26305_FontJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.Font>() {

    private val options: JsonReader.Options = JsonReader.Options.of("family", "name", "url")

    /**
     * One adapter serves all three properties, since they share the String type and carry no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "family")

    override fun fromJson(reader: JsonReader): SetQualitiesResponse.X26305.Font {
        var family: String? = null
        var name: String? = null
        var url: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A null value for any of the three keys throws, because every property is
                    // non-null.
                    family = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("family",
                        "family", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 (-8) is the mask after bits 0 to 2 (family, name, url) have all been cleared.
        return if (mask0 == 0xfffffff8.toInt()) {
            SetQualitiesResponse.X26305.Font(
                family = family!!,
                name = name!!,
                url = url!!
            )
        } else {
            // If, say, url is missing, the mask is 0xfffffffc, and the default-argument
            // constructor receives it so that url uses its declared default; a cached constructor
            // is reused when present.
            constructorRef?.newInstance(family, name, url,
                mask0, null) ?:
            SetQualitiesResponse.X26305.Font::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { constructorRef = it }
                .newInstance(family, name, url, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SetQualitiesResponse.X26305.Font?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("family")
        stringAdapter.toJson(writer, value.family)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    /**
     * Capacity 54 is the exact length: the 21-character prefix, the 32-character class name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.Font")
        append(')')
    }

    @Volatile
    private var constructorRef: Constructor<SetQualitiesResponse.X26305.Font>? = null
}
