package com.melnolor.firestream.lobby

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.fragment.NavHostFragment
import app.login.AppPermissionListener
import app.login.ChannelViewModel
import app.login.LoginFragmentArgs
import app.login.LoginFragmentCallbacks
import app.login.LoginManager
import app.login.YouTubeLoginManager
import com.melnolor.firestream.R
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.karumi.dexter.Dexter

/**
 * The lobby's login destination: the platform chooser (lobby state 1), then the chosen platform's
 * sign-in page (2 Twitch, 3 YouTube), which the platform's manager loads into web_login and follows
 * to the user's channel. The managers call back from background threads too, so the callbacks
 * change the screen on the main thread. Signed in, the camera and microphone are asked for, and
 * the draw-over-apps permission on its own destination, which comes back here in lobby state 5.
 */
class LoginFragment : Fragment(), LoginFragmentCallbacks {

    private lateinit var lobbyViewModel: ChannelViewModel
    private lateinit var args: LoginFragmentArgs
    private var twitchLogin: LoginManager? = null
    private var youTubeLogin: YouTubeLoginManager? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        StreamCoreUtils.logInfo("fragment_login")
        lobbyViewModel = ViewModelProviders.of(requireActivity()).get(ChannelViewModel::class.java)
        args = LoginFragmentArgs.fromBundle(arguments ?: Bundle())
        lobbyViewModel.lobbyState = if (args.lobbyState == 5) 5 else 1
        setLoading(args.showLoading)
        view.findViewById<View>(R.id.twitchLogin).setOnClickListener { choosePlatform(2) }
        view.findViewById<View>(R.id.youtubeLogin).setOnClickListener { choosePlatform(3) }
        // Back from the draw-over-apps settings: the permissions are checked again.
        if (args.lobbyState == 5) navigateBack()
    }

    /** Shows the platform's sign-in page, loaded by its manager, in place of the chooser. */
    private fun choosePlatform(state: Int) {
        val view = view ?: return
        lobbyViewModel.lobbyState = state
        val twitch = state == 2
        // The sign-in page covers the buttons; the lobby's back shows the title and hint again.
        for (id in intArrayOf(R.id.platformChooserTitle, R.id.platformChooserHint)) {
            view.findViewById<View>(id).visibility = View.GONE
        }
        view.findViewById<ImageView>(R.id.platformLogo).apply {
            setImageResource(if (twitch) R.drawable.ic_twitch_icon else R.drawable.ic_youtube_icon)
            visibility = View.VISIBLE
        }
        view.findViewById<TextView>(R.id.platformTitle).apply {
            setText(if (twitch) R.string.twitch else R.string.youtube)
            visibility = View.VISIBLE
        }
        val webView = view.findViewById<WebView>(R.id.web_login)
        webView.settings.javaScriptEnabled = true
        if (twitch) {
            (twitchLogin ?: LoginManager(requireActivity(), this).also { twitchLogin = it }).attachWebView(webView)
        } else {
            (youTubeLogin ?: YouTubeLoginManager(requireActivity(), this).also { youTubeLogin = it }).loadLoginPage(webView)
        }
        webView.visibility = View.VISIBLE
    }

    private fun onUi(block: () -> Unit) {
        activity?.runOnUiThread(block)
    }

    override fun dismiss() = onUi {
        view?.findViewById<WebView>(R.id.web_login)?.visibility = View.INVISIBLE
    }

    /** Signed in: the camera and microphone are asked for, and AppPermissionListener moves on. */
    override fun navigateBack() = onUi {
        setVisible(false)
        val activity = activity ?: return@onUi
        Dexter.withContext(activity)
            .withPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .withListener(AppPermissionListener(activity, true, this))
            .check()
    }

    override fun setLoading(loading: Boolean) = onUi {
        view?.findViewById<View>(R.id.loginLoading)?.visibility = if (loading) View.VISIBLE else View.GONE
    }

    override fun setLobbyStateValue(state: Int) = onUi {
        showMessage(getString(state))
    }

    override fun setVisible(visible: Boolean) = onUi {
        view?.findViewById<WebView>(R.id.web_login)?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun showError(error: String) {
        showMessage(error)
    }

    /**
     * Takes a layout id: a permission page replaces the screen; the draw-over-apps page is its own
     * destination.
     */
    override fun showLobbyState(state: Int) = onUi {
        val root = view as? ViewGroup ?: return@onUi
        if (state == R.layout.permissions_ontop_page) {
            NavHostFragment.findNavController(this).navigate(R.id.action_login_to_permission_draw)
        } else {
            root.removeAllViews()
            layoutInflater.inflate(state, root, true)
        }
    }

    override fun showMessage(message: String) = onUi {
        setLoading(false)
        view?.findViewById<WebView>(R.id.web_login)?.visibility = View.INVISIBLE
        view?.findViewById<TextView>(R.id.loginMessage)?.apply {
            text = message
            visibility = View.VISIBLE
        }
    }
}
