package events

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/** Keeps each owner's Rx subscriptions until the owner unregisters (a screen in onStop). */
object Subscriptions {
    private val owners = HashMap<Any, CompositeDisposable>()

    @Synchronized
    fun bind(subscription: Disposable, owner: Any) {
        owners.getOrPut(owner) { CompositeDisposable() }.add(subscription)
    }

    @Synchronized
    fun unregister(owner: Any) {
        owners.remove(owner)?.dispose()
    }
}

fun Disposable.manageSubscription(owner: Any) = Subscriptions.bind(this, owner)
