/*
 * Converts ManageDisplaySettingsRequest.Website.SetDisplaySetting to and from a flat JSON object
 * with 23 snake_case keys. fromJson matches each key against a fixed name table and reads the
 * value with one of three shared value adapters. It then clears that field's bit in a 32-bit mask.
 * After the object closes, the mask decides whether the plain constructor or a cached reflective
 * constructor that applies parameter defaults builds the result. toJson walks the same 23
 * properties in the same order and writes every key.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Moshi is used only at construction, to look up the three value adapters. After that, the
 * adapter's state is the name table, those adapters and the lazily cached constructor.
 */
class ManageDisplaySettingsRequest_Website_SetDisplaySettingJsonAdapter(moshi: Moshi) :
    JsonAdapter<ManageDisplaySettingsRequest.Website.SetDisplaySetting>() {

    /**
     * selectName returns a key's position in this table, so this order must match the when
     * branches in fromJson and the bit each branch clears: animation_url is index 0 and bit 0, and
     * y is index 22 and bit 22. Reordering or inserting a key shifts every later index and bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "animation_url",
        "autoplay",
        "duration",
        "fullscreen",
        "id",
        "img_zoom",
        "is_type_push",
        "lcl",
        "line_id",
        "loop",
        "name",
        "natural_height",
        "natural_width",
        "nice_name",
        "size",
        "stream_name",
        "thumbnail",
        "transparency",
        "typename",
        "url",
        "volume",
        "x",
        "y",
    )

    /**
     * Each adapter serves every property of its type rather than one per property, and the
     * trailing property name is passed only to the lookup. Int and Boolean use the primitive Java
     * types, so values are read and written as plain numbers and booleans.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "animationUrl")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType!!, setOf(), "autoplay")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, setOf(), "duration")

    /**
     * Caches the constructor that takes an extra mask and marker argument, found by reflection the
     * first time an object lacks a key. Volatile makes a reference written by one thread visible
     * to readers on other threads.
     */
    @Volatile
    private var constructorRef: Constructor<ManageDisplaySettingsRequest.Website.SetDisplaySetting>? = null

    /**
     * Reads one JSON object. Unknown keys are skipped along with their values, and a repeated
     * known key overwrites the earlier value. A null result for any known key throws an error that
     * names both the Kotlin property and the JSON key.
     */
    override fun fromJson(reader: JsonReader): ManageDisplaySettingsRequest.Website.SetDisplaySetting {
        var animationUrl: String? = null
        var autoplay: Boolean = false
        var duration: Int = 0
        var fullscreen: Boolean = false
        var id: Int = 0
        var imgZoom: Int = 0
        var isTypePush: Boolean = false
        var lcl: String? = null
        var lineId: Int = 0
        var loop: Boolean = false
        var name: String? = null
        var naturalHeight: Int = 0
        var naturalWidth: Int = 0
        var niceName: String? = null
        var size: Int = 0
        var streamName: String? = null
        var thumbnail: String? = null
        var transparency: Int = 0
        var typename: String? = null
        var url: String? = null
        var volume: Int = 0
        var x: Int = 0
        var y: Int = 0
        // Starts with all 32 bits set, and each branch clears only its own bit, bits 0 to 22 in
        // table order. A bit still set among those marks a key that was absent from the input.
        // Bits 23 to 31 are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the key is not in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // skipName consumes the unmatched key and skipValue drops its whole value,
                    // nested objects and arrays included, so the loop resumes at the next member.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A null from the adapter is turned into an error by the elvis throw rather
                    // than stored, and this holds for every key. Clearing bit 0 with 0xfffffffe
                    // records that animation_url was read.
                    animationUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "animationUrl", "animation_url", reader
                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    autoplay = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "autoplay", "autoplay", reader
                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    duration = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader
                    )
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    fullscreen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "fullscreen", "fullscreen", reader
                    )
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    imgZoom = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "imgZoom", "img_zoom", reader
                    )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    isTypePush = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isTypePush", "is_type_push", reader
                    )
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    lcl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lcl", "lcl", reader
                    )
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    lineId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "lineId", "line_id", reader
                    )
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    loop = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "loop", "loop", reader
                    )
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name", "name", reader
                    )
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    naturalHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "naturalHeight", "natural_height", reader
                    )
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    naturalWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "naturalWidth", "natural_width", reader
                    )
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    niceName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "niceName", "nice_name", reader
                    )
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "size", "size", reader
                    )
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    streamName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "streamName", "stream_name", reader
                    )
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    thumbnail = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "thumbnail", "thumbnail", reader
                    )
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
                17 -> {
                    transparency = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "transparency", "transparency", reader
                    )
                    mask0 = mask0 and 0xfffdffff.toInt()
                }
                18 -> {
                    typename = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "typename", "typename", reader
                    )
                    mask0 = mask0 and 0xfffbffff.toInt()
                }
                19 -> {
                    url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url", "url", reader
                    )
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    volume = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "volume", "volume", reader
                    )
                    mask0 = mask0 and 0xffefffff.toInt()
                }
                21 -> {
                    x = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("x", "x", reader)
                    mask0 = mask0 and 0xffdfffff.toInt()
                }
                22 -> {
                    y = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("y", "y", reader)
                    mask0 = mask0 and 0xffbfffff.toInt()
                }
            }
        }
        reader.endObject()
        // Equality with 0xff800000 holds only when bits 0 to 22 are all clear, which means all 23
        // keys were present, so the primary constructor takes the read values directly with no
        // reflection. Example: input lacking only volume leaves bit 20 set, so mask0 is 0xff900000
        // and control falls through to the reflective path.
        if (mask0 == 0xff800000.toInt()) {
            return ManageDisplaySettingsRequest.Website.SetDisplaySetting(
                animationUrl!!,
                autoplay!!,
                duration!!,
                fullscreen!!,
                id!!,
                imgZoom!!,
                isTypePush!!,
                lcl!!,
                lineId!!,
                loop!!,
                name!!,
                naturalHeight!!,
                naturalWidth!!,
                niceName!!,
                size!!,
                streamName!!,
                thumbnail!!,
                transparency!!,
                typename!!,
                url!!,
                volume!!,
                x!!,
                y!!,
            )
        }
        // Reads the volatile field once into a local, so the null check and the later call use the
        // same reference.
        var localConstructor = constructorRef
        if (localConstructor == null) {
            // Kotlin's defaults-aware constructor takes the 23 properties in declaration order,
            // then the Int mask and a DefaultConstructorMarker. The argument types here must line
            // up one-for-one with that order, or getDeclaredConstructor throws
            // NoSuchMethodException.
            val constructor = ManageDisplaySettingsRequest.Website.SetDisplaySetting::class.java.getDeclaredConstructor(
                String::class.java,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            // Two threads arriving together may each do the lookup. The later write then replaces
            // the earlier one with a Constructor for the same declaration.
            this.constructorRef = constructor
            localConstructor = constructor
        }
        // Each set mask bit tells the constructor to use that parameter's default instead of the
        // value passed, and the trailing null fills the marker slot. Any exception the constructor
        // throws arrives wrapped in InvocationTargetException.
        return localConstructor.newInstance(
            animationUrl,
            autoplay,
            duration,
            fullscreen,
            id,
            imgZoom,
            isTypePush,
            lcl,
            lineId,
            loop,
            name,
            naturalHeight,
            naturalWidth,
            niceName,
            size,
            streamName,
            thumbnail,
            transparency,
            typename,
            url,
            volume,
            x,
            y,
            mask0,
            null
        )
    }

    /**
     * A null value is rejected outright. Wrapping this adapter with nullSafe() is what lets a null
     * be written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ManageDisplaySettingsRequest.Website.SetDisplaySetting?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written on each call, defaults included, under the same keys fromJson
        // reads. Output read back by fromJson therefore takes the all-present constructor path.
        writer.beginObject()
        writer.name("animation_url")
        stringAdapter.toJson(writer, value_.animationUrl)
        writer.name("autoplay")
        booleanAdapter.toJson(writer, value_.autoplay)
        writer.name("duration")
        intAdapter.toJson(writer, value_.duration)
        writer.name("fullscreen")
        booleanAdapter.toJson(writer, value_.fullscreen)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("img_zoom")
        intAdapter.toJson(writer, value_.imgZoom)
        writer.name("is_type_push")
        booleanAdapter.toJson(writer, value_.isTypePush)
        writer.name("lcl")
        stringAdapter.toJson(writer, value_.lcl)
        writer.name("line_id")
        intAdapter.toJson(writer, value_.lineId)
        writer.name("loop")
        booleanAdapter.toJson(writer, value_.loop)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("natural_height")
        intAdapter.toJson(writer, value_.naturalHeight)
        writer.name("natural_width")
        intAdapter.toJson(writer, value_.naturalWidth)
        writer.name("nice_name")
        stringAdapter.toJson(writer, value_.niceName)
        writer.name("size")
        intAdapter.toJson(writer, value_.size)
        writer.name("stream_name")
        stringAdapter.toJson(writer, value_.streamName)
        writer.name("thumbnail")
        stringAdapter.toJson(writer, value_.thumbnail)
        writer.name("transparency")
        intAdapter.toJson(writer, value_.transparency)
        writer.name("typename")
        stringAdapter.toJson(writer, value_.typename)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("volume")
        intAdapter.toJson(writer, value_.volume)
        writer.name("x")
        intAdapter.toJson(writer, value_.x)
        writer.name("y")
        intAdapter.toJson(writer, value_.y)
        writer.endObject()
    }

    /**
     * Names the adapter and its target type for logs and debugging; 76 is only the builder's
     * starting capacity.
     */
    override fun toString(): String {
        return buildString(76) {
            append("GeneratedJsonAdapter(")
            append("ManageDisplaySettingsRequest.Website.SetDisplaySetting")
            append(')')
        }
    }

}
