/*
 * Reads and writes CreateControlRoomResponse as a JSON object whose only recognised key is
 * customer, passing the nested object to the Customer adapter obtained from Moshi. fromJson
 * records in one bit whether customer appeared. If it did, the plain constructor is called;
 * otherwise a cached reflective constructor supplies the default Customer().
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class CreateControlRoomResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateControlRoomResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("customer")

  /**
   * Resolved from Moshi once per adapter instance and reused for both reading and writing.
   */
  private val customerAdapter: JsonAdapter<CreateControlRoomResponse.Customer> =
      moshi.adapter(CreateControlRoomResponse.Customer::class.java, emptySet(), "customer")

  @Volatile
  private var constructorRef: Constructor<CreateControlRoomResponse>? = null

  override fun fromJson(reader: JsonReader): CreateControlRoomResponse {
    reader.beginObject()
    var customer: CreateControlRoomResponse.Customer? = null
    // Bit 0 clears when customer is read, so mask0 is 0xfffffffe after a read and stays -1 when
    // the key is absent.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null customer throws instead of falling back to the default.
          customer = customerAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customer",
              "customer", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      return CreateControlRoomResponse(
          customer = customer!!
      )
    } else {
      // Missing properties fall back to their defaults via the synthetic constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: CreateControlRoomResponse::class.java.getDeclaredConstructor(
          CreateControlRoomResponse.Customer::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it
      }
      return localConstructor.newInstance(
          customer,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: CreateControlRoomResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("customer")
    customerAdapter.toJson(writer, value.customer)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(")
      append("CreateControlRoomResponse")
      append(')')
    }
}
