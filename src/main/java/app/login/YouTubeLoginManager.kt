/*
 * Runs a YouTube sign-in from start to finish. The LoginWebViewClient built in init shows the
 * login page and passes the auth string it obtains to loadUserInfo. loadUserInfo does its work in
 * a coroutine on the activity's background dispatcher. It fetches the user's channel and stores
 * the token, channel id, provider, token expiry and subscriber count in preferences. It then
 * records the user's identity for analytics, replaces the stored brb module, probes broadcast
 * access and saves the channel. Last, dispatchJobsStartPermissions closes the screen. The held
 * Context must be a LobbyActivityContext, whose dispatchers and job the coroutine uses, and
 * listener calls made from the coroutine switch to its main dispatcher first.
 */
package app.login

import analytics.AnalyticsTracker
import android.content.Context
import android.webkit.WebView
import app.drawer.LobbyActivityContext
import com.bumptech.glide.Glide
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.StreamCoreUtils
import retrofit2.HttpException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.f2prateek.rx.preferences2.Preference
import scoring.ScoreCodec
import analytics.EventBuilder
import analytics.UserField
import util.DreamTeamScorer
import java.lang.ref.WeakReference
import java.util.Locale

/**
 * A helper that allows we to collect and store user login information.
 *
 */
class YouTubeLoginManager(ctx: Context, events: LoginFragmentCallbacks) {
    /**
     * Starts as the events given to the constructor and is set to null once login completes, so
     * any later message or state update is dropped.
     */
    private var listener: LoginFragmentCallbacks? = null
    private val webViewClient: LoginWebViewClient
    /**
     * Holds the raw auth string under the "setok" key; it is read back later to build the Bearer
     * header.
     */
    private val seToken: Preference<String>
    /**
     * The reference is weak, so the manager does not keep the activity alive; every get()!! throws
     * if the activity has been collected.
     */
    private var contextRef = WeakReference(ctx)
    /**
     * Caches the avatar, then hides the login view and navigates back on the main dispatcher. It
     * must run last, because it clears the listener.
     */
    private suspend fun dispatchJobsStartPermissions(channel: MeChannel) {

        try {
            // submit().get() blocks until the avatar file is fetched; any failure is swallowed so
            // a missing avatar cannot stop the login.
            Glide.with(contextRef.get()!!).asFile()
                    .load(channel.avatar).submit().get()
        } catch (ignored: Exception) {
        }


        withContext((contextRef.get()!! as LobbyActivityContext).mainDispatcher() + (contextRef.get()!! as LobbyActivityContext).job()) {

            listener?.setVisible(false)

            listener?.navigateBack()

            listener = null
        }

    }

    private fun showMessageResource(resId: Int) {

        // Resolves the string resource through the held context, so it throws if the activity has
        // been collected.
        logMessage(contextRef.get()!!.getString(resId))
    }

    private fun logMessage(s: String) {
        // Every user-facing message is also written to the Crashlytics log, even when no listener
        // is left to show it.
        FirebaseCrashlytics.getInstance().log(s)
        listener?.showMessage(s)
    }

    /**
     * Copies the channel's identity and profile fields to AnalyticsTracker, the FireStream tracker
     * and Crashlytics.
     */
    private fun recordChannelInfo(channel: MeChannel){

        AnalyticsTracker.setUserId(channel.id)

        AnalyticsTracker.setUserProperties(

                mapOf(

                        "username" to channel.username,
                        "displayName" to channel.displayName,
                        "mobile" to "true",
                        "version" to "2.2.9",
                        "provider" to channel.provider,
                        "broadcasterType" to channel.broadcasterType,
                        "email" to channel.email
                )
        )

        FireStream.run {

            // If tracker is unset, this throws, and the outer catch in loadUserInfo shows
            // login_error.
            tracker!!.identify(channel.id)

            tracker!!.setUserProperty(UserField.USERNAME, channel.username)
            tracker!!.setUserProperty(UserField.DISPLAYNAME, channel.displayName)
            tracker!!.setUserProperty(UserField.PROVIDER, channel.provider)
            tracker!!.setUserProperty(UserField.BROADCASTERTYPE, channel.broadcasterType)
            tracker!!.setUserProperty(UserField.EMAIL, channel.email)

        }

        FirebaseCrashlytics.getInstance().run {
            setUserId(channel.id)
            // Null fields are stored as the literal text "null", because setCustomKey takes a
            // non-null string here.
            setCustomKey("email", channel.email ?: "null")
            setCustomKey("username", channel.username ?: "null")
        }
    }


    /**
     * Attempts to obtain user information
     */
    fun loadUserInfo(auth: String) {
        // If the activity has already been collected, nothing runs and no callback is made.
        contextRef.get()?.apply {

            val activity = this as LobbyActivityContext

            // The coroutine is tied to the activity's job, so cancelling that job cancels the
            // whole login sequence.
            GlobalScope.launch(activity.dispatcher() + activity.job()) {

                try {

                    FireStream.apply {

                        val channel =
                                seApiService.getMeChannel(auth)

                        // A null channel stops the coroutine before anything is written to
                        // preferences and sets the lobby state to youtube_null_channel instead.
                        if (channel.nullChannel) {

                            StreamCoreUtils.logInfo("null channel")
                            FirebaseCrashlytics.getInstance().log( "null channel")
                            withContext(activity.mainDispatcher() + activity.job()) { listener?.setLobbyStateValue(R.string.youtube_null_channel) }
                            return@launch
                        }


                        // The token is saved only after the channel checks out.
                        seToken.set(auth)


                        prefs.getString("scid")
                                .set(channel.id)
                        prefs.getString("provider").set(channel.provider!!)
                        recordChannelInfo(channel)
                        try {
                            Glide.with(activity).asFile().load(channel.avatar!!).submit().get()
                        } catch (ignored: Throwable) {
                        }

                        var authHeader: String = seToken.get()

                        // For example, "abc" becomes "Bearer abc", while a value already starting
                        // with "Bearer " is left unchanged.
                        if (authHeader.startsWith("Bearer ").not()) authHeader = "Bearer $authHeader"
                        val youtubeToken = channel.accessToken


                        // Remember when the YouTube access token expires; fall back to "now" if it can't be verified
                        try {
                            val tokenInfo = youtubeApiService.verifyToken(youtubeToken!!)
                            // For example, expiresIn = 3600 gives (3600 + 3) * 1000 = 3,603,000
                            // ms, which is added to the current time.
                            val offset = (tokenInfo.expiresIn + 3) * 1000
                            val expiresAt = System.currentTimeMillis() + offset
                            prefs.getLong("tknTime").set(expiresAt)
                        } catch (e: Exception) {
                            // A null accessToken fails at the !! above and also lands here.
                            prefs.getLong("tknTime").set(System.currentTimeMillis())
                        }

                        try {
                            val bearerToken = "Bearer " + channel.accessToken

                            val providerId = channel.providerId!!

                            val  channel2 =


                            youtubeApiService.getChannelStatistics(bearerToken, providerId)

                            // Reads the first item's subscriberCount, or 0 when the list is empty;
                            // any failure of the call stores 0 as well.
                            val subscriberCount =


                                    if (channel2.items.isNotEmpty())

                                        channel2.items[0].statistics.subscriberCount

                                    else 0L


                            prefs.getLong("flcnt")

                                    .set(subscriberCount)
                        } catch (e: Exception) {
                            prefs.getLong("flcnt")
                                    .set(0L)
                            StreamCoreUtils.logInfo("networkCall subscribers failed")
                            StreamCoreUtils.logError(e)
                        }


                        try {
                            // Old rows are deleted before the new module is fetched, so if the
                            // fetch fails the table stays empty, since the error is only logged.
                            database?.brbDao()!!.deleteAllBrb()

                            val scoreCard = DreamTeamScorer.score(channel.username!!, channel.id)

                            val encode = ScoreCodec.encode(scoreCard)

                            // This is set before the channel is saved at 236, so the stored row
                            // carries the encoded score even if the feature fetch fails.
                            channel.dreamTeam = encode

                            val brbSettingsModule = seApiService.getSmartStreamFeature(authHeader, channel.id, encode)

                            database?.brbDao()!!.insertBrbModule(brbSettingsModule)
                        } catch (e: Exception) {
                            StreamCoreUtils.logError(e)
                        }



                        try {



                            // The result is discarded because the call serves only as a probe. A
                            // 403 sets the lobby state to e_yt_no_stream but the login goes on,
                            // and other errors are only logged.
                            youtubeApiService.listBroadcasts("Bearer " + channel.accessToken)

                        } catch (e: HttpException) {

                            if (e.code() == 403) {

                                withContext(activity.mainDispatcher() + activity.job()) { listener?.setLobbyStateValue(R.string.e_yt_no_stream) }

                            }
                        } catch (e: Exception) {
                            StreamCoreUtils.logError(e)
                        }


                        try {


                            tracker?.track(EventBuilder("Mobile App: Connected with Twitch/YouTube").setProvider(channel.provider!!))
                            AnalyticsTracker.logEvent("Mobile App: Connected with Twitch/YouTube",
                                                               mapOf(
                                                                       "provider" to channel.provider!!.lowercase(Locale.ROOT),
                                                                       "source" to "mobile"
                                                               )
                            )


                            database?.meChannelDao()?.insertChannel(channel)


                            prefs.getString("scid")
                                    .set(channel.id)
                            prefs.getInteger("chatPrmId").set(2)



                            dispatchJobsStartPermissions(channel)
                        } catch (e: Throwable) {
                            // Any failure in this block shows login_error and skips
                            // dispatchJobsStartPermissions, so the login screen stays open.
                            StreamCoreUtils.logError(e)
                            withContext(activity.mainDispatcher() + activity.job()) { showMessageResource(R.string.login_error) }
                        }
                    }
                } catch (e: Throwable) {
                    // Catches failures from earlier steps, such as getMeChannel throwing or a null
                    // provider hitting !!.
                    StreamCoreUtils.logError(e)
                    FirebaseCrashlytics.getInstance().log(e.message ?: e.toString())
                    withContext(activity.mainDispatcher() + activity.job()) { showMessageResource(R.string.login_error) }
                }

            }
        }
    }

    /**
     * Loads the login page into the supplied WebView.
     *
     * @param localWebView the WebView to update
     */
    fun loadLoginPage(localWebView: WebView) {
        // Reloads when the WebView shows any other URL or the client reports it needs a reload;
        // `or` evaluates both sides.
        if ((localWebView.url != webViewClient.loginUrl) or webViewClient.needsReload()) {
            // The page has not yet been loaded
            webViewClient.setLoading(false)
            localWebView.webViewClient = webViewClient
            localWebView.loadUrl(webViewClient.loginUrl)
        } else {
            webViewClient.setLoading(false)
            // The login page is already showing, so the listener is only told to dismiss.
            listener?.dismiss()
        }
    }

    init {
        listener = events
        // The client gets the same events as the listener plus a reference to loadUserInfo, which
        // it calls with the auth string.
        webViewClient = LoginWebViewClient(events, "youtube", ::loadUserInfo)
        seToken = FireStream.prefs.getString("setok")
    }
}
