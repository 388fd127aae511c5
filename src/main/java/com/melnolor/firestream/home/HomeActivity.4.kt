package com.melnolor.firestream.home

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Animatable
import android.os.Build
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.AdapterView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import ads.AdsPresenter
import app.alerts.AlertAdapter
import app.drawer.LobbyActivityContext
import app.drawer.OverflowMenuItem
import chat.ChatSession
import resources.DrawerController
import kotlinx.android.synthetic.main.activity_home.*
import navigation.Navigator
import smartstream.SmartStreamListener
import app.stream.StreamConnection
import utils.DisplayUtils
import utils.getViews
import viewmodel.HomeViewModel
import kotlin.math.abs

class HomeActivity : LobbyActivityContext(), View.OnClickListener, SmartStreamListener, AdapterView.OnItemSelectedListener {

    private lateinit var binder: StreamConnection

    private lateinit var currentInsets: WindowInsets

    private var autoScrollEnabled = true
    private var adsPresenter: AdsPresenter? = null

    private var navigator: Navigator? = null

    private lateinit var fpsOverflowMenu: OverflowMenuItem

    private var alertAdapter: AlertAdapter? = null

    private var mDrawer: DrawerController? = null

    private lateinit var homeViewModel: HomeViewModel
    private var eventIconFilter: ChatSession? = null
    private var screenSize = Point()

    /**
     * A fresh drawable is created on every call, so the reverse animation always starts from its
     * first frame.
     */
    private fun startReverseIconAnimation() {
        iv_start_anim.apply {
            setImageDrawable(AnimatedVectorDrawableCompat.create(this@HomeActivity, R.drawable.reverse_avd_anim))
            (drawable as Animatable).start()
        }
    }

    private fun refreshEventsToggle() {
        tv_toggle_events?.let {
            // The toggle is selected when events are shown, which picks the "hide" label.
            tv_toggle_events.isSelected = !homeViewModel.isEventsHidden()

            setTextOrFallback(
                tv_toggle_events,
                tv_toggle_events.isSelected,
                R.string.hide_events,
                R.string.show_events
            )
        }
    }

    private fun applyOrientation(orientation: Int) {
        homeViewModel.setLandscape(orientation == Configuration.ORIENTATION_LANDSCAPE)

        // Width comes from the stored y and height from the stored x, read before the branch below
        // rewrites the stored size, so this uses the values left by the previous call.
        main_container
            .layoutParams = DrawerLayout.LayoutParams(
            homeViewModel.getDisplaySize().y,
            homeViewModel.getDisplaySize().x
        )

        applyPreviewConstraints()
        binder.onPreviewSizeChanged(
            texture.width,
            texture.height,
            windowManager.defaultDisplay.rotation
        )

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (screenSize.x > screenSize.y) {
                // In every branch the controls get the shorter screen side, e.g. 1080 for a
                // 1080x2340 screen. In landscape the stored size becomes x = shorter side, y =
                // longer side.
                controls.layoutParams.width = screenSize.y
                homeViewModel.getDisplaySize().x = screenSize.y
                homeViewModel.getDisplaySize().y = screenSize.x
            } else {
                controls.layoutParams.width = screenSize.x
                homeViewModel.getDisplaySize().x = screenSize.x
                homeViewModel.getDisplaySize().y = screenSize.y
            }
        } else {
            if (screenSize.x > screenSize.y) {
                controls.layoutParams.width = screenSize.y
                homeViewModel.getDisplaySize().x = screenSize.x
                homeViewModel.getDisplaySize().y = screenSize.y
            } else {
                controls.layoutParams.width = screenSize.x
                homeViewModel.getDisplaySize().x = screenSize.y
                homeViewModel.getDisplaySize().y = screenSize.x
            }
            // These overwrite whatever either branch above stored, so in portrait the stored size
            // always ends up equal to screenSize as given.
            homeViewModel.getDisplaySize().x = screenSize.x
            homeViewModel.getDisplaySize().y = screenSize.y
        }

        var angle = 0f

        if (homeViewModel.isLandscape()) {
            val right = controls.right
            // This is the long side minus the controls' right edge, e.g. 2340 - 1080 = 1260. The
            // notch and cutout branches below may replace it depending on rotation.
            controls.translationX = (homeViewModel.getDisplaySize().y - abs(right)).toFloat()

            // Shift the rotated controls away from the notch or display cutout
            if (DisplayUtils.hasNotch(this)) {
                when (windowManager.defaultDisplay.rotation) {
                    Surface.ROTATION_90 ->
                        controls.translationX =
                            (homeViewModel.getDisplaySize().y - abs(right)).toFloat()

                    // Uses the second value returned by getNotchSize.
                    Surface.ROTATION_270 ->
                        controls.translationX =
                            (homeViewModel.getDisplaySize().y - abs(right)).toFloat() - DisplayUtils.getNotchSize(
                                this
                            )[1]
                }
            } else {
                // currentInsets is lateinit and throws if read before it is set.
                // WindowInsets.getDisplayCutout exists only from API 28, which is what "> O_MR1"
                // means.
                if (this::currentInsets.isInitialized && Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                    val safeInsetCutout = currentInsets.displayCutout

                    if (safeInsetCutout != null) {
                        when (windowManager.defaultDisplay.rotation) {
                            Surface.ROTATION_90 ->
                                controls.translationX =
                                    (homeViewModel.getDisplaySize().y - abs(right)).toFloat() +
                                            safeInsetCutout.safeInsetLeft

                            Surface.ROTATION_270 ->
                                controls.translationX = (homeViewModel.getDisplaySize().y - abs(right)).toFloat()
                        }
                    }
                }
            }

            // Rotating -90 degrees about the bottom-right corner turns the bar upright. The
            // translationY shift below is measured from the unrotated width to match.
            controls.pivotX = controls.width.toFloat()
            controls.pivotY = controls.height.toFloat()
            controls.rotation = -90f

            // This is relative to the current translationY. It relies on the portrait branch
            // zeroing it, or landscape passes would stack.
            controls.translationY =
                controls.translationY - controls.width

            // The rotated controls take controls.height of the long side, e.g. 2340 - 144 = 2196
            // for the list.
            recycler_view.layoutParams.width =
                homeViewModel.getDisplaySize().y -
                        controls.height

            recycler_view.layoutParams.height =
                DisplayUtils.dpToPx(this, 180f).toInt()
            recycler_view.translationY = controls.height.toFloat()

            recycler_view.translationX = 0f

            recycler_view_alerts.layoutParams.width =
                homeViewModel.getDisplaySize().y -
                        controls.height

            recycler_view_alerts.layoutParams.height =
                DisplayUtils.dpToPx(this, 180f).toInt()

            recycler_view_alerts.translationY =
                controls.height.toFloat()

            reset.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            reset.layoutParams.height =
                DisplayUtils.dpToPx(this, 48f)
                    .toInt()

            reset.translationY =
                controls.height.toFloat()
            reset.translationX = -controls.height.toFloat()

            reset.left = recycler_view_alerts.left

            recycler_view_alerts.setPadding(
                DisplayUtils.dpToPx(this, 16f)
                    .toInt(),
                0,
                DisplayUtils.dpToPx(this, 16f)
                    .toInt(),
                DisplayUtils.dpToPx(this, 8f)
                    .toInt()
            )

            texture.translationX = 0f
            texture.translationY = 0f
            id_wrapper?.let { id_wrapper.translationX = DisplayUtils.dpToPx(this, 4f) }
            id_wrapper?.let { id_wrapper.translationY = DisplayUtils.dpToPx(this, 4f) }
        } else {
            controls.translationX = 0f
            controls.rotation = 0f
            controls.translationY = 0f
            texture.translationY = 0f
            texture.translationX = 0f
            recycler_view.layoutParams.width =
                homeViewModel.getDisplaySize().x

            recycler_view.layoutParams.height =
                DisplayUtils.dpToPx(this, 270f).toInt()

            recycler_view.translationX = 0f
            recycler_view.translationY = 0f
            // Clearing the pool and notifying forces every row to be re-laid out at the new
            // portrait width. The adapter must be non-null here.
            recycler_view.recycledViewPool.clear()
            recycler_view.adapter!!.notifyDataSetChanged()

            recycler_view_alerts.layoutParams.width =
                ViewGroup.LayoutParams.MATCH_PARENT

            recycler_view_alerts.layoutParams.height =
                DisplayUtils.dpToPx(this, 270f).toInt()

            recycler_view_alerts.translationX = 0f
            recycler_view_alerts.translationY = 0f

            reset.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

            reset.layoutParams.height =
                DisplayUtils.dpToPx(this, 48f).toInt()

            reset.translationY = 0f
            reset.translationX = 0f

            id_wrapper?.let { id_wrapper.translationX = 0f }
            id_wrapper?.let { id_wrapper.translationY = 0f }

            recycler_view_alerts.setPadding(
                0, 0, 0, 0
            )
        }


        // The angle stays 0 in portrait. In landscape the sign depends on whether the current
        // camera is the default one.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            angle = if (homeViewModel.getCurrentCamera()
                != homeViewModel.getDefaultCamera()
            ) {
                90f
            } else {
                -90f
            }
        }

        // Both animations use 450 ms and the same interpolator so the pager views and the start
        // icon turn together.
        pager.getViews().forEach { v ->
            v.animate()
                .setDuration(450f.toLong()).setInterpolator(AccelerateDecelerateInterpolator())
                .rotation(angle)
        }

        iv_start_anim.animate()
            .setDuration(450L).setInterpolator(AccelerateDecelerateInterpolator())
            .rotation(angle)

        binder.onOrientationChanged()

        // This replaces the adapter after the layout pass. A null alertAdapter here leaves
        // recycler_view without one for the next portrait pass's !!.
        recycler_view.adapter = alertAdapter
    }

    private fun setSmartStreamEnabled(enabled: Boolean) {
        // The choice is persisted before the binder is told, so a restart restores it through
        // restoreSmartStreamState.
        FireStream.prefs.getBoolean("smartStSett").set(enabled)
        binder.setSmartStreamEnabled(enabled)
        if (enabled) {
            // Settings are pushed only once a stream URL is known. Bitrate falls back to 3.0f when
            // unset.
            if (homeViewModel.getStreamUrl() != null) {
                binder.applySmartStreamSettings(
                    homeViewModel.getStreamUrl()!!,
                    homeViewModel.getStreamType(),
                    homeViewModel.getStreamKey(),
                    homeViewModel.getChannelName(),
                    FireStream.prefs.getInteger("stres").get(),
                    FireStream.prefs.getFloat("stbits", 3.0f).get()
                )
            }
            // Enabling always forces 30 fps. The menu label is synced only if the menu has been
            // built.
            FireStream.prefs.getInteger("stfps").set(30)
            if (this::fpsOverflowMenu.isInitialized) {
                fpsOverflowMenu.setSelectedTitle("30 fps")
            }
        }
    }

    private fun restoreSmartStreamState() {
        // Defaults to off when the preference was never written.
        binder.setSmartStreamEnabled(FireStream.prefs.getBoolean("smartStSett", false).get())
        if (panel.visibility == View.VISIBLE) binder.onPanelShown()
        showVpnActiveDialog()
    }

    private fun updateControlsPosition() {
        val offset = Point(0, 0)
        if (homeViewModel.isLandscape()) {
            // In landscape the container's axes are swapped. For a 1080x2340 portrait container
            // with controls_height 144, portrait gives (540, 1026).
            offset.x =
                main_container.height / 2 -
                        getDimenPx(R.dimen.controls_height)
            offset.y =
                main_container.width / 2 -
                        getDimenPx(R.dimen.controls_height)
        } else {
            offset.x = main_container.width / 2
            offset.y =
                main_container.height / 2 -
                        getDimenPx(R.dimen.controls_height)
        }
        binder.setControlsOffset(offset)
    }

    private fun resetBinder() {
        binder.reset()
    }

    private fun refreshChatToggle() {
        tv_toggle_chat?.let {
            tv_toggle_chat.isSelected = homeViewModel.isChatVisible()

            setTextOrFallback(
                tv_toggle_chat,
                tv_toggle_chat.isSelected,
                R.string.hide_chat,
                R.string.show_chat
            )
        }

        // The reset button shows only while auto-scroll is off and chat is visible.
        reset.visibility =
            if (!autoScrollEnabled && homeViewModel.isChatVisible()) View.VISIBLE else View.GONE
    }
}
