/*
 * Stateless singleton builder callback that only turns off selection on a secondary item, leaving
 * its other settings as they were.
 */
package com.melnolor.firestream.home

object SecondaryItemDisabler : Function1<builders.SecondaryItemBuilder, Unit> {
  override operator fun invoke(defParamBuilder : builders.SecondaryItemBuilder) {
    disableSecondaryItem(defParamBuilder)
  }

  private fun disableSecondaryItem(d : builders.SecondaryItemBuilder) {
    d.selectable = false
  }
}
