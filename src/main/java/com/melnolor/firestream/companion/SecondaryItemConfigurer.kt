/*
 * Makes a secondary drawer row non-selectable and changes nothing else; the single object instance
 * serves every row.
 */
package com.melnolor.firestream.companion

import builders.SecondaryItemBuilder

object SecondaryItemConfigurer : (SecondaryItemBuilder) -> Unit {

    override fun invoke(i: SecondaryItemBuilder) {
        configureSecondaryItem(i)
    }

    private fun configureSecondaryItem(i: SecondaryItemBuilder) {
        i.selectable = false
    }
}
