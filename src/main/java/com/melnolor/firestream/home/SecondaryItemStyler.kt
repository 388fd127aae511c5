/*
 * Stateless singleton builder callback that makes a secondary item unselectable, dims its text
 * with the white_50 colour and sets a fixed identifier.
 */
package com.melnolor.firestream.home

object SecondaryItemStyler : Function1<builders.SecondaryItemBuilder, Unit> {
  override operator fun invoke(defParamBuilder : builders.SecondaryItemBuilder) {
    styleSecondaryItem(defParamBuilder)
  }

  private fun styleSecondaryItem(d : builders.SecondaryItemBuilder) {
    d.textColorRes = com.melnolor.firestream.R.color.white_50
    d.selectable = false
    d.identifier = 2132017201L
  }
}
