/*
 * Converts SetQualitiesResponse.X26305.RawToEncoded to and from a JSON object with six keys: id,
 * label, outputs, params, run_start and source. fromJson sends the four string keys through one
 * shared String adapter, outputs through a list adapter for Output elements and params through the
 * adapter for Params, clearing one mask bit per key. A complete object goes to the plain
 * constructor, while one with any key missing goes to a reflective default-argument constructor
 * cached in constructorRef. toJson writes the six keys in the same order, mapping runStart back to
 * run_start.
 */
package com.melnolor.firestream.data.model.elive.ws

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SetQualitiesResponse_X26305_RawToEncodedJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded>() {

    /**
     * selectName returns this key's index, 0 to 5, which is also the mask bit cleared for it; any
     * other key gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "label", "outputs",
        "params", "run_start", "source")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * Parameterized as List<Output>, so each array element is converted by the adapter for Output.
     */
    private val outputListAdapter:
            JsonAdapter<List<SetQualitiesResponse.X26305.RawToEncoded.Output>> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            SetQualitiesResponse.X26305.RawToEncoded.Output::class.java), emptySet(),
            "outputs")

    private val paramsAdapter:
            JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Params> =
        moshi.adapter(SetQualitiesResponse.X26305.RawToEncoded.Params::class.java,
            emptySet(), "params")

    override fun fromJson(reader: JsonReader): SetQualitiesResponse.X26305.RawToEncoded {
        var id: String? = null
        var label: String? = null
        var outputs: List<SetQualitiesResponse.X26305.RawToEncoded.Output>? = null
        var params: SetQualitiesResponse.X26305.RawToEncoded.Params? = null
        var runStart: String? = null
        var source: String? = null
        // Bits 0 to 5 track id, label, outputs, params, run_start and source, in that order.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                        reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label",
                        "label", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    outputs = outputListAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "outputs", "outputs", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    params = paramsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
                        "params", reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // The JSON key run_start fills runStart, and the error message names both
                    // spellings.
                    runStart = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "runStart", "run_start", reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their full value, so extra fields do
                    // not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 (-64) is the mask with its six low bits cleared; for example, if only source
        // is missing the mask stays 0xffffffe0 and the reflective path runs.
        return if (mask0 == 0xffffffc0.toInt()) {
            SetQualitiesResponse.X26305.RawToEncoded(
                id = id!!,
                label = label!!,
                outputs = outputs!!,
                params = params!!,
                runStart = runStart!!,
                source = source!!
            )
        } else {
            // The lookup lists the parameter types in declaration order plus the int mask and the
            // marker; outputs is declared as raw List because the element type is erased.
            constructorRef?.newInstance(id, label, outputs, params, runStart, source, mask0,
                null) ?:
            SetQualitiesResponse.X26305.RawToEncoded::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, List::class.java,
                SetQualitiesResponse.X26305.RawToEncoded.Params::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
                .newInstance(id, label, outputs, params, runStart, source, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter,
                        value: SetQualitiesResponse.X26305.RawToEncoded?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("label")
        stringAdapter.toJson(writer, value.label)
        writer.name("outputs")
        outputListAdapter.toJson(writer, value.outputs)
        writer.name("params")
        paramsAdapter.toJson(writer, value.params)
        writer.name("run_start")
        stringAdapter.toJson(writer, value.runStart)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.endObject()
    }

    /**
     * 62 is the exact length: the 21-character prefix, the 40-character class name and the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(62) {
        append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.RawToEncoded")
        append(')')
    }

    @Volatile
    private var constructorRef:
            Constructor<SetQualitiesResponse.X26305.RawToEncoded>? = null
}
