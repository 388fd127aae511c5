/*
 * Tests the home screen's chat list against the chat server held by the `server` rule.
 * `openJoinedHome` opens home and broadcasts a connectivity change. It then waits until the server
 * counts two joins on alice's channel. `chatRows` forces a layout of the list so its rows exist to
 * be read. The tests check that a message sent through a bound `StreamConnection` shows up as a
 * row. They also check that emote names in another chatter's line become image spans.
 */
package com.melnolor.firestream.home

import android.content.Intent
import android.net.ConnectivityManager
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.stream.StreamConnection
import app.twitchchat.ChatAdapter
import com.melnolor.firestream.R
import com.melnolor.firestream.streamcore.StreamService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** The home screen's chat: joined on the stand-in chat host once the network is up. */
class HomeChatTest : HomeTestBase() {
    private fun openJoinedHome(): HomeActivity {
        val home = openHome()
        app.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        // The server counts joins per channel, and the wait ends only at exactly two on alice's
        // channel.
        until("chat joined") { server.chat.joined("alice") == 2 }
        return home
    }

    /** The texts of the chat list's laid-out rows. */
    private fun chatRows(home: HomeActivity): List<CharSequence> {
        val list = home.findViewById<RecyclerView>(R.id.chat_list)
        // Measuring and laying out at a fixed 1000 by 3000 makes the RecyclerView create and bind
        // its rows, which it does not do on its own here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        // Every laid-out row is cast to `ChatAdapter.ViewHolder`, and a row without a text view
        // would fail the `!!`.
        return (0 until list.childCount).map { (list.getChildViewHolder(list.getChildAt(it)) as ChatAdapter.ViewHolder).text!!.text }
    }

    @Test
    fun sendMessageOnABoundConnectionReachesTheChannel() {
        val home = openJoinedHome()
        val connection = StreamConnection(home)
        // Before `bind`, `sendMessage` returns false instead of sending.
        assertFalse(connection.sendMessage("too early"))
        connection.bind(Intent(app, StreamService::class.java), app)
        until("bound") { connection.isBound }

        assertTrue(connection.sendMessage("going live in five minutes"))
        // The app's chat reader is the channel's other connection.
        until("the line in the chat list") { chatRows(home).any { it.endsWith("alice : going live in five minutes") } }
    }

    @Test
    fun emotesInAChattersLineShowAsImages() {
        // Builds a blank 4 by 4 PNG in memory to serve as the image for both emotes.
        val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(4, 4, BufferedImage.TYPE_INT_ARGB), "png", it) }.toByteArray()
        server.state.addEmote("25", "Kappa", png)
        server.state.addEmote("88", "PogChamp", png)
        val home = openJoinedHome()
        server.chat.say(server.state.twitch("bob"), "alice", "Kappa hi PogChamp Kappa")

        // The block returns null until bob's row carries exactly three image spans, so `until`
        // keeps polling; it then returns their start and end offsets in text order.
        val spans = until("three emotes") {
            val text = chatRows(home).firstOrNull { it.startsWith("bob : ") } as Spanned?
            text?.getSpans(0, text.length, ImageSpan::class.java)?.takeIf { it.size == 3 }
                ?.map { text.getSpanStart(it) to text.getSpanEnd(it) }?.sortedBy { it.first }
        }
        // "bob : " then Kappa at 0-4 and 18-22, PogChamp at 9-16.
        assertEquals(listOf(6 to 11, 15 to 23, 24 to 29), spans)
    }
}
