/*
 * Drives the app's chat, alert and view-count clients against the StandInServer rule's chat,
 * realtime, pubsub and YouTube endpoints. Each test checks what lands in the shared database, the
 * preferences or the viewer handler. Each test first clears the table it reads and wraps a
 * LiveData query with live() so Room keeps its value current. It then starts the clients and waits
 * with awaitMain for the server's effects to show up. The clients are called statically and
 * outlive a test, so every test disconnects them in finally, which keeps a failed test from
 * leaving a socket open for the next.
 */
package app.twitchchat

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import app.alerts.HelixWebSocket
import com.melnolor.firestream.streamcore.StreamService
import org.robolectric.Robolectric
import app.chat.ChatManager
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.streamcore.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pubsub.TwEdgeWebSocket
import standin.Exchange.obj
import standin.StandInServer
import testsupport.awaitMain

/** Chat, alerts and viewer counts through the stand-in chat, realtime, pubsub and YouTube hosts. */
@RunWith(RobolectricTestRunner::class)
class ChatHostsTest {
    @get:Rule
    val server = StandInServer()

    private val app = RuntimeEnvironment.getApplication()
    private val db = FireStream.database!!
    private val viewers = ArrayList<Int>()
    /**
     * Plays the part of the service's handler. Only messages with what 11 are recorded, with their
     * arg1 appended to viewers, and returning true marks every message handled. JUnit makes a new
     * instance per test, so viewers starts empty each time.
     */
    private val service = Handler(Looper.getMainLooper()) { if (it.what == 11) viewers.add(it.arg1); true }

    /**
     * Room's LiveData runs its query and fills value only while it has an observer. This one is
     * never removed, so the query stays live until the test ends.
     */
    private fun <T> LiveData<T>.live() = apply { observeForever {} }
    /**
     * Returns null both before the first query result arrives and when no row has exactly that
     * text.
     */
    private fun LiveData<List<ChatMsg>>.row(text: String) = value.orEmpty().firstOrNull { it.message == text }

    @Test
    fun chatLineSentThroughTheServerIsStoredThenDeletedAndBanned() {
        val streamer = server.state.twitch("streamer")
        db.chatDao().deleteAllChatMsgs()
        val chat = db.chatDao().observeChatMsgs().live()
        try {
            // Two clients join the same channel, so the wait below expects 2 joins. Lines are sent
            // through TwitchIrcClient while TwitchChatClient was given db, so each row checked
            // below comes back through the server rather than from the sender.
            TwitchChatClient.setCredentials("streamer", streamer.accessToken, db)
            TwitchChatClient.connect(app)
            TwitchIrcClient.INSTANCE.setCredentials("streamer", streamer.accessToken)
            TwitchIrcClient.INSTANCE.connect()
            awaitMain("both joined") { server.chat.joined("streamer") == 2 }
            assertTrue(TwitchIrcClient.INSTANCE.sendMessage("first line"))
            assertTrue(TwitchIrcClient.INSTANCE.sendMessage("second line"))
            awaitMain("both lines") { chat.row("first line") != null && chat.row("second line") != null }
            assertEquals("streamer", chat.row("first line")!!.displayName)
            // Words the server uses for its own lines are a viewer's words inside a chat line.
            assertTrue(TwitchIrcClient.INSTANCE.sendMessage("JOIN the raid in MODE two"))
            awaitMain("a line with JOIN and MODE") { chat.row("JOIN the raid in MODE two") != null }

            // Deleting one message id flags that row and adds a notice row. The next check, that
            // the second line stays unflagged, shows the delete reaches only that id.
            server.chat.deleteMessage(chat.row("first line")!!.twID)
            awaitMain("CLEARMSG") { chat.row("first line")!!.modDeleted && chat.row("1 message was deleted by a moderator.") != null }
            assertFalse(chat.row("second line")!!.modDeleted)

            // A ban of the user flags that user's remaining line and adds the ban notice row.
            server.chat.ban("streamer", "streamer")
            awaitMain("ban") { chat.row("second line")!!.modDeleted && chat.row("streamer is now banned from this channel") != null }
        } finally {
            TwitchChatClient.disconnect()
            TwitchIrcClient.INSTANCE.disconnect()
        }
    }

    @Test
    fun alertPushedByTheRealtimeServerReplacesThePlaceholder() {
        val streamer = server.state.twitch("streamer")
        db.alertDao().deleteAllAlerts()
        val alerts = db.alertDao().getAllAlerts().live()
        try {
            // As the home and companion screens sign the service in to the alerts room.
            val service = Robolectric.buildService(StreamService::class.java).create().get()
            service.setDatabase(db)
            service.startHelixLive(server.state.newSession(streamer), streamer.id)
            // With the table emptied, the first state is a single seSystem placeholder. The next
            // wait compares the whole id list, so it passes only once the placeholder is gone and
            // the pushed alert is the sole row.
            awaitMain("placeholder") { alerts.value.orEmpty().map { it.alertId } == listOf("seSystem") }

            val id = server.realtime.push(streamer, "follower-latest", obj("name", "ann"))
            awaitMain("alert") { alerts.value.orEmpty().map { it.alertId } == listOf(id) }
            val alert = alerts.value!![0]
            // The name comes from the payload's name field. The details text and the follower icon
            // come from the follower-latest event type.
            assertEquals(listOf("ann", "just followed you", R.drawable.follower), listOf(alert.username, alert.details, alert.eventIcon))

            server.realtime.push(streamer, "follower-total", obj("count", 43))
            // A follower-total push is checked through the flcnt preference rather than a table
            // row.
            awaitMain("follower total") { FireStream.prefs.getLong("flcnt").get() == 43L }
        } finally {
            HelixWebSocket.disconnect()
        }
    }

    @Test
    fun pubsubViewCountReachesTheServiceAsMessage11() {
        val streamer = server.state.twitch("streamer")
        try {
            TwEdgeWebSocket.configure("streamer", streamer.accessToken, service)
            TwEdgeWebSocket.connect()
            // viewCount sits inside the wait and is resent on each check until it returns more
            // than zero, so the test does not depend on when the socket starts listening.
            awaitMain("listening") { server.pubsub.viewCount("streamer", 321) > 0 }
            // The count reaches the handler as message 11 with 321 in arg1.
            awaitMain("message 11") { 321 in viewers }
        } finally {
            TwEdgeWebSocket.disconnect()
        }
    }

    @Test
    fun youTubeChatIsPolledIntoTheChatTableWithViewers() {
        val caster = server.state.youtube("caster")
        val fan = server.state.youtube("fan")
        // The broadcast ties video id vid00000001 to liveChatId chat0001 and to the caster's
        // channel. These are the same ids passed to connect below.
        val broadcast = obj("id", "vid00000001", "snippet", obj("liveChatId", "chat0001", "channelId", caster.providerId))
        caster.broadcasts.add(broadcast)
        server.youtubeChat.say(broadcast, fan, "hi from chat")
        server.youtubeChat.setViewers(broadcast, 57)
        db.chatDao().deleteAllChatMsgs()
        val chat = db.chatDao().observeChatMsgs().live()
        // ChatManager gets the same handler, so the YouTube viewer count is checked through
        // viewers just as the pubsub one is.
        val manager = ChatManager(app, service, db)
        try {
            manager.connect(2, "chat0001", "vid00000001", "stream-key", caster.accessToken)
            awaitMain("chat line and viewers") { chat.row("hi from chat") != null && 57 in viewers }
            assertEquals("fan", chat.row("hi from chat")!!.displayName)
        } finally {
            manager.stopChat()
        }
    }
}
