/*
 * Reads and writes ModifyAudioSettingsRequest as an object with a single website key, delegating
 * the nested object to the Website adapter that Moshi supplies. Reading uses one mask bit to track
 * whether website appeared and picks the plain or defaults-aware constructor to match. Writing
 * always emits website.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ModifyAudioSettingsRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ModifyAudioSettingsRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("website")

    /**
     * Website's own fields are handled entirely by this looked-up adapter, so goto_prod, scope and
     * set_volume never pass through this class.
     */
    private val websiteAdapter: JsonAdapter<ModifyAudioSettingsRequest.Website> =
        moshi.adapter(ModifyAudioSettingsRequest.Website::class.java, setOf(), "website")

    @Volatile
    private var constructorRef: Constructor<ModifyAudioSettingsRequest>? = null

    override fun fromJson(reader: JsonReader): ModifyAudioSettingsRequest {
        var website: ModifyAudioSettingsRequest.Website? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    website = websiteAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "website", "website", reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()
        // A mask of 0xfffffffe means bit 0 was cleared, so website was read and goes straight to
        // the constructor. For an object without website, mask0 stays -1 and the reflective call
        // below receives it, so the constructor uses the Website() default.
        if (mask0 == 0xfffffffe.toInt()) {
            return ModifyAudioSettingsRequest(website!!)
        }
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Looked up once and cached: the website parameter, then the Int mask, then the marker
            // slot, which is filled by null at the call.
            val constructor = ModifyAudioSettingsRequest::class.java.getDeclaredConstructor(
                ModifyAudioSettingsRequest.Website::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            this.constructorRef = constructor
            localConstructor = constructor
        }
        return localConstructor.newInstance(website, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: ModifyAudioSettingsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("website")
        websiteAdapter.toJson(writer, value_.website)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(48) {
            append("GeneratedJsonAdapter(")
            append("ModifyAudioSettingsRequest")
            append(')')
        }
    }

}
