package services

import android.content.Context
import com.google.firebase.FirebaseApp

/** Starts the Firebase app from the google_app_id, google_api_key and project_id resources. */
object ServicesInitializer {
    @JvmStatic
    fun initialize(context: Context) {
        if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(context)
    }
}
