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

    private CustomRtmpDialogIds() {
    }
}
