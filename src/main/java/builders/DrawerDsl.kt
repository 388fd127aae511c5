/*
 * Wraps materialdrawer's builder and items in receiver lambdas. DrawerItemBuilder holds one
 * DrawerBuilder and passes each property assignment to it at once, and each item builder writes
 * straight into the item it wraps. Every item function goes through createItem, which names the
 * item, runs the caller's setup and only then hands it to Builder.attachItem.
 * ExpandableItemBuilder is itself a Builder, so item functions called in its setup become its sub
 * items rather than drawer items.
 */
package builders

import android.app.Activity
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.mikepenz.materialdrawer.Drawer
import com.mikepenz.materialdrawer.DrawerBuilder
import com.mikepenz.materialdrawer.holder.StringHolder
import com.mikepenz.materialdrawer.model.AbstractDrawerItem
import com.mikepenz.materialdrawer.model.AbstractToggleableDrawerItem
import com.mikepenz.materialdrawer.model.BaseDescribeableDrawerItem
import com.mikepenz.materialdrawer.model.ExpandableDrawerItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import com.mikepenz.materialdrawer.model.SecondaryDrawerItem
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem

/*
 * The Kotlin drawer DSL the screens build their drawers with, over materialdrawer 7: drawer { }
 * makes a DrawerBuilder, and each item function builds one materialdrawer item, hands it to the
 * builder it is called in (the drawer, or an expandable item as a sub item) and returns it.
 */

/** What items are added to: the drawer, or an expandable item. */
interface Builder {
    val hostActivity: Activity
    /**
     * createItem calls this last, once the item is fully set up.
     */
    fun attachItem(item: IDrawerItem<*>)
}

/** The drawer itself. Built on its own (outside drawer { }) it only makes items for a built drawer. */
open class DrawerItemBuilder(override val hostActivity: Activity) : Builder {
    private val builder = DrawerBuilder().withActivity(hostActivity)

    /**
     * A null toolbar is stored here but not passed to the builder.
     */
    var toolbar: Toolbar? = null
        set(value) {
            field = value
            if (value != null) builder.withToolbar(value)
        }
    /**
     * An initializer does not run the setter, so these start values never reach DrawerBuilder,
     * which keeps its own setting until setup assigns one. For example, leaving closeOnClick alone
     * never calls withCloseOnClick.
     */
    var actionBarDrawerToggleAnimated = true
        set(value) {
            field = value
            builder.withActionBarDrawerToggleAnimated(value)
        }
    var closeOnClick = true
        set(value) {
            field = value
            builder.withCloseOnClick(value)
        }
    var headerDivider = true
        set(value) {
            field = value
            builder.withHeaderDivider(value)
        }
    var displayBelowStatusBar = false
        set(value) {
            field = value
            builder.withDisplayBelowStatusBar(value)
        }
    var headerPadding = true
        set(value) {
            field = value
            builder.withHeaderPadding(value)
        }
    var headerViewRes = 0
        set(value) {
            field = value
            builder.withHeader(value)
        }
    var sliderBackgroundColorRes = 0
        set(value) {
            field = value
            builder.withSliderBackgroundColorRes(value)
        }
    var translucentNavigationBar = false
        set(value) {
            field = value
            builder.withTranslucentNavigationBar(value)
        }
    var translucentStatusBar = true
        set(value) {
            field = value
            builder.withTranslucentStatusBar(value)
        }

    /**
     * Items reach the drawer in the order their item functions finish. An expandable's sub items
     * are attached to it before the expandable itself is attached here.
     */
    override fun attachItem(item: IDrawerItem<*>) {
        builder.addDrawerItems(item)
    }

    /** The toolbar's navigation button, while the drawer indicator is off; true when handled. */
    fun onNavigationClick(handler: (View) -> Boolean) {
        builder.withOnDrawerNavigationListener(object : Drawer.OnDrawerNavigationListener {
            override fun onNavigationClickListener(clickedView: View) = handler(clickedView)
        })
    }

    fun onClosed(handler: (View) -> Unit) {
        // Only the close event reaches the handler; open and slide events are ignored.
        builder.withOnDrawerListener(object : Drawer.OnDrawerListener {
            override fun onDrawerOpened(drawerView: View) {}
            override fun onDrawerClosed(drawerView: View) = handler(drawerView)
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {}
        })
    }

    /** A click on any item its own listener left unhandled; true when handled. */
    fun onItemClick(handler: (View?, Int, IDrawerItem<*>) -> Boolean) {
        // Unlike the per-item onClick below, this handler also gets the position and the item.
        builder.withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
            override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*>) = handler(view, position, drawerItem)
        })
    }

    fun build(): Drawer = builder.build()
}

/**
 * Setup runs against the builder, filling the DrawerBuilder through its setters and item
 * functions. build() is called only after setup returns.
 */
fun Activity.drawer(setup: DrawerItemBuilder.() -> Unit): Drawer =
    DrawerItemBuilder(this).apply(setup).build()

/** Sets the fields every drawer item has. */
abstract class AbstractItemBuilder<out T : AbstractDrawerItem<*, *>>(val item: T) {
    // identifier, selectable and enabled read and write the item itself. The Res properties only
    // remember the last value assigned, and they start at 0 without touching the item.
    var identifier: Long
        get() = item.identifier
        set(value) {
            item.identifier = value
        }
    var selectable: Boolean
        get() = item.isSelectable
        set(value) {
            item.isSelectable = value
        }
    var enabled: Boolean
        get() = item.isEnabled
        set(value) {
            item.isEnabled = value
        }
    var textColorRes: Int = 0
        set(value) {
            field = value
            item.withTextColorRes(value)
        }

    /** Runs on a click on the item; true when the click is handled. */
    fun onClick(handler: (View?) -> Boolean) {
        // This sets the item's own listener. Position and item are dropped, so the handler sees
        // only the view.
        item.withOnDrawerItemClickListener(object : Drawer.OnDrawerItemClickListener {
            override fun onItemClick(view: View?, position: Int, drawerItem: IDrawerItem<*>) = handler(view)
        })
    }
}

open class DescribeableItemBuilder<out T : BaseDescribeableDrawerItem<*, *>>(item: T) : AbstractItemBuilder<T>(item) {
    /**
     * A description passed to createItem goes straight to the item and leaves this field null.
     * Assigning null here sets the item's description to null.
     */
    open var description: String? = null
        set(value) {
            field = value
            item.description = value?.let { StringHolder(it) }
        }
    var iconRes: Int = 0
        set(value) {
            field = value
            item.withIcon(value)
        }
    var descriptionTextColorRes: Int = 0
        set(value) {
            field = value
            item.withDescriptionTextColorRes(value)
        }
    var level: Int
        get() = item.level
        set(value) {
            item.withLevel(value)
        }
}

open class ToggleableItemBuilder<out T : AbstractToggleableDrawerItem<*>>(item: T) : DescribeableItemBuilder<T>(item) {
    var checked: Boolean
        get() = item.isChecked
        set(value) {
            item.isChecked = value
        }

    fun onToggled(handler: (Boolean) -> Unit) {
        // Only the new checked state reaches the handler, not the item or the button.
        item.withOnCheckedChangeListener(object : com.mikepenz.materialdrawer.interfaces.OnCheckedChangeListener {
            override fun onCheckedChanged(drawerItem: IDrawerItem<*>, buttonView: android.widget.CompoundButton, isChecked: Boolean) =
                handler(isChecked)
        })
    }
}

/**
 * Each default argument is a fresh item, so every primaryItem or secondaryItem call builds a new
 * one.
 */
class PrimaryItemBuilder(item: PrimaryDrawerItem = PrimaryDrawerItem()) : DescribeableItemBuilder<PrimaryDrawerItem>(item)

class SecondaryItemBuilder(item: SecondaryDrawerItem = SecondaryDrawerItem()) : DescribeableItemBuilder<SecondaryDrawerItem>(item)

/** An item that opens to show the items built in it. */
class ExpandableItemBuilder(override val hostActivity: Activity, item: ExpandableDrawerItem = ExpandableDrawerItem()) :
    DescribeableItemBuilder<ExpandableDrawerItem>(item), Builder {
    var arrowColorRes: Int = 0
        set(value) {
            field = value
            item.withArrowColorRes(value)
        }

    override fun attachItem(item: IDrawerItem<*>) {
        // The parameter item shadows the property, so this.item is the expandable. Its sub items
        // are copied into a new list with the new item last; for example, adding A then B gives
        // [A, B].
        this.item.withSubItems((this.item.subItems + item).toMutableList())
    }
}

/** Names the item, lets setup fill the rest, and adds it to the builder. */
fun <T : BaseDescribeableDrawerItem<*, *>, B : DescribeableItemBuilder<T>> Builder.createItem(
    itemBuilder: B, nameRes: Int, descriptionRes: Int?, setup: B.() -> Unit
): T {
    // Name and description go on before setup, so setup can override them. attachItem comes after
    // setup, so the receiver gets the finished item.
    itemBuilder.item.withName(nameRes)
    // A null descriptionRes adds no description; for example, primaryItem(R.string.discord) has
    // none.
    if (descriptionRes != null) itemBuilder.item.withDescription(descriptionRes)
    itemBuilder.setup()
    attachItem(itemBuilder.item)
    return itemBuilder.item
}

/**
 * These are the same steps for literal text; whether name is a String or an Int picks the
 * overload.
 */
fun <T : BaseDescribeableDrawerItem<*, *>, B : DescribeableItemBuilder<T>> Builder.createItem(
    itemBuilder: B, name: String, description: String?, setup: B.() -> Unit
): T {
    itemBuilder.item.withName(name)
    if (description != null) itemBuilder.item.withDescription(description)
    itemBuilder.setup()
    attachItem(itemBuilder.item)
    return itemBuilder.item
}

fun Builder.primaryItem(nameRes: Int, descriptionRes: Int? = null, setup: PrimaryItemBuilder.() -> Unit = {}) =
    createItem(PrimaryItemBuilder(), nameRes, descriptionRes, setup)

fun Builder.primaryItem(name: String, description: String? = null, setup: PrimaryItemBuilder.() -> Unit = {}) =
    createItem(PrimaryItemBuilder(), name, description, setup)

fun Builder.secondaryItem(name: String, description: String? = null, setup: SecondaryItemBuilder.() -> Unit = {}) =
    createItem(SecondaryItemBuilder(), name, description, setup)

/**
 * Passes hostActivity on, so an expandable nested in another gets the same activity.
 */
fun Builder.expandableItem(nameRes: Int, descriptionRes: Int? = null, setup: ExpandableItemBuilder.() -> Unit = {}) =
    createItem(ExpandableItemBuilder(hostActivity), nameRes, descriptionRes, setup)
