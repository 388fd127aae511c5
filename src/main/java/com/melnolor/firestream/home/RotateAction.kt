package com.melnolor.firestream.home

class RotateAction(private val activity: HomeActivity) : () -> Unit {
    override fun invoke() {
        // When getTask() returns null, nothing is rotated.
        activity.getTask()?.rotate()
    }
}
