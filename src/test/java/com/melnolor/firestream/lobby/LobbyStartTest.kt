/*
 * Drives the lobby under Robolectric, with the StandInServer rule active for each test. launch
 * resolves and starts the one launcher activity, and awaitLeavingSplash pumps the main looper
 * until navigation moves off the splash. The tests check which destination is reached on a plain
 * start and when update numbers are set. They also check the preference values present right after
 * launch and how back presses walk through the login states. start also prints the view tree
 * through dump and saves a PNG of the screen.
 */
package com.melnolor.firestream.lobby

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.navigation.Navigation
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer
import java.io.File

/**
 * Starts the app from its launcher intent, as a device would, and follows the splash to the next
 * screen. README's start command runs `start` and prints where the app arrived. The app's hosts are
 * the local stand-in server.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LobbyStartTest {
    @get:Rule
    val server = StandInServer()

    /**
     * Resolves the launcher intent the way a home screen would. single throws unless exactly one
     * activity answers, and the name check ties that activity to LobbyActivity. setup then drives
     * the activity through create, start and resume, using the resolved intent so the activity
     * receives the launcher action and category.
     */
    private fun launch(): LobbyActivity {
        val app = RuntimeEnvironment.getApplication()
        // Fails early unless Robolectric built the application as FireStream, the class whose
        // prefs the tests read.
        assertTrue(app is FireStream)
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        assertEquals(LobbyActivity::class.java.name, info.name)
        return Robolectric.buildActivity(LobbyActivity::class.java, main.setClassName(app, info.name)).setup().get()
    }

    /** Runs the main looper, in real time, until the lobby leaves the splash destination. */
    private fun awaitLeavingSplash(activity: LobbyActivity): Int {
        val nav = Navigation.findNavController(activity, R.id.lobby_nav_host_fragment)
        // Each pass idles the main looper and then sleeps 20 ms, so work on other threads has real
        // time to finish and post back. After 15 s the loop gives up and returns the splash id,
        // and the caller's assertion fails on that id.
        val deadline = System.currentTimeMillis() + 15_000
        while (nav.currentDestination?.id == R.id.splashFragment && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // One more idle after the splash is left lets the new destination finish its pending
        // main-thread work before its views are checked. !! throws if the graph has no current
        // destination.
        shadowOf(Looper.getMainLooper()).idle()
        return nav.currentDestination!!.id
    }

    @Test
    fun start() {
        val activity = launch()
        // With no update numbers set by the test, a plain start lands on the login screen with the
        // platform chooser shown.
        assertEquals(R.id.LoginFragment, awaitLeavingSplash(activity))
        assertTrue(activity.findViewById<View>(R.id.platformChooserTitle).isShown)

        val root = activity.window.decorView
        println(dump(root, ""))
        // coerceAtLeast(1) keeps createBitmap from throwing when the decor view measures 0. The
        // NATIVE graphics mode makes draw produce real pixels.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the output stream throws if the
        // target directory does not exist.
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun updateNumbersFromRemoteConfigShowTheMandatoryUpdate() {
        val activity = launch()
        // What a fetch would have brought; the splash reads it once its 1.4 s have passed.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf<String, Any>("welcome_mandatory_num" to 230, "welcome_optional_num" to 100))
        // With the mandatory number at 230 and the optional one at 100, the splash routes to the
        // update screen instead of login. That screen shows open_update and has no
        // alreadyInstalled view at all, so findViewById returns null.
        assertEquals(R.id.updateFragment, awaitLeavingSplash(activity))
        assertTrue(activity.findViewById<View>(R.id.open_update).isShown)
        assertEquals(null, activity.findViewById<View?>(R.id.alreadyInstalled))
    }

    @Test
    fun resumeWritesDefaultsAndBackStepsThroughLobbyStates() {
        val activity = launch()
        // These values are read straight after launch, before the splash is left, so the startup
        // of the activity must already have written them.
        val prefs = FireStream.prefs
        assertTrue(prefs.getBoolean("kso").get())
        assertEquals(720, prefs.getInteger("stres").get())
        assertEquals(3.0f, prefs.getFloat("stbits").get())
        assertEquals("3000 kbps", prefs.getString("stbitsL").get())
        assertFalse(prefs.getBoolean("ovlperm").get())

        awaitLeavingSplash(activity)
        // Tapping twitchLogin moves past the chooser and hides its title. One back press then
        // returns to the chooser with both login buttons shown.
        activity.findViewById<View>(R.id.twitchLogin).performClick()
        assertFalse(activity.findViewById<View>(R.id.platformChooserTitle).isShown)
        activity.onBackPressed()
        assertTrue(activity.findViewById<View>(R.id.platformChooserTitle).isShown)
        assertTrue(activity.findViewById<View>(R.id.twitchLogin).isShown)
        assertTrue(activity.findViewById<View>(R.id.youtubeLogin).isShown)
        activity.findViewById<View>(R.id.youtubeLogin).performClick()
        // The YouTube login opens in web_login. The last loaded URL is passed as the assertion
        // message, so a failure shows where the view went.
        val web = activity.findViewById<WebView>(R.id.web_login)
        assertTrue(web.isShown)
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.contains("/auth/youtube"))
        // The first back press from the web login is absorbed by the lobby and keeps the activity
        // open. Only the second one finishes it.
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * Renders the view tree as text, one line per view, with each child indented two spaces more
     * than its parent. For example, a TextView with an id and text prints as the class name, then
     * #id, then the text in quotes.
     */
    private fun dump(view: View, indent: String): String {
        // getResourceEntryName throws for ids that have no resource entry, such as ids set in
        // code. runCatching turns that into null, and such views print without an id.
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        // The safe cast also matches TextView subclasses such as Button, so their text is printed
        // too.
        val text = (view as? android.widget.TextView)?.text?.let { " \"$it\"" } ?: ""
        // The "(hidden)" mark covers INVISIBLE and GONE alike.
        val line = "$indent${view.javaClass.simpleName}${id?.let { " #$it" } ?: ""}$text" +
            if (view.visibility != View.VISIBLE) " (hidden)" else ""
        if (view !is ViewGroup) return line
        // The parent's line comes first, followed by each child's subtree in child order, all
        // joined with newlines.
        return (listOf(line) + (0 until view.childCount).map { dump(view.getChildAt(it), "$indent  ") }).joinToString("\n")
    }
}
