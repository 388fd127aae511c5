/*
 * Wraps a caller-supplied string-keyed map as a typed record. Each getter and setter reads or
 * writes one key, and that key is the name of the matching entry in the static properties array.
 * Every per-property field points at the same map. Equality and hashing follow the map's contents,
 * so they change as setters run. Two JSON renderings drop entries whose value is null or prints as
 * an empty string, and the safe variant also drops the identity key.
 */
package analytics;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;

import kotlin.collections.MapsKt;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

public final class UserAttributes implements Serializable {
  /**
   * Read by equals, hashCode and both JSON methods. getAttributes hands out this same reference,
   * so callers can change the record through it.
   */
  private final Map<String, Object> attributes;
  /**
   * This field and the seven below are assigned the same map as attributes, so a write through any
   * one of them is seen through all the others.
   */
  private final Map identityAttributes;
  private final Map userIdAttributes;
  private final Map usernameAttributes;
  private final Map platformAttributes;
  private final Map initialReferrerAttributes;
  private final Map deviceAttributes;
  private final Map versionAttributes;
  private final Map dateFirstSeenAttributes;

  // Properties backed by the map; their names are the map keys.
  static final KProperty[] properties = new KProperty[]{
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "identity", "getIdentity()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "userId", "getUserId()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "username", "getUsername()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "platform", "getPlatform()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "initialReferrer", "getInitialReferrer()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "device", "getDevice()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "version", "getVersion()Ljava/lang/String;", 0)),
      (KProperty) Reflection.property1(new PropertyReference1Impl(UserAttributes.class,
          "dateFirstSeen", "getDateFirstSeen()Ljava/lang/String;", 0))
  };


  /**
   * Keeps the map by reference without copying it. The map must accept put for the setters to
   * work, and later changes the caller makes to it show up here.
   */
  public UserAttributes(Map<String, Object> map) {
    super();
    Intrinsics.checkNotNullParameter(map, "map");
    this.attributes = map;
    this.identityAttributes = map;
    this.userIdAttributes = map;
    this.usernameAttributes = map;
    this.platformAttributes = map;
    this.initialReferrerAttributes = map;
    this.deviceAttributes = map;
    this.versionAttributes = map;
    this.dateFirstSeenAttributes = map;
  }

  public final String getIdentity() {
    // Kotlin's getValue throws NoSuchElementException when the key is absent, and the cast fails
    // on a non-String value. For example, properties[0].getName() is "identity", so a map without
    // that key makes this getter throw.
    return (String) MapsKt.getValue(this.identityAttributes, UserAttributes.properties[0].getName());
  }

  public final String getPlatform() {
    return (String) MapsKt.getValue(this.platformAttributes, UserAttributes.properties[3].getName());
  }

  public final String getInitialReferrer() {
    return (String) MapsKt.getValue(this.initialReferrerAttributes, UserAttributes.properties[4].getName());
  }

  public final String getDevice() {
    return (String) MapsKt.getValue(this.deviceAttributes, UserAttributes.properties[5].getName());
  }

  public final String getVersion() {
    return (String) MapsKt.getValue(this.versionAttributes, UserAttributes.properties[6].getName());
  }

  public final String getDateFirstSeen() {
    return (String) MapsKt.getValue(this.dateFirstSeenAttributes, UserAttributes.properties[7].getName());
  }

  public final Map<String, Object> getAttributes() {
    return this.attributes;
  }

  public final void setDateFirstSeen(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    // Index 7 names "dateFirstSeen", the same key getDateFirstSeen reads, so a value set here is
    // returned there. A null value is rejected before the map is touched.
    this.dateFirstSeenAttributes.put(UserAttributes.properties[7].getName(), value);
  }

  public final void setDevice(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.deviceAttributes.put(UserAttributes.properties[5].getName(), value);
  }

  public final void setIdentity(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.identityAttributes.put(UserAttributes.properties[0].getName(), value);
  }

  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof UserAttributes)) {
      return false;
    } else {
      UserAttributes that = (UserAttributes) other;
      // Two records are equal exactly when their maps are equal under Map.equals, whichever map
      // implementations back them.
      return !Intrinsics.areEqual(this.attributes, that.attributes) ? false : true;
    }
  }

  public final void setInitialReferrer(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.initialReferrerAttributes.put(UserAttributes.properties[4].getName(), value);
  }

  public final void setPlatform(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.platformAttributes.put(UserAttributes.properties[3].getName(), value);
  }

  public final void setVersion(String value) {
    Intrinsics.checkNotNullParameter(value, "<set-?>");
    this.versionAttributes.put(UserAttributes.properties[6].getName(), value);
  }

  @Override
  public int hashCode() {
    // Matches equals by hashing only the map, so the hash changes whenever a setter or the caller
    // alters the map.
    return this.attributes.hashCode();
  }

  /** JSON of the non-empty attributes, leaving out the identity. */
  public final String toSafeString() {
    StringBuilder stringBuilder = new StringBuilder();
    Gson gson = new Gson();
    Map<String, Object> nonEmpty = new LinkedHashMap<>();
    // A value counts as empty only when it is non-null and its toString is the empty string. Nulls
    // pass this filter and are removed by the third pass.
    for (Map.Entry<String, Object> entry : this.attributes.entrySet()) {
      Object value = entry.getValue();
      boolean isEmpty = false;
      if (value != null) {
        String text = value.toString();
        if (text != null && text.length() == 0) {
          isEmpty = true;
        }
      }
      if (!isEmpty) {
        nonEmpty.put(entry.getKey(), entry.getValue());
      }
    }

    Map<String, Object> withoutIdentity = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : nonEmpty.entrySet()) {
      // Removes the key "identity", which is also the name of properties[0], so the identity never
      // reaches the output.
      if (!Intrinsics.areEqual(entry.getKey(), "identity")) {
        withoutIdentity.put(entry.getKey(), entry.getValue());
      }
    }

    // The third pass drops nulls. Example: {identity:"a", platform:"", device:"x", version:null}
    // loses platform in pass one, identity in pass two and version here, leaving {"device":"x"}.
    Map<String, Object> nonNull = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : withoutIdentity.entrySet()) {
      if (entry.getValue() != null) {
        nonNull.put(entry.getKey(), entry.getValue());
      }
    }

    String result = stringBuilder.append(gson.toJson(nonNull)).toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().append(G\u2026it != null })).toString()");
    return result;
  }

  @Override
  public String toString() {
    StringBuilder stringBuilder = new StringBuilder();
    Gson gson = new Gson();
    // Uses the same empty-value filter as toSafeString but has no identity step. For
    // {identity:"a", platform:"", device:"x"} the output is {"identity":"a","device":"x"}.
    Map<String, Object> nonEmpty = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : this.attributes.entrySet()) {
      Object value = entry.getValue();
      boolean isEmpty = false;
      if (value != null) {
        String text = value.toString();
        if (text != null && text.length() == 0) {
          isEmpty = true;
        }
      }
      if (!isEmpty) {
        nonEmpty.put(entry.getKey(), entry.getValue());
      }
    }

    Map<String, Object> nonNull = new LinkedHashMap<>();
    for (Map.Entry<String, Object> entry : nonEmpty.entrySet()) {
      if (entry.getValue() != null) {
        nonNull.put(entry.getKey(), entry.getValue());
      }
    }

    String result = stringBuilder.append(gson.toJson(nonNull)).toString();
    Intrinsics.checkNotNullExpressionValue(result, "StringBuilder().append(G\u2026it != null })).toString()");
    return result;
  }
}
