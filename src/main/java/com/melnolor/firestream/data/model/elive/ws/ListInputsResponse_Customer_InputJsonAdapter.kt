/*
 * Converts a single input object between JSON and ListInputsResponse.Customer.Input. fromJson
 * matches each of the seven keys by index, reads its value with a shared type adapter, and clears
 * that key's bit in a mask; unknown keys are skipped. When the object ends, a mask with all seven
 * bits cleared selects the ordinary constructor. Any other mask goes to the cached synthetic
 * constructor, so absent keys take their declared defaults. toJson writes all seven keys in a
 * fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

/**
 * List Inputs Response > Customer > Input
 */
class ListInputsResponse_Customer_InputJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ListInputsResponse.Customer.Input>() {

    /**
     * Filled lazily by the first object that is missing any key, then shared by later reads. A
     * race here only repeats the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<ListInputsResponse.Customer.Input>? = null

    /**
     * Shared by description, image_url, thumbnail and title. Where this adapter returns null, the
     * caller turns it into an error naming both the property and the JSON key.
     */
    private val stringAdapter: com.squareup.moshi.JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "description")
    private val intAdapter: com.squareup.moshi.JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "id")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isTypePush")
    /**
     * Kept separate and typed as nullable, so stream_name is stored without a null check.
     */
    private val streamNameAdapter: com.squareup.moshi.JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "streamName")

    /**
     * The order matters: selectName returns the position of the matched key, and that position
     * must line up with the when branches below.
     */
    private val inputOptions = JsonReader.Options.of(
        "description",
        "id",
        "image_url",
        "is_type_push",
        "stream_name",
        "thumbnail",
        "title"
    )


    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ListInputsResponse.Customer.Input {
        // Bits 0 to 6 stand for the seven properties in declaration order. Each bit starts set,
        // meaning "not seen".
        var mask = -1
        var description : String? = null
        // Primitive placeholders. When their key is missing, their bit remains set and the
        // constructor discards these values.
        var id : Int = 0
        var imageUrl : String? = null
        var isTypePush : Boolean = false
        var streamName : String? = null
        var thumbnail : String? = null
        var title : String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(inputOptions)) {
                0 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "description",
                        "description",
                        reader
                    )
                    mask = mask and 1.inv()
                }
                1 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "id",
                        "id",
                        reader
                    )
                    mask = mask and 2.inv()
                }
                2 -> {
                    imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imageUrl",
                        "image_url",
                        reader
                    )
                    mask = mask and 4.inv()
                }
                3 -> {
                    isTypePush = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isTypePush",
                        "is_type_push",
                        reader
                    )
                    mask = mask and 8.inv()
                }
                4 -> {
                    // Unlike every other key, an explicit JSON null is accepted here and still
                    // clears the bit, so the null is kept as read.
                    streamName = streamNameAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "thumbnail",
                        "thumbnail",
                        reader
                    )
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "title",
                        "title",
                        reader
                    )
                    mask = mask and 0x40.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // -128 is -1 with the low seven bits cleared. For example, an object lacking only
        // stream_name leaves bit 4 set, giving -112, so the synthetic constructor runs and
        // streamName gets its default of null.
        return if (mask == -128) {
            ListInputsResponse.Customer.Input(
                description = description as String,
                id = id,
                imageUrl = imageUrl as String,
                isTypePush = isTypePush,
                streamName = streamName,
                thumbnail = thumbnail as String,
                title = title as String
            )
        } else {
            // The arguments mirror the seven properties, followed by the int mask and the marker
            // class Kotlin adds to default-argument constructors. Any change to the data class
            // signature must be matched here, or the lookup fails.
            val localConstructor = constructorRef ?: ListInputsResponse.Customer.Input::class.java
                .getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // Unread strings are passed here as null. The constructor accepts them because their
            // mask bits tell it to use the defaults instead.
            localConstructor.newInstance(
                description,
                id,
                imageUrl,
                isTypePush,
                streamName,
                thumbnail,
                title,
                mask,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: ListInputsResponse.Customer.Input?) {
        // A null value throws, so a nullable Input must be written through an adapter wrapped with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()

        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("image_url")
        stringAdapter.toJson(writer, value.imageUrl)
        writer.name("is_type_push")
        booleanAdapter.toJson(writer, value.isTypePush)
        // The stream_name key is written even when streamName is null.
        writer.name("stream_name")
        streamNameAdapter.toJson(writer, value.streamName)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value.thumbnail)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(ListInputsResponse.Customer.Input)"
    }
}
