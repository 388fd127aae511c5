package com.melnolor.firestream.streamcore.ui.swipereveallayout

import android.os.Bundle

/**
 * Keeps the open or closed state of recycled [SwipeRevealLayout] rows by an id of each row's item,
 * so a row shows its item's state when rebound; can lock rows and keep only one open.
 */
class ViewBinderHelper {
    private val openIds = HashSet<String>()
    private val lockedIds = HashSet<String>()
    private val layouts = HashMap<String, SwipeRevealLayout>()
    private var openOnlyOne = false

    fun setOpenOnlyOne(openOnlyOne: Boolean) {
        this.openOnlyOne = openOnlyOne
    }

    fun bindView(layout: SwipeRevealLayout?, id: String) {
        if (layout == null) return
        // A recycled row stops standing for the item it showed before.
        layouts.entries.removeAll { it.value === layout }
        layouts[id] = layout
        layout.onStateChanged = null
        if (id in openIds) layout.open(false) else layout.close(false)
        layout.isDragLocked = id in lockedIds
        layout.onStateChanged = { opened ->
            if (opened) {
                openIds.add(id)
                if (openOnlyOne) layouts.filterKeys { it != id }.keys.forEach { closeLayout(it) }
            } else {
                openIds.remove(id)
            }
        }
    }

    /** The row of this id can no longer be swiped. */
    fun exclude(id: String) {
        lockedIds.add(id)
        layouts[id]?.isDragLocked = true
    }

    fun closeLayout(id: String) {
        openIds.remove(id)
        layouts[id]?.close(true)
    }

    fun saveStates(outState: Bundle) {
        outState.putStringArrayList(OPEN_IDS, ArrayList(openIds))
    }

    fun restoreStates(inState: Bundle?) {
        val ids = inState?.getStringArrayList(OPEN_IDS) ?: return
        openIds.clear()
        openIds.addAll(ids)
    }

    private companion object {
        const val OPEN_IDS = "ViewBinderHelper.openIds"
    }
}
