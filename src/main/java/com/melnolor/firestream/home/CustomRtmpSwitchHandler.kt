/*
 * Handles the custom RTMP switch. Turning it on opens a dialog filled in with the stored URL and
 * stream key. Its confirm button checks both fields and saves them, and its cancel button clears
 * "cuRtmpUrlSet" and unchecks the switch. Turning it off turns smart streaming back on when
 * "smartStAva" is set. The dialog helpers sit in the companion object and get the layout, activity
 * and dialog as arguments.
 */
package com.melnolor.firestream.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.streamcore.StreamCoreUtils
import switches.SwitchItem

internal class CustomRtmpSwitchHandler(private val activity: HomeActivity, private val switchItem: SwitchItem) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) =
            activity.onCustomRtmpToggled(value)

    private fun HomeActivity.onCustomRtmpToggled(checked: Boolean) {
        if (checked) {
            try {
                val layout = layoutInflater.inflate(R.layout.custom_rtmp_dialog, null)

                // The dialog is not cancelable, so it closes only through its two buttons: saving
                // leaves the switch on, and discarding turns it off.
                val dialog = AlertDialog.Builder(this)
                        .setView(layout)
                        .setCancelable(false)
                        .create()

                // Both fields start with the saved values, or with empty text if nothing was
                // stored.
                layout.findViewById<EditText>(R.id.custom_rtmp_url).setText(FireStream.prefs.getString("cuRtmpUrl", "").get())
                layout.findViewById<EditText>(R.id.custom_rtmp_streamkey).setText(FireStream.prefs.getString("cuRtmpUrlStKey", "").get())

                // The window can be null, hence the safe call; with a transparent window
                // background, only the inflated layout is drawn.
                dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                layout.findViewById<TextView>(R.id.custom_rtmp_yes_button).setOnClickListener { saveCustomRtmpUrl(layout, this, dialog) }
                layout.findViewById<TextView>(R.id.custom_rtmp_no_button).setOnClickListener { discardCustomRtmpUrl(switchItem, this, dialog) }

                dialog.show()
                Unit
            } catch (ex: Exception) {
                // Any failure while inflating or showing the dialog is only logged, and the switch
                // stays checked.
                StreamCoreUtils.logError(ex)
            }
        } else {
            // Turning the switch off leaves the stored URL and key in place, so they fill the
            // dialog the next time it opens.
            val wasSmartStreamSet = FireStream.prefs.getBoolean("smartStAva").get()
            if (wasSmartStreamSet) {
                setSmartStreamEnabled(true)
            }
            Unit
        }
    }

    private companion object {

        private fun saveCustomRtmpUrl(layout: View, activity: HomeActivity, dialog: AlertDialog) {
            val rtmpUrlTextEdit = layout.findViewById<EditText>(R.id.custom_rtmp_url)
            val streamKeyEditText = layout.findViewById<EditText>(R.id.custom_rtmp_streamkey)

            if (rtmpUrlTextEdit.text.isNullOrEmpty()) {
                rtmpUrlTextEdit.error = activity.getString(R.string.custom_rtmp_missing_url)
            } else if(!(rtmpUrlTextEdit.text.trim().startsWith("rtmp://") || rtmpUrlTextEdit.text.trim().startsWith("rtmps://"))) {
                rtmpUrlTextEdit.error = activity.getString(R.string.custom_rtmp_wrong_prefix)
            } else {
                rtmpUrlTextEdit.error = null
            }

            if (streamKeyEditText.text.isNullOrEmpty()) {
                streamKeyEditText.error = activity.getString(R.string.custom_rtmp_missing_streamkey)
            } else {
                streamKeyEditText.error = null
            }

            // Each field's error was set to null above when its check passed, so the error fields
            // serve as the validation result.
            if (rtmpUrlTextEdit.error == null && streamKeyEditText.error == null) {
                with(FireStream.prefs) {
                    getBoolean("cuRtmpUrlSet").set(true)
                    // The URL and key are stored trimmed, and they are written together with the
                    // flag that marks a custom URL as set.
                    getString("cuRtmpUrl").set(rtmpUrlTextEdit.text.trim().toString())
                    getString("cuRtmpUrlStKey").set(streamKeyEditText.text.trim().toString())
                }
                dialog.dismiss()
            }
        }

        /**
         * Undoes the toggle. It clears the flag, unchecks the switch and refreshes rtmpDrawerItem,
         * but it leaves any earlier saved URL and key stored.
         */
        private fun discardCustomRtmpUrl(switchItem: SwitchItem, activity: HomeActivity, dialog: AlertDialog) {
            FireStream.prefs.getBoolean("cuRtmpUrlSet").set(false)
            switchItem.checked = false

            activity.mDrawer.updateItem(activity.rtmpDrawerItem)
            dialog.dismiss()
        }

    }

}
