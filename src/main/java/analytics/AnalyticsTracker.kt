package analytics

import com.heapanalytics.android.Heap

/**
 * The analytics SDK's side of user and event reporting (Newsy posts the same to the server API).
 * Heap drops the calls until it is initialised with an environment id.
 */
object AnalyticsTracker {
    fun setUserId(id: String) = Heap.identify(id)

    fun setUserProperties(properties: Map<String, String?>) =
        Heap.addUserProperties(properties.filterValues { it != null }.mapValues { it.value!! })

    fun logEvent(name: String, properties: Map<String, String>) = Heap.track(name, properties)
}
