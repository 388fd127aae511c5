package app.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.MeChannel

class ChannelViewModel : ViewModel() {
    @get:JvmName("isLoaded")
    var loaded = false
    /** 1 platform chooser, 2 and 3 a platform's login page, 5 back from the overlay permission. */
    var lobbyState = 1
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
