package com.melnolor.firestream.home

fun HomeActivity.tappedTwice() {
    // Hides the current task; does nothing while task is null.
    task?.hide()
}
