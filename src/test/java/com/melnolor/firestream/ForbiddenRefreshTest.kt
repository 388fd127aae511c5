/*
 * Checks that a 403 from the YouTube API service leads the app to obtain a new access token for
 * the current channel. The new token is stored in that channel's MeChannel row, after the failed
 * call has already thrown.
 */
package com.melnolor.firestream

import com.melnolor.firestream.data.model.MeChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import standin.StandInServer
import testsupport.awaitMain

@RunWith(RobolectricTestRunner::class)
class ForbiddenRefreshTest {
    @get:Rule
    val server = StandInServer()

    @Test
    fun youTubeChannelGetsANewAccessTokenAfterA403() {
        // Setting liveStreamingEnabled to false is what makes listBroadcasts answer 403.
        val account = server.state.youtube("refreshed").apply { liveStreamingEnabled = false }
        val dao = FireStream.database!!.meChannelDao()
        dao.insertChannel(MeChannel(id = account.id, provider = "youtube", accessToken = account.accessToken))
        // These preferences name this channel, its chatPrmId and a server session as current,
        // which is the setup the refresh runs under.
        FireStream.prefs.getInteger("chatPrmId").set(2)
        FireStream.prefs.getString("scid").set(account.id)
        FireStream.prefs.getString("setok").set(server.state.newSession(account))
        val old = account.accessToken

        val refused = runBlocking { runCatching { FireStream.youtubeApiService.listBroadcasts("Bearer $old") } }
        assertEquals(403, (refused.exceptionOrNull() as HttpException).code())

        // The new token arrives after the exception, so the test waits for the stored token to
        // change.
        awaitMain("the new token") { dao.getChannel(account.id).blockingGet()!!.accessToken != old }
        // Reads the account under the server state's lock, so the read does not race the server
        // thread writing the new token.
        assertEquals(synchronized(server.state) { account.accessToken }, dao.getChannel(account.id).blockingGet()!!.accessToken)
    }
}
