/*
 * Retrofit suspend calls for YouTube live streaming: creating a stream and a broadcast, binding
 * them, moving the broadcast between states, updating it, listing the account's persistent
 * broadcasts, reading channel statistics and checking an access token. The bind call takes the ids
 * that the two create calls return, and transition acts on a broadcast id. Each part list written
 * into a path fixes which resource parts are sent and returned. The caller supplies the full
 * Authorization value on each call.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PATCH
import retrofit2.http.PUT
import retrofit2.http.Query

import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert
import com.melnolor.firestream.data.model.youtube.LiveStreamInsert
import com.melnolor.firestream.data.model.youtube.VerifyTokenResponse
import com.melnolor.firestream.data.model.youtube.YTliveBroadcast
import com.melnolor.firestream.data.model.youtube.YTliveBroadcastListResponse
import com.melnolor.firestream.data.model.youtube.YTliveStream
import com.melnolor.firestream.data.model.youtube.YTliveStreamListResponse
import com.melnolor.firestream.data.model.youtube.YouTubeStreamInfo
import com.melnolor.firestream.data.model.youtube.YoutubeChannelListResponse

/**
 *  YouTube API
 * */
interface YouTubeApi {

    /**
     * The cdn part carries the stream's ingestion settings.
     */
    @Headers("Accept: application/json")
    @PUT("liveStreams?part=snippet,cdn")
    suspend fun createLiveStream(@Header("Authorization") token: String?, @Body resourceObjectJsonDTO: LiveStreamInsert?): YTliveStream

    @Headers("Accept: application/json")
    @PUT("liveBroadcasts/bind?part=snippet")
    suspend fun bindBroadcast(@Header("Authorization") token: String?, @Query("id") broadcastId: String?, @Query("streamId") streamId: String?): YTliveBroadcast

    @Headers("Accept: application/json")
    @PUT("liveBroadcasts?part=snippet,status,contentDetails")
    suspend fun createLiveBroadcast(@Header("Authorization") token: String?, @Body broadcastInsert: LiveBroadcastInsert?): YTliveBroadcast

    /**
     * An absolute URL replaces the base URL, and the token goes as a query parameter rather than a
     * header.
     */
    @GET("https://www.googleapis.com/oauth2/v1/tokeninfo")
    @Headers("Accept: application/json")
    suspend fun verifyToken(@Query("access_token") token: String?): VerifyTokenResponse

    @GET("channels?part=statistics")
    @Headers("Accept: application/json")
    suspend fun getChannelStatistics(@Header("Authorization") token: String?, @Query("id") channelId: String?): YoutubeChannelListResponse

    /**
     * mine=true limits the list to the token owner's broadcasts.
     */
    @GET("liveBroadcasts?part=id,snippet,contentDetails&mine=true&broadcastType=persistent")
    @Headers("Accept: application/json")
    suspend fun listBroadcasts(@Header("Authorization") token: String?): YTliveBroadcastListResponse

    /**
     * status is a YouTube broadcast status such as live or complete.
     */
    @Headers("Accept: application/json")
    @PUT("liveBroadcasts/transition?part=snippet")
    suspend fun transitionBroadcast(@Header("Authorization") token: String?, @Query("broadcastStatus") status: String?, @Query("id") broadcastId: String?): YTliveBroadcast
    @PATCH("liveBroadcasts?part=id,snippet")
    @Headers("Accept: application/json")
    suspend fun updateBroadcast(@Header("Authorization") token: String?, @Body streamInfo: YouTubeStreamInfo?): YTliveStreamListResponse

}
