/*
 * Reads and writes the Website level of the request, passing live_manager to the LiveManager
 * adapter and scope to Moshi's Int adapter. During reading, bit 0 of mask0 is cleared when
 * live_manager is seen and bit 1 when scope is seen. When both were seen, the Website constructor
 * is called directly; otherwise the mask goes to a cached reflective constructor so each missing
 * field takes its declared default. Output always contains both keys, live_manager first and then
 * scope.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CreateControlRoomRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<CreateControlRoomRequest.Website>() {

    private val options: JsonReader.Options = JsonReader.Options.of("live_manager", "scope")

    private val liveManagerAdapter:
            JsonAdapter<CreateControlRoomRequest.Website.LiveManager> = moshi.adapter(
        CreateControlRoomRequest.Website.LiveManager::class.java, emptySet(), "liveManager"
    )

    private val scopeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "scope")

    /**
     * Set once after the first reflective lookup and shared by later reads.
     */
    @Volatile
    private var constructorRef:
            Constructor<CreateControlRoomRequest.Website>? = null

    override fun fromJson(reader: JsonReader): CreateControlRoomRequest.Website {
        var mask0 = -1
        var liveManager: CreateControlRoomRequest.Website.LiveManager? = null
        // 0 is only a placeholder; if scope never appears, bit 1 stays set and this value is
        // ignored in favour of the default 1.
        var scope: Int? = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    liveManager = liveManagerAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "liveManager", "live_manager", reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    // A JSON null scope throws rather than using the default, and a repeated scope
                    // key keeps the last value.
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "scope", "scope",
                        reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field was read, so no defaults are needed
        if (mask0 == -4) {
            // -4 is -1 with bits 0 and 1 cleared, so both keys were present and no default is
            // needed.
            return CreateControlRoomRequest.Website(
                liveManager = liveManager as CreateControlRoomRequest.Website.LiveManager,
                scope = scope as Int
            )
        }
        // For input {"scope": 2}, mask0 is -3, so bit 0 is still set and live_manager defaults to
        // LiveManager() while scope 2 is kept. The two Int parameters are scope followed by the
        // mask.
        val localConstructor = constructorRef ?: CreateControlRoomRequest.Website::class.java
            .getDeclaredConstructor(
            CreateControlRoomRequest.Website.LiveManager::class.java,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        return localConstructor.newInstance(
            liveManager,
            scope,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: CreateControlRoomRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("live_manager")
        liveManagerAdapter.toJson(writer, value.liveManager)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.endObject()
    }

    /**
     * 54 is the exact length of the text built here.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("CreateControlRoomRequest.Website").append(')')
    }
}
