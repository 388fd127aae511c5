/*
 * Shows stored alerts in a RecyclerView list whose rows can be swiped open to reveal an action,
 * with at most one row open at a time. setData swaps in a new list and uses DiffUtil so only
 * changed rows are updated. onBindViewHolder fills each row and ties its swipe state to the alert
 * id. A click on the action closes that row and reports the alert's current index through
 * onClickListener. saveState and restoreState carry the open or closed swipe states across
 * recreation of the host.
 */
package app.alerts

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.melnolor.firestream.data.model.helix.Alert
import com.melnolor.firestream.streamcore.R
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.ui.swipereveallayout.SwipeRevealLayout
import com.melnolor.firestream.streamcore.ui.swipereveallayout.ViewBinderHelper

class AlertAdapter() : RecyclerView.Adapter<AlertAdapter.AlertViewHolder>() {
    private val items: ArrayList<Alert> = ArrayList()
    private val viewBinderHelper: ViewBinderHelper = ViewBinderHelper()
    /**
     * Clicks are ignored until the owner assigns this; isInitialized is checked at click time.
     */
    lateinit var onClickListener: (position: Int) -> Unit

    init {
        viewBinderHelper.setOpenOnlyOne(true)
    }

    fun getItem(position: Int): Alert {
        return items[position]
    }

    override fun onBindViewHolder(holder: AlertViewHolder, position: Int) {
        val item = items[position]
        // Swipe state is keyed by alertId, so a recycled holder shows the state of the alert now
        // bound to it, not that of its previous one.
        viewBinderHelper.bindView(holder.swipeLayout, item.alertId)
        viewBinderHelper.exclude("seSystem")
        holder.usernameView.text = item.username
        holder.detailsView?.text = item.details
        // type is 1 when the alert carries a message, so only those rows show the message line,
        // rendered from HTML and flattened to plain text.
        if (item.type != 0) {
            holder.messageView?.visibility = View.VISIBLE
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.messageView?.text = Html.fromHtml(item.message, Html.FROM_HTML_MODE_LEGACY).toString()
            } else {
                @Suppress("DEPRECATION")
                holder.messageView?.text = Html.fromHtml(item.message).toString()
            }
        } else {
            holder.messageView?.visibility = View.GONE
        }
        holder.imageView?.setImageResource(item.eventIcon)
        // The system placeholder alert has no action
        if ("seSystem" != item.alertId) {
            holder.actionView?.setOnClickListener {
                // setData may have moved the row without binding it again, so its place is looked
                // up at the click.
                val currentPosition = items.indexOf(item)
                if (this::onClickListener.isInitialized && currentPosition != -1) {
                    viewBinderHelper.closeLayout(item.alertId)
                    onClickListener.invoke(currentPosition)
                }
            }
        } else {
            // Holders are recycled, so clearing the listener keeps a placeholder row from
            // inheriting the click listener of a real alert bound to that holder earlier.
            holder.actionView?.setOnClickListener(null)
        }
    }

    /**
     * viewType is not used: every type inflates the same layout, and the holder looks up its
     * optional views as nullable.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlertViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.timeline_alert, parent, false)
        return AlertViewHolder(itemView)
    }

    fun restoreState(savedState: Bundle?) {
        viewBinderHelper.restoreStates(savedState)
    }

    fun saveState(outState: Bundle) {
        viewBinderHelper.saveStates(outState)
    }

    /**
     * The diff is computed before items is cleared because the callback is given this same list as
     * the old one; clearing first would compare the new list against itself. Errors are logged
     * rather than thrown.
     */
    fun setData(newItems: ArrayList<Alert>) {
        try {
            val diffCallback = AlertDiffCallback(items, newItems)
            val diffResult = DiffUtil.calculateDiff(diffCallback)
            items.clear()
            items.addAll(newItems)
            diffResult.dispatchUpdatesTo(this)
        } catch (e: Exception) {
            StreamCoreUtils.logError(e)
        }
    }


    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].type
    }

    companion object

    inner class AlertViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView? = itemView.findViewById(R.id.alertIcon)
        val usernameView: TextView = itemView.findViewById<TextView>(R.id.username)!!
        val detailsView: TextView? = itemView.findViewById(R.id.details)
        val messageView: TextView? = itemView.findViewById(R.id.message)
        val swipeLayout: SwipeRevealLayout? = itemView.findViewById(R.id.swipeLayout)
        val actionView: TextView? = itemView.findViewById(R.id.action)
    }

}
