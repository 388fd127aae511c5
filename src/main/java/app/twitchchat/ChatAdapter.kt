/*
 * Binds chat messages to rows of a RecyclerView, each drawn as one spannable line made of badge
 * placeholder characters, a space, the sender label and the message text. Binding first sets the
 * plain text and applies name styling synchronously. Badge and emote images are then loaded with
 * Glide on IO coroutines, which block on each load, and the resulting image spans are attached on
 * the main thread. All positions are character offsets into the text built at bind time, so emote
 * ranges are shifted by the badge prefix and the label length. `updateItems` replaces the list and
 * lets DiffUtil report the changes.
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
import android.text.style.DynamicDrawableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StrikethroughSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melnolor.firestream.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.melnolor.firestream.data.model.chat.ChatMsg
import com.melnolor.firestream.streamcore.StreamCoreUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Adapter whose rows show a clickable sender name only when `nameClickable` is true and `owner` is
 * a non-blank name that differs from the sender.
 */
class ChatAdapter(private val nameClickable: Boolean = false, private var owner: String="") :
    RecyclerView.Adapter<ChatAdapter.ViewHolder>() {
    /**
     * Receives either the sender id or the display name, plus the chosen menu item's order. It is
     * lateinit, so it must be assigned before any popup item is picked.
     */
    lateinit var onClickListener: (String,  Int) -> Unit
    /**
     * Backing list, replaced wholesale by `updateItems`. Positions passed to `onBindViewHolder`
     * index into it.
     */
    private val items = ArrayList<ChatMsg>()
    /**
     * A single bold span instance is shared by the name range of every bound row.
     */
    private val boldStyle = StyleSpan(Typeface.BOLD)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Any exception during binding is swallowed, leaving the row in whatever state it had
        // reached.
        try {
            val chatMsg = items[position]

            val context = holder.text!!.context

            var color = Color.WHITE
            // A null color (via `!!`) or an unparsable string throws here and is ignored, so the
            // name stays white.
            try {
                color = Color.parseColor(chatMsg.color!!)
            } catch (e: Exception) { }
            val prefixBuilder = StringBuilder()
            var badges: Array<String> = arrayOf()
            var badgeOffset = 0
            var badgesStr = chatMsg.badges
            if (!badgesStr.isNullOrEmpty()) {
                // For example, badges "a/1,b/2" give two entries, so the prefix becomes "11 " and
                // `badgeOffset` is 3.
                badges = badgesStr.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                // one placeholder character per badge, later covered by the badge image
                for (x in 1..badges.size)
                    prefixBuilder.append("1")
                prefixBuilder.append(" ")
                // The extra one accounts for the space after the placeholders. With no badges the
                // offset stays 0, which also tells `handleBadges` to do nothing.
                badgeOffset = badges.size+1
            }
            // A system row (no name) has no " : " separator.
            val userLabel = if (chatMsg.displayName.isNotEmpty()) "${chatMsg.displayName} : " else chatMsg.displayName

            // Every span offset below assumes this exact layout: placeholders, space, label,
            // message.
            prefixBuilder.append(userLabel).append(chatMsg.message)

            // Because the view was given `spannableFactory`, setting text with the SPANNABLE
            // buffer type yields a Spannable, which the cast below relies on.
            holder.text.setText(prefixBuilder.toString(), TextView.BufferType.SPANNABLE)
            if(holder.text.text.contains("\u00AD"))
                // Each U+00AD is replaced by one '-', so the text length and every offset computed
                // from `prefixBuilder` stay valid.
                holder.text.text = "\u00AD".toRegex().replace(    holder.text.text ,"-")
            // Without a link movement method, taps never reach the ClickableSpan set on the name.
            holder.text.movementMethod = LinkMovementMethod.getInstance()

            val spannable = holder.text.text as Spannable

            // Deleted messages get only a strikethrough over the whole line plus badges. They skip
            // the name styling, the popup and the emotes.
            if (chatMsg.modDeleted) {
                spannable.setSpan(
                    StrikethroughSpan(),
                    0,
                    spannable.length,
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                )
                handleBadges(badgeOffset, badges, context, spannable)
            } else {
                // The bold and color spans cover the label including its " : " separator, starting
                // right after the badge prefix.
                spannable.setSpan(boldStyle, badgeOffset, badgeOffset + userLabel.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                spannable.setSpan(ForegroundColorSpan(color), badgeOffset, badgeOffset + userLabel.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                handleBadges(badgeOffset, badges, context, spannable)


                // The name is only clickable when enabled, the owner is set, the row is not the
                // owner's own message and not a system row.
                if (!nameClickable || chatMsg.displayName.isEmpty() || owner.isBlank() || owner == chatMsg.displayName) {
                    // Holders are reused, so the highlight left by a popup on an earlier row is
                    // cleared here.
                    holder.text.setBackgroundResource(0)
                } else {
                    spannable.setSpan(object : ClickableSpan() {
                        override fun onClick(view: View) {
                            // The row is highlighted while its popup is open and reset when the
                            // popup is dismissed.
                            holder.text.setBackgroundResource(R.color.colorPrimaryLight)
                            val popup = PopupMenu(context, view)
                            popup.setOnDismissListener {
                                holder.text.setBackgroundResource(0)
                            }
                            popup.inflate(R.menu.usermenu)

                            popup.setOnMenuItemClickListener { item ->
                                onClickListener(if(item.order == 0) chatMsg.twID!! else chatMsg.displayName, item.order)
                                true
                            }
                            popup.show()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Keeps the clickable name looking like plain styled text rather than
                            // a link.
                            ds.isUnderlineText = false
                        }
                    }, badgeOffset, badgeOffset + userLabel.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)

                }

                val emotesStr = chatMsg.emotes
                if (!emotesStr.isNullOrEmpty()) {
                    // Entries are expected as "id:start-end,start-end" separated by '/'. For
                    // example, "25:0-4,12-16/1902:6-10" yields two emotes, the first with two
                    // ranges.
                    val emotes = emotesStr.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    // Each emote is loaded in turn on an IO thread, because `get()` below blocks
                    // until Glide finishes.
                    GlobalScope.launch (Dispatchers.IO){
                        var url = ""

                        for (emoteStr in emotes) {
                            val indexes: List<String>
                            val emoteSplit: List<String> = emoteStr.split(":")
                            try {
                                url =
                                    String.format("https://static-cdn.jtvnw.net/emoticons/v1/%s/2.0", emoteSplit[0])
                                indexes = emoteSplit[1].split(",")

                                // Spans are applied from the listener. Returning true from both
                                // callbacks stops Glide from delivering the drawable to a target.
                                Glide.with(context).asDrawable().load(url)
                                    .listener(object : RequestListener<Drawable> {
                                        override fun onResourceReady(
                                            resource: Drawable,
                                            model: Any,
                                            target: Target<Drawable>?,
                                            dataSource: DataSource,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            try {
                                                if (resource != null) {
                                                    // Bounds are set once in pixels. The same drawable
                                                    // instance backs every occurrence of this emote in
                                                    // the line.
                                                    resource.setBounds(0, 0, 56, 56)
                                                    for (i in indexes) {
                                                        val span = ImageSpan(resource, DynamicDrawableSpan.ALIGN_BASELINE)
                                                        val innerSplit = i.split("-")
                                                        // Message-relative offsets are shifted past the
                                                        // prefix. With `badgeOffset` 3 and label "bob : "
                                                        // (length 6), range 0-4 becomes start 9.
                                                        val startIndex = innerSplit[0].toInt() + badgeOffset + userLabel.length
                                                        if (startIndex > spannable.length) {
                                                            continue
                                                        }
                                                        // The incoming end is inclusive while `setSpan`
                                                        // takes an exclusive end, hence the +1, giving 14 in
                                                        // the example above. The end is then clamped to the
                                                        // text length.
                                                        var endIndex = innerSplit[1].toInt() + badgeOffset + userLabel.length + 1

                                                        if (endIndex > spannable.length) {
                                                            endIndex = spannable.length
                                                        }
                                                        // Spans are added on the main thread to the
                                                        // spannable captured at bind time. Bad ranges throw
                                                        // IndexOutOfBoundsException, which is ignored.
                                                        GlobalScope.launch(Dispatchers.Main){
                                                            try {
                                                                spannable.setSpan(
                                                                    span,
                                                                    startIndex,
                                                                    endIndex,
                                                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                                                )
                                                            } catch (t_t: IndexOutOfBoundsException) {
                                                            }
                                                        }

                                                    }
                                                    return true
                                                }
                                            } catch (e: Exception) {
                                                return true
                                            }
                                            // Reached only when the resource is null. Returning
                                            // false lets Glide handle the result normally.
                                            return false
                                        }

                                        override fun onLoadFailed(
                                            e: GlideException?,
                                            model: Any?,
                                            target: Target<Drawable>,
                                            isFirstResource: Boolean
                                        ): Boolean {
                                            return true
                                        }
                                    }).submit().get()
                            } catch (e: InterruptedException) {

                            } catch (e: Exception) {
                                // Logs the raw entry, its split parts and the last address built,
                                // to help trace malformed emote data.
                                StreamCoreUtils.logInfo("emoteID=$emoteStr")
                                StreamCoreUtils.logInfo("emoteInnerSplit=$emoteSplit")
                                StreamCoreUtils.logInfo("Error loading emote: $url")
                            }

                        }
                    }
                }
            }
        }catch (e : Exception){

        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.chat_item, parent, false)
        val vh = ViewHolder(v)
        // Installs the factory so that the SPANNABLE text set in `onBindViewHolder` can be cast to
        // Spannable.
        vh.text!!.setSpannableFactory(spannableFactory)
        return vh
    }

    /**
     * Wraps incoming text as a SpannableString. A null sequence becomes an empty one.
     */
    class SpannableFactory : Spannable.Factory() {
        override fun newSpannable(sequence: CharSequence?): Spannable {
            return if (sequence != null) SpannableString.valueOf(sequence) else SpannableString("")
        }
    }

    /**
     * Initialized during construction, so it is set before the first `onCreateViewHolder` call
     * despite being declared after it.
     */
    private val spannableFactory = SpannableFactory()

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * All rows share the single `chat_item` layout.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    fun updateItems(newData: ArrayList<ChatMsg>) {
        try {
            // The diff is calculated synchronously against the current contents of `items`, so it
            // must run before the list is cleared below.
            val diff = DiffUtil.calculateDiff(
                ChatDiffCallback(
                    items,
                    newData
                )
            )
            items.clear()
            items.addAll(newData)
            // Updates are dispatched only after `items` holds the new data, so counts match when
            // RecyclerView queries the adapter. Any failure is logged and the old list may already
            // be gone.
            diff.dispatchUpdatesTo(this)

        } catch (e: Exception) {
            StreamCoreUtils.logError(e)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The text view of the `chat_item` layout. Callers dereference it with `!!`.
         */
        internal val text = view.findViewById<TextView>(R.id.adText)
    }


    /**
     * Replaces each badge placeholder character at position `mIndex` (0, 1, …) in `sp` with the
     * badge image, or hides that character if no image is available.
     */
    private fun handleBadges(index : Int, badges: Array<String>,  context: Context,  sp : Spannable){
        // `index` is the badge offset, so 0 means the message had no badges.
        if (index > 0) {
            var url =""
            GlobalScope.launch (Dispatchers.IO){

                for ((mIndex, badge ) in badges.withIndex()) {
                    try {
                        // Badge images are read from files in the app cache directory, with '/'
                        // mapped to '.'. For example, "b/2" becomes "b.2.png". `url` is shared
                        // across iterations only for the error log.
                        url = "${context.cacheDir.absolutePath}/${badge.replace("/", ".")}.png"
                        StreamCoreUtils.logDebug(url)

                        val b = Glide.with(context).asDrawable().load(url)
                            .listener(object : RequestListener<Drawable> {
                                override fun onResourceReady(
                                    resource: Drawable,
                                    model: Any,
                                    target: Target<Drawable>?,
                                    dataSource: DataSource,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    try {

                                        if (resource != null) {
                                            // Skips the span when the placeholder would sit at or
                                            // past the last character of the text.
                                            if(mIndex + 1 >= sp.length){
                                                return true
                                            }else{
                                                // Badges are drawn at 48 pixels square, smaller than
                                                // the 56-pixel emotes.
                                                resource.setBounds(0, 0, 48, 48)
                                                val span = ImageSpan(resource, DynamicDrawableSpan.ALIGN_BASELINE)
                                                GlobalScope.launch (Dispatchers.Main){
                                                    sp.setSpan(
                                                        span,
                                                        mIndex,
                                                        mIndex + 1,
                                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                                    )
                                                }
                                            }
                                        }else{
                                            // A null resource hides the placeholder by coloring it
                                            // transparent, under the same length guard.
                                            if(mIndex + 1 >= sp.length){
                                                return true
                                            }else{
                                                GlobalScope.launch (Dispatchers.Main){
                                                    sp.setSpan(
                                                        ForegroundColorSpan(Color.TRANSPARENT),
                                                        mIndex,
                                                        mIndex + 1,
                                                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                                    )
                                                }
                                            }
                                        }
                                    } catch (e: Exception) {

                                    }
                                    return true
                                }

                                override fun onLoadFailed(
                                    e: GlideException?,
                                    model: Any?,
                                    target: Target<Drawable>,
                                    isFirstResource: Boolean
                                ): Boolean {
                                    try {
                                        // When a badge file fails to load, its placeholder digit
                                        // is made transparent instead of left visible.
                                        GlobalScope.launch (Dispatchers.Main){
                                            sp.setSpan(
                                                ForegroundColorSpan(Color.TRANSPARENT),
                                                mIndex,
                                                mIndex + 1,
                                                Spanned.SPAN_INCLUSIVE_INCLUSIVE
                                            )
                                        }

                                    }catch (e: Exception) {}

                                    return true
                                }
                            }).submit()

                        // Blocks the IO coroutine until this badge finishes, so badges load
                        // strictly one after another.
                        b.get()

                    } catch (e: InterruptedException) {
                    }catch (e: Exception) {StreamCoreUtils.logInfo("Error loading badge: $url")}
                }
            }
        }
    }

    companion object {

    }

}
