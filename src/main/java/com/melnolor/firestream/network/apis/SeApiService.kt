package com.melnolor.firestream.network.apis

import androidx.annotation.Keep

import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.data.model.MobileOveralyResponse
import com.melnolor.firestream.data.model.RoomKeepLive
import com.melnolor.firestream.data.model.YTRefreshTokenResponse
import com.melnolor.firestream.data.model.elive.BrbModule
import com.melnolor.firestream.data.model.tod.TipsOfDay

import okhttp3.RequestBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@Keep
interface SeApiService {

    /**
     * Prefix for Authorization header values; the trailing space separates it from the token.
     */
    companion object {
        const val SE_AUTH_PREFIX = "Bearer "
    }

    /**
     * A full URL here overrides the Retrofit base URL, so this call always goes to this host.
     */
    @GET("https://api.castservice.example/kappa/v2/channels/me")
    suspend fun getMeChannel(@Header("Authorization") authorization: String?): MeChannel

    /**
     * With a leading slash Retrofit keeps only the base URL's host, replacing any base path.
     */
    @GET("/kappa/v2/mobile/{channel}/1")
    suspend fun getSmartStreamFeature(@Header("Authorization") authorization: String?, @Path("channel") channel: String?, @Query("v") feature: Int): BrbModule

    @PUT("/kappa/v2/mobile/{channelId}/1/live")
    suspend fun canGoLiveSmart(@Header("Authorization") authorization: String?, @Path("channelId") channelId: String?, @Query("v") feature: Int): String


    /**
     * Same endpoint as the overload above, but it also sends a RoomKeepLive body.
     */
    @PUT("/kappa/v2/mobile/{channelId}/1/live")
    suspend fun canGoLiveSmart(@Header("Authorization") authorization: String?, @Path("channelId") channelId: String?, @Query("v") feature: Int, @Body body: RoomKeepLive?): String

    @DELETE("/kappa/v2/mobile/{channelId}/1/live")
    suspend fun setOffline(@Header("Authorization") authorization: String?, @Path("channelId") channelId: String?): String

    @GET("/kappa/v2/changelogs?application=mobile")
    suspend fun getTipsOday(): List<TipsOfDay>

    @PUT("https://api.castservice.example/kappa/v2/channels/{channelId}/refresh")
    suspend fun refreshToken(@Header("Authorization") auth: String?, @Path("channelId") cid: String?): YTRefreshTokenResponse

    /**
     * Without a leading slash this path resolves relative to the base URL's path.
     */
    @POST("channels/{channelId}/socket")
    suspend fun setAlertsViaSocket(@Header("Authorization") auth: String?, @Path("channelId") id: String?, @Body body: RequestBody?): String

    @GET("overlays/{channel}/mobile")
    suspend fun getMobileOverlay(@Header("Authorization") auth: String?, @Path("channel") id: String?): MobileOveralyResponse
}
