package api;

import coroutine.Continuation;

import http.Body;
import http.GET;
import http.Header;
import http.Headers;
import http.PATCH;
import http.PUT;
import http.Query;

import com.melnolor.firestream.data.model.youtube.LiveBroadcastInsert;
import com.melnolor.firestream.data.model.youtube.LiveStreamInsert;
import com.melnolor.firestream.data.model.youtube.VerifyTokenResponse;
import com.melnolor.firestream.data.model.youtube.YTliveBroadcast;
import com.melnolor.firestream.data.model.youtube.YTliveBroadcastListResponse;
import com.melnolor.firestream.data.model.youtube.YTliveStream;
import com.melnolor.firestream.data.model.youtube.YTliveStreamListResponse;
import com.melnolor.firestream.data.model.youtube.YouTubeStreamInfo;
import com.melnolor.firestream.data.model.youtube.YoutubeChannelListResponse;

/**
 *  YouTube API
 * */
public interface YouTubeApi {

    /**
     * The part list fixed in the path decides which sections of the created stream come back.
     */
    @Headers({"Accept: application/json"})
    @PUT("liveStreams?part=snippet,cdn")
    public Object createLiveStream(@Header("Authorization") String token,
                                   @Body LiveStreamInsert resourceObjectJsonDTO,
                                   Continuation<? super YTliveStream> callback
                                   );

    /**
     * Links the broadcast to the stream; both ids must already exist.
     */
    @Headers({"Accept: application/json"})
    @PUT("liveBroadcasts/bind?part=snippet")
    public Object bindBroadcast(@Header("Authorization") String token,
                                @Query("id") String broadcastId,
                                @Query("streamId") String streamId,
                                Continuation<? super YTliveBroadcast> callback
                                );

    /**
     * Requests snippet, status and contentDetails so the caller gets the full broadcast back in
     * one response.
     */
    @Headers({"Accept: application/json"})
    @PUT("liveBroadcasts?part=snippet,status,contentDetails")
    public Object createLiveBroadcast(@Header("Authorization")String token,
                                      @Body LiveBroadcastInsert broadcastInsert,
                                      Continuation<? super YTliveBroadcast> callback);

    /**
     * An absolute URL, so this call ignores the base URL and takes the token as a query parameter
     * instead of a header.
     */
    @GET("https://www.googleapis.com/oauth2/v1/tokeninfo")
    @Headers({"Accept: application/json"})
    public Object verifyToken(@Query("access_token") String token,
                              Continuation<? super VerifyTokenResponse> callback);

    @GET("channels?part=statistics&id=")
    @Headers({"Accept: application/json"})
    public Object getChannelStatistics(@Header("Authorization") String token,
                                       @Query("id") String channelId,
                                       Continuation<? super YoutubeChannelListResponse> callback);

    /**
     * mine=true with broadcastType=persistent limits the list to the token owner's persistent
     * broadcasts.
     */
    @GET("liveBroadcasts?part=id,snippet,contentDetails&mine=true&broadcastType=persistent")
    @Headers({"Accept: application/json"})
    public Object listBroadcasts(@Header("Authorization")String token,
                                 Continuation<? super YTliveBroadcastListResponse> callback);

    /**
     * status is passed through as given; the broadcast id selects which broadcast changes state.
     */
    @Headers({"Accept: application/json"})
    @PUT("liveBroadcasts/transition?part=snippet")
    public Object transitionBroadcast(@Header("Authorization") String token,
                                      @Query("broadcastStatus") String status,
                                      @Query("id") String broadcastId,
                                      Continuation<? super YTliveBroadcast> callback);
    /**
     * Sends only the fields in the body; part limits the update to id and snippet.
     */
    @PATCH("liveBroadcasts?part=id,snippet")
    @Headers({"Accept: application/json"})
    public Object updateBroadcast(@Header("Authorization") String token,
                                  @Body YouTubeStreamInfo streamInfo,
                                  Continuation<? super YTliveStreamListResponse> callback);

}
