/*
 * Renders paged chat messages as styled rows in a RecyclerView, each row being a single TextView
 * holding one Spannable. onBindViewHolder builds the plain text as badge placeholder characters,
 * then the name, then the message, and styles the name with bold, colour and, when allowed, a tap
 * target that opens a user menu. Badge and emote images load on background coroutines through
 * Glide. Each image is turned into an ImageSpan that is attached to the same Spannable on the main
 * dispatcher, so images appear after the row is first drawn. The spans rely on character offsets
 * fixed when the text is built, so the layout prefix decides every later position.
 */
package app.twitchchat

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.streamcore.StreamCoreUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * clickable enables the name popup, and owner is the name that never gets a popup on its own
 * messages; a blank owner turns the popup off entirely.
 */
class ChatAdapter2(
    private val clickable: Boolean = false,
    var owner: String = ""
) : PagedListAdapter<ChatMsg, ChatAdapter2.MessageHolder>(diffCallback) {

    /**
     * Set to false while a name popup is open and back to true when it is dismissed; the adapter
     * itself never reads it.
     */
    var enabled = true
    /**
     * Must be assigned before any popup menu item is picked, or the lateinit access throws; it
     * receives either the message twID or the display name, plus the menu item order.
     */
    lateinit var onClickListener: (twid: String, type: Int) -> Unit

    /**
     * The factory makes setText with a SPANNABLE buffer produce a SpannableString, which the cast
     * to Spannable in onBindViewHolder depends on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessageHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = MessageHolder(inflater.inflate(R.layout.chat_item, parent, false))
        holder.text3.setSpannableFactory(spannableFactory)
        return holder
    }

    /**
     * Any exception during binding is swallowed by the outer try, leaving the row with whatever
     * text was set before the failure.
     */
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: MessageHolder, position: Int) {
        try {
            getItem(position)?.let { msg ->
                val context = holder.text3.context

                // Name color from the message, white if missing or invalid
                var nameColor = Color.WHITE
                try {
                    nameColor = Color.parseColor(msg.color!!)
                } catch (e: Exception) {
                }

                // delBadgeCount is the length of the badge prefix and the offset where the name
                // starts; it stays 0 when there are no badges.
                var badgeArray = emptyArray<String>()
                var builder = StringBuilder()
                var delBadgeCount = 0
                if (!msg.badges.isNullOrEmpty()) {
                    // Trailing empty entries from a final comma are dropped, so "a/1,b/2," gives
                    // two badges.
                    badgeArray = msg.badges!!.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                    // One placeholder character per badge, later covered by the badge image
                    for (i in 1..badgeArray.size) {
                        builder.append("1")
                    }
                    builder.append(" ")
                    // For two badges the prefix is "11 ", so delBadgeCount is 3 and the name
                    // begins at index 3.
                    delBadgeCount = badgeArray.size + 1
                }

                var displayName = msg.displayName
                // System rows (no name) get no " : " separator and never get the name popup.
                if (msg.displayName.isNotEmpty()) {
                    displayName += " : "
                }
                // Everything after the prefix is name then message, so a message offset maps to
                // text index delBadgeCount + displayName.length + offset.
                builder.append(displayName).append(msg.message)

                holder.text3.setText(builder.toString(), TextView.BufferType.SPANNABLE)
                if (holder.text3.text.contains("\u00AD")) {
                    // Each soft hyphen is replaced by exactly one character, so the text length
                    // and all later span offsets stay the same.
                    holder.text3.setText(holder.text3.text.replace("\u00AD".toRegex(), "-")) // Convert to regular dashes
                }
                // Without a link movement method the ClickableSpan on the name would not receive
                // taps.
                holder.text3.movementMethod = LinkMovementMethod.getInstance()

                // Set the name display color
                val s = holder.text3.text as Spannable
                // A deleted message is struck through end to end and gets no name styling, no
                // popup and no emotes, but its badges still load.
                if (msg.modDeleted) {
                    s.setSpan(
                        StrikethroughSpan(),
                        0,
                        s.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    loadBadges(delBadgeCount, badgeArray, context, s)
                } else {
                    // With prefix 3 and name "Bob : " (length 6) the bold and colour spans cover
                    // indexes 3 to 9, separator included.
                    s.setSpan(
                        boldSpan,
                        delBadgeCount,
                        displayName.length + delBadgeCount,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    s.setSpan(
                        ForegroundColorSpan(nameColor),
                        delBadgeCount,
                        displayName.length + delBadgeCount,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    loadBadges(delBadgeCount, badgeArray, context, s)

                    // The popup is only attached for a named sender who is not the owner, and only
                    // when the adapter was built clickable.
                    if (clickable && msg.displayName.isNotEmpty() && owner.isNotBlank() && owner != msg.displayName) {
                        s.setSpan(object : ClickableSpan() {
                            override fun onClick(v: View) {
                                enabled = false
                                // The row is highlighted while the popup is open; the dismiss
                                // listener below removes the highlight.
                                holder.text3.setBackgroundResource(R.color.colorPrimaryLight)
                                val popup = PopupMenu(context, v)
                                popup.setOnDismissListener {
                                    holder.text3.setBackgroundResource(0)
                                    enabled = true
                                }

                                val inflater = popup.menuInflater
                                inflater.inflate(R.menu.usermenu, popup.menu)
                                popup.setOnMenuItemClickListener {
                                    // The item with order 0 is passed the message twID, which must
                                    // be non-null or the !! throws inside the click; every other
                                    // item is passed the display name.
                                    val target = if (it.order == 0) {
                                        msg.twID!!
                                    } else {
                                        msg.displayName
                                    }
                                    onClickListener(target, it.order)
                                    true
                                }
                                popup.show()
                            }

                            // Not calling super keeps the default link colour and underline off,
                            // so the name keeps its own colour span.
                            override fun updateDrawState(ds: TextPaint) {
                                ds.isUnderlineText = false
                            }
                        }, delBadgeCount, displayName.length + delBadgeCount, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                    } else {
                        // Clears a background that might remain on a reused row view.
                        holder.text3.setBackgroundResource(0)
                    }

                    // Emote image loader
                    if (msg.emotes.isNullOrEmpty()) return // No emotes sent
                    // Emotes are "id:start-end,start-end" groups separated by "/", with offsets
                    // counted from the start of the message text.
                    val emoteSplit =
                        msg.emotes!!.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

                    var link = ""
                    // Each load blocks on submit().get(), so emotes load one after another on this
                    // IO coroutine; link is shared so the catch can log the last URL tried.
                    GlobalScope.launch(Dispatchers.IO) {
                        for (emoteID in emoteSplit) { //loop each emote
                            val emoteInnerSplit = emoteID.split(":")
                            try {
                                // Only the first field of the group, the emote id, is used to
                                // build the image URL.
                                link = String.format(
                                        "https://static-cdn.jtvnw.net/emoticons/v1/%s/2.0",
                                        emoteInnerSplit[0])
                                // Holds every position range for this emote, so a single loaded
                                // drawable backs one span per occurrence.
                                var emotes: List<String> = emoteInnerSplit[1].split(",")
                                Glide.with(context)
                                    .asDrawable()
                                    .load(link)
                                    .listener(object : RequestListener<Drawable> {
                                        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                            try {
                                                if (resource != null) {
                                                    // Every emote is given fixed 56 by 56 bounds, since
                                                    // an ImageSpan draws its drawable at its bounds.
                                                    val desiredWidth = 56
                                                    val desiredHeight = 56
                                                    resource.setBounds(0, 0, desiredWidth, desiredHeight)
                                                    for (loc in emotes) {
                                                        val image = ImageSpan(resource, ImageSpan.ALIGN_BASELINE)
                                                        val locs = loc.split("-")
                                                        // With prefix 3, name length 6 and range "0-4",
                                                        // start is 9 and end is 14, because the range end is
                                                        // inclusive.
                                                        var start = displayName.length + delBadgeCount + Integer.parseInt(locs[0])
                                                        // Ranges starting past the text are skipped, and
                                                        // ends past it are clipped to the text length.
                                                        if (start > s.length) continue
                                                        var end = displayName.length + delBadgeCount + Integer.parseInt(locs[1]) + 1
                                                        if (end > s.length) end = s.length

                                                        val finalStart = start
                                                        val finalEnd = end
                                                        // Spans are attached on the main dispatcher because
                                                        // the Spannable belongs to a TextView.
                                                        GlobalScope.launch(Dispatchers.Main) {
                                                            try {
                                                                s.setSpan(image, finalStart, finalEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                                            } catch (e: IndexOutOfBoundsException) {
                                                                // Ignore emote positions that fall outside the text
                                                            }
                                                        }
                                                    }
                                                }
                                            } catch (e: Exception) {
                                            }
                                            // Returns true when a drawable was delivered, which
                                            // marks the result as handled by this listener.
                                            return resource != null
                                        }

                                        // Failure is treated as handled, and the badge prefix or
                                        // message text simply stays plain.
                                        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                            return true
                                        }
                                    })
                                    .submit()
                                    .get()
                            } catch (e: InterruptedException) {
                            } catch (e: Exception) {
                                // Any parse or load error for one emote group is logged and the
                                // loop moves on to the next group.
                                StreamCoreUtils.logInfo("emoteID=$emoteID")
                                StreamCoreUtils.logInfo("emoteInnerSplit=$emoteInnerSplit")
                                StreamCoreUtils.logInfo("Error loading emote: $link")
                            }

                        }
                    }
                }
            }
        } catch (e: Exception) {
        }
    }
    private val boldSpan = StyleSpan(Typeface.BOLD)
    private val spannableFactory = ChatSpannableFactory()

    /**
     * Loads badge images one at a time on an IO coroutine and covers placeholder i with badge i,
     * or hides that placeholder when no image is available.
     */
    private fun loadBadges(delCount: Int, badges: Array<String>, context: Context, s: Spannable) {
        var link = ""
        // A delCount of 0 means the message has no badges, so nothing is launched.
        if (delCount <= 0) return
        GlobalScope.launch(Dispatchers.IO) {
            for (i in badges.indices) {
                val badgeID = badges[i]
                try {
                    // Badges are read from the app cache directory, with "/" turned into ".", so
                    // "moderator/1" becomes "moderator.1.png" there.
                    link = context.cacheDir.absolutePath + "/" + badgeID.replace("/", ".") + ".png"
                    StreamCoreUtils.logDebug(link)
                    Glide.with(context)
                        .asDrawable()
                        .load(link)
                        .listener(object : RequestListener<Drawable> {
                            override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                try {
                                    if (resource != null) {
                                        // Skips the span when the placeholder index would reach
                                        // the end of the text.
                                        if (i + 1 >= s.length) return true
                                        val desiredWidth = 48
                                        val desiredHeight = 48
                                        // Badges are given 48 by 48 bounds, a little smaller than
                                        // the 56 used for emotes.
                                        resource.setBounds(0, 0, desiredWidth, desiredHeight)
                                        val image = ImageSpan(resource, ImageSpan.ALIGN_BASELINE)
                                        GlobalScope.launch(Dispatchers.Main) {
                                            s.setSpan(image, i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                        }
                                    } else {
                                        if (i + 1 >= s.length) return true
                                        GlobalScope.launch(Dispatchers.Main) {
                                            // Colour value 0 has zero alpha, so the placeholder
                                            // digit is drawn invisible.
                                            s.setSpan(ForegroundColorSpan(0), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                        }
                                    }
                                } catch (e: Exception) {
                                }
                                return true
                            }

                            // A missing badge file also hides its placeholder instead of showing
                            // the digit.
                            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                                try {
                                    GlobalScope.launch(Dispatchers.Main) {
                                        s.setSpan(ForegroundColorSpan(0), i, i + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                                    }
                                } catch (e: Exception) {
                                }
                                return true
                            }
                        })
                        .submit()
                        .get()
                } catch (e: InterruptedException) {
                } catch (e: Exception) {
                    // The error is logged and the loop continues with the next badge.
                    StreamCoreUtils.logInfo("Error loading badge: $link")
                }
            }
        }
    }

    /**
     * Produces the Spannable that TextView stores for SPANNABLE text; null input becomes an empty
     * SpannableString.
     */
    private class ChatSpannableFactory : Spannable.Factory() {
        override fun newSpannable(source: CharSequence?): Spannable {
            source ?: return SpannableString.valueOf("")
            // SpannableString.valueOf returns the source itself when it is already a
            // SpannableString, and otherwise makes a copy.
            return SpannableString.valueOf(source) ?: SpannableString.valueOf("")
        }
    }
    inner class MessageHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val text = view.findViewById<TextView>(R.id.adText)
        /**
         * Exposes the row TextView that is found once when the holder is created.
         */
        val text3: TextView get() = text
    }

    companion object {
        /**
         * A single shared callback instance is passed to the PagedListAdapter constructor.
         */
        private val diffCallback = DiffCallback()
    }

    private class DiffCallback : DiffUtil.ItemCallback<ChatMsg>() {
        /**
         * Rows count as the same item when their twID values match.
         */
        override fun areItemsTheSame(oldMsg: ChatMsg, newMessage: ChatMsg): Boolean {
            return oldMsg.twID == newMessage.twID
        }

        /**
         * Content equality uses ChatMsg's equals, so a change such as a message becoming deleted
         * triggers a rebind.
         */
        override fun areContentsTheSame(oldMsg: ChatMsg, newMessage: ChatMsg): Boolean {
            return oldMsg == newMessage
        }
    }

}
