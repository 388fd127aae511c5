package data;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the store states (androidx.datastore.core.State is package-private). The marker is the
 * one Kotlin gives a sealed class's constructor; subclasses pass null.
 */
abstract class State<T> {
    State(DefaultConstructorMarker marker) {
    }
}
