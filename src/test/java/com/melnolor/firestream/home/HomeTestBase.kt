/*
 * Sets up every home screen test as a signed-in Twitch user. JUnit runs the server rule around
 * `@Before` and `@After`. So `signedIn` can create the account on the server, store a matching
 * channel, and write the session and channel prefs `HomeActivity` reads on start.
 * `streamingDevice` supplies the stream service controller that `stopService` destroys after each
 * test. The helpers drive Robolectric's main looper by hand: `idle` for posted work, and `until`
 * for results from other threads. They also open and lay out drawer rows so tests can click them.
 */
package com.melnolor.firestream.home

import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import standin.StandInServer
import standin.State
import testsupport.streamingDevice
import java.time.Duration

/** The home screen as sign-in leaves it: a stored Twitch channel, the stream service to bind. */
@RunWith(RobolectricTestRunner::class)
abstract class HomeTestBase {
    protected val app = RuntimeEnvironment.getApplication()
    protected val prefs = FireStream.prefs
    protected lateinit var service: ServiceController<StreamService>

    @get:Rule
    val server = StandInServer()
    protected lateinit var account: State.Account

    @Before
    fun signedIn() {
        // The service controller is created first, before any stored channel or prefs exist.
        service = streamingDevice()

        account = server.state.twitch("alice")
        // The stored channel carries the server account's id, tokens and provider id, so calls the
        // app makes with it match that account.
        FireStream.database!!.meChannelDao().insertChannel(MeChannel(id = account.id, provider = "twitch",
            username = "alice", email = account.email, accessToken = account.accessToken, apiToken = account.apiToken,
            ingestionAddress = "rtmp://live-sjc.example.tv/app", streamKey = "live_key", liveChatId = "alice",
            broadcastId = account.providerId))
        // The session token is stored with a "Bearer " prefix, ready to send as an authorization
        // value.
        prefs.getString("setok").set("Bearer " + server.state.newSession(account))
        prefs.getString("scid").set(account.id)
        prefs.getInteger("chatPrmId").set(1)
        prefs.getString("stitle").set("Morning walk")
    }

    @After
    fun stopService() {
        // Destroys the service after each test, so one test's service does not carry into the
        // next.
        service.destroy()
    }

    protected fun openHome(): HomeActivity {
        // `setup()` takes the activity through create, start and resume. `idle(600)` then runs
        // work the activity posted with delays of up to 600 ms.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        idle(600)
        return home
    }

    /** Runs the main looper, posted delays included, for about ms milliseconds. */
    protected fun idle(ms: Long = 0) {
        // `idleFor` moves the looper clock forward and runs the tasks that fall due; `idle()` then
        // runs anything those tasks posted for the new current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The drawer row of the item with this identifier, opened from the toolbar's button (settings expanded). */
    protected fun drawerRow(home: HomeActivity, identifier: Long): View {
        val toolbar = home.findViewById<Toolbar>(R.id.toolbar)
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        idle()
        val drawer = home.mDrawer
        // A position of -1 means the item is not listed yet, so the expandable item with the fixed
        // identifier is expanded to add its sub-items.
        if (drawer.getPosition(identifier) == -1) drawer.expandableExtension.expand(drawer.getPosition(2131230928L))
        return drawerRow(drawer, identifier)
    }

    /** The laid-out row of the drawer item with this identifier. */
    protected fun drawerRow(drawer: com.mikepenz.materialdrawer.Drawer, identifier: Long): View =
        drawerRowAt(drawer, drawer.getPosition(identifier))

    /** The laid-out row of the drawer item named by this string (rows without an identifier). */
    protected fun namedRow(drawer: com.mikepenz.materialdrawer.Drawer, name: Int): View = drawerRowAt(drawer,
        drawer.getPosition(drawer.drawerItems.first { (it as? com.mikepenz.materialdrawer.model.interfaces.Nameable<*>)?.name?.textRes == name }))

    private fun drawerRowAt(drawer: com.mikepenz.materialdrawer.Drawer, position: Int): View {
        val list = drawer.recyclerView
        // Scrolls first, so that a row beyond the first screen falls inside the 1000 by 3000
        // layout and gets a view holder; the `!!` fails if it still has none.
        list.scrollToPosition(position)
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1000, 3000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    protected fun latestDialogView(): View = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content)

    /** Runs the main looper, its clock along with real time, until done() gives true or a value, for up to 20 s. */
    protected fun <T : Any> until(what: String, done: () -> T?): T {
        val deadline = System.currentTimeMillis() + 20_000
        while (true) {
            val result = done()
            // Any non-null value other than false ends the wait and is returned. A predicate can
            // return false to keep waiting, or a lambda can return the awaited object itself.
            if (result != null && result != false) return result
            // The deadline is wall-clock time, so the limit is about 20 s of real time whatever
            // the looper clock shows.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            // Each pass moves the looper 20 ms and also sleeps 20 ms of real time, so work on
            // other threads, such as the server and the service, can progress.
            idle(20)
            Thread.sleep(20)
        }
    }
}
