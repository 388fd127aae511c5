package com.melnolor.firestream.companion

import ad.e0_2
import ad.z_2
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

        // Returns before sending anything if the scope is already cancelled.
        if (!scope.isActive) return

        // The alert's raw message is wrapped as data of an "event:test" event; a null alert throws
        // inside the try and ends in the toast.
        try {
            FireStream.seApiService.setAlertsViaSocket(
                activity.token,
                channelId,
                e0_2.a.c(
                    "{\"event\":\"event:test\",\"data\":${alert!!.rawMsg}}",
                    z_2.g.b("application/json")
                )
            )
        } catch (ignored: Throwable) {
            // The toast runs on the activity's dispatcher with its exception handler.
            withContext(activity.dispatcher + activity.exceptionHandler) {
                ReplayErrorToastCoroutine(activity).run()
            }
        }
    }
}
