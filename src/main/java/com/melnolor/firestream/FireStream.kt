/*
 * Sets up process-wide services when the application starts and publishes them through companion
 * fields: preferences, the analytics tracker, the database, one shared HTTP client, three Retrofit
 * APIs and a thread-pool scheduler. onCreate assigns them in dependency order, since later steps
 * read fields set by earlier ones. Every request through the shared client passes a 403 check that
 * can start a background token refresh using the preferences, the database and the API service.
 * The class also observes the process lifecycle so inBackground follows foreground and background
 * changes.
 */
package com.melnolor.firestream

import analytics.Newsy
import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import api.TwitchApi
import api.YouTubeApi
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.f2prateek.rx.preferences2.RxSharedPreferences
import com.github.kittinunf.fuel.core.FuelManager
import com.heapanalytics.android.internal.HeapInternal
import com.squareup.moshi.Moshi
import com.melnolor.firestream.data.db.FireStreamDatabase
import com.melnolor.firestream.network.ServerOverride
import com.melnolor.firestream.network.apis.SeApiService
import io.reactivex.Scheduler
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.InputStream
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.ConnectionPool
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import reporting.ReportingSdk
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import services.ServicesInitializer
import startup.StartupInitializer
import trees.LogTree

class FireStream : Application(), LifecycleObserver {
    companion object {
        /**
         * The lateinit fields are set only in onCreate and its helpers, so reading one before that
         * throws UninitializedPropertyAccessException.
         */
        lateinit var prefs: RxSharedPreferences
        var database: FireStreamDatabase? = null
            private set
        lateinit var seApiService: SeApiService
        lateinit var twitchApiService: TwitchApi
        lateinit var youtubeApiService: YouTubeApi
        lateinit var okHttpClient: OkHttpClient
        lateinit var dispatcher: Scheduler
        /**
         * Reads go through a synchronized getter, while the private setter is used only in
         * onCreate.
         */
        var tracker: Newsy? = null
            @Synchronized get
            private set

        /**
         * Stays false until the first process-level ON_STOP callback.
         */
        var inBackground = false
            private set
    }

    // Refreshes the stored channel's access token after a request was rejected
    private fun handleForbiddenResponse() {
        // Refreshes only when the stored "chatPrmId" equals 2, and a missing key reads as 0, so
        // nothing is refreshed by default.
        if (prefs.getInteger("chatPrmId", 0).get() == 2) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    val dao = database!!.meChannelDao()
                    val channelId = prefs.getString("scid").get()
                    // blockingGet runs on the IO dispatcher, and a null channel ends the coroutine
                    // without a refresh.
                    val channel = dao.getChannel(channelId).blockingGet() ?: return@launch
                    val accessToken =
                        seApiService.refreshToken(prefs.getString("setok").get(), channel.id)

                    // The new token is written back with insert, and any exception is swallowed,
                    // so a failed refresh leaves the stored token unchanged.
                    channel.accessToken = accessToken.accessToken
                    database!!.meChannelDao().insert(channel)
                } catch (ignored: Exception) {
                }
            }
        }
    }

    override fun onCreate() {
        // Set analytics tracking
        HeapInternal.autoInit(this)
        super.onCreate()

        Logger.plant(LogTree())

        Logger.i("[${Thread.currentThread().name}] onCreate: start")

        StartupInitializer.initialize(this)

        ServicesInitializer.initialize(this)

        // The tracker is built and attached only while none exists in this process.
        if (tracker == null) {
            tracker = Newsy.Builder().build()
            tracker!!.attach(this)
        }

        // Must come before the tracker reads its source and first-seen values below, and before
        // any 403 can trigger a refresh that reads prefs.
        prefs = RxSharedPreferences.create(PreferenceManager.getDefaultSharedPreferences(this))
        tracker!!.appId = "YOUR_APP_ID"
        tracker!!.setSource(prefs.getString("kInstRef", "").get())
        tracker!!.setFirstSeen(prefs.getLong("kFirstSeen").get())

        ReportingSdk.init(this, "YOUR_APP_ID")

        // The database is assigned before the HTTP client exists, so the 403 interceptor's
        // database!! finds it set.
        database = FireStreamDatabase.getDatabase(this)
        setupApiServices()
        setupDispatcher()

        // With this handler set, errors RxJava cannot deliver go to ignoreError instead of the
        // thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler { e -> ignoreError(e) }

        // Registering makes the ON_START and ON_STOP methods below run for the whole process, not
        // for a single activity.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        Logger.i("[${Thread.currentThread().name}] onCreate: End")
    }

    private fun setupHttpClient() {
        val logging = HttpLoggingInterceptor()

        // A pool without idle connections
        val builder = OkHttpClient().newBuilder()
            .followRedirects(true)
            .followSslRedirects(true)
            .retryOnConnectionFailure(true)
            .connectionPool(ConnectionPool(0, 1L, TimeUnit.NANOSECONDS))

        logging.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(ServerOverride)

        // Interceptors run in the order added, so ServerOverride rewrites the request first, then
        // logging, then the 403 check. The check starts the refresh and still returns the original
        // response, so the caller sees the 403.
        okHttpClient = builder.addInterceptor(logging).addInterceptor(Interceptor {
                val response = it.proceed(it.request())

                if (response.code == 403) {
                    handleForbiddenResponse()
                }

                response
            }).build()

        // The host setting reaches Fuel (Newsy) and Glide through the same rewrite and client.
        FuelManager.instance.addRequestInterceptor(ServerOverride.fuelInterceptor)
        // Glide image loads use the same client, so they pass through the same rewrite and 403
        // check.
        Glide.get(this).registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(okHttpClient))
    }

    private fun setupApiServices() {
        // Must run first, because the three Retrofit builders below read okHttpClient.
        setupHttpClient()

        // Only this converter is lenient, while the Twitch and YouTube converters use Moshi's
        // default parsing.
        seApiService = Retrofit.Builder()
            .baseUrl("https://api.melnolor.com/kappa/v2/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()).asLenient())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(SeApiService::class.java)

        twitchApiService = Retrofit.Builder()
            .baseUrl("https://api.twitch.tv/helix/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(TwitchApi::class.java)

        youtubeApiService = Retrofit.Builder()
            .baseUrl("https://www.googleapis.com/youtube/v3/")
            .client(okHttpClient)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(YouTubeApi::class.java)
    }

    private fun setupDispatcher() {
        // Sizes the pool at one thread per available processor, for example 8 threads on an 8-core
        // device.
        dispatcher = Schedulers.from(Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()))
    }

    private fun ignoreError(ignored: Throwable) {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {
        // Set by the process-level ON_STOP callback, which fires after the app's last visible
        // activity stops.
        inBackground = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        inBackground = false
    }
}
