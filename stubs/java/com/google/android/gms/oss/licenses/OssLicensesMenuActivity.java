package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for play-services-oss-licenses' licences screen, which Maven Central does not serve:
 * it shows the title the caller set and says that the licence texts are not bundled in this build.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle = "Open source licenses";

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(activityTitle);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(activityTitle + "\n\nThe licence texts of the libraries are not bundled in this build.");
        setContentView(text);
    }
}
