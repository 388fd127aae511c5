/*
 * Runs as a background loop: set the fields through the setters, call setRunning(true), then start
 * the thread, since run returns at once while running is false. Each pass polls chat, then
 * viewers, records the outcome in reason and sleeps for the interval the chat poll returned. The
 * fields the setters write are read on this thread, hence volatile.
 */
package app.chat

import android.os.Handler
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.data.model.youtube.VideoListResponse
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.squareup.moshi.Moshi
import java.io.IOException
import java.time.Instant
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Request
import org.json.JSONObject

/**
 * Polls a YouTube live chat (channel = its liveChatId) and its broadcast's video details (channelId
 * = the video id) while running: each new chat message becomes a chat row; the concurrent viewers
 * go to the handler as what = 11, arg1 = viewers. Polling pauses while the active flag is false.
 * getReason() is 0 after a good poll, else the HTTP code of the failed call (1 for a network
 * error).
 */
class ChatThread : Thread("ChatThread") {
    @Volatile private var running = false
    @Volatile private var handler: Handler? = null
    @Volatile private var authToken: String? = null
    @Volatile private var streamToken: String? = null
    @Volatile private var channel: String? = null
    @Volatile private var channelId: String? = null
    @Volatile private var database: FireStreamDatabase? = null
    @Volatile private var reason = 0
    /**
     * Handed out by getActiveFlag so another thread can pause polling; while it is false, each
     * pass still sleeps DEFAULT_INTERVAL and reason keeps its last value.
     */
    private val activeFlag = AtomicBoolean(true)
    /**
     * Carries nextPageToken from one chat poll to the next; only this thread touches it, so it is
     * not volatile.
     */
    private var pageToken: String? = null
    private val videoAdapter = Moshi.Builder().build().adapter(VideoListResponse::class.java)

    fun setRunning(running: Boolean) { this.running = running }
    fun setHandler(handler: Handler) { this.handler = handler }
    fun setAuthToken(authToken: String) { this.authToken = authToken }
    fun setStreamToken(streamToken: String) { this.streamToken = streamToken }
    fun setChannel(channel: String) { this.channel = channel }
    fun setChannelId(channelId: String) { this.channelId = channelId }
    fun setDatabase(database: FireStreamDatabase?) { this.database = database }
    fun getActiveFlag(): AtomicBoolean = activeFlag
    fun getReason(): Int = reason

    override fun run() {
        while (running) {
            // If pollChat throws, wait stays at 5000 ms; if only pollViewers throws, the interval
            // pollChat returned is kept.
            var wait = DEFAULT_INTERVAL
            if (activeFlag.get()) {
                try {
                    wait = pollChat()
                    pollViewers()
                    reason = 0
                } catch (e: HttpError) {
                    reason = e.code
                    StreamCoreUtils.logInfo("Chat: YouTube answered ${e.code}")
                } catch (e: IOException) {
                    reason = 1
                    StreamCoreUtils.logInfo("Chat: ${e.message}")
                } catch (e: Exception) {
                    reason = 1
                    StreamCoreUtils.logError(e)
                }
            }
            try {
                sleep(wait)
            } catch (e: InterruptedException) {
                // An interrupt during the sleep ends the thread even while running is still true.
                return
            }
        }
    }

    /** Stores the messages since the last poll; gives the wait YouTube asks for. */
    private fun pollChat(): Long {
        val url = "${API}liveChat/messages".toHttpUrl().newBuilder()
            .addQueryParameter("liveChatId", channel)
            .addQueryParameter("part", "snippet,authorDetails")
            .apply { pageToken?.let { addQueryParameter("pageToken", it) } }
            .build()
        val json = JSONObject(get(url.toString()))
        val items = json.optJSONArray("items")
        // The !! runs only when items is non-null, since a null array gives an empty range.
        for (i in 0 until (items?.length() ?: 0)) {
            val item = items!!.getJSONObject(i)
            val snippet = item.optJSONObject("snippet") ?: continue
            // An item without a snippet is skipped; a publishedAt that is missing or that
            // Instant.parse rejects gets the current time instead.
            database?.chatDao()?.insertAndTrimChatMsgs(ChatMsg(
                displayName = item.optJSONObject("authorDetails")?.optString("displayName") ?: "",
                message = snippet.optString("displayMessage"),
                twID = item.optString("id"),
                command = snippet.optString("type"),
                tmiSentTs = try { Instant.parse(snippet.optString("publishedAt")).toEpochMilli() }
                    catch (e: Exception) { System.currentTimeMillis() }
            ))
        }
        // optString gives "" when nextPageToken is absent, and ifEmpty then keeps the previous
        // token rather than clearing it.
        pageToken = json.optString("nextPageToken").ifEmpty { pageToken }
        // A reply of 500 becomes 1000; a missing field gives 5000.
        return json.optLong("pollingIntervalMillis", DEFAULT_INTERVAL).coerceAtLeast(MIN_INTERVAL)
    }

    private fun pollViewers() {
        val url = "${API}videos".toHttpUrl().newBuilder()
            .addQueryParameter("part", "liveStreamingDetails")
            .addQueryParameter("id", channelId)
            .build()
        // No viewer message is sent when the body parses to null or has no items.
        val video = videoAdapter.fromJson(get(url.toString()))?.items?.firstOrNull() ?: return
        val viewers = video.liveStreamingDetails.concurrentViewers.toInt()
        // The count travels in arg1 with arg2 fixed at -1.
        handler?.let { it.sendMessage(it.obtainMessage(11, viewers, -1)) }
    }

    private fun get(url: String): String {
        val request = Request.Builder().url(url).header("Authorization", "Bearer $authToken").build()
        FireStream.okHttpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) throw HttpError(response.code)
            // A null body gives "", which JSONObject then rejects.
            return response.body?.string() ?: ""
        }
    }

    private class HttpError(val code: Int) : IOException("HTTP $code")

    companion object {
        private const val API = "https://www.googleapis.com/youtube/v3/"
        private const val DEFAULT_INTERVAL = 5000L
        private const val MIN_INTERVAL = 1000L
    }
}
