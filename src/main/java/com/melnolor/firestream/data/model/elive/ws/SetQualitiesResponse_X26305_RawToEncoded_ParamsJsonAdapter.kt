/*
 * Converts Params, which holds an audio and a video object, to and from JSON. Both nested values
 * are decoded and encoded by the adapters Moshi returns for the Audio and Video types, so this
 * adapter only routes keys to them and tracks which arrived. Unknown keys are skipped, and a JSON
 * null for either key throws. A two-bit mask then picks the primary constructor when both keys
 * were read, or the cached reflective defaults constructor when one or both are missing.
 */
package com.melnolor.firestream.data.model.elive.ws

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class SetQualitiesResponse_X26305_RawToEncoded_ParamsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Params>() {
  /**
   * Index 0 (audio) maps to mask bit 0, and index 1 (video) maps to bit 1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("audio", "video")

  private val audioAdapter: JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Params.Audio> =
      moshi.adapter(SetQualitiesResponse.X26305.RawToEncoded.Params.Audio::class.java, emptySet(),
      "audio")

  private val videoAdapter: JsonAdapter<SetQualitiesResponse.X26305.RawToEncoded.Params.Video> =
      moshi.adapter(SetQualitiesResponse.X26305.RawToEncoded.Params.Video::class.java, emptySet(),
      "video")

  @Volatile
  private var constructorRef: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Params>? = null

  override fun fromJson(reader: JsonReader): SetQualitiesResponse.X26305.RawToEncoded.Params {
    reader.beginObject()
    var audio: SetQualitiesResponse.X26305.RawToEncoded.Params.Audio? = null
    var video: SetQualitiesResponse.X26305.RawToEncoded.Params.Video? = null
    // Reading both keys clears bits 0 and 1, giving 0xfffffffc. Reading only audio gives
    // 0xfffffffd, where the set bit 1 marks video for its default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          audio = audioAdapter.fromJson(reader) ?: throw Util.unexpectedNull("audio", "audio",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          video = videoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("video", "video",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All properties present: call the primary constructor; otherwise let the synthetic
    // constructor fill in the defaults for the missing ones.
    if (mask0 == 0xfffffffc.toInt()) {
      return SetQualitiesResponse.X26305.RawToEncoded.Params(
          audio = audio as SetQualitiesResponse.X26305.RawToEncoded.Params.Audio,
          video = video as SetQualitiesResponse.X26305.RawToEncoded.Params.Video
      )
    } else {
      // Looked up once by the parameter types Audio, Video, int mask and the marker, then reused
      // from constructorRef by later calls.
      val localConstructor: Constructor<SetQualitiesResponse.X26305.RawToEncoded.Params> =
          this.constructorRef ?: SetQualitiesResponse.X26305.RawToEncoded.Params::class.java
          .getDeclaredConstructor(SetQualitiesResponse.X26305.RawToEncoded.Params.Audio::class.java,
          SetQualitiesResponse.X26305.RawToEncoded.Params.Video::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      // An empty object reaches here with both values null and mask -1.
      return localConstructor.newInstance(
          audio,
          video,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter,
      value: SetQualitiesResponse.X26305.RawToEncoded.Params?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Both keys are always written, audio first, each through its own nested adapter.
    writer.beginObject()
    writer.name("audio")
    audioAdapter.toJson(writer, value.audio)
    writer.name("video")
    videoAdapter.toJson(writer, value.video)
    writer.endObject()
  }

  override fun toString(): String = buildString(69) {
      append("GeneratedJsonAdapter(").append("SetQualitiesResponse.X26305.RawToEncoded.Params").append(')') }
}
