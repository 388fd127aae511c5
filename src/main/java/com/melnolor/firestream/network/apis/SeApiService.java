package com.melnolor.firestream.network.apis;

import androidx.annotation.Keep;

import com.melnolor.firestream.data.model.MeChannel;
import com.melnolor.firestream.data.model.MobileOveralyResponse;
import com.melnolor.firestream.data.model.RoomKeepLive;
import com.melnolor.firestream.data.model.YTRefreshTokenResponse;
import com.melnolor.firestream.data.model.elive.BrbModule;
import com.melnolor.firestream.data.model.tod.TipsOfDay;

import java.util.List;

import kotlin.coroutines.Continuation;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Keep
public interface SeApiService {

    /**
     * Prefix for Authorization header values; the trailing space separates it from the token.
     */
    String SE_AUTH_PREFIX = "Bearer ";

    CompanionObject Companion = CompanionObject.INSTANCE;

    final class CompanionObject {
        private CompanionObject() {
        }

        final static CompanionObject INSTANCE = new CompanionObject();
    }

    /**
     * A full URL here overrides the Retrofit base URL, so this call always goes to this host.
     */
    @GET("https://api.castservice.example/kappa/v2/channels/me")
    Object getMeChannel(@Header("Authorization") String authorization, Continuation<? super MeChannel> cont);

    /**
     * With a leading slash Retrofit keeps only the base URL's host, replacing any base path.
     */
    @GET("/kappa/v2/mobile/{channel}/1")
    Object getSmartStreamFeature(@Header("Authorization") String authorization, @Path("channel") String channel, @Query("v") int feature, Continuation<? super BrbModule> cont);

    @PUT("/kappa/v2/mobile/{channelId}/1/live")
    Object canGoLiveSmart(@Header("Authorization") String authorization, @Path("channelId") String channelId, @Query("v") int feature, Continuation<? super String> cont);


    /**
     * Same endpoint as the overload above, but it also sends a RoomKeepLive body.
     */
    @PUT("/kappa/v2/mobile/{channelId}/1/live")
    Object canGoLiveSmart(@Header("Authorization") String authorization, @Path("channelId") String channelId, @Query("v") int feature, @Body RoomKeepLive body, Continuation<? super String> cont);

    @DELETE("/kappa/v2/mobile/{channelId}/1/live")
    Object setOffline(@Header("Authorization") String authorization, @Path("channelId") String channelId, Continuation<? super String> cont);

    @GET("/kappa/v2/changelogs?application=mobile")
    Object getTipsOday(Continuation<? super List<TipsOfDay>> cont);

    @PUT("https://api.castservice.example/kappa/v2/channels/{channelId}/refresh")
    Object refreshToken(@Header("Authorization") String auth, @Path("channelId") String cid, Continuation<? super YTRefreshTokenResponse> cont);

    /**
     * Without a leading slash this path resolves relative to the base URL's path.
     */
    @POST("channels/{channelId}/socket")
    Object setAlertsViaSocket(@Header("Authorization") String auth, @Path("channelId") String id, @Body RequestBody body, Continuation<? super String> cont);

    @GET("overlays/{channel}/mobile")
    Object getMobileOverlay(@Header("Authorization") String auth, @Path("channel") String id, Continuation<? super MobileOveralyResponse> cont);
}
