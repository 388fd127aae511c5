/*
 * Converts the customer part of the init payload between JSON and GetInitInfo.Init.Customer,
 * mapping snake_case keys such as billing_address and current_live to camelCase properties.
 * fromJson walks the object once. It stores each recognised value in a local variable and clears
 * one bit in mask0 per key found. After the object closes, a fully cleared mask leads to a direct
 * constructor call. Any other mask goes through the cached reflective defaults constructor, which
 * fills the absent properties. Nested objects and lists are delegated to adapters obtained from
 * Moshi at construction, and a plain-value adapter is used for subscription. toJson writes all
 * fifteen keys back in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class GetInitInfo_Init_CustomerJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetInitInfo.Init.Customer>() {
    /**
     * Index i in this list is the branch number in fromJson and the mask bit 1 shl i, so "zones"
     * at index 14 owns bit 16384.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("animations", "billing_address",
        "blocked", "currency", "current_live", "font_list", "id", "lang", "lang_display", "name",
        "pack", "parent", "sfid", "subscription", "zones")

    private val animationsAdapter: JsonAdapter<List<GetInitInfo.Init.Customer.Animation>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            GetInitInfo.Init.Customer.Animation::class.java), emptySet(), "animations")

    private val billingAddressAdapter: JsonAdapter<GetInitInfo.Init.Customer.BillingAddress> =
        moshi.adapter(GetInitInfo.Init.Customer.BillingAddress::class.java, emptySet(), "billingAddress")

    /**
     * The same adapter reads and writes both blocked and current_live.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "blocked")

    /**
     * Shared by currency, lang, lang_display, name and sfid; each branch still null-checks its own
     * result.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "currency")

    private val fontListAdapter: JsonAdapter<List<GetInitInfo.Init.Customer.Font>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            GetInitInfo.Init.Customer.Font::class.java), emptySet(), "fontList")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val packAdapter: JsonAdapter<GetInitInfo.Init.Customer.Pack> =
        moshi.adapter(GetInitInfo.Init.Customer.Pack::class.java, emptySet(), "pack")

    private val parentAdapter: JsonAdapter<GetInitInfo.Init.Customer.Parent> =
        moshi.adapter(GetInitInfo.Init.Customer.Parent::class.java, emptySet(), "parent")

    /**
     * Reads subscription as an untyped value, so any JSON shape is accepted there.
     */
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(),
        "subscription")

    private val zonesAdapter: JsonAdapter<GetInitInfo.Init.Customer.Zones> =
        moshi.adapter(GetInitInfo.Init.Customer.Zones::class.java, emptySet(), "zones")

    /**
     * Filled lazily on the first read with a missing key, then reused; concurrent first calls only
     * repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<GetInitInfo.Init.Customer>? = null

    override fun fromJson(reader: JsonReader): GetInitInfo.Init.Customer {
        var animations: List<GetInitInfo.Init.Customer.Animation>? = null
        var currency: String? = null
        var lang: String? = null
        var fontList: List<GetInitInfo.Init.Customer.Font>? = null
        var zones: GetInitInfo.Init.Customer.Zones? = null
        var parent: GetInitInfo.Init.Customer.Parent? = null
        // blocked, currentLive and id start as false and 0 rather than null, so the reflective
        // call never passes null for a primitive parameter when their keys are absent.
        var blocked: Boolean? = false
        var currentLive: Boolean? = false
        var langDisplay: String? = null
        var pack: GetInitInfo.Init.Customer.Pack? = null
        var subscription: Any? = null
        var id: Int? = 0
        var billingAddress: GetInitInfo.Init.Customer.BillingAddress? = null
        var sfid: String? = null
        var name: String? = null
        // The fifteen fields use bits 0 to 14; a bit still set means that key never appeared. A
        // repeated key overwrites the local variable, and clearing the same bit again changes
        // nothing.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    animations = animationsAdapter.fromJson(reader)
                    if (animations == null) {
                        throw Util.unexpectedNull("animations", "animations", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    billingAddress = billingAddressAdapter.fromJson(reader)
                    if (billingAddress == null) {
                        throw Util.unexpectedNull("billingAddress", "billing_address", reader)
                    }
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    blocked = booleanAdapter.fromJson(reader)
                    if (blocked == null) {
                        throw Util.unexpectedNull("blocked", "blocked", reader)
                    }
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    currency = stringAdapter.fromJson(reader)
                    if (currency == null) {
                        throw Util.unexpectedNull("currency", "currency", reader)
                    }
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    currentLive = booleanAdapter.fromJson(reader)
                    if (currentLive == null) {
                        throw Util.unexpectedNull("currentLive", "current_live", reader)
                    }
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    fontList = fontListAdapter.fromJson(reader)
                    if (fontList == null) {
                        throw Util.unexpectedNull("fontList", "font_list", reader)
                    }
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    id = intAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    lang = stringAdapter.fromJson(reader)
                    if (lang == null) {
                        throw Util.unexpectedNull("lang", "lang", reader)
                    }
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    langDisplay = stringAdapter.fromJson(reader)
                    if (langDisplay == null) {
                        throw Util.unexpectedNull("langDisplay", "lang_display", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    pack = packAdapter.fromJson(reader)
                    if (pack == null) {
                        throw Util.unexpectedNull("pack", "pack", reader)
                    }
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    parent = parentAdapter.fromJson(reader)
                    if (parent == null) {
                        throw Util.unexpectedNull("parent", "parent", reader)
                    }
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    sfid = stringAdapter.fromJson(reader)
                    if (sfid == null) {
                        throw Util.unexpectedNull("sfid", "sfid", reader)
                    }
                    mask0 = mask0 and 4096.inv()
                }
                // subscription is the only field with no null check, so an explicit JSON null is
                // stored and still counts as present.
                13 -> {
                    subscription = anyAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    zones = zonesAdapter.fromJson(reader)
                    if (zones == null) {
                        throw Util.unexpectedNull("zones", "zones", reader)
                    }
                    mask0 = mask0 and 16384.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Discards the whole value, including nested objects or arrays, so unknown
                    // keys cannot desynchronise the reader.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32768 is -1 with bits 0 to 14 cleared, so every key was seen. If subscription and zones
        // are both absent, the mask ends at -8192 because bits 8192 and 16384 are still set, and
        // the reflective branch supplies their defaults.
        if (mask0 == -32768) {
            // All parameters with defaults are set, invoke the constructor directly
            return GetInitInfo.Init.Customer(
                animations = animations!!,
                billingAddress = billingAddress!!,
                blocked = blocked!!,
                currency = currency!!,
                currentLive = currentLive!!,
                fontList = fontList!!,
                id = id!!,
                lang = lang!!,
                langDisplay = langDisplay!!,
                name = name!!,
                pack = pack!!,
                parent = parent!!,
                sfid = sfid!!,
                subscription = subscription,
                zones = zones!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<GetInitInfo.Init.Customer> =
                this.constructorRef ?: GetInitInfo.Init.Customer::class.java.getDeclaredConstructor(
                    List::class.java,
                    GetInitInfo.Init.Customer.BillingAddress::class.java,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    List::class.java,
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    GetInitInfo.Init.Customer.Pack::class.java,
                    GetInitInfo.Init.Customer.Parent::class.java,
                    String::class.java,
                    Any::class.java,
                    GetInitInfo.Init.Customer.Zones::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            // The arguments must follow the parameter order of the getDeclaredConstructor lookup
            // above, then mask0 and a null marker. Absent object fields are passed as null and
            // replaced by defaults wherever their mask bit is set.
            return localConstructor.newInstance(
                animations,
                billingAddress,
                blocked,
                currency,
                currentLive,
                fontList,
                id,
                lang,
                langDisplay,
                name,
                pack,
                parent,
                sfid,
                subscription,
                zones,
                mask0, /* DefaultConstructorMarker */null)
        }
    }

    /**
     * Writes every property, including subscription, under its JSON key; a null Customer throws
     * instead of writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: GetInitInfo.Init.Customer?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("animations")
        animationsAdapter.toJson(writer, value.animations)
        writer.name("billing_address")
        billingAddressAdapter.toJson(writer, value.billingAddress)
        writer.name("blocked")
        booleanAdapter.toJson(writer, value.blocked)
        writer.name("currency")
        stringAdapter.toJson(writer, value.currency)
        writer.name("current_live")
        booleanAdapter.toJson(writer, value.currentLive)
        writer.name("font_list")
        fontListAdapter.toJson(writer, value.fontList)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("lang")
        stringAdapter.toJson(writer, value.lang)
        writer.name("lang_display")
        stringAdapter.toJson(writer, value.langDisplay)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("pack")
        packAdapter.toJson(writer, value.pack)
        writer.name("parent")
        parentAdapter.toJson(writer, value.parent)
        writer.name("sfid")
        stringAdapter.toJson(writer, value.sfid)
        writer.name("subscription")
        anyAdapter.toJson(writer, value.subscription)
        writer.name("zones")
        zonesAdapter.toJson(writer, value.zones)
        writer.endObject()
    }

    /**
     * The capacity 47 is 21 characters for "GeneratedJsonAdapter(", 25 for the type name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GetInitInfo.Init.Customer").append(')')
    }
}
