/*
 * Converts one Input to and from a seven-key JSON object. The four string properties share a
 * single String adapter, while id and is_type_push use Moshi's primitive Long and Boolean
 * adapters. Keys are matched by position in options, so indices 0 through 6 must line up with the
 * when cases and the bits they clear. When all seven keys appear the constructor is called
 * directly; otherwise a cached default-argument constructor supplies defaults for the rest.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class AddPushInputResponse_Customer_InputJsonAdapter(moshi: Moshi) : JsonAdapter<AddPushInputResponse.Customer.Input>() {
    /**
     * This order fixes the indices that selectName returns, from description at 0 to title at 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description", "id",
        "image_url", "is_type_push", "stream_name", "thumbnail", "title")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "description")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
        "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isTypePush")

    @Volatile
    private var constructorRef: Constructor<AddPushInputResponse.Customer.Input>? = null

    override fun fromJson(reader: JsonReader): AddPushInputResponse.Customer.Input {
        var description: String? = null
        var id: Long = 0L
        var imageUrl: String? = null
        // Placeholder only: if is_type_push is absent, bit 3 stays set and the constructor default
        // of true replaces this false.
        var isTypePush: Boolean = false
        var streamName: String? = null
        var thumbnail: String? = null
        var title: String? = null
        // Case n ANDs the mask with the complement of 1 shl n (-2, -3, -5 and so on up to -65), so
        // once all seven keys are read, bits 0 to 6 are clear and the mask is -128.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                        "description", reader)
                    mask0 = mask0 and -2
                }
                1 -> {
                    // A JSON null for any field throws through unexpectedNull, which is given both
                    // the property name and the JSON name.
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and -3
                }
                2 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl", "image_url",
                        reader)
                    mask0 = mask0 and -5
                }
                3 -> {
                    isTypePush = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isTypePush",
                        "is_type_push", reader)
                    mask0 = mask0 and -9
                }
                4 -> {
                    streamName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamName",
                        "stream_name", reader)
                    mask0 = mask0 and -17
                }
                5 -> {
                    thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("thumbnail", "thumbnail",
                        reader)
                    mask0 = mask0 and -33
                }
                6 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and -65
                }
                -1 -> {
                    // Unrecognised keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reading the same key twice keeps the last value and clears the same bit, so duplicate
        // keys do not change which path is taken.
        if (mask0 == -128) {
            @Suppress("UNCHECKED_CAST")
            return AddPushInputResponse.Customer.Input(
                description as String,
                id,
                imageUrl as String,
                isTypePush,
                streamName as String,
                thumbnail as String,
                title as String
            )
        } else {
            // The parameter list is the seven property types in declaration order, then the Int
            // mask and the marker. Example: {"id": 5, "title": "a"} clears bits 1 and 6, leaving
            // mask0 = -67, which is not -128. The constructor then defaults description,
            // image_url, stream_name and thumbnail to "" and is_type_push to true, ignoring the
            // nulls and the false passed for them.
            val localConstructor = constructorRef
                ?: AddPushInputResponse.Customer.Input::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            return localConstructor.newInstance(
                description,
                id,
                imageUrl,
                isTypePush,
                streamName,
                thumbnail,
                title,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AddPushInputResponse.Customer.Input?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are always written in declaration order, defaults included, and a null
        // Input throws.
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("is_type_push")
        booleanAdapter.toJson(writer, value.isTypePush)
        writer.name("stream_name")
        stringAdapter.toJson(writer, value.streamName)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    /**
     * The capacity of 57 is the exact length of the built string.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("AddPushInputResponse.Customer.Input").append(')')
    }
}
