package reporting

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics

/** Crash reporting: turns collection on once the Firebase app runs, tagged with the app id. */
object ReportingSdk {
    @JvmStatic
    fun init(context: Context, appId: String) {
        if (FirebaseApp.getApps(context).isEmpty()) return
        FirebaseCrashlytics.getInstance().apply {
            setCrashlyticsCollectionEnabled(true)
            setCustomKey("app_id", appId)
        }
    }
}
