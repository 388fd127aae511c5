/*
 * Maps a billing-address JSON object with seven keys to and from
 * GetInitInfo.Init.Customer.BillingAddress. Every value is read and written with one Moshi adapter
 * for Object, so each field holds whatever JSON value arrives. fromJson clears one mask bit per
 * recognised key and skips any other key. It calls the plain constructor only when all seven keys
 * are seen. Otherwise the cached synthetic default-argument constructor gets the mask and supplies
 * defaults for the missing keys. toJson always writes all seven keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonWriter;
import com.squareup.moshi.Moshi;

import com.squareup.moshi.internal.Util;

import kotlin.collections.SetsKt;

import com.melnolor.firestream.data.model.elive.ws.GetInitInfo.Init.Customer.BillingAddress;

public final
class GetInitInfo_Init_Customer_BillingAddressJsonAdapter extends
        JsonAdapter<BillingAddress> {
  private final JsonReader.Options options;

  /**
   * One Object adapter serves all seven properties, because each is declared as Object here.
   */
  private final JsonAdapter<Object> anyAdapter;

  private volatile Constructor<BillingAddress> constructorRef;

  public
  GetInitInfo_Init_Customer_BillingAddressJsonAdapter(Moshi moshi) {
    Intrinsics.checkNotNullParameter(moshi, "moshi");
    // Position in this list is the selectName index and the mask bit: "city" is 0 and "street" is
    // 6.
    JsonReader.Options options = JsonReader.Options.of("city", "country",
            "latitude", "longitude", "postal_code", "state", "street");
    Intrinsics.checkNotNullExpressionValue(options, "of(\"city\", \"country\", \"l…code\", \"state\", \"street\")");
    this.options = options;
    JsonAdapter adapter = moshi.adapter(Object.class, SetsKt.emptySet(), "city");
    Intrinsics.checkNotNullExpressionValue(adapter, "moshi.adapter(Any::class…emptySet(),\n      \"city\")");
    this.anyAdapter = adapter;
  }

  @Override
  public BillingAddress fromJson(JsonReader reader) throws IOException {
    try {
      Intrinsics.checkNotNullParameter(reader, "reader");
      reader.beginObject();
      // Bit n is cleared once the n-th property has been read.
      int i = -1;
      // These nulls reach the constructor only for absent keys, and those keys still have their
      // mask bit set, so the constructor replaces them with defaults.
      Object city = null;
      Object country = null;
      Object latitude = null;
      Object longitude = null;
      Object postalCode = null;
      Object state = null;
      Object street = null;
      while (reader.hasNext()) {
        switch (reader.selectName(this.options)) {
          case -1:
            reader.skipName();
            reader.skipValue();
            break;
          case 0:
            // No null check here, unlike the typed adapters: a JSON null is stored and still
            // clears the bit, so an explicit null overrides the default.
            city = this.anyAdapter.fromJson(reader);
            i &= -2;
            break;
          case 1:
            country = this.anyAdapter.fromJson(reader);
            i &= -3;
            break;
          case 2:
            latitude = this.anyAdapter.fromJson(reader);
            i &= -5;
            break;
          case 3:
            longitude = this.anyAdapter.fromJson(reader);
            i &= -9;
            break;
          case 4:
            postalCode = this.anyAdapter.fromJson(reader);
            i &= -17;
            break;
          case 5:
            state = this.anyAdapter.fromJson(reader);
            i &= -33;
            break;
          case 6:
            street = this.anyAdapter.fromJson(reader);
            i &= -65;
            break;
        }
      }
      reader.endObject();
      // All seven keys clear bits 0 to 6: -1 - 127 = -128. With only "city" and "street" present,
      // i is -1 - 1 - 64 = -66, and bits 1 to 5 stay set for defaults.
      if (i == -128) {
        return new GetInitInfo.Init.Customer.BillingAddress(city, country,
                latitude, longitude, postalCode, state, street);
      } else {
        Constructor<BillingAddress> localConstructor = this.constructorRef;
        if (localConstructor == null) {
          // Seven Object parameters, then the int mask, then DefaultConstructorMarker, in the same
          // order as the arguments to newInstance below.
          localConstructor = BillingAddress.class
                  .getDeclaredConstructor(Object.class,
                          Object.class, Object.class, Object.class,
                          Object.class, Object.class, Object.class,
                          Integer.TYPE,
                          Util.DEFAULT_CONSTRUCTOR_MARKER);
          this.constructorRef = localConstructor;
          Intrinsics.checkNotNullExpressionValue(
                  localConstructor, "GetInitInfo.Init.Custome…his.constructorRef = it }");
        }
        Object instance = localConstructor.newInstance(city, country,
                latitude, longitude, postalCode, state, street, i, null);
        Intrinsics.checkNotNullExpressionValue(
                instance, "localConstructor.newInst…torMarker */ null\n      )");
        return (GetInitInfo.Init.Customer.BillingAddress)instance;
      }
    } catch (Throwable throwable) {
      // Passes reflection and I/O exceptions through unchanged instead of wrapping them.
      throw rethrow(throwable);
    }
  }

  @Override
  public void toJson(JsonWriter writer, BillingAddress
          value) throws IOException {
    Intrinsics.checkNotNullParameter(writer, "writer");
    // The address object itself must be non-null; its fields may be null and go to the Object
    // adapter as they are.
    Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() " +
            "to write nullable values.");
    writer.beginObject();
    writer.name("city");
    this.anyAdapter.toJson(writer, value.getCity());
    writer.name("country");
    this.anyAdapter.toJson(writer, value.getCountry());
    writer.name("latitude");
    this.anyAdapter.toJson(writer, value.getLatitude());
    writer.name("longitude");
    this.anyAdapter.toJson(writer, value.getLongitude());
    writer.name("postal_code");
    this.anyAdapter.toJson(writer, value.getPostalCode());
    writer.name("state");
    this.anyAdapter.toJson(writer, value.getState());
    writer.name("street");
    this.anyAdapter.toJson(writer, value.getStreet());
    writer.endObject();
  }

  @Override
  public String toString() {
    // 62 = 21 for "GeneratedJsonAdapter(" + 40 for the type name + 1 for ')'.
    StringBuilder builder = new StringBuilder(62);
    builder.append("GeneratedJsonAdapter(");
    builder.append("GetInitInfo.Init.Customer.BillingAddress");
    builder.append(')');
    String string = builder.toString();
    Intrinsics.checkNotNullExpressionValue(string, "StringBuilder(capacity).…builderAction).toString()");
    return string;
  }

  // Rethrows any throwable, checked or not, without declaring it.
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
