/*
 * Maps the JSON object for GetInitInfo.Init.User, which has fourteen snake_case keys, to the
 * Kotlin class and back. fromJson walks the object once, matches each key by its position in
 * options, and reads the value with one of three shared delegate adapters. Each key it reads
 * clears its own bit in a mask. A full mask leads to a direct constructor call; any gap routes
 * through the cached default-arguments constructor, which fills in defaults for the missing keys.
 * toJson writes all fourteen keys in a fixed order, whatever their values.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress("unused", "DEPRECATED_SYMBOL_WITH_MESSAGE")
class GetInitInfo_Init_UserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetInitInfo.Init.User>() {
  /**
   * The index of each name here is the branch number in fromJson and also the bit it clears:
   * "chat_users" is 0 and bit 0x1, and "validated_terms" is 13 and bit 0x2000. Reordering these
   * names means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chat_users", "email", "first_name",
      "id", "intercom_user_hash", "is_anonymous", "is_manager", "is_superuser", "last_name",
      "mobile_phone", "name", "phone", "time_zone", "validated_terms")

  private val chatUsersAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "chatUsers")

  /**
   * One String adapter serves all ten string keys; "email" is only the name Moshi uses in error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "email")

  /**
   * Asking for the primitive boolean type gives an adapter that reads true/false and does not
   * produce null itself, so null checks below happen through unexpectedNull.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isAnonymous")

  /**
   * Shared by every fromJson call; two threads may both reflect before either stores the result,
   * and each stores a Constructor for the same signature.
   */
  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.User>? = null

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.User {
    var chatUsers: List<String>? = null
    var email: String? = null
    var firstName: String? = null
    var id: String? = null
    var intercomUserHash: String? = null
    // The Boolean slots start as false rather than null because newInstance must unbox them into
    // primitive boolean parameters, and unboxing null would fail even when the mask says to use
    // the default.
    var isAnonymous: Boolean? = false
    var isManager: Boolean? = false
    var isSuperuser: Boolean? = false
    var lastName: String? = null
    var mobilePhone: String? = null
    var name: String? = null
    var phone: String? = null
    var timeZone: String? = null
    var validatedTerms: Boolean? = false
    // Starts with all bits set; each recognised key clears one of the low 14 bits. A duplicate key
    // overwrites the earlier value and clears an already-cleared bit.
    var mask = -1
    reader.beginObject()

    while (reader.hasNext()) {
      // selectName returns -1 for a name not in options and leaves that name unconsumed, which is
      // why the -1 branch must skip the name before skipping its value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any known key throws JsonDataException naming both the property and
          // the JSON key. Only a missing key can lead to a default.
          chatUsers = chatUsersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatUsers", "chat_users",
              reader)
          mask = mask and (0x00000001.inv())
        }
        1 -> {
          email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email", "email", reader)
          mask = mask and (0x00000002.inv())
        }
        2 -> {
          firstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("firstName", "first_name",
              reader)
          mask = mask and (0x00000004.inv())
        }
        3 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask = mask and (0x00000008.inv())
        }
        4 -> {
          intercomUserHash = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intercomUserHash",
              "intercom_user_hash", reader)
          mask = mask and (0x00000010.inv())
        }
        5 -> {
          isAnonymous = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAnonymous",
              "is_anonymous", reader)
          mask = mask and (0x00000020.inv())
        }
        6 -> {
          isManager = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isManager", "is_manager",
              reader)
          mask = mask and (0x00000040.inv())
        }
        7 -> {
          isSuperuser = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuperuser",
              "is_superuser", reader)
          mask = mask and (0x00000080.inv())
        }
        8 -> {
          lastName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lastName", "last_name", reader)
          mask = mask and (0x00000100.inv())
        }
        9 -> {
          mobilePhone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mobilePhone",
              "mobile_phone", reader)
          mask = mask and (0x00000200.inv())
        }
        10 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
          mask = mask and (0x00000400.inv())
        }
        11 -> {
          phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
          mask = mask and (0x00000800.inv())
        }
        12 -> {
          timeZone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeZone", "time_zone", reader)
          mask = mask and (0x00001000.inv())
        }
        13 -> {
          validatedTerms = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("validatedTerms",
              "validated_terms", reader)
          mask = mask and (0x00002000.inv())
        }
      }
    }
    reader.endObject()
    // All 14 keys present clears 0x3fff and leaves 0xffffc000. With only "email" missing, bit 0x2
    // stays set, giving 0xffffc002, and this takes the reflective branch.
    return if (mask == 0xffffc000.toInt()) {
      GetInitInfo.Init.User(
        chatUsers = chatUsers!!,
        email = email!!,
        firstName = firstName!!,
        id = id!!,
        intercomUserHash = intercomUserHash!!,
        isAnonymous = isAnonymous!!,
        isManager = isManager!!,
        isSuperuser = isSuperuser!!,
        lastName = lastName!!,
        mobilePhone = mobilePhone!!,
        name = name!!,
        phone = phone!!,
        timeZone = timeZone!!,
        validatedTerms = validatedTerms!!
      )
    } else {
      val localConstructorRef = constructorRef
      @Suppress("UNCHECKED_CAST")
      val constructorRef = localConstructorRef ?: GetInitInfo.Init.User::class.java.getDeclaredConstructor(List::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Arguments follow the same order as the lookup above. Missing strings go in as null and
      // missing booleans as false, and the set mask bits make the constructor replace them with
      // declared defaults.
      constructorRef.newInstance(chatUsers, email, firstName, id, intercomUserHash, isAnonymous,
          isManager, isSuperuser, lastName, mobilePhone, name, phone, timeZone, validatedTerms,
          mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: GetInitInfo.Init.User?) {
    // Null objects are not encoded here; a caller that needs them must use the nullSafe() wrapper
    // that the message names.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written under its snake_case key in options order. Nothing is skipped,
    // even when it equals its default.
    writer.beginObject()
    writer.name("chat_users")
    chatUsersAdapter.toJson(writer, value_.chatUsers)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.name("first_name")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("intercom_user_hash")
    stringAdapter.toJson(writer, value_.intercomUserHash)
    writer.name("is_anonymous")
    booleanAdapter.toJson(writer, value_.isAnonymous)
    writer.name("is_manager")
    booleanAdapter.toJson(writer, value_.isManager)
    writer.name("is_superuser")
    booleanAdapter.toJson(writer, value_.isSuperuser)
    writer.name("last_name")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("mobile_phone")
    stringAdapter.toJson(writer, value_.mobilePhone)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("time_zone")
    stringAdapter.toJson(writer, value_.timeZone)
    writer.name("validated_terms")
    booleanAdapter.toJson(writer, value_.validatedTerms)
    writer.endObject()
  }

  override fun toString(): String =
      buildString(43) {
        append("GeneratedJsonAdapter(").append("GetInitInfo.Init.User").append(')')
      }
}
