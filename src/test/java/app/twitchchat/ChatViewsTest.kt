/*
 * Checks that ChatAdapter and AlertAdapter turn model objects into row views. Each position is
 * bound on a fresh holder created against a bare FrameLayout. The test then reads back the text,
 * the visibility and the click behaviour of those holders.
 */
package app.twitchchat

import android.view.View
import android.widget.FrameLayout
import app.alerts.AlertAdapter
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.data.model.helix.Alert
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The chat and alert lists bind their rows from the tables' models. */
@RunWith(RobolectricTestRunner::class)
class ChatViewsTest {
    /**
     * Used only as the parent for inflating holders; it is never laid out or attached to a window.
     */
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())

    @Test
    fun adaptersBindRows() {
        val chat = ChatAdapter()
        chat.updateItems(arrayListOf(
            ChatMsg(_id = 2, displayName = "bob", message = "hello"),
            ChatMsg(_id = 3, message = "bob is now banned from this channel", modDeleted = true)))
        assertEquals(2, chat.itemCount)
        val texts = (0..1).map { i ->
            chat.onCreateViewHolder(parent, 0).also { chat.onBindViewHolder(it, i) }.text!!.text.toString()
        }
        // A line with a display name shows as name, colon, message. The ban notice has no name and
        // shows its message alone.
        assertEquals(listOf("bob : hello", "bob is now banned from this channel"), texts)

        val alerts = AlertAdapter()
        val clicked = ArrayList<Int>()
        alerts.onClickListener = { clicked.add(it) }
        alerts.setData(arrayListOf(
            Alert(alertId = "seSystem", username = "LiveCast", message = "You currently have 0 events", type = 1),
            Alert(alertId = "a1", username = "ann", details = "just followed you")))
        val rows = (0..1).map { i -> alerts.onCreateViewHolder(parent, 0).also { alerts.onBindViewHolder(it, i) } }
        assertEquals("ann", rows[1].usernameView.text.toString())
        assertEquals("just followed you", rows[1].detailsView!!.text.toString())
        // The type 1 placeholder shows its message view while the follow alert hides it. Of the
        // two action clicks, only one reaches onClickListener, and it reports 1.
        assertEquals(View.VISIBLE, rows[0].messageView!!.visibility)
        assertEquals(View.GONE, rows[1].messageView!!.visibility)
        rows[0].actionView!!.performClick()
        rows[1].actionView!!.performClick()
        assertEquals(listOf(1), clicked)
        assertEquals("a1", alerts.getItem(1).alertId)
    }
}
