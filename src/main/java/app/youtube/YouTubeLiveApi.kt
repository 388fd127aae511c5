/*
 * Creates a public YouTube live broadcast and a live stream, stores their identifiers and
 * ingestion details in the local channel table, then binds the stream to the broadcast. The calls
 * run in sequence with the channel's access token as a bearer header, and later steps depend on
 * ids returned earlier. Any failure returns ApiSuccess(false). The exception is a 403 whose error
 * body can be parsed, which returns ApiForbidden with its message and help text.
 */
package app.youtube

import app.result.ApiForbidden
import app.result.ApiResult
import app.result.ApiSuccess
import app.time.DateUtils
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert
import com.melnolor.firestream.data.model.youtube.LiveStreamInsert
import com.melnolor.firestream.streamcore.StreamCoreUtils
import org.json.JSONObject
import retrofit2.HttpException

object YouTubeLiveApi {
    suspend fun createLiveStreamToBroadcast(channel: MeChannel, now: String, name: String): ApiResult<Boolean> {
        try {
            // An empty name falls back to a default title; otherwise double quotes are escaped
            // with a backslash, and the result is used as both the broadcast and the stream title.
            val name = if (name.isEmpty()) "Live via MelnoLor" else name.replace("\"", "\\\"")

            val body = LiveBroadcastInsert()
            body.snippet.scheduledStartTime = DateUtils.currentDateTime()
            body.snippet.title = name
            body.status.privacyStatus = "public"

            val returnedBroadcast = FireStream.youtubeApiService.createLiveBroadcast(
                    "Bearer ${channel.accessToken}",
                    body
            )
            StreamCoreUtils.logInfo("returnedBroadcast isSuccessful = true")

            // The DAO is reached only when a database is present; the null-asserted fields throw
            // if the response omits them, and the Throwable handler turns that into
            // ApiSuccess(false).
            FireStream.database?.meChannelDao()?.removeChannel(
                    channel.id,
                    returnedBroadcast.snippet!!.liveChatId!!,
                    returnedBroadcast.broadcastId!!
            )
            // The broadcast id is kept on the channel so the bind call below can read it.
            channel.liveChatId = returnedBroadcast.snippet!!.liveChatId!!
            channel.broadcastId = returnedBroadcast.broadcastId!!

            val liveEvent = LiveStreamInsert()
            liveEvent.snippet.title = name

            val returnedStream = FireStream.youtubeApiService.createLiveStream(
                    "Bearer ${channel.accessToken}",
                    liveEvent
            )

            StreamCoreUtils.logInfo("liveStreamInsertResult isSuccessful = true")
            StreamCoreUtils.logInfo(returnedStream.toString())

            StreamCoreUtils.logInfo("returnedBroadcast isSuccessful updating Channel info")

            // Saves the stream's ingestion address and stream key for this channel id.
            FireStream.database?.meChannelDao()?.updateChannel(
                    channel.id,
                    returnedStream.cdn!!.ingestionInfo!!.ingestionAddress!!,
                    returnedStream.cdn!!.ingestionInfo!!.streamKey!!
            )

            FireStream.youtubeApiService.bindBroadcast(
                    "Bearer ${channel.accessToken}",
                    broadcastId = channel.broadcastId!!,
                    streamId = returnedStream.id!!
            )
            StreamCoreUtils.logInfo("returnedBroadcast isSuccessful Channel info updated...")

            return ApiSuccess(true)
        } catch (e: HttpException) {
            e.printStackTrace()
            if (e.code() == 403) {
                try {
                    // Reads the first entry of error.errors; any parsing failure, such as a
                    // missing body or an empty array, is swallowed and falls through to
                    // ApiSuccess(false).
                    val json = JSONObject(e.response()?.errorBody()?.string())

                    val errors = json.optJSONObject("error")!!.optJSONArray("errors")!!

                    val error = errors.getJSONObject(0)
                    val msg = error.optString("message")
                    val help = error.optString("extendedHelp")

                    return ApiForbidden(msg, help)
                } catch (exception: Exception) {}
            }
            return ApiSuccess(false)
        } catch (throwable: Throwable) {
            StreamCoreUtils.logError(throwable)
            throwable.printStackTrace()
            return ApiSuccess(false)
        }
    }
}
