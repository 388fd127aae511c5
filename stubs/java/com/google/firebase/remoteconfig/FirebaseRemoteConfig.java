/*
 * Stand-in for Firebase Remote Config, which Maven Central does not serve: no config backend is
 * reachable, so fetch() fails and the values are the defaults set from an xml resource
 * (<defaultsMap><entry><key/><value/></entry>...) or a map. Only the members the app calls.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig(FirebaseApp.getInstance().getApplicationContext());
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        Map<String, String> values = new HashMap<>();
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlResourceParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlResourceParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlResourceParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        values.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (IOException | org.xmlpull.v1.XmlPullParserException e) {
            return Tasks.forException(e);
        }
        return setDefaults(values);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        Map<String, String> strings = new HashMap<>();
        // A byte[] value becomes its array's toString here, whereas Firebase turns byte arrays
        // into their text. Other values become strings the same way in both.
        for (Map.Entry<String, Object> e : values.entrySet()) strings.put(e.getKey(), String.valueOf(e.getValue()));
        return setDefaults(strings);
    }

    private synchronized Task<Void> setDefaults(Map<String, String> values) {
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /** Nothing was ever fetched, so there is nothing new to activate. */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        // The interval argument is ignored, whereas Firebase uses it to decide whether its cached
        // values are fresh enough to skip the backend.
        return Tasks.forException(new FirebaseRemoteConfigException("No remote config backend"));
    }

    public synchronized String getString(String key) {
        String value = defaults.get(key);
        return value == null ? "" : value;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return new FirebaseRemoteConfigInfo(settings);
    }
}
