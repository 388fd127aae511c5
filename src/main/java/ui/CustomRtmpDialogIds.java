/*
 * Each field copies one generated R.id value under the name the screens use. Several pairs resolve
 * to one id, so a lookup by either name finds the same view.
 */
package ui;

import com.melnolor.firestream.R;

/** View ids that the screens look up through this class. */
public final class CustomRtmpDialogIds {
    public static final int platformChooserTitle = R.id.platformChooserTitle;
    public static final int platformChooserHint = R.id.platformChooserHint;
    public static final int platformLogo = R.id.platformLogo;
    public static final int platformTitle = R.id.platformTitle;
    public static final int platformSubtitle = R.id.platformSubtitle;
    public static final int platformDescription = R.id.platformDescription;
    public static final int platformNote = R.id.platformNote;
    public static final int vpnContinue = R.id.vpnContinue;
    public static final int alreadyInstalled = R.id.alreadyInstalled;
    public static final int permissionButton = R.id.permissionButton;

    // Home screen (activity_main and its dialogs); several names stand for one view
    public static final int toolbar = R.id.toolbar;
    /**
     * Holds the id main_container under a different name.
     */
    public static final int rootLayout = R.id.main_container;
    /**
     * previewView and gl_texture_view are the same id, so both change together if that view's id
     * changes.
     */
    public static final int previewView = R.id.glTextureView;
    public static final int gl_texture_view = R.id.glTextureView;
    public static final int cameraOverlay = R.id.cameraOverlay;
    public static final int camera_overlay_view = R.id.cameraOverlay;
    public static final int goLiveButton = R.id.goLiveButton;
    public static final int live_button = R.id.goLiveButton;
    /**
     * overlayPanel and set_stream_info_dialog both name the stream info dialog's view.
     */
    public static final int overlayPanel = R.id.set_stream_info_dialog;
    public static final int set_stream_info_dialog = R.id.set_stream_info_dialog;
    public static final int overlayEditText = R.id.custom_stream_title_editText;
    public static final int serverLoadingTexts = R.id.serverLoadingTextsFrame;
    public static final int view_pager = R.id.viewpager;
    public static final int pagerId = R.id.viewpager;
    public static final int lottieId = R.id.loadingSwitch;
    public static final int bitrateInput = R.id.bitrateInput;
    public static final int alert_list = R.id.alertList;
    public static final int chat_list = R.id.chat_list;
    /**
     * viewer_counter and chat_counter resolve to controlsAlerts and controlsChat, whose names
     * differ from the fields'.
     */
    public static final int viewer_counter = R.id.controlsAlerts;
    public static final int chat_counter = R.id.controlsChat;
    public static final int scroll_to_latest = R.id.scroll_to_latest;
    /**
     * custom_rtmp_dns resolves to the controls view.
     */
    public static final int custom_rtmp_dns = R.id.controls;

    /**
     * The class holds only static constants and cannot be instantiated.
     */
    private CustomRtmpDialogIds() {
    }
}
