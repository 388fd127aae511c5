/*
 * Reacts to the Bluetooth audio switch by starting or stopping Bluetooth audio and keeping the
 * activity's isStreaming flag in step with the switch.
 */
package com.melnolor.firestream.home

import com.melnolor.firestream.FireStream
import switches.SwitchItem

internal class BluetoothAudioSwitchHandler(private val switchItem: SwitchItem, private val activity: HomeActivity) : (Boolean) -> Unit {

    override fun invoke(value: Boolean) =
            activity.onBluetoothAudioChanged(value, switchItem)

    private fun HomeActivity.onBluetoothAudioChanged(checked: Boolean, switchItem: SwitchItem) {
        if(checked){
            // The switch is disabled and btItem is refreshed in the drawer before
            // startBluetoothAudio runs.
            switchItem.switchEnabled = false
            isStreaming = true
            mDrawer.updateItem(btItem)
            startBluetoothAudio()


        }
        else{
            // In this branch checked is always false, so the stored "btAudio" flag is cleared
            // before audio stops.
            FireStream.prefs.getBoolean("btAudio").set(checked)
            isStreaming = false
            stopBluetoothAudio()
        }
    }

}
