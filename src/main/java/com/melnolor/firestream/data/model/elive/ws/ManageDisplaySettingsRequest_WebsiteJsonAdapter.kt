/*
 * Reads and writes ManageDisplaySettingsRequest.Website as a JSON object with the snake_case keys
 * goto_prod, scope, set_display_active and set_display_settings, handing each value to an adapter
 * for its type taken from the Moshi instance. fromJson accepts the keys in any order, skips
 * unknown ones and clears one mask bit for each known key it reads. The final mask decides between
 * the direct constructor and a default-argument constructor found by reflection and cached in
 * constructorRef. toJson writes all four keys in a fixed order.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ManageDisplaySettingsRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ManageDisplaySettingsRequest.Website>() {

    /**
     * The order of these names fixes the indexes that selectName returns, and index n pairs with
     * bit 1 shl n in mask0: goto_prod 1, scope 2, set_display_active 4, set_display_settings 8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "goto_prod", "scope", "set_display_active", "set_display_settings")

    private val gotoProdAdapter: JsonAdapter<List<String>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "gotoProd"
        )

    private val scopeAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(), "scope"
        )

    private val setDisplayActiveAdapter: JsonAdapter<ManageDisplaySettingsRequest.Website.SetDisplayActive> =
        moshi.adapter(ManageDisplaySettingsRequest.Website.SetDisplayActive::class.java,
            emptySet(), "setDisplayActive")

    private val setDisplaySettingsAdapter: JsonAdapter<List<ManageDisplaySettingsRequest.Website.SetDisplaySetting>> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            ManageDisplaySettingsRequest.Website.SetDisplaySetting::class.java
        ),
            emptySet(), "setDisplaySettings"
        )

    override fun toString(): String = "GeneratedJsonAdapter(ManageDisplaySettingsRequest.Website)"

    @Volatile
    private var constructorRef: Constructor<ManageDisplaySettingsRequest.Website>? = null

    override fun fromJson(reader: JsonReader): ManageDisplaySettingsRequest.Website {
        // Starts at 0 rather than null so that the primitive int slot of the reflective call gets
        // a number even when scope is absent, and the mask then decides whether that 0 or a
        // declared default is used.
        var scope: Int? = 0
        reader.beginObject()
        var mask0 = -1
        var gotoProd: List<String>? = null
        var setDisplayActive: ManageDisplaySettingsRequest.Website.SetDisplayActive? = null
        var setDisplaySettings: List<ManageDisplaySettingsRequest.Website.SetDisplaySetting>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    gotoProd = gotoProdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("gotoProd", "goto_prod", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    scope = scopeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    setDisplayActive = setDisplayActiveAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "setDisplayActive", "set_display_active", reader
                        )
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    setDisplaySettings = setDisplaySettingsAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull(
                            "setDisplaySettings", "set_display_settings", reader
                        )
                    mask0 = mask0 and (8.inv())
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Every field was read, so the primary constructor can be used directly.
        if (mask0 == 15.inv()) {
            // The casts are unchecked, but this branch runs only when all four keys were read, and
            // each adapter result was already checked for null.
            @Suppress("UNCHECKED_CAST")
            return ManageDisplaySettingsRequest.Website(
                gotoProd = gotoProd as List<String>,
                scope = scope!!,
                setDisplayActive = setDisplayActive as ManageDisplaySettingsRequest.Website.SetDisplayActive,
                setDisplaySettings = setDisplaySettings as List<ManageDisplaySettingsRequest.Website.SetDisplaySetting>
            )
        } else {
            // For example, JSON with only goto_prod and scope leaves mask0 = -1 and not 1 and not
            // 2 = -4, which is not 15.inv() = -16, so this branch runs. It passes null for the two
            // missing objects with bits 4 and 8 still set. The parameter types follow the
            // constructor order, then the mask Int and the marker class, matching Kotlin's
            // default-argument constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
            ManageDisplaySettingsRequest.Website::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType!!,
                ManageDisplaySettingsRequest.Website.SetDisplayActive::class.java,
                List::class.java,
                Int::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER
            )
                .also { constructorRef = it }
            return localConstructor.newInstance(
                gotoProd,
                scope,
                setDisplayActive,
                setDisplaySettings,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every key is always written, even when its value equals a default, so the output does not
     * depend on which keys the input had.
     */
    override fun toJson(writer: JsonWriter, value: ManageDisplaySettingsRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("goto_prod")
        gotoProdAdapter.toJson(writer, value.gotoProd)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.name("set_display_active")
        setDisplayActiveAdapter.toJson(writer, value.setDisplayActive)
        writer.name("set_display_settings")
        setDisplaySettingsAdapter.toJson(writer, value.setDisplaySettings)
        writer.endObject()
    }
}
