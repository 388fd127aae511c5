/*
 * Tells DiffUtil how two alert lists differ: rows with the same alertId are one alert, and a
 * changed field marks that row as changed.
 */
package app.alerts

import androidx.recyclerview.widget.DiffUtil
import com.melnolor.firestream.data.model.helix.Alert

/** Alert rows match by alertId and are unchanged while every field is equal. */
class AlertDiffCallback(private val oldAlerts: ArrayList<Alert>, private val newAlerts: ArrayList<Alert>) :
    DiffUtil.Callback() {
    override fun getOldListSize() = oldAlerts.size
    override fun getNewListSize() = newAlerts.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldAlerts[oldItemPosition].alertId == newAlerts[newItemPosition].alertId
    /**
     * Relies on Alert's equals; when it is false for a matching alertId, DiffUtil reports the row
     * as changed rather than removed and inserted.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldAlerts[oldItemPosition] == newAlerts[newItemPosition]
}
