/*
 * Converts ActivateInputResponse.X1234.DraftDisplaySetting to and from JSON. Each of its six keys
 * maps to one property. String keys share a single adapter, and the other properties each have
 * their own. fromJson reads keys in any order, skips unknown keys, and clears one mask bit for
 * each key it sees. It uses the primary constructor only when all six keys appeared; otherwise a
 * cached reflective defaults constructor fills in the missing values.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ActivateInputResponse_X1234_DraftDisplaySettingJsonAdapter: JsonAdapter<ActivateInputResponse.X1234.DraftDisplaySetting> {

    private val options: JsonReader.Options
    private val autoplayAdapter: JsonAdapter<Boolean>
    /**
     * This adapter turns any JSON value into Maps, Lists, Strings, Doubles, Booleans or null, so
     * numbers under "effects" come back as Double.
     */
    private val effectsAdapter: JsonAdapter<Any>
    private val lineIdAdapter: JsonAdapter<Int>
    /**
     * One String adapter serves mask, name and typename; the "mask" argument only labels the
     * lookup.
     */
    private val stringAdapter: JsonAdapter<String>
    @Volatile
    private var constructorRef: Constructor<ActivateInputResponse.X1234.DraftDisplaySetting>?


    constructor(moshi: Moshi) : super() {

        this.constructorRef = null
        // The order of these names fixes the indices 0 to 5 that selectName returns below.
        this.options = JsonReader.Options.of("autoplay", "effects", "line_id", "mask", "name", "typename")
        this.autoplayAdapter = moshi.adapter(java.lang.Boolean.TYPE, setOf(), "autoplay")
        this.effectsAdapter = moshi.adapter(Any::class.java, setOf(), "effects")
        this.lineIdAdapter = moshi.adapter(Integer.TYPE, setOf(), "lineId")
        this.stringAdapter = moshi.adapter(String::class.java, setOf(), "mask")
    }


    public override fun toJson(
        writer: JsonWriter,
        value: ActivateInputResponse.X1234.DraftDisplaySetting?
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // toJson writes all six keys in a fixed order, whatever values they hold.
        writer.beginObject()
        writer.name("autoplay")
        autoplayAdapter.toJson(writer, value.autoplay)
        writer.name("effects")
        effectsAdapter.toJson(writer, value.effects)
        writer.name("line_id")
        lineIdAdapter.toJson(writer, value.lineId)
        writer.name("mask")
        stringAdapter.toJson(writer, value.mask)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("typename")
        stringAdapter.toJson(writer, value.typename)
        writer.endObject()
    }


    public override fun fromJson(reader: JsonReader): ActivateInputResponse.X1234.DraftDisplaySetting {
        // autoplay0 and lineId0 start at false and 0 because the defaults constructor takes
        // primitive booleans and ints, which cannot be null. If the key is missing, the
        // constructor uses the declared default instead of this placeholder.
        var autoplay0: Boolean? = java.lang.Boolean.FALSE
        var effects0: Any? = null
        var lineId0: Int? = 0
        // mask0 holds the "mask" string; the bit mask lives in mask1.
        var mask0: String? = null
        var name0: String? = null
        var typename0: String? = null
        // Bits 1, 2, 4, 8, 16 and 32 stand for autoplay, effects, line_id, mask, name and
        // typename, in that order.
        var mask1 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    autoplay0 = autoplayAdapter.fromJson(reader)
                    if (autoplay0 == null) {
                        throw Util.unexpectedNull("autoplay", "autoplay", reader)
                    }
                    mask1 = mask1 and (1.inv())
                }
                1 -> {
                    // effects is nullable, so a JSON null is accepted and stored, and the bit is
                    // still cleared, which means the value is treated as present.
                    effects0 = effectsAdapter.fromJson(reader)
                    mask1 = mask1 and (2.inv())
                }
                2 -> {
                    lineId0 = lineIdAdapter.fromJson(reader)
                    if (lineId0 == null) {
                        throw Util.unexpectedNull("lineId", "line_id", reader)
                    }
                    mask1 = mask1 and (4.inv())
                }
                3 -> {
                    mask0 = stringAdapter.fromJson(reader)
                    if (mask0 == null) {
                        throw Util.unexpectedNull("mask", "mask", reader)
                    }
                    mask1 = mask1 and (8.inv())
                }
                4 -> {
                    name0 = stringAdapter.fromJson(reader)
                    if (name0 == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                    mask1 = mask1 and (16.inv())
                }
                5 -> {
                    typename0 = stringAdapter.fromJson(reader)
                    if (typename0 == null) {
                        throw Util.unexpectedNull("typename", "typename", reader)
                    }
                    mask1 = mask1 and (32.inv())
                }
            }
        }
        reader.endObject()
        // Bits still set in the mask mark properties missing from the JSON; those use the defaults.
        if (mask1 == -64) {
            // When all six bits are cleared, -1 and not 63 gives -64. Every non-nullable local was
            // then checked for null, so the !! and as casts hold.
            return ActivateInputResponse.X1234.DraftDisplaySetting(
                autoplay0!!, effects0, lineId0!!, mask0 as String, name0 as String, typename0 as String
            )
        }
        var localConstructor: Constructor<ActivateInputResponse.X1234.DraftDisplaySetting>? = this.constructorRef
        if (localConstructor == null) {
            // The signature is the six property types, then the int mask, then the
            // DefaultConstructorMarker.
            localConstructor = ActivateInputResponse.X1234.DraftDisplaySetting::class.java.getDeclaredConstructor(java.lang.Boolean.TYPE, Any::class.java, Integer.TYPE, String::class.java, String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor
        }
        // Example: {"name":"a","mask":"b"} clears 8 and 16, so mask1 is -25. The constructor takes
        // name and mask from the JSON and uses false, null, 0 and "" for the rest.
        return localConstructor.newInstance(
            autoplay0, effects0, lineId0, mask0, name0, typename0, Integer.valueOf(mask1), null
        )
    }


    public override fun toString(): String {
        return "GeneratedJsonAdapter(${"ActivateInputResponse.X1234.DraftDisplaySetting"})"
    }

}
