/*
 * A chat message record that Moshi can map to and from JSON. Every field has a default, so a
 * message can be built from partial data, and equality is defined by hand over most of its fields.
 */
package com.melnolor.firestream.data.model.chat

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass
import java.util.UUID

@Keep
@JsonClass(generateAdapter = true)
data class ChatMsg(
    var _id: Int = 0,
    var displayName: String = "",
    var message: String? = null,
    var twID: String? = UUID.randomUUID().toString(),
    var color: String? = null,
    var command: String? = null,
    var tmiSentTs: Long = System.currentTimeMillis(),
    var modDeleted: Boolean = false,
    var commandPayload: String? = null,
    var tags: String? = null,
    var emotes: String? = null,
    var badges: String? = null,
    var ignored: String? = null
) {
    // twID and ignored are not part of the comparison.
    override fun equals(other: Any?): Boolean {
        if (other !is ChatMsg) return false
        // The non-short-circuit `and` evaluates every comparison. The nullable String `equals`
        // treats two nulls as equal.
        return (_id == other._id) and (displayName == other.displayName) and
            message.equals(other.message) and color.equals(other.color) and
            command.equals(other.command) and commandPayload.equals(other.commandPayload) and
            (modDeleted == other.modDeleted) and tags.equals(other.tags) and
            emotes.equals(other.emotes) and badges.equals(other.badges) and
            (tmiSentTs == other.tmiSentTs)
    }

    /**
     * Hashes exactly the fields compared in equals, so two equal messages always get the same hash
     * code.
     */
    override fun hashCode(): Int = listOf(
        _id, displayName, message, color, command, commandPayload,
        modDeleted, tags, emotes, badges, tmiSentTs
    ).hashCode()
}
