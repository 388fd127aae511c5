/*
 * Describes the JSON shape of an init payload as nested, immutable Kotlin data classes that Moshi
 * fills through generated adapters. The top-level object holds one "init" object with a customer,
 * a session id and a user, and each nested class sits inside the class whose JSON object contains
 * it. Every property has a default, so a missing key becomes an empty string, zero, false, an
 * empty list or a default-built child object, and a partial payload still decodes. The classes
 * hold no logic; readers get values only through the properties and the data-class equals,
 * hashCode and copy.
 */
package com.melnolor.firestream.data.model.elive.ws

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class GetInitInfo(
    @Json(name = "init")
    val init: Init = Init()
) {
    /**
     * sessionid is a Long, so it takes whole numbers beyond the Int range. A fractional number
     * makes Moshi throw, and a missing key leaves 0L, so a zero cannot be told apart from an
     * absent id.
     */
    @JsonClass(generateAdapter = true)
    @Keep
    data class Init(
        @Json(name = "customer")
        val customer: Customer = Customer(),
        @Json(name = "sessionid")
        val sessionid: Long = 0L,
        @Json(name = "user")
        val user: User = User()
    ) {
        /**
         * All text fields default to "", so an empty string can mean either an absent key or a
         * value that really is empty. chat_users must be a JSON array of strings; any other
         * element type fails the whole decode.
         */
        @JsonClass(generateAdapter = true)
        @Keep
        data class User(
            @Json(name = "chat_users")
            val chatUsers: List<String> = emptyList(),
            @Json(name = "email")
            val email: String = "",
            @Json(name = "first_name")
            val firstName: String = "",
            @Json(name = "id")
            val id: String = "",
            @Json(name = "intercom_user_hash")
            val intercomUserHash: String = "",
            @Json(name = "is_anonymous")
            val isAnonymous: Boolean = false,
            @Json(name = "is_manager")
            val isManager: Boolean = false,
            @Json(name = "is_superuser")
            val isSuperuser: Boolean = false,
            @Json(name = "last_name")
            val lastName: String = "",
            @Json(name = "mobile_phone")
            val mobilePhone: String = "",
            @Json(name = "name")
            val name: String = "",
            @Json(name = "phone")
            val phone: String = "",
            @Json(name = "time_zone")
            val timeZone: String = "",
            @Json(name = "validated_terms")
            val validatedTerms: Boolean = false
        )

        /**
         * Most fields are typed, but subscription is Any?, so Moshi gives back whatever the JSON
         * holds: a Map, List, String, Double, Boolean or null. Readers must check its runtime type
         * before using it. Here id is an Int, while Parent.id and User.id are strings.
         */
        @JsonClass(generateAdapter = true)
        @Keep
        data class Customer(
            @Json(name = "animations")
            val animations: List<Animation> = emptyList(),
            @Json(name = "billing_address")
            val billingAddress: BillingAddress = BillingAddress(),
            @Json(name = "blocked")
            val blocked: Boolean = false,
            @Json(name = "currency")
            val currency: String = "",
            @Json(name = "current_live")
            val currentLive: Boolean = false,
            @Json(name = "font_list")
            val fontList: List<Font> = emptyList(),
            @Json(name = "id")
            val id: Int = 0,
            @Json(name = "lang")
            val lang: String = "",
            @Json(name = "lang_display")
            val langDisplay: String = "",
            @Json(name = "name")
            val name: String = "",
            @Json(name = "pack")
            val pack: Pack = Pack(),
            @Json(name = "parent")
            val parent: Parent = Parent(),
            @Json(name = "sfid")
            val sfid: String = "",
            @Json(name = "subscription")
            val subscription: Any? = null,
            @Json(name = "zones")
            val zones: Zones = Zones()
        ) {
            // Three plain strings with "" defaults, so an absent parent gives an object whose
            // fields are all empty rather than a null.
            @JsonClass(generateAdapter = true)
            @Keep
            data class Parent(
                @Json(name = "id")
                val id: String = "",
                @Json(name = "name")
                val name: String = "",
                @Json(name = "sfid")
                val sfid: String = ""
            )

            // Each element of the "animations" array decodes to one of these. Numeric fields are
            // Int, so a fractional value such as 2.5 makes Moshi throw, and a missing one reads as
            // 0.
            @JsonClass(generateAdapter = true)
            @Keep
            data class Animation(
                @Json(name = "duration")
                val duration: Int = 0,
                @Json(name = "height")
                val height: Int = 0,
                @Json(name = "id")
                val id: Int = 0,
                @Json(name = "name")
                val name: String = "",
                @Json(name = "size")
                val size: Int = 0,
                @Json(name = "thumbnail")
                val thumbnail: String = "",
                @Json(name = "url")
                val url: String = "",
                @Json(name = "width")
                val width: Int = 0
            )

            // Only the "eu-irl" key is mapped, under a Kotlin-safe name because a hyphen cannot
            // appear in an identifier. Any other key inside "zones" is skipped when decoding, and
            // an absent "eu-irl" gives EuIrl() with empty strings.
            @JsonClass(generateAdapter = true)
            @Keep
            data class Zones(
                @Json(name = "eu-irl")
                val euIrl: EuIrl = EuIrl()
            ) {
                /**
                 * Holds the name and subzone strings of the eu-irl entry; both default to "" when
                 * absent.
                 */
                @JsonClass(generateAdapter = true)
                @Keep
                data class EuIrl(
                    @Json(name = "name")
                    val name: String = "",
                    @Json(name = "subzone")
                    val subzone: String = ""
                )
            }

            // Every field is Any? with a null default, so each can hold any JSON value. A JSON
            // number arrives as a Double, so a latitude of 48 reads as 48.0, and a postal code
            // sent as a number loses any leading zeros.
            @JsonClass(generateAdapter = true)
            @Keep
            data class BillingAddress(
                @Json(name = "city")
                val city: Any? = null,
                @Json(name = "country")
                val country: Any? = null,
                @Json(name = "latitude")
                val latitude: Any? = null,
                @Json(name = "longitude")
                val longitude: Any? = null,
                @Json(name = "postal_code")
                val postalCode: Any? = null,
                @Json(name = "state")
                val state: Any? = null,
                @Json(name = "street")
                val street: Any? = null
            )

            // Groups the pack's limits and settings into child objects, each built with its own
            // defaults when absent. maxFps and maxHeight read as 0 when missing, so a zero here
            // cannot be told apart from an unset limit.
            @JsonClass(generateAdapter = true)
            @Keep
            data class Pack(
                @Json(name = "broadcasters")
                val broadcasters: Broadcasters = Broadcasters(),
                @Json(name = "display")
                val display: Display = Display(),
                @Json(name = "id")
                val id: String = "",
                @Json(name = "input")
                val input: Input = Input(),
                @Json(name = "is_demo")
                val isDemo: Boolean = false,
                @Json(name = "live")
                val live: Live = Live(),
                @Json(name = "max_fps")
                val maxFps: Int = 0,
                @Json(name = "max_height")
                val maxHeight: Int = 0,
                @Json(name = "media_asset")
                val mediaAsset: MediaAsset = MediaAsset(),
                @Json(name = "metadata")
                val metadata: List<String> = emptyList(),
                @Json(name = "name")
                val name: String = "",
                @Json(name = "price")
                val price: Price = Price(),
                @Json(name = "production")
                val production: String = "",
                @Json(name = "support")
                val support: Support = Support()
            ) {
                // Holds one flag, with_custom_html, which defaults to false.
                @JsonClass(generateAdapter = true)
                @Keep
                data class Display(
                    @Json(name = "with_custom_html")
                    val withCustomHtml: Boolean = false
                )

                // Holds a support email and phone as plain strings, both defaulting to "".
                @JsonClass(generateAdapter = true)
                @Keep
                data class Support(
                    @Json(name = "email")
                    val email: String = "",
                    @Json(name = "phone")
                    val phone: String = ""
                )

                // Holds one flag, pull, which defaults to false when the key is absent.
                @JsonClass(generateAdapter = true)
                @Keep
                data class Input(
                    @Json(name = "pull")
                    val pull: Boolean = false
                )

                // JSON keys that start with digits cannot be Kotlin names, so the tier keys are
                // mapped to reordered names. For example, "720_60_big" lands in big_720_60 and
                // "720_30_small" lands in small. All prices are strings; Moshi's string reading
                // also accepts a JSON number, so 9.99 becomes "9.99".
                @JsonClass(generateAdapter = true)
                @Keep
                data class Price(
                    @Json(name = "annual")
                    val annual: String = "",
                    @Json(name = "720_30_big")
                    val big_720_30: String = "",
                    @Json(name = "1080_60_big")
                    val big_1080_60: String = "",
                    @Json(name = "720_60_big")
                    val big_720_60: String = "",
                    @Json(name = "discount")
                    val discount: Discount = Discount(),
                    @Json(name = "720_30_medium")
                    val medium_720_30: String = "",
                    @Json(name = "720_60_medium")
                    val medium_720_60: String = "",
                    @Json(name = "monthly")
                    val monthly: String = "",
                    @Json(name = "720_30_small")
                    val small: String = ""
                ) {
                    /**
                     * Holds both a percent form and a value form of the discount, each with its
                     * own default object.
                     */
                    @JsonClass(generateAdapter = true)
                    @Keep
                    data class Discount(
                        @Json(name = "percent")
                        val percent: Percent = Percent(),
                        @Json(name = "value")
                        val value: Value = Value()
                    ) {
                        /**
                         * Pairs a display text with a value string; both default to "", and value
                         * is not parsed as a number.
                         */
                        @JsonClass(generateAdapter = true)
                        @Keep
                        data class Value(
                            @Json(name = "text")
                            val text: String = "",
                            @Json(name = "value")
                            val value: String = ""
                        )

                        /**
                         * Same shape as Value: text and value strings, both defaulting to "".
                         */
                        @JsonClass(generateAdapter = true)
                        @Keep
                        data class Percent(
                            @Json(name = "text")
                            val text: String = "",
                            @Json(name = "value")
                            val value: String = ""
                        )
                    }
                }

                // Holds one Int, size_mo, which is 0 when absent and makes Moshi throw if the JSON
                // holds a fraction.
                @JsonClass(generateAdapter = true)
                @Keep
                data class MediaAsset(
                    @Json(name = "size_mo")
                    val sizeMo: Int = 0
                )

                // Every limit is an Int that defaults to 0, so max_minute = 0 may mean an absent
                // key and not a real limit of zero. canSchedule defaults to false.
                @JsonClass(generateAdapter = true)
                @Keep
                data class Live(
                    @Json(name = "can_schedule")
                    val canSchedule: Boolean = false,
                    @Json(name = "max_demo_minute")
                    val maxDemoMinute: Int = 0,
                    @Json(name = "max_minute")
                    val maxMinute: Int = 0,
                    @Json(name = "max_number")
                    val maxNumber: Int = 0
                )

                // max_number here counts broadcasters and is separate from Live.maxNumber. Both
                // default to 0 when absent.
                @JsonClass(generateAdapter = true)
                @Keep
                data class Broadcasters(
                    @Json(name = "max_number")
                    val maxNumber: Int = 0,
                    @Json(name = "transcode")
                    val transcode: Boolean = false
                )
            }

            // Each element of "font_list" decodes to one of these, with family, name and url all
            // defaulting to "" when absent.
            @JsonClass(generateAdapter = true)
            @Keep
            data class Font(
                @Json(name = "family")
                val family: String = "",
                @Json(name = "name")
                val name: String = "",
                @Json(name = "url")
                val url: String = ""
            )
        }
    }
}
