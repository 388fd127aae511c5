/*
 * Describes the nested JSON shape of a stream's status as Moshi reads it. The top level holds
 * status, which holds a stream state string and a health record. The health record has a
 * timestamp, a state string and a list of configuration issues. Every property has a default, so a
 * key missing from the JSON leaves an empty string, zero, an empty list or a default nested
 * object.
 */
package com.melnolor.firestream.data.model.youtube

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class StreamStatus(
    @Json(name = "status")
    val status: Status = Status()
) {
    @JsonClass(generateAdapter = true)
    @Keep
    data class Status(
        @Json(name = "healthStatus")
        val healthStatus: HealthStatus = HealthStatus(),
        @Json(name = "streamStatus")
        val streamStatus: String = ""
    ) {
        @JsonClass(generateAdapter = true)
        @Keep
        data class HealthStatus(
            @Json(name = "configurationIssues")
            val configurationIssues: List<ConfigurationIssue> = listOf(),
            @Json(name = "lastUpdateTimeSeconds")
            val lastUpdateTimeSeconds: Long = 0,
            @Json(name = "status")
            val status: String = ""
        ) {
            @JsonClass(generateAdapter = true)
            @Keep
            data class ConfigurationIssue(
                @Json(name = "description")
                val description: String = "",
                @Json(name = "reason")
                val reason: String = "",
                @Json(name = "severity")
                val severity: String = "",
                @Json(name = "type")
                val type: String = ""
            )
        }
    }
}
