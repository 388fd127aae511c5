package switches

import builders.Builder
import builders.DescribeableItemBuilder
import builders.createItem
import com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener
import com.mikepenz.materialdrawer.model.SwitchDrawerItem

/** A drawer row with a switch (drawer DSL). */
class SwitchItem(item: SwitchDrawerItem = SwitchDrawerItem()) : DescribeableItemBuilder<SwitchDrawerItem>(item) {
    var checked: Boolean
        get() = item.isChecked
        set(value) {
            item.isChecked = value
        }
    var switchEnabled: Boolean
        get() = item.isSwitchEnabled
        set(value) {
            item.isSwitchEnabled = value
        }

    /** Runs when the user flips the switch, with its new state. */
    fun onToggled(handler: (Boolean) -> Unit) {
        item.withOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(drawerItem: com.mikepenz.materialdrawer.model.interfaces.IDrawerItem<*>,
                                          buttonView: android.widget.CompoundButton, isChecked: Boolean) = handler(isChecked)
        })
    }

    /** Runs when the user flips the switch, with the item, its switch and the new state. */
    fun onSwitchChanged(handler: (com.mikepenz.materialdrawer.model.interfaces.IDrawerItem<*>, android.widget.CompoundButton, Boolean) -> Unit) {
        item.withOnCheckedChangeListener(object : OnCheckedChangeListener {
            override fun onCheckedChanged(drawerItem: com.mikepenz.materialdrawer.model.interfaces.IDrawerItem<*>,
                                          buttonView: android.widget.CompoundButton, isChecked: Boolean) = handler(drawerItem, buttonView, isChecked)
        })
    }
}

/** The companion's configurers name the switch row's builder so. */
typealias SwitchItemBuilder = SwitchItem

fun Builder.switchItem(nameRes: Int, descriptionRes: Int? = null, setup: SwitchItem.() -> Unit = {}): SwitchDrawerItem =
    createItem(SwitchItem(), nameRes, descriptionRes, setup)
