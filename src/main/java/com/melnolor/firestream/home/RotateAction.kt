package com.melnolor.firestream.home

class RotateAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // When there is no task, nothing is rotated.
        activity.task?.rotate()
    }
}
