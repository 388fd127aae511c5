package viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.data.model.helix.Alert

/** The companion screen's state: the stored channel and its alerts from the database. */
class CompanionViewModel(application: Application) : AndroidViewModel(application) {

    /** The signed-in channel (pref scid); null without a database. */
    val channel: LiveData<MeChannel>? =
        FireStream.database?.meChannelDao()?.getChannelLive(FireStream.prefs.getString("scid").get())
    private val alerts: LiveData<List<Alert>>? = FireStream.database?.alertDao()?.getAllAlerts()

    fun alerts() = alerts
}
