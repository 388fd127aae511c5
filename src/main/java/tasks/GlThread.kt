package tasks

/**
 * The queue a [QueuedTask] belongs to. QueuedTask.attachToQueue tells queues apart by identity
 * only; nothing else of it is used.
 */
class GlThread
