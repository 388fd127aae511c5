/*
 * Base for a named task whose work is done by execute and that can be bound to only one GlThread
 * queue.
 */
package tasks

abstract class QueuedTask(val name: String, val enabled: Boolean = true) {
    var queue: GlThread? = null; private set
    var sequence: Long = -1

    abstract fun execute(): Long

    override fun toString(): String {
        return name
    }

    fun attachToQueue(queue: GlThread) {
        // Attaching to the same queue again does nothing, while attaching to a different one
        // throws.
        if(this.queue !== queue) {
            if(this.queue == null) {
                this.queue = queue
            } else {
                throw IllegalStateException("task is in multiple queues")
            }
        }
    }
}
