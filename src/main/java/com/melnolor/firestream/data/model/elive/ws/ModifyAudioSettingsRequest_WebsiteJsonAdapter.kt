/*
 * Reads and writes the Website part of ModifyAudioSettingsRequest as a JSON object with the keys
 * goto_prod, scope and set_volume. fromJson matches each key by its index in options and reads it
 * with the list or Int adapter, clearing a bit in mask for each key seen. After endObject, mask
 * picks either the plain constructor or a reflective defaults-aware one kept in cachedConstructor.
 * toJson always writes all three keys.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ModifyAudioSettingsRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ModifyAudioSettingsRequest.Website>() {
    /**
     * selectName returns a key's index in this list, and the when branches in fromJson depend on
     * those indexes.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("goto_prod", "scope",
            "set_volume")

    private val gotoProdAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java, String::class.java), emptySet(), "gotoProd")

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scope")

    /**
     * Looked up on the first input that is missing a key, then reused; concurrent first calls may
     * each do the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<ModifyAudioSettingsRequest.Website>? = null

    override fun fromJson(reader: JsonReader): ModifyAudioSettingsRequest.Website {
        var gotoProd: List<String>? = null
        var scope: Int? = 0
        var setVolume: Int? = 0
        // Bit 0 is goto_prod, bit 1 is scope and bit 2 is set_volume; a set bit means the key was
        // absent.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws rather than taking a default, and a repeated key keeps
                    // its last value.
                    gotoProd = gotoProdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gotoProd", "goto_prod", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    setVolume = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("setVolume", "set_volume", reader)
                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is -1 with its three low bits cleared, so every key was read; if set_volume is
        // missing, mask ends at -1 and not 1 and not 2 = -4, and the other branch runs.
        return if (mask == -8) {
            ModifyAudioSettingsRequest.Website(
                gotoProd = gotoProd as List<String>,
                scope = scope!!,
                setVolume = setVolume!!
            )
        } else {
            // The extra Int is the mask: each set bit makes the constructor use that parameter's
            // declared default instead of the value passed.
            val localConstructor: Constructor<ModifyAudioSettingsRequest.Website> = cachedConstructor ?: ModifyAudioSettingsRequest.Website::class.java.getDeclaredConstructor(MutableList::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            localConstructor.newInstance(gotoProd, scope, setVolume, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: ModifyAudioSettingsRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("goto_prod")
        gotoProdAdapter.toJson(writer, value.gotoProd)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.name("set_volume")
        scopeAdapter.toJson(writer, value.setVolume)
        writer.endObject()
    }

    override fun toString(): String = buildString(56) {
        append("GeneratedJsonAdapter(").append("ModifyAudioSettingsRequest.Website").append(')')
    }
}
