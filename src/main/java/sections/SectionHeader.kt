package sections

import builders.AbstractItemBuilder
import builders.Builder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.SectionDrawerItem

/** A section title in the drawer (drawer DSL). */
class SectionHeader(item: SectionDrawerItem = SectionDrawerItem()) : AbstractItemBuilder<SectionDrawerItem>(item) {
    /** The line above the title. */
    var divider: Boolean
        get() = item.divider
        set(value) {
            item.divider = value
        }
}

fun Builder.sectionHeader(nameRes: Int, setup: SectionHeader.() -> Unit = {}): SectionDrawerItem {
    val header = SectionHeader()
    header.item.name = StringHolder(nameRes)
    header.setup()
    attachItem(header.item)
    return header.item
}

/** The companion's configurers name the section header's builder so. */
typealias SectionHeaderBuilder = SectionHeader
