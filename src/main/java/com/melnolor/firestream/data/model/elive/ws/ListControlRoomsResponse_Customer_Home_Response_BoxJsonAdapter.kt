/*
 * Reads and writes one Box entry as a JSON object with nine snake_case keys mapped to camelCase
 * properties. Adapters are shared by type: one Boolean adapter serves three flags, one String
 * adapter serves created, preview and title, and one Int adapter serves id and start. "ended" goes
 * through an adapter for Any? and may hold null or any JSON value. fromJson clears one mask bit
 * per key read, in the order of options, and uses the direct constructor only when all nine
 * appeared.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.melnolor.firestream.data.model.elive.ws.ListControlRoomsResponse.Customer.Home.Response.Box
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ListControlRoomsResponse_Customer_Home_Response_BoxJsonAdapter(moshi: Moshi) : JsonAdapter<Box>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "archive_when_deleting", "can_delete", "created",
        "encrust_lan_id", "ended", "id", "preview", "start", "title",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "archiveWhenDeleting")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "created")

    /**
     * Typed as Any, so Moshi returns whatever JSON shape arrives: a map, list, string, boolean,
     * null, or a number as Double.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "ended")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<Box>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ListControlRoomsResponse.Customer.Home.Response.Box" + ")"

    override fun fromJson(reader: JsonReader): Box {
        // Primitive placeholders; a value here reaches the object only if its key appeared,
        // otherwise the class default wins.
        var archiveWhenDeleting: Boolean? = false
        var canDelete: Boolean? = false
        var created: String? = null
        var encrustLanId: Boolean? = false
        var ended: Any? = null
        var id: Int? = 0
        var preview: String? = null
        var start: Int? = 0
        var title: String? = null
        // Bit i matches index i in options, from archive_when_deleting at bit 0 to title at bit 8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    archiveWhenDeleting = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("archiveWhenDeleting", "archive_when_deleting", reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    canDelete = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("canDelete", "can_delete", reader)
                    mask0 = mask0 and 0xFFFFFFFD.toInt()
                }

                2 -> {
                    created = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created", reader)
                    mask0 = mask0 and 0xFFFFFFFB.toInt()
                }

                3 -> {
                    encrustLanId = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("encrustLanId", "encrust_lan_id", reader)
                    mask0 = mask0 and 0xFFFFFFF7.toInt()
                }

                4 -> {
                    // The only field read without a null check, so an explicit null is kept and
                    // counts as present.
                    ended = nullableAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFEF.toInt()
                }

                5 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xFFFFFFDF.toInt()
                }

                6 -> {
                    preview = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preview", "preview", reader)
                    mask0 = mask0 and 0xFFFFFFBF.toInt()
                }

                7 -> {
                    start = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start", "start", reader)
                    mask0 = mask0 and 0xFFFFFF7F.toInt()
                }

                8 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask0 = mask0 and 0xFFFFFEFF.toInt()
                }

                -1 -> {
                    // Keys not in options are skipped together with their values, so extra fields
                    // in the payload do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -512 is 0xFFFFFE00, the nine low bits cleared; if only "ended" is missing, bit 4 (16)
        // stays set, the mask is -496, and the defaults constructor supplies ended.
        if (mask0 == -512) {
            return Box(
                archiveWhenDeleting!!, canDelete!!, created!!,
                encrustLanId!!, ended, id!!, preview!!, start!!, title!!,
            )
        } else {
            // Parameter order must mirror the property order: the nine fields, then the
            // Integer.TYPE mask, then the marker; the cached result is reused on later calls.
            val localConstructor: Constructor<Box> = this.constructorRef ?: Box::class.java.getDeclaredConstructor(
                java.lang.Boolean::class.javaPrimitiveType,
                java.lang.Boolean::class.javaPrimitiveType,
                String::class.java,
                java.lang.Boolean::class.javaPrimitiveType,
                Any::class.java,
                Integer.TYPE,
                String::class.java,
                Integer.TYPE,
                String::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // The trailing null fills the marker slot; placeholder values for absent fields are
            // passed but replaced by defaults wherever their bit is set.
            return localConstructor.newInstance(
                archiveWhenDeleting, canDelete, created,
                encrustLanId, ended, id, preview, start, title, mask0, null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Box?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("archive_when_deleting")
        booleanAdapter.toJson(writer, value_.archiveWhenDeleting)
        writer.name("can_delete")
        booleanAdapter.toJson(writer, value_.canDelete)
        writer.name("created")
        stringAdapter.toJson(writer, value_.created)
        writer.name("encrust_lan_id")
        booleanAdapter.toJson(writer, value_.encrustLanId)
        // Whether a null ended is actually emitted depends on the writer's serializeNulls setting.
        writer.name("ended")
        nullableAnyAdapter.toJson(writer, value_.ended)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("preview")
        stringAdapter.toJson(writer, value_.preview)
        writer.name("start")
        intAdapter.toJson(writer, value_.start)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }
}
