/*
 * Converts YTRefreshTokenResponse to and from a JSON object with the keys accessToken, expiry and
 * scopes. fromJson skips unknown keys and marks each known key it reads by clearing a bit in a
 * mask. The mask then decides between the plain constructor and the Kotlin defaults constructor,
 * which is found by reflection and cached. toJson writes all three fields in a fixed order.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class YTRefreshTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<YTRefreshTokenResponse>() {
    /**
     * selectName returns 0 for accessToken, 1 for expiry and 2 for scopes. Any other key gives -1
     * and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "expiry",
            "scopes")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "expiry")

    @Volatile
    private var constructorRef: Constructor<YTRefreshTokenResponse>? = null

    override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("YTRefreshTokenResponse").append(')') }

    override fun fromJson(reader: JsonReader): YTRefreshTokenResponse {
        var accessToken: String? = null
        // The 0 is only a placeholder. If expiry never arrives, bit 1 stays set and the defaults
        // constructor ignores the value passed for it.
        var expiry: Int? = 0
        var scopes: String? = null
        // All bits start set. accessToken clears bit 0, expiry clears bit 1 and scopes clears bit
        // 2. A repeated key keeps its last value.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                    continue
                }
                0 -> {
                    accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessToken",
                            "accessToken", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null for any key throws JsonDataException and does not fall back to
                    // the default.
                    expiry = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiry",
                            "expiry", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    scopes = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scopes",
                            "scopes", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // A mask of 0xFFFFFFF8 means all three keys arrived. Example: if only accessToken was
        // read, the mask is 0xFFFFFFFE, so bits 1 and 2 ask the defaults constructor for expiry 0
        // and scopes "".
        if (mask == 0xFFFFFFF8.toInt()) {
            return YTRefreshTokenResponse(
                accessToken = accessToken!!,
                expiry = expiry!!,
                scopes = scopes!!
            )
        } else {
            // The parameter list matches the three properties, followed by the int mask and the
            // marker. Null is passed for the marker argument.
            val localConstructor: Constructor<YTRefreshTokenResponse> = this.constructorRef ?:
                YTRefreshTokenResponse::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                accessToken,
                expiry,
                scopes,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: YTRefreshTokenResponse?) {
        // A null value is rejected here. Callers that need to write null must use nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("expiry")
        intAdapter.toJson(writer, value_.expiry)
        writer.name("scopes")
        stringAdapter.toJson(writer, value_.scopes)
        writer.endObject()
    }
}
