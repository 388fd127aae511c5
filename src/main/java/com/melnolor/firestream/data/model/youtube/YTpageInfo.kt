/*
 * Moshi-parsed result and per-page counts; a missing key leaves 0, an explicit JSON null gives
 * null.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class YTpageInfo(@Json(name = "totalResults") var totalResults: Long? = 0,
                      @Json(name = "resultsPerPage") var resultsPerPage: Long? = 0)
