package com.melnolor.firestream.home

object SecondaryItemStyler : Function1<j1.d_2, Unit> {
  override operator fun invoke(defParamBuilder : j1.d_2) {
    styleSecondaryItem(defParamBuilder)
  }

  /**
   * Stateless object: every builder gets exactly the same three settings.
   */
  private fun styleSecondaryItem(d : j1.d_2) {
    d.i(com.melnolor.firestream.R.color.white_50)
    d.g(false)
    d.f(2132017201L)
  }
}
