/*
 * Describes the request body that asks for a camera descriptor. Every property has a default, so
 * GetInputInformationRequest() alone builds a complete request, nested as website, then objs, then
 * action, model and object_id.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetInputInformationRequest(
    @Json(name = "website")
    val website: Website = Website()
) {
  @JsonClass(generateAdapter = true)
  @Keep
  data class Website(
      @Json(name = "objs")
      val objs: Objs = Objs(),
      @Json(name = "scope")
      val scope: Int = 0
  ) {
    /**
     * The defaults select action "descriptor" on model "camera" with object_id 0. Callers change
     * objectId to target a specific object.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Objs(
        @Json(name = "action")
        val action: String = "descriptor",
        @Json(name = "model")
        val model: String = "camera",
        @Json(name = "object_id")
        val objectId: Int = 0
    )
  }
}
