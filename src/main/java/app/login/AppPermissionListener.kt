/*
 * Reacts to the result of a Dexter multi-permission request during login and decides where the
 * lobby goes next. When every permission is granted, it either shows the overlay-permission page
 * or fetches a default overlay with retries, stores it in prefs and then starts the companion or
 * home screen. A permanent camera or microphone denial switches the lobby layout, and other
 * denials show a dialog whose buttons report back through LoginFragmentCallbacks. The context must
 * be a LobbyActivityContext, because coroutines run on its dispatchers and job. moveOn nulls
 * context and listener, so later calls return early.
 */
package app.login

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import app.drawer.LobbyActivityContext
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.companion.CompanionActivity
import com.melnolor.firestream.home.HomeActivity
import com.melnolor.firestream.streamcore.StreamCoreUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The constructor arguments are copied into nullable fields in init so that moveOn can drop them
 * after navigating.
 */
class AppPermissionListener(ctx: Context, enabled: Boolean, eventsLogin: LoginFragmentCallbacks) : MultiplePermissionsListener {
    private var context: Context? = null
    private var listener:LoginFragmentCallbacks? = null
    private var enabled = false
    private var dialog: AlertDialog? = null
    /**
     * Builds a fresh non-cancelable dialog on each call, so the user must pick Allow or Deny; it
     * is only shown by the fallback branch of onPermissionsChecked.
     */
    private fun buildDialog() {
        dialog = AlertDialog.Builder(context)
                .setPositiveButton(R.string.button_allow, this::onAllowClicked)
                .setNegativeButton(R.string.button_deny, this::onDenyClicked)
                .setCancelable(false)
                .setTitle(R.string.enable_permissions_general_lbl)
                .setIcon(R.mipmap.ic_launcher)
                .setMessage(R.string.all_perm_dialog)
                .create()
    }

    private fun onAllowClicked(dialogInterface: DialogInterface, i: Int) {
        setEnabled(false)
        listener?.setLoading(false)

        listener?.navigateBack()
    }

    /**
     * context!! needs a context that moveOn has not cleared yet.
     */
    private fun onDenyClicked(dialogInterface: DialogInterface, i: Int) {
        dialogInterface.dismiss()
        setEnabled(false)
        listener?.setLoading(false)
        listener?.showMessage(context!!.getString(R.string.all_perm_deny_dialog))
    }

    private fun moveOn() {
        StreamCoreUtils.logInfo("TIME TO MOVE ON!!!!")
        // Guards against a second navigation after moveOn has already cleared the context.
        if (context == null) return
        val activity = context as LobbyActivityContext

        // Navigation runs on the main dispatcher because startActivity and finish touch the UI;
        // the work is tied to activity.job, so cancelling that job stops it.
        GlobalScope.launch(activity.mainDispatcher + activity.job) {
            dialog = null
            NotificationManagerCompat.from(activity).cancelAll()
            // The compOnKey preference defaults to false, so a missing value leads to
            // HomeActivity.
            if(FireStream.prefs.getBoolean("compOnKey",false).get()) {
                val i = Intent(activity, CompanionActivity::class.java)
                activity.startActivity(i)
                activity.finish()
            } else {
                val i = Intent(activity, HomeActivity::class.java)
                activity.startActivity(i)
                activity.finish()
            }



            // Clearing these releases the activity and its callbacks, so later calls to
            // initAfterPermissions or moveOn stop at their null check.
            context = null
            listener = null
        }
    }

    /**
     * Waits 1000 ms on the IO dispatcher, then switches to main to pass the layout id to
     * showLobbyState; the cast needs a non-null LobbyActivityContext.
     */
    private fun setLayoutForPermissions(layout: Int) {
        val activity = context as LobbyActivityContext
        GlobalScope.launch(activity.ioDispatcher + activity.job) {
            delay(1000)
            withContext(activity.mainDispatcher + activity.job)
            {
                listener?.showLobbyState(layout)
            }

        }
    }


    /**
     * Makes up to five attempts (retry 0 through 4) with no pause between them. Each attempt reads
     * the setok and scid prefs, requests the mobile overlay and saves its first doc under ActOvr.
     * If every attempt fails, only the last error is logged.
     */
    fun initAfterPermissions() {
        if (context == null) return
        val activity = context as LobbyActivityContext
        GlobalScope.launch(activity.ioDispatcher + activity.job) {
            var success = false
            var retry = 0
            var error: Throwable? = null
            while (!success && retry < 5) {
                try {
                    StreamCoreUtils.logInfo("fetching default overlay")
                    val token = FireStream.prefs.getString("setok").get() as String
                    val scid = FireStream.prefs.getString("scid").get() as String
                    val responce = FireStream.seApiService.getMobileOverlay(token,scid)
                    StreamCoreUtils.logInfo("default overlay fetched")
                    // An empty docs list throws here, so the attempt counts as a failure and is
                    // retried.
                    FireStream.prefs.getString("ActOvr").set(responce.docs[0])
                    success = true
                } catch (e: Throwable) {
                    StreamCoreUtils.logInfo("Failed fetching default overlay retry = " + retry)
                    retry++
                    error = e

                }
            }
            if (!success) {
                error?.let { StreamCoreUtils.logError(it) }
                listener?.showMessage("Login failed")
            } else {
                try{
                    // moveOn launches its own coroutine, so this catch covers only its synchronous
                    // part, such as the context cast.
                    moveOn()
                }  catch (e: Throwable)
                {
                    listener?.showMessage(context!!.getString(R.string.login_error))
                }

            }


        }
    }

    init {
        this.context = ctx
        this.listener = eventsLogin
        this.enabled = enabled
    }
    /**
     * Rebuilds the dialog every time as well as storing the flag.
     */
    fun setEnabled(enable: Boolean) {
        buildDialog()
        enabled = enable
    }

    /**
     * Continues the request without showing a custom rationale, so the system prompt appears
     * again; any exception is swallowed.
     */
    override fun onPermissionRationaleShouldBeShown(list: List<PermissionRequest?>?, token: PermissionToken) {
        try {
            token.continuePermissionRequest()
        } catch (ex: Exception) {
        }
    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport) {
        try {

            // A denied permission's name is logged only when exactly one was denied.
            if (report.getDeniedPermissionResponses().size == 1) {
                StreamCoreUtils.logDebug("Denined one premission:" + report.getDeniedPermissionResponses().get(0).getPermissionName())
            }
            when {
                report.areAllPermissionsGranted() -> {
                    // On API 23 and above, a missing draw-over-apps permission shows its own page
                    // first; older versions go straight to the overlay fetch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
                        setLayoutForPermissions(R.layout.permissions_ontop_page);
                    } else {
                        initAfterPermissions();
                    }

                }
                report.isAnyPermissionPermanentlyDenied() -> {
                    for (deniedResponse in report.getDeniedPermissionResponses()) {
                        if (deniedResponse.isPermanentlyDenied()) {
                            setEnabled(false)
                            listener?.setLoading(false)
                            val permission = deniedResponse.getPermissionName()
                            // Only camera or audio denials change the layout; if both are
                            // permanently denied, the page is scheduled twice.
                            if ((permission == Manifest.permission.CAMERA) || (permission == Manifest.permission.RECORD_AUDIO)) {
                                //display another permissions
                                setLayoutForPermissions(R.layout.permissions_cam_mic_page);

                            }

                        }
                    }
                }
                else -> {
                    // Any earlier dialog is dismissed and dropped so that only one is on screen.
                    if (dialog != null) {
                        if (dialog!!.isShowing()) {
                            dialog!!.dismiss()
                        }
                        dialog = null
                    }
                    buildDialog()
                    dialog?.show()
                }
            }
        } catch (err: Throwable) {
            // Any failure backs out of the screen, which assumes the context is an Activity.
            if (context != null)
                (context as Activity).onBackPressed()
        }
    }
}
