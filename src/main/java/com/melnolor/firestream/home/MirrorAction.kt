package com.melnolor.firestream.home

class MirrorAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // Skipped when there is no task; otherwise calls mirror() on the task.
        activity.task?.mirror()
    }
}
