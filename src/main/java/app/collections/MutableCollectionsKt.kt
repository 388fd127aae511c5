/*
 * Extension helpers that bulk-add elements to a mutable collection and remove list elements that
 * match a predicate. removeWhere hands off to filterInPlace. For random-access lists,
 * filterInPlace shifts kept elements forward and then trims the tail; for other lists it removes
 * through the iterator.
 */
package app.collections

import java.util.RandomAccess

fun <T> MutableCollection<in T>.addAllFromIterable(elements: Iterable<T>): Boolean {
    // Collections go straight to addAll in one call; other iterables are added one by one, and the
    // result is true if any add changed the receiver.
    if (elements is Collection) return this.addAll(elements)

    var result = false
    for (item in elements)
        if (this.add(item))
            result = true
    return result
}

fun <T> MutableCollection<in T>.addAllFromArray(elements: Array<out T>): Boolean {
    return this.addAll(elements.asList())
}

fun <T> MutableList<T>.removeWhere(predicate: (T) -> Boolean): Boolean {
    return filterInPlace(predicate, true)
}

private fun <T> MutableIterable<T>.removeFromIterable(predicate: (T) -> Boolean, expected: Boolean): Boolean {
    val iterator = iterator()
    var editAny = false
    while (iterator.hasNext()) {
        // An element is removed when the predicate result equals expected, so passing expected as
        // true removes the matches.
        if (predicate(iterator.next()) == expected) {
            iterator.remove()
            editAny = true
        }
    }
    return editAny
}


private fun <T> MutableList<T>.filterInPlace(predicate: (T) -> Boolean, expected: Boolean): Boolean {
    if (this !is RandomAccess) {
        return removeFromIterable(predicate, expected)
    }
    var writeIndex = 0
    for (readIndex in 0..lastIndex) {
        val element = this[readIndex]
        // writeIndex always <= readIndex, avoid multiple writes in the same slot
        if (predicate(element) != expected) {
            if (writeIndex != readIndex)
                this[writeIndex] = element
            writeIndex++
        }
    }
    if (writeIndex < size) {
        // Removing backward from the end means each removeAt drops the last element, so nothing
        // has to shift.
        for (removeIndex in lastIndex downTo writeIndex) {
            removeAt(removeIndex)
        }
        return true
    }
    return false
}
