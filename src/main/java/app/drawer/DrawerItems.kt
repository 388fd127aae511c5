package app.drawer

import builders.Builder

/*
 * The overflow-menu and toggle rows in the drawer DSL's receiver form (OverflowMenuItemKt and
 * ToggleItemKt build them).
 */

fun Builder.overflowMenuItem(name: String, description: String?, setup: OverflowMenuItemWrapper.() -> Unit): OverflowMenuItem =
    OverflowMenuItemKt.overflowMenuItem(this, name, description, setup)

fun Builder.toggleItem(nameRes: Int, descriptionRes: Int?, setup: ToggleItemWrapper.() -> Unit): ToggleDrawerItem =
    ToggleItemKt.toggleItem(this, nameRes, descriptionRes, setup)
