/*
 * Models a channel list JSON response for Moshi: page counts plus items, each carrying an id and
 * view, comment, subscriber and video statistics.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every property has a default, so absent keys become empty strings, an empty list or a zeroed
 * PageInfo; explicit JSON nulls fail because none are nullable.
 */
@Keep
@JsonClass(generateAdapter = true)
data class YoutubeChannelListResponse(
	@Json(name = "kind")
	var kind: String = "",

	@Json(name = "etag")
	var etag: String = "",

	@Json(name = "pageInfo")
	var pageInfo: PageInfo = PageInfo(),

	@Json(name = "items")
	var items: List<Item> = emptyList()
) {
	/**
	 * Counts are Int here, so a value beyond Int range fails parsing.
	 */
	@Keep
	@JsonClass(generateAdapter = true)
	data class PageInfo(
		@Json(name = "totalResults")
		var totalResults: Int = 0,

		@Json(name = "resultsPerPage")
		var resultsPerPage: Int = 0
	)

	@Keep
	@JsonClass(generateAdapter = true)
	data class Item(
		@Json(name = "kind")
		var kind: String = "",

		@Json(name = "etag")
		var etag: String = "",

		@Json(name = "id")
		var id: String = "",

		@Json(name = "statistics")
		var statistics: Statistics = Statistics()
	) {
		/**
		 * Counts are Long, so large totals fit; a missing hiddenSubscriberCount reads as false.
		 */
		@Keep
		@JsonClass(generateAdapter = true)
		data class Statistics(
			@Json(name = "viewCount")
			var viewCount: Long = 0,

			@Json(name = "commentCount")
			var commentCount: Long = 0,

			@Json(name = "subscriberCount")
			var subscriberCount: Long = 0,

			@Json(name = "hiddenSubscriberCount")
			var hiddenSubscriberCount: Boolean = false,

			@Json(name = "videoCount")
			var videoCount: Long = 0
		)
	}
}
