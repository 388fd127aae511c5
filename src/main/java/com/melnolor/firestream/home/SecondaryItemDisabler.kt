package com.melnolor.firestream.home

/**
 * Stateless, so one shared object serves every caller.
 */
object SecondaryItemDisabler : Function1<j1.d_2, Unit> {
  override operator fun invoke(defParamBuilder : j1.d_2) {
    disableSecondaryItem(defParamBuilder)
  }

  private fun disableSecondaryItem(d : j1.d_2) {
    d.g(false)
  }
}
