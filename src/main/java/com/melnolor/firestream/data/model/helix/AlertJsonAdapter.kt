/*
 * Converts an Alert to and from a flat JSON object with ten keys that match the property names.
 * fromJson reads the keys in any order and parses each value with a delegate adapter shared by
 * type: int, long, non-null string or nullable string. It clears one mask bit for each key it
 * reads, then builds the object directly if all ten keys appeared, or otherwise through the cached
 * reflective defaults constructor. toJson writes every key in a fixed order.
 */
package com.melnolor.firestream.data.model.helix

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlertJsonAdapter(moshi: Moshi) : JsonAdapter<Alert>() {

    /**
     * Each index that selectName returns selects a branch below. Index n pairs with mask bit 1 shl
     * n, so "ignored" at index 9 owns 0x200.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("_id", "timestamp", "alertId", "eventIcon", "username", "details", "message", "rawMsg", "type", "ignored")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "_id"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "timestamp"
    )
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "alertId"
    )
    /**
     * This is the only adapter that accepts JSON null, so "ignored" is the only key whose null
     * value does not throw.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "ignored"
    )

    @Volatile
    private var constructorRef: Constructor<Alert>? = null

    override fun fromJson(reader: JsonReader): Alert {
        // These are placeholders for absent keys. For example, if "timestamp" is missing, bit 0x2
        // stays set and the defaults constructor uses the current time instead of this 0.
        var id: Int? = 0
        var timestamp: Long? = 0
        var alertId: String? = null
        var eventIcon: Int? = 0
        var username: String? = null
        var details: String? = null
        var message: String? = null
        var rawMsg: String? = null
        var type: Int? = 0

        var ignored: String? = null
        // A cleared bit marks a property read from JSON; set bits fall back to the constructor defaults.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null for any non-null property throws a JsonDataException
                    // that names both the property and the JSON key. Such a null is not treated as
                    // absent.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_id", "_id", reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    alertId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alertId", "alertId", reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    eventIcon = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventIcon", "eventIcon", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    username = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("username", "username", reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    details = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("details", "details", reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message", reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    rawMsg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rawMsg", "rawMsg", reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    // The bit is cleared even when the value is null, so an explicit null counts
                    // as present.
                    ignored = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x200.inv()
                }
                -1 -> {
                    // Unknown keys are consumed together with their values, so extra fields in the
                    // payload are ignored instead of rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -1024 is -1 with the low ten bits (0x3FF) cleared, so every key was read. Only then are
        // the casts and the direct constructor call used.
        if (mask0 == -1024) {
            return Alert(
                _id = id as Int,
                timestamp = timestamp as Long,
                alertId = alertId as String,
                eventIcon = eventIcon as Int,
                username = username as String,
                details = details as String,
                message = message as String,
                rawMsg = rawMsg as String,
                type = type as Int,
                ignored = ignored
            )
        }
        // The parameter types match the property order, followed by the int mask and the marker.
        // If this list and the Alert constructor differ, the lookup fails at run time.
        val localConstructor: Constructor<Alert> = this.constructorRef
            ?: Alert::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Long::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The mask tells the constructor which arguments to replace with defaults. The final null
        // fills the marker slot.
        return localConstructor.newInstance(
            id,
            timestamp,
            alertId,
            eventIcon,
            username,
            details,
            message,
            rawMsg,
            type,
            ignored,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected here rather than written out; nullSafe() wraps the adapter to allow
     * it.
     */
    override fun toJson(writer: JsonWriter, value: Alert?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("_id")
        intAdapter.toJson(writer, value._id)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.name("alertId")
        stringAdapter.toJson(writer, value.alertId)
        writer.name("eventIcon")
        intAdapter.toJson(writer, value.eventIcon)
        writer.name("username")
        stringAdapter.toJson(writer, value.username)
        writer.name("details")
        stringAdapter.toJson(writer, value.details)
        writer.name("message")
        stringAdapter.toJson(writer, value.message)
        writer.name("rawMsg")
        stringAdapter.toJson(writer, value.rawMsg)
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("ignored")
        nullableStringAdapter.toJson(writer, value.ignored)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Alert)"
}
