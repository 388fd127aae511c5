/*
 * Converts a customer pack object to and from a JSON object with fourteen fixed keys, handing each
 * nested value to a delegate adapter obtained from the Moshi instance at construction. fromJson
 * accepts keys in any order and records which ones arrived in a bitmask. It then builds the object
 * with the direct constructor when all fourteen were present, or otherwise with a reflectively
 * found defaults constructor whose lookup is cached in constructorRef. toJson writes every
 * property back under its JSON key in a fixed order. The options table, the mask bits and the
 * constructor parameter order must stay aligned.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GetInitInfo_Init_Customer_PackJsonAdapter(moshi: Moshi) :
  JsonAdapter<GetInitInfo.Init.Customer.Pack>() {
  /**
   * The position of each name here is both the index selectName returns and the bit cleared in
   * mask0, so inserting or reordering a name shifts every case in fromJson and every bit in the
   * mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("broadcasters", "display", "id",
      "input", "is_demo", "live", "max_fps", "max_height", "media_asset", "metadata", "name",
      "price", "production", "support")

  private val broadcastersAdapter:
      JsonAdapter<GetInitInfo.Init.Customer.Pack.Broadcasters> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Broadcasters::class.java, emptySet(),
      "broadcasters")

  private val displayAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.Display> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Display::class.java, emptySet(), "display")

  /**
   * This String adapter is shared by the id, name and production keys.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val inputAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.Input> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Input::class.java, emptySet(), "input")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isDemo")

  private val liveAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.Live> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Live::class.java, emptySet(), "live")

  /**
   * Both max_fps and max_height are read and written through this one primitive Int adapter.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "maxFps")

  private val mediaAssetAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.MediaAsset> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.MediaAsset::class.java, emptySet(),
      "mediaAsset")

  /**
   * Built from a parameterized List<String> type, so every element of metadata is handled as a
   * String.
   */
  private val metadataAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "metadata")

  private val priceAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.Price> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Price::class.java, emptySet(), "price")

  private val supportAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack.Support> =
      moshi.adapter(GetInitInfo.Init.Customer.Pack.Support::class.java, emptySet(), "support")

  @Volatile
  private var constructorRef: Constructor<GetInitInfo.Init.Customer.Pack>? = null

  override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer.Pack").append(')')
  }

  override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer.Pack {
    var broadcasters: GetInitInfo.Init.Customer.Pack.Broadcasters? = null
    var display: GetInitInfo.Init.Customer.Pack.Display? = null
    var id: String? = null
    var input: GetInitInfo.Init.Customer.Pack.Input? = null
    // Primitives start at false and 0. When their key is absent their bit stays set, and the mask
    // tells the defaults constructor to ignore these placeholder values.
    var isDemo: Boolean = false
    var live: GetInitInfo.Init.Customer.Pack.Live? = null
    var maxFps: Int = 0
    var maxHeight: Int = 0
    var mediaAsset: GetInitInfo.Init.Customer.Pack.MediaAsset? = null
    var metadata: List<String>? = null
    var name: String? = null
    var price: GetInitInfo.Init.Customer.Pack.Price? = null
    var production: String? = null
    var support: GetInitInfo.Init.Customer.Pack.Support? = null
    // mask0 starts with every bit set, and reading option n clears bit n. For example, reading id
    // (index 2) ANDs with 0xfffffffb, so a bit still set at the end marks an absent property.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws a JsonDataException naming both the property and the JSON
          // key. A repeated key simply overwrites the earlier value.
          broadcasters = broadcastersAdapter.fromJson(reader) ?: throw Util.unexpectedNull("broadcasters", "broadcasters", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          display = displayAdapter.fromJson(reader) ?: throw Util.unexpectedNull("display", "display", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          input = inputAdapter.fromJson(reader) ?: throw Util.unexpectedNull("input", "input", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isDemo = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDemo", "is_demo", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          live = liveAdapter.fromJson(reader) ?: throw Util.unexpectedNull("live", "live", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          maxFps = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxFps", "max_fps",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          maxHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxHeight",
              "max_height", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          mediaAsset = mediaAssetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mediaAsset",
              "media_asset", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          metadata = metadataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("metadata",
              "metadata", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          price = priceAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
              reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          production = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("production",
              "production", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          support = supportAdapter.fromJson(reader) ?: throw Util.unexpectedNull("support",
              "support", reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
      }
    }
    reader.endObject()
    @Suppress("UNCHECKED_CAST")
    return if (mask0 == 0xffffc000.toInt()) {
       GetInitInfo.Init.Customer.Pack(
          broadcasters = broadcasters!!,
          display = display!!,
          id = id!!,
          input = input!!,
          isDemo = isDemo,
          live = live!!,
          maxFps = maxFps,
          maxHeight = maxHeight,
          mediaAsset = mediaAsset!!,
          metadata = metadata!!,
          name = name!!,
          price = price!!,
          production = production!!,
          support = support!!
      )
    } else {
      // Reached when any key was missing. For example, with only price absent, bit 11 stays set
      // and mask0 is 0xffffc800. The Kotlin default-arguments constructor is then used; it takes
      // the mask plus a marker parameter and fills in declared defaults for the unset properties.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GetInitInfo.Init.Customer.Pack> =
          this.constructorRef ?:  GetInitInfo.Init.Customer.Pack::class.java.getDeclaredConstructor(GetInitInfo.Init.Customer.Pack.Broadcasters::class.java, GetInitInfo.Init.Customer.Pack.Display::class.java, String::class.java, GetInitInfo.Init.Customer.Pack.Input::class.java, Boolean::class.javaPrimitiveType, GetInitInfo.Init.Customer.Pack.Live::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, GetInitInfo.Init.Customer.Pack.MediaAsset::class.java, List::class.java, String::class.java, GetInitInfo.Init.Customer.Pack.Price::class.java,
            String::class.java, GetInitInfo.Init.Customer.Pack.Support::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Arguments follow the declared parameter order. mask0 and the trailing null fill the Int
      // mask slot and the marker slot from the getDeclaredConstructor signature.
      localConstructor.newInstance(
          broadcasters,
          display,
          id,
          input,
          isDemo,
          live,
          maxFps,
          maxHeight,
          mediaAsset,
          metadata,
          name,
          price,
          production,
          support,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer.Pack?) {
    // This path never emits JSON null, so callers that need null output must wrap the adapter.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every property is written on each call, so the output always holds all fourteen keys,
    // whether or not some were defaulted when read.
    writer.name("broadcasters")
    broadcastersAdapter.toJson(writer, value.broadcasters)
    writer.name("display")
    displayAdapter.toJson(writer, value.display)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("input")
    inputAdapter.toJson(writer, value.input)
    writer.name("is_demo")
    booleanAdapter.toJson(writer, value.isDemo)
    writer.name("live")
    liveAdapter.toJson(writer, value.live)
    writer.name("max_fps")
    intAdapter.toJson(writer, value.maxFps)
    writer.name("max_height")
    intAdapter.toJson(writer, value.maxHeight)
    writer.name("media_asset")
    mediaAssetAdapter.toJson(writer, value.mediaAsset)
    writer.name("metadata")
    metadataAdapter.toJson(writer, value.metadata)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("price")
    priceAdapter.toJson(writer, value.price)
    writer.name("production")
    stringAdapter.toJson(writer, value.production)
    writer.name("support")
    supportAdapter.toJson(writer, value.support)
    writer.endObject()
  }
}
