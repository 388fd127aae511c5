/*
 * Runs the sign-in flow. A login web view client receives a callback; when it yields an auth
 * token, loadUserInfo fetches the user's channel from the app's API. It then fetches Twitch
 * channel details, follower count and stream key, an optional feature module and an RTMP ingest
 * URL, and stores the results in prefs and the local database. The held context is cast to
 * LobbyActivityContext, whose coroutine context and job scope that work. On success it schedules
 * badge and emote jobs, tells the callbacks to hide and navigate back, and then clears the
 * listener.
 */
package app.login

import okhttp3.Request
import android.app.job.JobInfo
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Context
import android.os.PersistableBundle
import android.webkit.WebView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.workers.FetchBadgesJob
import com.melnolor.firestream.streamcore.workers.FetchEmotesJob
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import scoring.ScoreCodec
import org.json.JSONObject
import util.DreamTeamScorer
import com.bumptech.glide.Glide
import app.drawer.LobbyActivityContext
import retrofit2.HttpException
import java.lang.ref.WeakReference

class LoginManager(ctx: Context, events: LoginFragmentCallbacks) {

    /**
     * loadUserInfo is passed as the client's callback, so a token obtained in the web view starts
     * the loading sequence below.
     */
    private val webClient = LoginWebViewClient(events, "twitch", ::loadUserInfo)
    private val seToken = FireStream.prefs.getString("setok")
    /**
     * Held weakly so this manager does not keep the activity alive; every use dereferences with
     * !!, so a call after the context is collected throws.
     */
    private val contextRef = WeakReference(ctx)
    private val ingestUrl = "https://ingest.twitch.tv/ingests"
    /**
     * Set to null at the end of a successful load, so any later message, state or dismiss call
     * does nothing.
     */
    private var listener: LoginFragmentCallbacks? = events

    /**
     * Idempotent: "abc" becomes "Bearer abc", while "Bearer abc" is returned unchanged, so callers
     * may pass either form.
     */
    private fun withBearerPrefix(rawToken: String) : String {
        return if ( !rawToken.startsWith("Bearer ") ) {
            "Bearer $rawToken"
        } else {
            rawToken
        }
    }

    /**
     * Blocking call, made from inside the coroutine in loadUserInfo. A non-2xx response, network
     * failure or JSON error all fall back to the default URL.
     */
    private fun fetchIngestUrl() : String {
        val defaultIngestUrl = "rtmp://live.twitch.tv/app"
        return try {
            val request = Request.Builder().url(ingestUrl).build()
            val response = FireStream.okHttpClient.newCall(request).execute()
            response.use {
                if ( it.isSuccessful ) {
                    // Only the first listed ingest is used; an empty array throws, and the catch
                    // returns the default.
                    val urlTemplate = JSONObject(it.body!!.string())
                        .getJSONArray("ingests")
                        .getJSONObject(0)
                        .getString("url_template")
                    urlTemplate.removeSuffix("/{stream_key}")
                } else {
                    StreamCoreUtils.logInfo("ingestServers response not Successful")
                    defaultIngestUrl
                }
            }
        } catch ( e: Exception) {
            defaultIngestUrl
        }
    }

    private fun setCrashlyticsUser(channel: MeChannel) {
        FirebaseCrashlytics.getInstance().setUserId(channel.id)

        // Null fields are recorded as the literal text "null" because the key setter takes a
        // non-null string.
        if ( channel.email == null ) {
            FirebaseCrashlytics.getInstance().setCustomKey("email", "null")
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("email", channel.email!!)
        }
        if ( channel.username == null ) {
            FirebaseCrashlytics.getInstance().setCustomKey("username", "null")
        } else {
            FirebaseCrashlytics.getInstance().setCustomKey("username", channel.username!!)
        }
    }

    /**
     * Crashlytics details are logged only for HTTP 401; every error, of any type, still ends with
     * the same generic message to the user.
     */
    private fun handleApiError(source: String, e: Throwable) {
        StreamCoreUtils.logDebug("onApiError: ${e.javaClass.canonicalName}")
        e.message
        if ( e is HttpException ) {
            val errorStr = e.response()!!.errorBody()?.string()
            if (e.code() == 401) {
                FirebaseCrashlytics.getInstance().log("$source failed: $errorStr")
                FirebaseCrashlytics.getInstance().log(e.message())
            }
        }

        listener?.showMessage("login failed: Please try again")
    }

    /**
     * Schedules two one-off jobs that need any network. Only the badges job gets extras: the
     * bearer token and a URL built from providerId. With minimum latencies of 4200 and 2200 ms,
     * the emotes job may run first.
     */
    private fun scheduleJobs(channel: MeChannel) {
        val ctx = contextRef.get()!!
        val jobScheduler = ctx.getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler

        val pBarParams: PersistableBundle = PersistableBundle()
        // The token was saved by loadUserInfo before this runs, so the stored value is the one
        // just obtained.
        pBarParams.putString("setok", withBearerPrefix(seToken.get()))
        pBarParams.putString("pvdrUrl", "https://mobile-api.example/api/v1/badges/${channel.providerId!!}")


        val jBadges: JobInfo = JobInfo.Builder(9662,
            ComponentName(contextRef.get()!!, FetchBadgesJob::class.java)
        ).also {
            it.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            it.setExtras(pBarParams)
            it.setMinimumLatency(4200)
        }.build()
        jobScheduler.schedule(jBadges)

        val jEmotes: JobInfo = JobInfo.Builder(3982,
            ComponentName(contextRef.get()!!, FetchEmotesJob::class.java)
        ).also {
            it.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
            it.setMinimumLatency(2200)
        }.build()

        jobScheduler.schedule(jEmotes)
    }

    fun loadUserInfo(auth: String) {
        val act = contextRef.get()!! as LobbyActivityContext
        // Started ATOMIC, so the block begins running even if the job is cancelled before it
        // starts; any throwable not caught inside ends in handleApiError.
        GlobalScope.launch(act.coroutineContext + act.job, CoroutineStart.ATOMIC) {
            try {
                val meChannel = FireStream.seApiService.getMeChannel(auth)
                meChannel.liveChatId = meChannel.username!!
                meChannel.broadcastId = meChannel.providerId!!

                // Token and ids are stored before the Twitch calls, so they stay saved even if
                // those calls fail and the load returns early.
                seToken.set(auth)
                FireStream.prefs.getString("scid").set(meChannel.id)
                FireStream.prefs.getString("provider").set(meChannel.provider!!)

                setCrashlyticsUser(meChannel)

                // These calls use the access token returned with the channel; an HttpException
                // here stops the load before the channel is inserted or jobs are scheduled.
                try {
                    val tChannelData =  FireStream.twitchApiService.getChannel("Bearer ${meChannel.accessToken}",
                        meChannel.broadcastId!!)
                    val twitchFollowers = FireStream.twitchApiService.getFollowers("Bearer ${meChannel.accessToken}",
                        meChannel.broadcastId!!, meChannel.providerId!!)
                    FireStream.prefs.getLong("flcnt").set(twitchFollowers.total)

                    // Only the first channel entry is read; an empty or null title or game keeps
                    // whatever value was stored before.
                    tChannelData.data[0].title?.let {
                        if ( it.isNotEmpty() ) {
                            FireStream.prefs.getString("stitle").set(it)
                        }
                    }
                    tChannelData.data[0].game_name?.let {
                        if ( it.isNotEmpty() ) {
                            FireStream.prefs.getString("sgame").set(it)
                        }
                    }
                    val streamKey = FireStream.twitchApiService.getStreamKey("Bearer ${meChannel.accessToken}",
                        meChannel.broadcastId!!)
                    meChannel.streamKey = streamKey.data[0].stream_key

                } catch (e: HttpException) {
                    // A 403 sets a lobby state and stops the loading indicator instead of showing
                    // the generic login error.
                    if ( e.code() == 403 ) {
                        webClient.setLoading(false)
                        listener?.setLobbyStateValue(R.string.unable_twitch_connect)
                    } else {
                        handleApiError("Loading user failed", e)
                    }
                    FirebaseCrashlytics.getInstance().log(e.message())
                    return@launch
                }

                // brb module
                try {
                    FireStream.database?.brbDao()?.deleteAllBrb()
                    val dreamTeam = ScoreCodec.encode(DreamTeamScorer.score(meChannel.username!!, meChannel.id))
                    meChannel.dreamTeam = dreamTeam
                    val brbModule = FireStream.seApiService.getSmartStreamFeature(withBearerPrefix(auth), meChannel.id, dreamTeam)
                    FireStream.database?.brbDao()!!.insertBrbModule(brbModule)
                } catch (e: HttpException) {
                    e.printStackTrace()
                    StreamCoreUtils.logInfo("getSmartStreamFeature failed")
                    // A 410 is only logged as info, not reported as an error.
                    if ( e.code() != 410 ) {
                        StreamCoreUtils.logError(e)
                        FirebaseCrashlytics.getInstance().log(e.message())
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    StreamCoreUtils.logInfo("getSmartStreamFeature failed")
                    StreamCoreUtils.logError(e)
                }

                meChannel.liveChatId = meChannel.username!!
                meChannel.broadcastId = meChannel.providerId!!
                // Blocking fetch; the default RTMP URL is stored if the lookup fails.
                meChannel.ingestionAddress = fetchIngestUrl()

                FireStream.database?.meChannelDao()?.insertChannel(meChannel)
                // Resets this preference to 1 on every successful load.
                FireStream.prefs.getInteger("chatPrmId").set(1)

                try {
                    // Loads the avatar synchronously and discards the bitmap; any failure is
                    // ignored so a missing avatar does not fail login.
                    Glide.with(contextRef.get()!!).asBitmap().load(meChannel.avatar).submit().get()
                } catch (_: Exception) {
                }

                // These steps run only after the channel is stored; clearing the listener last
                // keeps later callbacks from reaching the fragment.
                withContext(act.coroutineContext + act.job) {
                    scheduleJobs(meChannel)
                    listener?.setVisible(false)
                    listener?.navigateBack()
                    listener = null
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                StreamCoreUtils.logError(e)
                FirebaseCrashlytics.getInstance().log(e.message ?: e.toString())
                handleApiError("Loading user failed", e)
            }
        }
    }

    fun attachWebView(localWebView: WebView) {
        // `or` evaluates both sides. The login URL is loaded if the view shows another page or the
        // client requires a reload; otherwise the view is already on the login page and the
        // listener is dismissed.
        if ((localWebView.url != webClient.getLoginUrl()) or webClient.getReloadRequired()) {
            webClient.setLoading(false)
            localWebView.webViewClient = webClient
            localWebView.loadUrl(webClient.getLoginUrl())
        } else {
            webClient.setLoading(false)
            listener?.dismiss()
        }
    }
}
