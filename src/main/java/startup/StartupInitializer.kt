package startup

import android.content.Context
import androidx.startup.InitializationProvider

/**
 * Runs the androidx.startup initializers that the manifest's InitializationProvider declares (the
 * process lifecycle owner among them). On a device the provider has already run them, and a second
 * run changes nothing; where no provider ran, this starts them.
 */
object StartupInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        InitializationProvider().attachInfo(context, null)
    }
}
