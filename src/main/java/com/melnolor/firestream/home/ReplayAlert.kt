/*
 * Resends a stored alert as a test event through seApiService for the user's channel, and shows an
 * error toast if sending throws.
 */
package com.melnolor.firestream.home

import android.widget.Toast
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.helix.Alert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import toast.AppToaster

suspend fun replayAlert(activity: HomeActivity, alert: Alert?, scope: CoroutineScope) {
    // This is read before the try, so a missing channel throws to the caller instead of showing
    // the toast.
    val springChannelId = activity.homeViewModel.meChannel!!.value!!.id
    // Nothing is sent once the scope is cancelled.
    if (!scope.isActive) return

    try {
        val api = FireStream.seApiService
        val token = activity.apiToken
        // rawMsg is inserted unescaped, so it must already be JSON, and a null alert throws here
        // and leads to the toast.
        val body = "{\"event\":\"event:test\",\"data\":${alert!!.rawMsg}}".toRequestBody("application/json".toMediaTypeOrNull())
        api.setAlertsViaSocket(token, springChannelId, body)
    } catch (ex: Throwable) {
        withContext(activity.uiContext() + activity.jobContext()) {
            AppToaster.makeText(activity, "Error Replaying alert", Toast.LENGTH_LONG, AppToaster.DEFAULT_STYLE).show()
        }

    }
}
