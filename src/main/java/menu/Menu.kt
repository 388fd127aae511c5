package menu

import android.content.Context
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.core.view.MenuCompat

/**
 * A popup menu built in sections (popupMenu { section { } }), shown over androidx PopupMenu: each
 * section is one divided group, each item a title, an icon and the action its tap runs.
 */
class Menu {
    /** A theme overlay for the popup, 0 for the context's own. */
    var style: Int = 0
    private val sections = mutableListOf<Section>()

    class Section {
        internal val items = mutableListOf<Item>()

        /** Adds an item that setup fills. */
        fun addItem(setup: (Item) -> Unit) {
            items.add(Item().also(setup))
        }
    }

    class Item {
        internal var title: String = ""
        internal var icon: Int = 0
        internal var action: () -> Unit = {}

        fun setTitle(title: String) {
            this.title = title
        }

        fun setIcon(icon: Int) {
            this.icon = icon
        }

        fun setAction(action: () -> Unit) {
            this.action = action
        }
    }

    fun section(setup: Section.() -> Unit) {
        sections.add(Section().apply(setup))
    }

    fun show(context: Context, anchor: View): PopupMenu {
        val themed = if (style != 0) ContextThemeWrapper(context, style) else context
        val popup = PopupMenu(themed, anchor)
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        sections.forEachIndexed { group, section ->
            section.items.forEach { item ->
                popup.menu.add(group, android.view.Menu.NONE, android.view.Menu.NONE, item.title).apply {
                    if (item.icon != 0) setIcon(item.icon)
                    setOnMenuItemClickListener {
                        item.action()
                        true
                    }
                }
            }
        }
        popup.setForceShowIcon(true)
        popup.show()
        return popup
    }
}

fun popupMenu(setup: Menu.() -> Unit): Menu = Menu().apply(setup)
