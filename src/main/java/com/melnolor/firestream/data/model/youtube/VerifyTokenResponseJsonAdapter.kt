/*
 * Converts VerifyTokenResponse to and from JSON, mapping snake_case names onto its eight
 * properties. fromJson decodes the strings, the long and the boolean through three shared adapters
 * and clears one mask bit per field read. It builds the object directly when all eight fields
 * appeared, and through the cached reflective constructor otherwise. toJson always writes all
 * eight fields in the order of the options table.
 */
package com.melnolor.firestream.data.model.youtube

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VerifyTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VerifyTokenResponse>() {
  /**
   * Positions 0 to 7 in this table are the branch numbers in fromJson; reordering one side without
   * the other would store values in the wrong properties.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("access_type", "audience", "email",
      "expires_in", "issued_to", "scope", "user_id", "verified_email")

  /**
   * One string adapter serves all six string fields.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessType")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiresIn")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "verifiedEmail")

  @Volatile
  private var constructorRef: Constructor<VerifyTokenResponse>? = null

  override fun fromJson(reader: JsonReader): VerifyTokenResponse {
    // These two are primitives, so they start at placeholders instead of null. On the reflective
    // path their set mask bits make the constructor use the declared defaults, 0 and false.
    var expiresIn: Long = 0L
    var verifiedEmail: Boolean = false
    reader.beginObject()
    // Each cleared bit marks a property that was present in the JSON.
    var mask0 = -1
    var accessType: String? = null
    var audience: String? = null
    var email: String? = null
    var issuedTo: String? = null
    var scope: String? = null
    var userId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          accessType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("accessType",
              "access_type", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          audience = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audience",
              "audience", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email",
              reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          expiresIn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiresIn",
              "expires_in", reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          issuedTo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("issuedTo",
              "issued_to", reader)
          // From the fifth field on, the masks are written in hex: 0x10 is 16 and 0x80 is 128.
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          scope = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope",
              reader)
          mask0 = mask0 and 0x20.inv()
        }
        6 -> {
          userId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userId",
              "user_id", reader)
          mask0 = mask0 and 0x40.inv()
        }
        7 -> {
          verifiedEmail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("verifiedEmail",
              "verified_email", reader)
          mask0 = mask0 and 0x80.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -256 is -1 with the low eight bits cleared. For example, JSON holding only "email" and
    // "expires_in" leaves mask0 = -1 and not 12 = -13. The reflective path then runs, and the
    // other six properties take their defaults of empty strings and false.
    if (mask0 == -256) {
      // All properties were present, so the primary constructor can be called directly.
      return VerifyTokenResponse(
          accessType = accessType as String,
          audience = audience as String,
          email = email as String,
          expiresIn = expiresIn,
          issuedTo = issuedTo as String,
          scope = scope as String,
          userId = userId as String,
          verifiedEmail = verifiedEmail
      )
    } else {
      // Missing properties take their defaults through the synthetic constructor.
      val localConstructor: Constructor<VerifyTokenResponse> = this.constructorRef
          ?: VerifyTokenResponse::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Long::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the constructor's declared order, then the mask, then a null for the
      // marker parameter.
      return localConstructor.newInstance(accessType, audience, email, expiresIn, issuedTo, scope,
          userId, verifiedEmail, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: VerifyTokenResponse?) {
    // Null input throws; wrapping the adapter with nullSafe() makes it write JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_type")
    stringAdapter.toJson(writer, value_.accessType)
    writer.name("audience")
    stringAdapter.toJson(writer, value_.audience)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("expires_in")
    longAdapter.toJson(writer, value_.expiresIn)
    writer.name("issued_to")
    stringAdapter.toJson(writer, value_.issuedTo)
    writer.name("scope")
    stringAdapter.toJson(writer, value_.scope)
    writer.name("user_id")
    stringAdapter.toJson(writer, value_.userId)
    writer.name("verified_email")
    booleanAdapter.toJson(writer, value_.verifiedEmail)
    writer.endObject()
  }

  /**
   * 41 is the exact length: a 21-character prefix, the 19-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("VerifyTokenResponse").append(')')
  }
}
