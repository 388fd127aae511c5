/*
 * Retrofit suspend endpoints for reading a Twitch channel, its followers, its stream key and its
 * live stream, and for updating the channel. Retrofit builds the implementation from the
 * annotations and resolves each relative path against the Retrofit instance's base URL. Every
 * request carries the fixed Client-ID and Accept headers plus the caller's Authorization value.
 * Calls that return a model throw HttpException on a non-2xx reply, whereas updateChannel returns
 * Response<Unit> so its status can be checked without an exception.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

import com.melnolor.firestream.data.model.twitch.ChannelInfo
import com.melnolor.firestream.data.model.twitch.TwitchChannel
import com.melnolor.firestream.data.model.twitch.TwitchFollowers
import com.melnolor.firestream.data.model.twitch.TwitchStream
import com.melnolor.firestream.data.model.twitch.TwitchStreamKey

import retrofit2.Response

/**
 * Twitch endpoints; every call takes the Authorization value per request and returns its result
 * as a suspend call.
 */
interface TwitchApi {

    /**
     * Updates the channel of broadcaster_id from the JSON body; this request alone sets
     * content-type explicitly.
     */
    @Headers(
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json",
            "content-type: application/json"

    )
    @POST("channels")
    suspend fun updateChannel(@Header("Authorization") token: String?,
                                @Query("broadcaster_id") id: String?,
                                @Body resourceObjectJsonDTO: ChannelInfo?): Response<Unit>

    @GET("users/follows")
    @Headers(
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json"
    )
    /**
     * Retrofit leaves out any query parameter whose value is null, so either id may be omitted
     * from the request.
     */
    suspend fun getFollowers(@Header("Authorization") token: String?,
                               @Query("broadcaster_id") id: String?,
                               @Query("to_id") to: String?): TwitchFollowers

    @GET("streams/key")
    @Headers(
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json"
    )
    suspend fun getStreamKey(@Header("Authorization") token: String?,
                               @Query("broadcaster_id") id: String?): TwitchStreamKey

    @GET("streams")
    @Headers(
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json"
    )
    /**
     * Unlike the other reads, this one selects the stream by user_id.
     */
    suspend fun getStream(@Header("Authorization") token: String?,
                            @Query("user_id") id: String?): TwitchStream

    @GET("channels")
    @Headers(
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json"
    )
    /**
     * Same channels path as updateChannel; only the HTTP method tells the two apart.
     */
    suspend fun getChannel(@Header("Authorization") token: String?,
                             @Query("broadcaster_id") id: String?

                             ): TwitchChannel


}
