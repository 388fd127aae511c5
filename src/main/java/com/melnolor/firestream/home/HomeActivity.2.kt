package com.melnolor.firestream.home

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.companion.CompanionActivity
import com.melnolor.firestream.data.model.MeChannel
import com.melnolor.firestream.lobby.LobbyActivity
import com.melnolor.firestream.streamcore.StreamCoreUtils
import com.melnolor.firestream.streamcore.StreamService
import com.melnolor.firestream.streamcore.camera.CameraOverlayView
import com.melnolor.firestream.streamcore.engine.GLTextureView
import app.stream.StreamConnection
import app.drawer.LobbyActivityContext
import drawer.fireToggleItem
import app.alerts.AlertAdapter
import resources.DrawerController
import overlay.OverlayPreview
import builders.DrawerItemBuilder
import sections.SectionItems
import views.CustomRtmpDialogIds
import utils.DisplayUtils
import utils.KeyboardHelper
import toast.AppToaster
import listeners.SmartStreamListener
import ads.AdsPresenter
import viewmodel.HomeViewModel
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener,
    AdapterView.OnItemSelectedListener {

    private lateinit var binder: StreamConnection

    private lateinit var homeViewModel: HomeViewModel
    private lateinit var audienceSubscription: Job

    private var audiencePreviewOverlay: OverlayPreview? = null

    //DRAWER
    private lateinit var mDrawer: DrawerController
    private lateinit var launchStream: Job
    private var alertAdapter: AlertAdapter? = null

    private var eventSubscription: AdsPresenter? = null
    private var isStreaming = false
    private lateinit var currentInsets: WindowInsets


    private val constraintSet = ConstraintSet()

    private val streamMode = app.startup.StreamMode.streamModeVal

    private var lastStateTime = 0L


    /**
     * message is a string resource ID, resolved with getString.
     */
    private fun showMessage(message: Int) =
        AppToaster.builder.make(
            this,
            getString(message),
            Toast.LENGTH_LONG,
            AppToaster.style
        ).show()

    @SuppressLint("InflateParams")
    private fun showStopStreamDialog() {
        try {
            // The connection is disconnected while the dialog is open. Each way out (yes, no, or a
            // failure while building the dialog) ends in binder.refresh().
            binder.disconnect()

            val stopStreamDialog = layoutInflater.inflate(R.layout.stop_stream_dialog, null)
            val overlaysDialog = AlertDialog.Builder(this)
                .setView(stopStreamDialog)
                .setCancelable(false)
                .create()

            overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            stopStreamDialog.findViewById<TextView>(R.id.close_stream_yes_button).setOnClickListener { view ->
                FireStream.services.prefs.bool("goLvForStop").set(true)
                FireStream.services.prefs.bool("goLvForStopEL").set(false)

                overlaysDialog.dismiss()
                stopLoadingAnimation()
                // launchStream is lateinit. Reading it before assignment throws, so this check
                // guards every use below.
                if (this::launchStream.isInitialized) {
                    if (launchStream.isActive) {
                        StreamCoreUtils.logInfo("launchStream.cancel()")
                        // cancelAndJoin suspends, so it runs in its own coroutine. The click
                        // handler does not wait for it, so isStreaming is cleared before the job
                        // has finished.
                        GlobalScope.launch(uiDispatcher.plus(coroutineContext)) {
                            launchStream.cancelAndJoin()
                        }
                        drawerListener?.dismiss()
                        binder.refresh()
                        isStreaming = false
                        // Returns early so the refresh below does not run a second time on this
                        // path.
                        return@setOnClickListener
                    }
                    drawerListener?.dismiss()
                    binder.refresh()
                }
                drawerListener?.dismiss()
                binder.refresh()
            }
            stopStreamDialog.findViewById<TextView>(R.id.close_stream_no_button).setOnClickListener { view ->
                overlaysDialog.dismiss()
                binder.refresh()
            }

            overlaysDialog.show()
        } catch (ignore: Exception) {
            StreamCoreUtils.logError(ignore)
            try {
                binder.refresh()
            } catch (ignored: Throwable) {
            }
        }
    }

    private fun addDrawerItems() {
        // both checks are always evaluated
        if (isChannelLoaded() and (mDrawer.find(2131230882L) == -1)) {
            // Both new rows go right after this item. If it sits at 5, the header goes to 6 and
            // the toggle to 7. If find returns -1 when the item is absent, they go to 0 and 1.
            val tempPos = mDrawer.find(R.string.remove_stream_logo.toLong())
            DrawerItemBuilder(this).apply {
                // In any other stream mode nothing is added, and the check above stays true on
                // later calls.
                if (streamMode == 1) {
                    mDrawer.addItem(
                        SectionItems.addSection(
                            this,
                            R.string.advanced_settings,
                            SectionHeaderConfigurator
                        ),
                        tempPos + 1
                    )

                    mDrawer.addItem(
                        fireToggleItem(this, R.string.companion, R.string.companion_info) {
                            itemId = 2131230882L
                            isChecked = false
                            titleColor = R.color.white_50
                            iconColor = R.color.md_white_1000
                            isVisible = false
                            onToggle = ToggleLiveState(
                                this,
                                this@HomeActivity
                            )
                        },
                        tempPos + 2
                    )
                }

            }
        }
    }

    private fun showEditTextOverlay() {
        // The connection is disconnected while the text overlay is open.
        binder.disconnect()
        findViewById<ConstraintLayout>(CustomRtmpDialogIds.overlayPanel)
            .apply {
                startAnimation(AnimationUtils.loadAnimation(this@HomeActivity, android.R.anim.fade_in))
                visibility = View.VISIBLE
            }
        // Focus is requested before the keyboard is shown, so the keyboard attaches to this field.
        findViewById<EditText>(CustomRtmpDialogIds.overlayEditText).requestFocus()
        KeyboardHelper.show(findViewById<EditText>(CustomRtmpDialogIds.overlayEditText))
    }

    private fun applyPreviewConstraints() {

        // Starts from the layout's current constraints and clears only the preview, so the other
        // views keep their constraints.
        constraintSet.clone(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

        constraintSet.clear(findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id)

        if (homeViewModel.isLandscape()) {
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT
            )
            // A size of 0 means match constraints. The 16:9 ratio then sets the height from the
            // width.
            constraintSet.constrainWidth(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                "16:9"
            )
        } else {
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START
            )
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.END,
                0,
                ConstraintSet.END
            )
            constraintSet.connect(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )
            // A height of 0 lets the ratio string resource derive the height from the width set by
            // START and END.
            constraintSet.constrainHeight(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<GLTextureView>(CustomRtmpDialogIds.previewView).id,
                getString(R.string.cam_prev_ratio_constraint)
            )
        }

        if (homeViewModel.shouldAlignCamera()) {
        }

        constraintSet.applyTo(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

        // Cloned again after applyTo, so the overlay pass starts from the layout that already
        // holds the new preview constraints.
        constraintSet.clone(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

        constraintSet.clear(findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id)

        if (homeViewModel.isLandscape()) {
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.END,
                0,
                ConstraintSet.END
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.LEFT,
                0,
                ConstraintSet.LEFT
            )
            constraintSet.constrainWidth(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                "16:9"
            )
        } else {
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.START,
                0,
                ConstraintSet.START
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.END,
                0,
                ConstraintSet.END
            )
            constraintSet.connect(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                ConstraintSet.TOP,
                0,
                ConstraintSet.TOP
            )
            constraintSet.constrainHeight(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                0
            )
            constraintSet.setDimensionRatio(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                getString(R.string.cam_prev_ratio_constraint)
            )
        }

        if (homeViewModel.shouldAlignCamera()) {
            constraintSet.setVerticalBias(
                findViewById<CameraOverlayView>(CustomRtmpDialogIds.cameraOverlay).id,
                -1f
            )
        }

        constraintSet.applyTo(findViewById<ConstraintLayout>(CustomRtmpDialogIds.rootLayout))

    }

    private fun navigateToLobby() {
        startActivity(Intent(this, LobbyActivity::class.java))
        finish()
    }

    private fun showCompModeDialog() {
        try {
            // The drawer is closed before the dialog so it does not stay open behind it.
            binder.disconnect()
            mDrawer.close()
            AlertDialog.Builder(this)
                .setMessage(R.string.comp_mode_dialog_msg)
                .setNegativeButton(R.string.no, null)
                .setPositiveButton(
                    R.string.yes
                ) { _, _ ->
                    FireStream.services.prefs.bool("compOnKey").set(true)
                    // Requires a loaded channel, because both `!!` throw otherwise. This lambda
                    // runs on click, after the try has returned, so the catch below does not cover
                    // it. A null liveChatId is stored as "".
                    FireStream.services.prefs.string("onetimecode").set(
                        homeViewModel.channelLiveData()!!.value!!.liveChatId
                            ?: ""
                    )
                    startActivity(Intent(this, CompanionActivity::class.java))
                    finishAfterTransition()
                }
                .create().show()
        } catch (ignore: Exception) {
            StreamCoreUtils.logError(ignore)
            binder.refresh()
        }
    }

    private fun bindStreamService() {
        // Disabled before the bind request is sent.
        findViewById<ImageView>(CustomRtmpDialogIds.goLiveButton).isEnabled = false
        StreamCoreUtils.logDebug("HomeActivity binding")
        binder.bind(Intent(this@HomeActivity, StreamService::class.java), this@HomeActivity)
    }

    @SuppressLint("InflateParams")
    private fun showVpnActiveDialog() {
        if (DisplayUtils.isVpnActive(this)) {
            try {
                val smartOffInfoLayout = layoutInflater.inflate(R.layout.vpn_active, null)
                val overlaysDialog =
                    AlertDialog.Builder(this).setView(smartOffInfoLayout).create()
                overlaysDialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                overlaysDialog.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                val topBarHeight = resources.getDimensionPixelSize(R.dimen.top_bar_height)
                val smartOffWindow = overlaysDialog.window?.attributes

                (binder.getLayoutParams())?.let {
                    // Puts the dialog below the top bar and status inset, plus a 4dp gap. For
                    // example, y 0 + bar 56 + inset 24 + 4dp at density 2.75 (11) gives 91.
                    // roundToInt applies only to the dp value. If currentInsets is not yet set,
                    // the throw is caught below and no dialog is shown.
                    smartOffWindow?.y =
                        it.y + topBarHeight + currentInsets.systemWindowInsetTop + DisplayUtils.dpToPx(
                            this,
                            4f
                        )
                            .roundToInt()
                } ?: run {
                    // With no layout params, the status inset is not added.
                    smartOffWindow?.y =
                        topBarHeight + DisplayUtils.dpToPx(this, 4f).roundToInt()
                }

                smartOffWindow?.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

                overlaysDialog.show()

                // The size is set after show(), so it applies to the window the dialog has
                // created.
                overlaysDialog.window?.setLayout(
                    resources.getDimensionPixelSize(R.dimen.smart_off_first_time_dialog_width),
                    resources.getDimensionPixelSize(R.dimen.smart_off_first_time_dialog_height)
                )

                // Dismisses the dialog on its own after 10 seconds.
                Handler(Looper.getMainLooper()).postDelayed({
                    dismissOverlaysDialog(overlaysDialog)
                }, 10000)

            } catch (ignore: Exception) {
                StreamCoreUtils.logError(ignore)
            }
        }
    }

    private fun setTextOrFallback(
        view: View?,
        expression: Boolean,
        primary: Int,
        fallback: Int
    ) {
        // A null view is a no-op. A view that is not a TextView throws on the cast below.
        view ?: return

        (view as TextView).apply {

            if (expression) {
                setText(primary)
            } else {
                setText(fallback)
            }
        }
    }


    private fun pushIngestionUrl(it: MeChannel) {
        // Logs only the address and masks the stream key.
        StreamCoreUtils.logInfo(it.ingestionAddress + "/***")
        // Builds "A/K" from address A and key K. A null stream key throws here, before startRtmp
        // is called.
        binder.startRtmp(it.ingestionAddress + "/" + it.streamKey!!)
    }

    private fun resetSmartStandbySetting() {
        FireStream.services.prefs.bool("smartStSett").set(false)
        // Resets the last state time along with the preference, so the next state change starts
        // from 0.
        lastStateTime = 0L
    }
}
