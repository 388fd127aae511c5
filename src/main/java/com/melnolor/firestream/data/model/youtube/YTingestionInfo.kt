/*
 * Holds stream ingestion details read from JSON; the "streamName" key maps to the streamKey
 * property, and every field is nullable and mutable.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class YTingestionInfo(
    @Json(name = "streamName") var streamKey: String? = null,
    @Json(name = "ingestionAddress") var ingestionAddress: String? = null,
    @Json(name = "backupIngestionAddress") var backupIngestionAddress: String? = null
)
