package util

import java.util.Locale

/**
 * Scores a channel for the backend's mobile feature module (LoginManager and YouTubeLoginManager
 * send it, through ScoreCodec, as the `v` query value). The code holds no algorithm for it; this is
 * the plainest thing its name and callers imply: a stable, non-negative number for the pair of user
 * name (case ignored) and channel id.
 */
object DreamTeamScorer {
    fun score(username: String, channelId: String): Int =
        "${username.lowercase(Locale.ROOT)}:$channelId".hashCode() and Int.MAX_VALUE
}
