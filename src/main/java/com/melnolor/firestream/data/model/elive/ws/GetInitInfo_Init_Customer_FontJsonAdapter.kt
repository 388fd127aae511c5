/*
 * Converts the three-string Font object to and from a JSON object with Moshi, sharing one String
 * adapter across family, name and url. fromJson clears a mask bit for each recognised key. A
 * complete object goes to the primary constructor, and a partial one goes to the reflected, cached
 * defaults constructor. toJson always writes all three keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_FontJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInitInfo.Init.Customer.Font>() {
    private val options = JsonReader.Options.of("family", "name", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "family")

    @Volatile
    private var constructorRef: Constructor<GetInitInfo.Init.Customer.Font>? = null

    /**
     * Capacity 52 is 21 chars of prefix, 30 of the type name and the closing parenthesis.
     */
    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Font")
        append(')')
    }

    override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Font {
        // These locals can start null because the defaults constructor takes String slots, which
        // accept null. The constructor ignores the value in any slot whose mask bit is still set.
        var family: String? = null
        var name: String? = null
        var url: String? = null
        // Each property read from JSON clears its bit in this mask
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices 0 to 2 follow the options order and map to bits 0x1, 0x2 and 0x4. A key
            // outside options gives -1 and is skipped with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    family = stringAdapter.fromJson(reader)
                    if (family == null) {
                        throw Util.unexpectedNull("family", "family", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
            }
        }
        reader.endObject()
        // All properties present: use the primary constructor, otherwise the defaults constructor
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            GetInitInfo.Init.Customer.Font(
                family as String,
                name as String,
                url as String)

        } else {
            // The parameters are three String types, then the Int mask and the
            // DefaultConstructorMarker, in the same order as the newInstance arguments. The result
            // is kept in constructorRef so later partial objects skip the lookup.
            val localConstructor = constructorRef ?:
                GetInitInfo.Init.Customer.Font::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                family,
                name,
                url,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Font?) {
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
}
