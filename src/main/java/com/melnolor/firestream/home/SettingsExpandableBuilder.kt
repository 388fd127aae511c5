/*
 * Fills the expandable Settings drawer section with switches for custom RTMP, viewer count,
 * Bluetooth audio, auto mute and keep screen on. It also adds section headers and resolution,
 * bitrate and frame-rate entries whose labels are read from preferences when the section is built.
 * References to the custom RTMP switch, the Bluetooth switch and the frame-rate menu are stored on
 * the activity, and the section identifier is copied into activity.lastEventTime. Bitrate and
 * frame-rate edits write preferences, pass the new values to activity.binder and set the item's
 * description to the new label.
 */
package com.melnolor.firestream.home

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.melnolor.firestream.FireStream
import com.melnolor.firestream.R
import com.melnolor.firestream.streamcore.StreamCoreUtils
import builders.ExpandableItemBuilder
import builders.primaryItem
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem
import sections.sectionHeader
import switches.switchItem
import toast.AppToaster
import ui.CustomRtmpDialogIds
import app.drawer.overflowMenuItem

internal class SettingsExpandableBuilder(private val activity: HomeActivity) :
    ((ExpandableItemBuilder) -> Unit) {
    override fun invoke(expandableItemBuilder: ExpandableItemBuilder) = expandableItemBuilder.configure()

    fun ExpandableItemBuilder.configure() {
        val services = FireStream
        identifier = 2131230928L
        activity.lastEventTime = identifier
        iconRes = R.drawable.ic_settings
        arrowColorRes = R.color.md_white_1000
        selectable = false
        textColorRes = R.color.md_white_1000
        activity.rtmpDrawerItem = (switchItem(
            R.string.custom_rtmp,
            R.string.custom_rtmp_desc,
            CustomRtmpSwitchSetup(activity)
        ))
        switchItem(
            R.string.hide_viewer_count,
            R.string.hide_viewer_count_desc,
            ViewerCountSwitchSetup
        )
        sectionHeader(
            R.string.audio_options_desc,
            BluetoothSectionHeaderSetup
        )
        activity.btItem = (switchItem(
            R.string.bt_audio,
            R.string.bt_audio_desc,
            BluetoothAudioSwitchSetup(activity)
        ))
        sectionHeader(
            R.string.video_options_desc,
            ResolutionSectionHeaderSetup
        )
        // With no stored stres the label reads 720P; the value is only read here, so the label
        // reflects preferences at build time.
        val resolution = "${services.prefs.getInteger("stres", 720).get()}P"
        overflowMenuItem(
            activity.getString(R.string.resolution),
            resolution,
            ResolutionMenuSetup(activity)
        )
        // stbitsL holds the display label, such as 3000 kbps, while stbits holds the same rate
        // divided by 1000, so both must be written together to stay in step.
        val bitrateLabel = (services.prefs.getString("stbitsL", "3000 kbps").get() as String)
        // lateinit lets the click handler capture bitrateItem before primaryItem returns it; by
        // the time a click runs, the variable is assigned and can be passed to mDrawer.updateItem.
        lateinit var bitrateItem: PrimaryDrawerItem
        bitrateItem = primaryItem(activity.getString(R.string.bitrate), bitrateLabel) {
            identifier = 2132017233L
            selectable = false
            level = 2
            textColorRes = R.color.md_white_1000
            onClick customBitrateInteraction@ {
                try {
                    val inflater = activity.layoutInflater
                    val viewCustomBitrateDialog = inflater.inflate(R.layout.custom_bitrate_dialog, null)
                    val bitrateDialog = AlertDialog.Builder(activity)
                        .setView(viewCustomBitrateDialog)
                        .setCancelable(false)
                        .create()
                    // The input is prefilled with stbits times 1000, truncated to a whole number;
                    // the default 3f becomes 3000.
                    viewCustomBitrateDialog.findViewById<EditText>(CustomRtmpDialogIds.bitrateInput).setText(
                        (1000 * services.prefs.getFloat(
                            "stbits",
                            3f
                        ).get()).toLong().toString()
                    )
                    // window can be null, so the transparent background is set only when a window
                    // exists.
                    val window = bitrateDialog.window
                    if (window != null) {
                        val colorDrawable = ColorDrawable(Color.TRANSPARENT)
                        window.setBackgroundDrawable(colorDrawable)
                    }
                    viewCustomBitrateDialog.findViewById<TextView>(R.id.custom_bitrate_yes_button).setOnClickListener {
                        try {
                            // Non-numeric text makes toFloat throw; the catch below logs the error
                            // and nothing is saved, but the dialog is still dismissed afterwards.
                            var bitrate = viewCustomBitrateDialog.findViewById<EditText>(
                                CustomRtmpDialogIds.bitrateInput
                            ).text.toString().toFloat()
                            // Entries are clamped to 400..200000 and the field text is rewritten
                            // to the bound, so the label built from it matches what is stored. For
                            // example, 250000 becomes 200000 and is stored as 200.0, and 100
                            // becomes 400 and is stored as 0.4.
                            if (bitrate > 200000f) {
                                bitrate = 200000f;
                                viewCustomBitrateDialog.findViewById<EditText>(
                                    CustomRtmpDialogIds.bitrateInput
                                ).setText(
                                    (200000L).toString()
                                )
                            } else if (bitrate < 400f) {
                                bitrate = 400f;
                                viewCustomBitrateDialog.findViewById<EditText>(
                                    CustomRtmpDialogIds.bitrateInput
                                ).setText(
                                    (400L).toString()
                                )
                            }
                            services.prefs.getFloat("stbits").set(bitrate / 1000f)
                            // The binder receives the stored resolution and the new stbits value
                            // read back from preferences.
                            activity.binder.setVolume(
                                services.prefs.getInteger("stres").get(),
                                services.prefs.getFloat("stbits", 3f).get()
                            )
                            description = "${viewCustomBitrateDialog.findViewById<EditText>(CustomRtmpDialogIds.bitrateInput).text} kbps"
                            // Redraws the existing drawer item so the new description appears
                            // without rebuilding the section.
                            activity.mDrawer.updateItem(bitrateItem)
                            services.prefs.getString("stbitsL")
                                .set("${viewCustomBitrateDialog.findViewById<EditText>(CustomRtmpDialogIds.bitrateInput).text} kbps")
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Dismissal sits outside the try, so the dialog closes whether or not the
                        // value was saved.
                        bitrateDialog.dismiss()
                    }
                    viewCustomBitrateDialog.findViewById<TextView>(R.id.custom_bitrate_no_button)
                        .setOnClickListener(View.OnClickListener {
                            bitrateDialog.dismiss()
                        })
                    bitrateDialog.show()
                } catch (e: Exception) {
                    // Failures while inflating or showing the dialog are logged instead of
                    // propagating out of the click.
                    StreamCoreUtils.logError(e)
                }
                true
            }
        }
        val framerate = (services.prefs.getInteger("stfps", 30).get())
        overflowMenuItem(activity.getString(R.string.fps), "$framerate fps") {
            identifier = 2132017352L
            selectable = false
            level = 2
            setMenuRes(R.menu.framerate)
            textColorRes = R.color.md_white_1000
            setOnMenuItemClick {
                // While smartStSett is true, the choice is refused with a warning toast and no
                // preference changes.
                if (services.prefs.getBoolean("smartStSett", false).get()) {
                    AppToaster.makeText(
                        activity,
                        activity.getString(R.string.na_while_smart),
                        Toast.LENGTH_LONG,
                        AppToaster.WARNING
                    ).show()
                } else {
                    val binder = activity.binder
                    // The frame rate changes only when the binder is not ready; otherwise
                    // na_while_live is shown and nothing is saved.
                    if (!binder.isReady()) {
                        // The chosen menu title carries the unit, so a title of 60 fps is stored
                        // as 60 in stfps and then passed to binder.setMode.
                        services.prefs
                            .getInteger("stfps")
                            .set((it.title?.removeSuffix(" fps").toString()).toInt())
                        activity.binder
                            .setMode(services.prefs.getInteger("stfps").get())

                        // The item's description becomes the menu title, for example 60 fps.
                        description = "${it.title}"
                    } else {
                        activity.showMessage(R.string.na_while_live)
                    }

                }
                true
            }

        }.also {
            // The activity keeps a reference to this item as fpsOverflowMenu.
            activity.fpsOverflowMenu = it
        }

        // This header is created disabled.
        sectionHeader(R.string.while_streaming_desc) {
            enabled = false
            textColorRes = R.color.md_white_1000
        }

        switchItem(
            R.string.auto_mute,
            R.string.auto_mute_desc,
            AutoMuteSwitchSetup
        )

        switchItem(
            R.string.keep_screen_on,
            R.string.keep_screen_on_desc,
            KeepScreenOnSwitchSetup
        )
    }

}
