package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.g0_2
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel

class ChannelViewModel : g0_2() {
    var loaded = false
    var retries = 0
    var active = false
    /**
     * Evaluated once at construction; stays null if the database is missing or reading the channel
     * id throws.
     */
    val channel: LiveData<MeChannel>? = try {
        (FireStream.database)?.meChannelDao()?.getChannelLive(FireStream.prefs.getString("scid").get() as String)
    } catch (e: Exception) {
        null
    }

}
