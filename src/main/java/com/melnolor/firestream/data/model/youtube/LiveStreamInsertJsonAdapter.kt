/*
 * Converts LiveStreamInsert objects to and from JSON objects with the keys cdn, kind and snippet,
 * handing each value to an adapter for its type obtained from the Moshi instance. While reading, a
 * bit mask records which keys appeared. When all three are present the plain constructor is
 * called; otherwise a constructor that also takes the mask is looked up once by reflection and
 * cached in constructorRef. Writing always emits all three keys in a fixed order.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LiveStreamInsertJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LiveStreamInsert>() {
    /**
     * selectName returns the position of a name in this list, so the branches 0, 1 and 2 in
     * fromJson must stay matched to cdn, kind and snippet.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("cdn", "kind", "snippet")

    private val cdnAdapter: JsonAdapter<LiveStreamInsert.Cdn> =
        moshi.adapter(LiveStreamInsert.Cdn::class.java, emptySet(), "cdn")

    private val kindAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "kind")

    private val snippetAdapter: JsonAdapter<LiveStreamInsert.Snippet> =
        moshi.adapter(LiveStreamInsert.Snippet::class.java, emptySet(), "snippet")

    /**
     * Filled on the first read that lacks a key and reused afterwards; if two threads race, both
     * look up the same constructor, so either write leaves the same value.
     */
    @Volatile
    private var constructorRef: Constructor<LiveStreamInsert>? = null

    override fun fromJson(reader: JsonReader): LiveStreamInsert {
        reader.beginObject()
        var cdn: LiveStreamInsert.Cdn? = null
        var kind: String? = null
        var snippet: LiveStreamInsert.Snippet? = null
        // Starts with every bit set, and each key read clears its own bit (cdn 1, kind 2, snippet
        // 4), so any bit still set marks an absent key. A repeated key overwrites the earlier
        // value and clears the same bit again.
        var mask = -1
        // Names not in options come back as -1, and those keys are skipped together with their
        // values.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null here throws rather than leaving the field unset.
                0 -> { cdn = cdnAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("cdn", "cdn", reader)
                     mask = mask and 1.inv()
                }
                1 -> { kind = kindAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("kind", "kind", reader)
                     mask = mask and 2.inv()
                }
                2 -> { snippet = snippetAdapter.fromJson(reader)
                     ?: throw Util.unexpectedNull("snippet", "snippet", reader)
                     mask = mask and 4.inv()
                }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, which means all three keys were read and keeps
        // the casts below from meeting null. A body holding only kind and snippet leaves -7, and
        // its set bit 1 tells the other constructor to default cdn.
        if (mask == -8) {
            return LiveStreamInsert(cdn as LiveStreamInsert.Cdn, kind as String, snippet as LiveStreamInsert.Snippet)
        } else {
            // Bits still set in the mask mark absent properties; the synthetic constructor fills in their defaults.
            @Suppress("DEPRECATION")
            val cctor = constructorRef ?: LiveStreamInsert::class.java.getDeclaredConstructor(
                LiveStreamInsert.Cdn::class.java, String::class.java, LiveStreamInsert.Snippet::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the marker parameter that the looked-up constructor
            // signature requires.
            return cctor.newInstance(cdn, kind, snippet, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LiveStreamInsert?) {
        // A null LiveStreamInsert is rejected here, so callers that may pass one need the nullSafe
        // wrapper.
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("cdn")
        cdnAdapter.toJson(writer, value.cdn)
        writer.name("kind")
        kindAdapter.toJson(writer, value.kind)
        writer.name("snippet")
        snippetAdapter.toJson(writer, value.snippet)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(LiveStreamInsert)"
}
