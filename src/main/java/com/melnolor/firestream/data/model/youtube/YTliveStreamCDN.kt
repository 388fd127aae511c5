package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class YTliveStreamCDN(
    @Json(name = "ingestionInfo") var ingestionInfo: YTingestionInfo? = null
)
