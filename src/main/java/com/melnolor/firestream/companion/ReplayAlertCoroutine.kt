/*
 * Resends a stored alert as a test event through the alerts socket API for the current channel,
 * and shows an error toast if that fails.
 */
package com.melnolor.firestream.companion

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.data.model.helix.Alert
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ReplayAlertCoroutine(
    private val activity: CompanionActivity,
    private val alert: Alert?
) {
    suspend fun run(scope: CoroutineScope) {
        val channelId =
            activity.companionViewModel.channel!!.value!!.id

        // Sends nothing if the scope has already been cancelled.
        if (!scope.isActive) return

        // The raw message goes into the JSON body unquoted; any failure, including a null alert,
        // ends in the toast.
        try {
            FireStream.seApiService.setAlertsViaSocket(
                activity.token,
                channelId,
                "{\"event\":\"event:test\",\"data\":${alert!!.rawMsg}}"
                    .toRequestBody("application/json".toMediaType())
            )
        } catch (ignored: Throwable) {
            withContext(activity.uiContext() + activity.errorHandler()) {
                ReplayErrorToastCoroutine(activity).run()
            }
        }
    }
}
