package events

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/** The app's event bus: the stream service posts, screens listen for one event type each. */
object EventHub {
    private val events = PublishSubject.create<Any>().toSerialized()

    fun post(event: Any) = events.onNext(event)

    fun <T> listen(type: Class<T>): Observable<T> = events.ofType(type)
}
