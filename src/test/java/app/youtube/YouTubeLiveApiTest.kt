/*
 * Runs YouTubeLiveApi.createLiveStreamToBroadcast against the server rule's YouTube account state.
 * On success the account ends with exactly one broadcast bound to exactly one stream. The ingest
 * address, stream key and chat id are written back into the stored MeChannel row. A channel not
 * enabled for live streaming gets ApiForbidden carrying the server's reason and help link, with no
 * broadcast created.
 */
package app.youtube

import app.result.ApiForbidden
import app.result.ApiSuccess
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.StandInServer

@RunWith(RobolectricTestRunner::class)
class YouTubeLiveApiTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun goLiveSetupStoresTheBoundStreamsIngest() {
        val account = server.state.youtube("golive")
        // Set before the call so the stored ingestionAddress can be compared with a known value.
        server.state.youtubeIngestionAddress = "rtmp://127.0.0.1:1935/live2"
        val channel = MeChannel(id = account.id, provider = "youtube", accessToken = account.accessToken)
        val dao = FireStream.database!!.meChannelDao()
        // The channel row is inserted first because the results are read back from it by
        // account.id.
        dao.insertChannel(channel)

        assertEquals(ApiSuccess(true), runBlocking { YouTubeLiveApi.createLiveStreamToBroadcast(channel, "", "Evening \"show\"") })

        val broadcast = account.broadcasts.single()
        val stream = account.streams.single()
        // The title reaches the server with a backslash before each quote.
        assertEquals("Evening \\\"show\\\"", broadcast.getAsJsonObject("snippet").get("title").asString)
        // The broadcast's boundStreamId must equal the id of the one stream created.
        assertEquals(stream.get("id").asString, broadcast.getAsJsonObject("contentDetails").get("boundStreamId").asString)
        val stored = dao.getChannel(account.id).blockingGet()!!
        assertEquals("rtmp://127.0.0.1:1935/live2", stored.ingestionAddress)
        assertEquals(stream.getAsJsonObject("cdn").getAsJsonObject("ingestionInfo").get("streamName").asString, stored.streamKey)
        assertEquals(broadcast.getAsJsonObject("snippet").get("liveChatId").asString, stored.liveChatId)
    }

    @Test
    fun channelNotEnabledForLiveGetsTheRefusalAndItsHelp() {
        // Setting liveStreamingEnabled to false makes the server refuse. The result carries its
        // message and help link unchanged.
        val account = server.state.youtube("notlive").apply { liveStreamingEnabled = false }
        val channel = MeChannel(id = account.id, provider = "youtube", accessToken = account.accessToken)

        val result = runBlocking { YouTubeLiveApi.createLiveStreamToBroadcast(channel, "", "") }

        assertEquals(ApiForbidden("The user is not enabled for live streaming.", "https://support.google.com/youtube/answer/2474026"), result)
    }
}
