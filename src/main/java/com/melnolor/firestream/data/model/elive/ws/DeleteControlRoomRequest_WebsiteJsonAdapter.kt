/*
 * Converts DeleteControlRoomRequest.Website to and from a JSON object with home and scope keys,
 * delegating home to a nested adapter and scope to Moshi's Int adapter. fromJson clears one mask
 * bit for each key it finds. With both keys found it builds Website directly; otherwise it passes
 * the mask to Kotlin's default-argument constructor, found once by reflection and kept in
 * constructorRef, so each missing key takes its declared default. Unknown keys are skipped.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeleteControlRoomRequest_WebsiteJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DeleteControlRoomRequest.Website>() {

    ///////////////////////////////////////////////////////////////////////////
    // Private
    ///////////////////////////////////////////////////////////////////////////

    companion object {
        /**
         * The index of each name here is the branch number selectName returns below: 0 for home
         * and 1 for scope, while -1 marks any other key.
         */
        private val OPTIONS: JsonReader.Options = JsonReader.Options.of(
            "home", "scope",
        )
    }

    private val options: JsonReader.Options = OPTIONS

    private val homeAdapter: JsonAdapter<DeleteControlRoomRequest.Website.Home> =
        moshi.adapter(
            DeleteControlRoomRequest.Website.Home::class.java,
            emptySet(),
            "home"
        )

    private val scopeAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "scope"
        )

    /**
     * Volatile so a constructor found on one thread is seen by others; two threads may both look
     * it up, which only repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<DeleteControlRoomRequest.Website>? = null

    ///////////////////////////////////////////////////////////////////////////
    // Overrides
    ///////////////////////////////////////////////////////////////////////////

    override fun fromJson(reader: JsonReader): DeleteControlRoomRequest.Website {
        // Starts at 0 rather than null so it can be passed to the int parameter when scope is
        // absent; the set mask bit then makes the constructor use 102030 instead.
        var scope: Int? = 0

        reader.beginObject()

        var mask = -1

        var home: DeleteControlRoomRequest.Website.Home? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    home = homeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("home", "home", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    // An explicit JSON null for scope fails here instead of falling back to the
                    // default.
                    scope = scopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("scope", "scope", reader)
                    mask = mask and 2.inv()
                }
            }
        }

        reader.endObject()

        // Return if all values are set
        if (mask == -4) return DeleteControlRoomRequest.Website(
            home as DeleteControlRoomRequest.Website.Home,
            scope = scope!!,
        )

        // Otherwise use constructor
        val localConstructor: Constructor<DeleteControlRoomRequest.Website> =
            constructorRef ?: DeleteControlRoomRequest.Website::class.java
                .getDeclaredConstructor(
                    DeleteControlRoomRequest.Website.Home::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

        // Example: JSON with only scope 5 gives mask -1 and ~2 = -3, so bit 0 is still set, home
        // becomes Home() and scope stays 5.
        return localConstructor.newInstance(
            home,
            scope,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value: DeleteControlRoomRequest.Website?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("home")
        homeAdapter.toJson(writer, value.home)
        writer.name("scope")
        scopeAdapter.toJson(writer, value.scope)
        writer.endObject()

    }

    override fun toString() = "GeneratedJsonAdapter(DeleteControlRoomRequest.Website)"
}
