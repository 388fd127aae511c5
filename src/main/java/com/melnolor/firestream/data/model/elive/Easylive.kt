/*
 * Holds three nested entries under the JSON names below, each defaulting to a new empty instance,
 * so none is null.
 */
package com.melnolor.firestream.data.model.elive

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class Easylive(
    @Json(name = "eu-irl-3") var euIrl3: EuIrl3 = EuIrl3(),
    @Json(name = "us-vir-3") var usVir3: UsVir3 = UsVir3(),
    @Json(name = "us-ore-3") var usOre3: UsOre3 = UsOre3()
)
