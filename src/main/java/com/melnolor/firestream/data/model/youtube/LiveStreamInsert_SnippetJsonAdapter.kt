/*
 * Reads and writes LiveStreamInsert.Snippet as a JSON object with a single string field, title.
 * Reading uses the same bit mask as the other adapters, with only one bit in play, and writing
 * always emits title.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveStreamInsert_SnippetJsonAdapter(moshi: Moshi) : JsonAdapter<LiveStreamInsert.Snippet>() {
    private val options = JsonReader.Options.of("title")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * Looked up only when an object arrives without title, then kept for later reads.
     */
    @Volatile private var constructorRef: Constructor<LiveStreamInsert.Snippet>? = null

    override fun fromJson(reader: JsonReader): LiveStreamInsert.Snippet {
        reader.beginObject()
        var title: String? = null
        // Bit 1 stands for title. Reading the title leaves -1 & ~1 = -2, while an object without
        // it keeps -1 and takes the reflective path.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null title throws, and any other key is skipped with its value.
                0 -> { title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader); mask = mask and 1.inv() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        return when (mask) {
            -2 -> LiveStreamInsert.Snippet(title as String)
            else -> {
                // Bits still set in the mask mark absent properties; the synthetic constructor fills in their defaults.
                val cctor = constructorRef ?: LiveStreamInsert.Snippet::class.java
                    .getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { constructorRef = it }
                // Only one bit exists, so this branch always runs with mask -1 and title null.
                cctor.newInstance(title, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: LiveStreamInsert.Snippet?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LiveStreamInsert.Snippet)"
}
