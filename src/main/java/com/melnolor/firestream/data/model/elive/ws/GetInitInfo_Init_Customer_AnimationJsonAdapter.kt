/*
 * Converts the eight-property Animation object to and from a JSON object with Moshi, using one
 * shared Int adapter and one shared String adapter. fromJson reads each recognised key into a
 * local and records which properties appeared in a bitmask. A complete object goes straight to the
 * primary constructor. A partial one goes through Kotlin's synthetic defaults constructor, which
 * is looked up by reflection and cached in constructorRef. toJson writes all eight properties
 * back.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_Customer_AnimationJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetInitInfo.Init.Customer.Animation>() {
    /**
     * The key order here fixes the indices selectName returns, from duration at 0 to width at 7;
     * index n maps to mask bit 1 shl n.
     */
    private val options = JsonReader.Options.of(
        "duration", "height", "id", "name", "size", "thumbnail", "url", "width"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "duration")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<GetInitInfo.Init.Customer.Animation>? = null

    /**
     * Capacity 57 is the exact final length: 21 chars of "GeneratedJsonAdapter(", 35 of the type
     * name, and the closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Animation")
        append(')')
    }

    override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Animation {
        // The Int locals start at 0, not null, because the defaults constructor takes primitive
        // ints and reflection cannot unbox null into them. For an absent property the 0 is only a
        // placeholder, which the constructor replaces with the declared default.
        var duration: Int? = 0
        var height: Int? = 0
        var id: Int? = 0
        var name: String? = null
        var size: Int? = 0
        var thumbnail: String? = null
        var url: String? = null
        var width: Int? = 0
        // Each property read from JSON clears its bit in this mask
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key gives -1 and is skipped together with its value. A repeated known key
            // overwrites the earlier value and re-clears its bit, so the last occurrence wins.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    duration = intAdapter.fromJson(reader)
                    if (duration == null) {
                        // An explicit JSON null is rejected with an error naming the property and
                        // the reader path; it does not fall back to the default.
                        throw Util.unexpectedNull("duration", "duration", reader)
                    }
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    height = intAdapter.fromJson(reader)
                    if (height == null) {
                        throw Util.unexpectedNull("height", "height", reader)
                    }
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    size = intAdapter.fromJson(reader)
                    if (size == null) {
                        throw Util.unexpectedNull("size", "size", reader)
                    }
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    thumbnail = stringAdapter.fromJson(reader)
                    if (thumbnail == null) {
                        throw Util.unexpectedNull("thumbnail", "thumbnail", reader)
                    }
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    width = intAdapter.fromJson(reader)
                    if (width == null) {
                        throw Util.unexpectedNull("width", "width", reader)
                    }
                    mask0 = mask0 and 0x80.inv()
                }
            }
        }
        reader.endObject()
        // All properties present: use the primary constructor, otherwise the defaults constructor
        return if (mask0 == 0xFFFFFF00.toInt()) {
            GetInitInfo.Init.Customer.Animation(
                duration as Int,
                height as Int,
                id as Int,
                name as String,
                size as Int,
                thumbnail as String,
                url as String,
                width as Int)

        } else {
            // The parameters are the eight property types in declaration order, then the Int mask
            // and the DefaultConstructorMarker. They match the newInstance arguments below, where
            // set bits in mask0 select defaults and null fills the marker slot.
            val localConstructor = constructorRef ?:
                GetInitInfo.Init.Customer.Animation::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!,
                        String::class.java,
                        Int::class.javaPrimitiveType!!,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType!!,
                        Int::class.javaPrimitiveType!!,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                duration,
                height,
                id,
                name,
                size,
                thumbnail,
                url,
                width,
                mask0,
                null)
        }
    }

    override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Animation?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written on each call, in the same key order as options, even when it
        // holds its default.
        writer.beginObject()
        writer.name("duration")
        intAdapter.toJson(writer, value.duration)
        writer.name("height")
        intAdapter.toJson(writer, value.height)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("size")
        intAdapter.toJson(writer, value.size)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("width")
        intAdapter.toJson(writer, value.width)
        writer.endObject()
    }
}
