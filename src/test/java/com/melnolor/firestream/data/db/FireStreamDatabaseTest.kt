/*
 * Writes each DAO's entities through the shared instance from FireStreamDatabase.getDatabase and
 * reads them back on real SQLite. The tests cover updates, deletes, moderation flags, and the row
 * caps that trim the chat and alert tables. open swaps Room's arch executors for in-place runners,
 * so a LiveData read through now() gets its value synchronously; reset clears that delegate again.
 * Chat rows are read through the paging data source, which gives table order without needing a
 * LiveData.
 */
package com.melnolor.firestream.data.db

import androidx.arch.core.executor.ArchTaskExecutor
import androidx.arch.core.executor.TaskExecutor
import androidx.lifecycle.LiveData
import androidx.room.paging.LimitOffsetDataSource
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.data.model.Profile
import com.melnolor.firestream.data.model.Social
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.data.model.elive.BrbModule
import com.melnolor.firestream.data.model.elive.Easylive
import com.melnolor.firestream.data.model.elive.EuIrl3
import com.melnolor.firestream.data.model.elive.UsOre3
import com.melnolor.firestream.data.model.elive.UsVir3
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.data.model.tod.TipsOfDay
import com.melnolor.firestream.data.model.twitch.Emote
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Each table written and read back through FireStreamDatabase.getDatabase on real SQLite. */
@RunWith(RobolectricTestRunner::class)
class FireStreamDatabaseTest {
    /**
     * Set in open to the same instance that getDatabase hands the rest of the app.
     */
    private lateinit var db: FireStreamDatabase

    @Before
    fun open() {
        // Room's LiveData queries run on the arch executors: run them in place.
        ArchTaskExecutor.getInstance().setDelegate(object : TaskExecutor() {
            override fun executeOnDiskIO(runnable: Runnable) = runnable.run()
            override fun postToMainThread(runnable: Runnable) = runnable.run()
            override fun isMainThread() = true
        })
        // getDatabase returns one shared instance, as the assertSame shows, so clearAllTables is
        // what makes each test start empty.
        db = FireStreamDatabase.getDatabase(RuntimeEnvironment.getApplication())
        assertSame(db, FireStreamDatabase.getDatabase(RuntimeEnvironment.getApplication()))
        db.clearAllTables()
    }

    @After
    fun reset() = ArchTaskExecutor.getInstance().setDelegate(null)

    /**
     * Works only because the executors run in place, so observeForever delivers the current value
     * before returning. The observer is never removed, and null means no value was delivered.
     */
    private fun <T> LiveData<T>.now(): T? {
        var v: T? = null
        observeForever { v = it }
        return v
    }

    @Test
    fun channelRoundTripUpdateAndDelete() {
        val dao = db.meChannelDao()
        val social = Social("w", "f", "t", "i", "y")
        dao.insertChannel(MeChannel(id = "c1", provider = "twitch", suspended = true, verified = true,
                profile = Profile("title", social, "header"), username = "ann", isPartner = true, dreamTeam = 3))
        val read = dao.getChannel("c1").blockingGet()!!
        assertEquals("twitch", read.provider)
        assertEquals("ann", read.username)
        assertTrue(read.suspended && read.verified && read.isPartner && !read.inactive)
        assertEquals(3, read.dreamTeam)
        assertEquals(Profile("title", social, "header"), read.profile)
        assertEquals("ann", dao.getChannelLive("c1").now()!!.username)

        // Both calls return the number of changed rows: 1 for the one channel. Whatever its name,
        // removeChannel writes the chat and broadcast ids, as the next read shows.
        assertEquals(1, dao.updateChannel("c1", "rtmp://ingest", "key"))
        assertEquals(1, dao.removeChannel("c1", "chat", "broadcast"))
        val updated = dao.getChannel("c1").blockingGet()!!
        assertEquals(listOf("rtmp://ingest", "key", "chat", "broadcast"),
                listOf(updated.ingestionAddress, updated.streamKey, updated.liveChatId, updated.broadcastId))

        // Only the title set: a Profile without Social comes back.
        dao.insert(MeChannel(id = "c2", profile = Profile(title = "only")))
        assertEquals(Profile("only", null, null), dao.getChannel("c2").blockingGet()!!.profile)
        dao.deleteAll()
        // deleteAll clears every channel, so c1 is gone along with c2.
        assertNull(dao.getChannel("c1").blockingGet())
    }

    @Test
    fun brbModuleByChannel() {
        val dao = db.brbDao()
        dao.insertBrbModule(BrbModule("b1", "chan", Easylive(EuIrl3("eu", 1), UsVir3("usv", 2), UsOre3("uso", 3)), "c", "u"))
        val read = dao.getBrbModule("chan")
        assertEquals(listOf("eu", "usv", "uso"),
                listOf(read.easylive!!.euIrl3.token, read.easylive!!.usVir3.token, read.easylive!!.usOre3.token))
        // All three nested Easylive parts come back with their own tokens and ids.
        assertEquals(3, read.easylive!!.usOre3.easyLiveId)
        // A channel with no module gives null rather than throwing.
        assertNull(dao.getBrbModule("other"))
        dao.deleteAllBrb()
        assertNull(dao.getBrbModule("chan"))
    }

    private fun chatRows(): List<ChatMsg> {
        // create() is typed as a plain DataSource. The cast exposes loadRange, which reads up to
        // 1000 rows from offset 0 without an observer.
        @Suppress("UNCHECKED_CAST")
        val source = db.chatDao().pagingChatMsgs().create() as LimitOffsetDataSource<ChatMsg>
        return source.loadRange(0, 1000)
    }

    @Test
    fun chatModerationAndTrim() {
        val dao = db.chatDao()
        // Only the first row skips trimming, but four rows are far under the cap, so all remain in
        // tmiSentTs order.
        dao.insertChatMsgNoTrim(ChatMsg(displayName = "bob", message = "spam", twID = "m1", tmiSentTs = 1))
        dao.insertChatMsg(ChatMsg(displayName = "joanna", message = "hi", twID = "m2", tmiSentTs = 2))
        dao.insertChatMsg(ChatMsg(displayName = "carol", message = "x", twID = "m3", tmiSentTs = 3))
        dao.insertChatMsg(ChatMsg(displayName = "dave", message = "y", twID = "m4", tmiSentTs = 4))
        assertEquals(listOf("m1", "m2", "m3", "m4"), chatRows().map { it.twID })
        assertEquals(listOf("m1", "m2", "m3", "m4"), dao.observeChatMsgs().now()!!.map { it.twID })

        dao.deleteChatMsgsByUser("bob")         // timed ban: the user's lines go
        dao.markChatMsgsDeletedByUser("ann")            // ban: lines of names containing it are flagged
        dao.markChatMsgDeletedByTwId("m4")       // CLEARMSG: the one message is flagged
        val rows = chatRows()
        // Traced: bob's m1 is removed. joanna contains ann, so m2 is flagged. m4 is flagged by id,
        // and m3 stays unflagged.
        assertEquals(listOf("m2", "m3", "m4"), rows.map { it.twID })
        assertEquals(listOf(true, false, true), rows.map { it.modDeleted })

        // Adding 300 trimmed rows to the 3 left gives 303. The cap drops the 3 oldest, m2 to m4,
        // so exactly t1 to t300 remain.
        for (i in 1..300) dao.insertAndTrimChatMsgs(ChatMsg(displayName = "u", twID = "t$i", tmiSentTs = 10L + i))
        val trimmed = chatRows()
        assertEquals(300, trimmed.size)
        assertEquals("t1", trimmed.first().twID)
        dao.deleteAllChatMsgs()
        assertTrue(chatRows().isEmpty())
    }

    @Test
    fun alertPlaceholderAndTrim() {
        val dao = db.alertDao()
        // The flow of the alerts socket: a placeholder while empty, dropped by the first alert.
        if (dao.countAlerts() == 0) dao.insertAndTrim(Alert(alertId = "seSystem", username = "system"))
        assertEquals("seSystem", dao.allAlerts.now()!!.single().alertId)
        dao.deleteAlertById("seSystem")
        // 205 distinct alerts with timestamps 1 to 205 are trimmed to a cap of 200.
        for (i in 1..205) dao.insertAndTrim(Alert(alertId = "a$i", timestamp = i.toLong(), username = "u"))
        // A duplicate alertId leaves the stored row unchanged: the username stays u and the count
        // stays 200.
        dao.insertAndTrim(Alert(alertId = "a205", timestamp = 999, username = "dup"))
        assertEquals(200, dao.countAlerts())
        val alerts = dao.allAlerts.now()!!
        // allAlerts lists the highest timestamp first. The five lowest, a1 to a5, were the ones
        // trimmed.
        assertEquals("a205", alerts.first().alertId)
        assertEquals("u", alerts.first().username)
        assertEquals((6..205).map { "a$it" }.toSet(), alerts.map { it.alertId }.toSet())
        dao.deleteAllAlerts()
        assertEquals(0, dao.countAlerts())
    }

    @Test
    fun emotesAndTips() {
        db.emoteDao().insertEmote(Emote("Kappa", "25"))
        db.emoteDao().insertEmote(Emote("PogChamp", "88"))
        // Read back with the later insert first.
        assertEquals(listOf("88", "25"), db.emoteDao().emotesLive.now()!!.map { it.id })

        // randomTip is null on an empty table. With one row stored it can only return that row.
        assertNull(db.tipsDao().randomTip)
        val tip = TipsOfDay("t1", "app", "Use a wired link", "2020", false, true, "twitch", "Tip", "2021", 0, "1")
        db.tipsDao().insertAll(listOf(tip))
        assertEquals(tip, db.tipsDao().randomTip)
    }
}
