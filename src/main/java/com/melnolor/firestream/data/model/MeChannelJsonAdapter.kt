/*
 * Converts a MeChannel to and from a JSON object with Moshi, mapping 26 keys to constructor
 * parameters. fromJson reads keys in any order through the options table and hands each value to a
 * delegate adapter built once in the constructor. It also clears one bit of mask0 for each key it
 * sees. When every key was seen, it calls the plain constructor. Otherwise it calls the Kotlin
 * defaults constructor, found by reflection and cached in constructorRef, so absent keys take
 * their declared defaults. toJson writes all 26 keys back in the table's fixed order.
 */
package com.melnolor.firestream.data.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeChannelJsonAdapter(moshi: Moshi) : JsonAdapter<MeChannel>() {
  /**
   * The position of a key here is the index that selectName returns. Index n matches when-branch n
   * and bit n of mask0, so adding or reordering a key means changing the table, the branches and
   * the reflective parameter list together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_id", "provider", "suspended",
      "users", "profile", "nullChannel", "updatedAt", "createdAt", "email", "avatar", "verified",
      "username", "alias", "displayName", "providerId", "accessToken", "apiToken", "isPartner",
      "broadcasterType", "lastLogin", "inactive", "ingestionAddress", "dreamTeam", "streamKey",
      "liveChatId", "broadcastId")

  /**
   * This is a separate String adapter for _id; the null check for id is applied in fromJson, not
   * by the adapter.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Shared by every nullable String field; a JSON null comes back as null and is stored as is.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  /**
   * Shared by suspended, nullChannel, verified, isPartner and inactive; each of those branches
   * rejects a JSON null.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "suspended")

  /**
   * Typed as MutableList but looked up as List<ChannelUser>; users may be null, so its branch has
   * no null check.
   */
  private val usersAdapter: JsonAdapter<MutableList<ChannelUser>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChannelUser::class.java),
      emptySet(), "users")

  private val profileAdapter: JsonAdapter<Profile> = moshi.adapter(Profile::class.java, emptySet(),
      "profile")

  private val dreamTeamAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "dreamTeam")

  /**
   * Holds the defaults constructor after the first lookup. Because it is volatile, other threads
   * see the stored value; two racing threads may each look it up once before one write remains.
   */
  @Volatile
  private var constructorRef: Constructor<MeChannel>? = null

  /**
   * A capacity of 31 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 9 for
   * "MeChannel" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("MeChannel").append(')')
    }

  override fun fromJson(reader: JsonReader): MeChannel {
    // These locals hold each key's value while reading. The false and 0 starting values reach the
    // defaults constructor only while their mask bit is still set, and in that case Kotlin
    // substitutes the declared default instead.
    var _id: String? = null
    var provider: String? = null
    var suspended: Boolean? = false
    var users: MutableList<ChannelUser>? = null
    var profile: Profile? = null
    var nullChannel: Boolean? = false
    var updatedAt: String? = null
    var createdAt: String? = null
    var email: String? = null
    var avatar: String? = null
    var verified: Boolean? = false
    var username: String? = null
    var alias: String? = null
    var displayName: String? = null
    var providerId: String? = null
    var accessToken: String? = null
    var apiToken: String? = null
    var isPartner: Boolean? = false
    var broadcasterType: String? = null
    var lastLogin: String? = null
    var inactive: Boolean? = false
    var ingestionAddress: String? = null
    var dreamTeam: Int? = 0
    var streamKey: String? = null
    var liveChatId: String? = null
    var broadcastId: String? = null
    // All 32 bits start set. Bit n stays set while key n is absent, and the defaults constructor
    // reads a set bit as "use the default for parameter n".
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value; its bit is already clear, so the mask does
      // not change.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null field throws a JsonDataException naming both the
          // property and the JSON key.
          _id = idAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("id", "_id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // For nullable fields a JSON null is kept. Clearing the bit means that null replaces any
          // declared default.
          provider = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          suspended = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("suspended", "suspended", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          users = usersAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          profile = profileAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          nullChannel = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("nullChannel", "nullChannel", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          updatedAt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          createdAt = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          email = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          avatar = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          verified = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("verified", "verified", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          username = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          alias = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          displayName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          providerId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          accessToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          apiToken = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          isPartner = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("isPartner", "isPartner", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          broadcasterType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          lastLogin = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          inactive = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("inactive", "inactive", reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          ingestionAddress = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          dreamTeam = dreamTeamAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("dreamTeam", "dreamTeam", reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          streamKey = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          liveChatId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          broadcastId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        -1 -> {
          // selectName returns -1 for a key not in options; both its name and its value are
          // skipped, so reading resumes at the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Bits 0 to 25 cover the 26 keys and bits 26 to 31 are never cleared, so 0xfc000000 means
    // every key was present. For example, JSON with only _id and provider leaves 0xfffffffc, so
    // the reflective path runs with bits 2 to 25 set.
    if (mask0 == 0xfc000000.toInt()) {
      // Every local was assigned from the JSON on this path, and the non-null branches already
      // rejected null, so the !! operators cannot fail here.
      return MeChannel(
          id = _id!!,
          provider = provider,
          suspended = suspended!!,
          users = users,
          profile = profile,
          nullChannel = nullChannel!!,
          updatedAt = updatedAt,
          createdAt = createdAt,
          email = email,
          avatar = avatar,
          verified = verified!!,
          username = username,
          alias = alias,
          displayName = displayName,
          providerId = providerId,
          accessToken = accessToken,
          apiToken = apiToken,
          isPartner = isPartner!!,
          broadcasterType = broadcasterType,
          lastLogin = lastLogin,
          inactive = inactive!!,
          ingestionAddress = ingestionAddress,
          dreamTeam = dreamTeam!!,
          streamKey = streamKey,
          liveChatId = liveChatId,
          broadcastId = broadcastId
      )
    }
    // The parameter types must match the defaults constructor exactly: the 26 field types in
    // declaration order, then one Int mask, then the marker type.
    val localConstructor: Constructor<MeChannel> = this.constructorRef ?:
        MeChannel::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, MutableList::class.java, Profile::class.java,
        Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
        String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
        String::class.java, String::class.java, String::class.java, String::class.java,
        String::class.java, Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
        Boolean::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
    // mask0 is passed as the Int mask and null as the marker argument; for each set bit the
    // constructor ignores the passed value and uses the default.
    return localConstructor.newInstance(_id, provider, suspended, users, profile, nullChannel,
        updatedAt, createdAt, email, avatar, verified, username, alias, displayName, providerId,
        accessToken, apiToken, isPartner, broadcasterType, lastLogin, inactive, ingestionAddress,
        dreamTeam, streamKey, liveChatId, broadcastId, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: MeChannel?) {
    // A null value is refused rather than written as JSON null; callers that need JSON null must
    // wrap the adapter with nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values."
          )
    }
    writer.beginObject()
    // Each key is written whatever its value. Whether a null field appears as null or is dropped
    // depends on the writer's serializeNulls setting.
    writer.name("_id")
    idAdapter.toJson(writer, value_.id)
    writer.name("provider")
    stringAdapter.toJson(writer, value_.provider)
    writer.name("suspended")
    booleanAdapter.toJson(writer, value_.suspended)
    writer.name("users")
    usersAdapter.toJson(writer, value_.users)
    writer.name("profile")
    profileAdapter.toJson(writer, value_.profile)
    writer.name("nullChannel")
    booleanAdapter.toJson(writer, value_.nullChannel)
    writer.name("updatedAt")
    stringAdapter.toJson(writer, value_.updatedAt)
    writer.name("createdAt")
    stringAdapter.toJson(writer, value_.createdAt)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("verified")
    booleanAdapter.toJson(writer, value_.verified)
    writer.name("username")
    stringAdapter.toJson(writer, value_.username)
    writer.name("alias")
    stringAdapter.toJson(writer, value_.alias)
    writer.name("displayName")
    stringAdapter.toJson(writer, value_.displayName)
    writer.name("providerId")
    stringAdapter.toJson(writer, value_.providerId)
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("apiToken")
    stringAdapter.toJson(writer, value_.apiToken)
    writer.name("isPartner")
    booleanAdapter.toJson(writer, value_.isPartner)
    writer.name("broadcasterType")
    stringAdapter.toJson(writer, value_.broadcasterType)
    writer.name("lastLogin")
    stringAdapter.toJson(writer, value_.lastLogin)
    writer.name("inactive")
    booleanAdapter.toJson(writer, value_.inactive)
    writer.name("ingestionAddress")
    stringAdapter.toJson(writer, value_.ingestionAddress)
    writer.name("dreamTeam")
    dreamTeamAdapter.toJson(writer, value_.dreamTeam)
    writer.name("streamKey")
    stringAdapter.toJson(writer, value_.streamKey)
    writer.name("liveChatId")
    stringAdapter.toJson(writer, value_.liveChatId)
    writer.name("broadcastId")
    stringAdapter.toJson(writer, value_.broadcastId)
    writer.endObject()
  }
}
