/*
 * Runs the lobby splash screen: each value from the activity-scoped channel LiveData clears stored
 * alerts and chat, waits, reads two remote-config numbers, and then navigates to the update screen
 * or to the VPN or login screen. Alongside this, it activates remote config with a one-hour
 * minimum fetch interval, then fetches again and copies the "cflwr" value into preferences. It
 * also loads tips from the API service into the local database. Background work runs on
 * ioDispatcher plus the fragment's job, while observer removal and navigation switch to
 * mainDispatcher with the same job.
 */
package com.melnolor.firestream.lobby

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import app.drawer.CoroutineFragment
import app.login.ChannelViewModel
import app.login.SplashDirections
import logging.Logger
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.streamcore.StreamCoreUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import helpers.AttachedChecker
import utils.DisplayUtils

class SplashFragment : CoroutineFragment() {

    /**
     * Obtained from the activity scope, so it outlives this fragment and is shared by anything
     * requesting it from the same activity.
     */
    private lateinit var lobbyViewModel: ChannelViewModel
    private var meChannel : MeChannel? = null
    private lateinit var remoteConfig: FirebaseRemoteConfig

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_splash, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lobbyViewModel = ViewModelProviders.of(requireActivity()).get(ChannelViewModel::class.java)
        requireActivity().window.setFlags(
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
            WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
        )
        StreamCoreUtils.logInfo("fragment_splash")
        lobbyViewModel.retries = 0


        //check first if we have a channel
        val data = lobbyViewModel.channel
        // Every channel value, null included, triggers onMeChannelChanged; removeObservers drops
        // this observer before navigating, so a later emission cannot start a second navigation.
        data?.observe(viewLifecycleOwner, { channel ->
            onMeChannelChanged(channel)

        })


        //CHECK FOR NEW VERSIONS AND MESSAGES FROM SERVER
        //This check if the remote configs has been fetched  before  getMinimumFetchIntervalInSeconds
        val configSettings = FirebaseRemoteConfigSettings.Builder()
            .setMinimumFetchIntervalInSeconds(3600).build()
        remoteConfig = FirebaseRemoteConfig.getInstance()
        remoteConfig.setConfigSettingsAsync(configSettings)
        remoteConfig.setDefaultsAsync(com.melnolor.firestream.R.xml.remote_config_def)
        // Activates previously fetched values, or the XML defaults, so the update check can read
        // them; afterwards onConfigActivated starts a fresh fetch.
        GlobalScope.launch(this.ioDispatcher + this.job) {
            // Once the config is successfully fetched it must be activated before newly fetched
            //values are returned.
            remoteConfig.activate()
            StreamCoreUtils.logInfo("activateFetched")
            onConfigActivated()
        }


        GlobalScope.launch(
            this.ioDispatcher + this.job
        ) {
            // Any failure in the API call or the insert is swallowed, and tips are written only
            // while the coroutine is still active, so a cancelled job skips the insert.
            try {

                val tips = FireStream.seApiService.getTipsOday();

                if (this.isActive) {
                    tips?.apply {
                        FireStream.database?.tipsDao()?.insertAll(this)
                    }
                }
            } catch (cex: Throwable) {
                return@launch
            }

        }
    }


    @Keep
    private suspend fun removeObservers() {
        // LiveData only allows removeObservers on the main thread, hence the switch from the IO
        // coroutine.
        withContext(this.mainDispatcher + this.job) {

            this@SplashFragment.lobbyViewModel.channel?.removeObservers(viewLifecycleOwner)

        }
    }

    private fun onMeChannelChanged(channel: MeChannel?) {
        meChannel = channel

        lobbyViewModel.loaded = true
        GlobalScope.launch(this.ioDispatcher + this.job) {

            //delete alerts and chat left over each time we start up the app
           FireStream.database?.alertDao()?.deleteAllAlerts()
            FireStream.database?.chatDao()?.deleteAllChatMsgs()

            // Keeps the splash visible for 1400 ms before the remote-config values are read.
            delay(1400)

            // A missing or non-numeric value makes toInt throw, which leaves the number at 0.
            var mNumber = 0
            try {
                mNumber = remoteConfig.getString("welcome_mandatory_num").toInt()
            } catch (ex: Exception) {
            }
            var oNumber = 0
            try {
                oNumber = remoteConfig.getString("welcome_optional_num").toInt()
            } catch (ex: Exception) {
            }
            StreamCoreUtils.logInfo("oV = " + remoteConfig.getString("welcome_optional_num") )
            StreamCoreUtils.logInfo("mV = " + remoteConfig.getString("welcome_mandatory_num") )

            // Both numbers must be positive and at least one must reach 229; m=229, o=5 gives
            // true, while m=300, o=0 gives false because o is not positive.
            val needsUpdatingToSemver =
                if ((oNumber > 0) and (mNumber > 0))
                    ((229 <= mNumber) or (229 <= oNumber))
                else
                    false


            if (!needsUpdatingToSemver) {
                this@SplashFragment.removeObservers()

                navigateToVpnOrLogin()

            } else {
                this@SplashFragment.removeObservers()

                try {

                    // The update is mandatory only when the mandatory number itself reaches 229,
                    // so m=10, o=230 opens the update screen as optional.
                    var mandatory = 229 <= mNumber
                    val action = SplashDirections.actionSplashToUpdate()
                    action.setMandatory(mandatory)
                    // NavController needs the main thread.
                    withContext(this@SplashFragment.mainDispatcher + this@SplashFragment.job) {
                        Navigation.findNavController(requireActivity(), R.id.lobby_nav_host_fragment)
                            .navigate(action)
                    }

                } catch (ex: Exception) {
                }
            }


        }
    }


    private fun runWhenActivityReady() {
        // The fetch uses the one-hour minimum interval set in onViewCreated; on success the new
        // values are activated and "cflwr" is copied into the preference of the same name, while a
        // failure is only logged.
        AttachedChecker.runIfAttached(activity) {

        activity?.runOnUiThread() {

            remoteConfig.fetch(remoteConfig.info.configSettings.minimumFetchIntervalInSeconds)
                .addOnCompleteListener(requireActivity(), OnCompleteListener { task ->
                    if (task.isSuccessful) {
                        Logger.logInfo("remoteConfig Fetch Succeeded")
                        remoteConfig.activate()
                            .addOnCompleteListener(OnCompleteListener {
                                val cflwrPref = FireStream.prefs.getString("cflwr")
                                cflwrPref.set(remoteConfig.getString("cflwr"))
                            })
                    } else {
                        Logger.logInfo("remoteConfig Fetch Failed")
                    }
                })

            }
        }

    }

    private fun onConfigActivated() {

       runWhenActivityReady()

    }

    /**
     * Chooses the VPN screen when DisplayUtils reports that a VPN is required and the login screen
     * otherwise; any navigation exception is ignored.
     */
    private suspend fun navigateToVpnOrLogin() = withContext(this.mainDispatcher + this.job) {
        val isVpnRequired = DisplayUtils.isVpnRequired(requireContext())

        try {
            val navHost =
                Navigation.findNavController(requireActivity(), R.id.lobby_nav_host_fragment)
            val radioAction =
                if (isVpnRequired) R.id.action_splashFragment_to_vpnFragment else R.id.action_splashFragment_to_LoginFragment
            navHost.navigate(radioAction)
        } catch (ex: Exception) {
        }
    }
}
