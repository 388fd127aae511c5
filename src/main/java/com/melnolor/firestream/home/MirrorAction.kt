package com.melnolor.firestream.home

class MirrorAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // Skipped when getTask() returns null; otherwise calls mirror() on the task.
        activity.getTask()?.mirror()
    }
}
