/*
 * Handles the app's own package-replaced broadcast by deleting four stored preference entries
 * through the app's preference holder. If any of that throws, it clears the whole default
 * shared-preferences file instead, and a failure there is swallowed.
 */
package com.melnolor.firestream.receivers;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.preference.PreferenceManager;

import com.melnolor.firestream.FireStream;
import com.melnolor.firestream.streamcore.StreamCoreUtils;

public final class AppUpgradedBR extends BroadcastReceiver {
    @SuppressLint("ApplySharedPref")

    @Override
    public void onReceive(Context context, Intent intent) {



        StreamCoreUtils.INSTANCE.logInfo("App got updated!");
        // A null intent or action ends the receiver after the update message has already been
        // logged.
        if (intent == null)
        {

            return;
        }

        String action = intent.getAction();
        if (action == null) return;

        // Only the app's own package-replaced broadcast clears anything; any other action is ignored.
        if ("android.intent.action.MY_PACKAGE_REPLACED".equals(action)) {
            // The four deletes run in order, so an exception partway through leaves the earlier
            // keys deleted before the fallback runs.
            try {
                StreamCoreUtils.INSTANCE.logInfo("Special Prefs clear");
                FireStream.Companion.getPrefs().getBoolean("compOnKey").delete();
                FireStream.Companion.getPrefs().getBoolean("live").delete();
                FireStream.Companion.getPrefs().getBoolean("land").delete();
                FireStream.Companion.getPrefs().getFloat("stbits").delete();
                StreamCoreUtils.INSTANCE.logInfo("Special Prefs clear end");
            } catch (Exception e) {
                try {
                    // apply writes the clear asynchronously, and any error in this fallback is
                    // ignored.
                    PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
                    StreamCoreUtils.INSTANCE.logInfo("Fallback Prefs clear");
                } catch (Exception exception) {
                }
            }
        }

    }

}
