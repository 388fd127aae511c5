package api;

import coroutine.Continuation;

import http.Body;
import http.GET;
import http.Header;
import http.Headers;
import http.POST;
import http.Query;

import com.melnolor.firestream.data.model.twitch.ChannelInfo;
import com.melnolor.firestream.data.model.twitch.TwitchChannel;
import com.melnolor.firestream.data.model.twitch.TwitchFollowers;
import com.melnolor.firestream.data.model.twitch.TwitchStream;
import com.melnolor.firestream.data.model.twitch.TwitchStreamKey;

import xb.KotlinUnit;

import network.HttpErrorBody;

/**
 * Twitch endpoints; every call takes the Authorization value per request and returns its result
 * through the trailing continuation.
 */
public interface TwitchApi {

    /**
     * Creates a channel for broadcaster_id from the JSON body; this request alone sets
     * content-type explicitly.
     */
    @Headers({
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json",
            "content-type: application/json"

    }
    )
    @POST("channels")
    public Object createChannel(@Header("Authorization") String token,
                                @Query("broadcaster_id") String id,
                                @Body ChannelInfo resourceObjectJsonDTO,
                                Continuation<? super HttpErrorBody<KotlinUnit>> callback);

    /**
     * Needs both broadcaster_id and to_id; either may be sent as null and then dropped by the HTTP
     * layer.
     */
    @GET("users/follows")
    @Headers({
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json",
    })
    public Object getFollowers(@Header("Authorization") String token,
                               @Query("broadcaster_id") String id,
                               @Query("to_id") String to,
                               Continuation<? super TwitchFollowers> callback);

    /**
     * Fetches the stream key for one broadcaster; treat the result as a secret.
     */
    @GET("streams/key")
    @Headers({
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json",
    })
    public Object getStreamKey(@Header("Authorization") String token,
                               @Query("broadcaster_id") String id,
                               Continuation<? super TwitchStreamKey> callback);

    /**
     * Queries by user_id rather than broadcaster_id, unlike the other endpoints here.
     */
    @GET("streams")
    @Headers({
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json",
    })
    public Object getStream(@Header("Authorization") String token,
                            @Query("user_id") String id,
                            Continuation<? super TwitchStream> callback);

    @GET("channels")
    @Headers({
            "Client-ID: YOUR_TWITCH_CLIENT_ID",
            "Accept: application/vnd.twitchtv.v5+json",
    })
    public Object getChannel(@Header("Authorization") String token,
                             @Query("broadcaster_id") String id,

                             Continuation<? super TwitchChannel> callback);


}
