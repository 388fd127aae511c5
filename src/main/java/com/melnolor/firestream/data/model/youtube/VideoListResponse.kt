/*
 * Models a JSON response as a list of items, each nesting live-stream details with a chat id and a
 * viewer count.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class VideoListResponse(@Json(name = "items") val items: List<Item> = emptyList()) {
    @Keep
    @JsonClass(generateAdapter = true)
    data class Item(
        @Json(name = "liveStreamingDetails") val liveStreamingDetails: LiveStreamingDetails = LiveStreamingDetails()
    ) {
        /**
         * Absent keys fall back to an empty chat id and zero viewers, which cannot be told apart
         * from those values sent explicitly.
         */
        @Keep
        @JsonClass(generateAdapter = true)
        data class LiveStreamingDetails(
            @Json(name = "activeLiveChatId") val activeLiveChatId: String = "",
            @Json(name = "concurrentViewers") val concurrentViewers: Long = 0
        )
    }
}
