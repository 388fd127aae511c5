/*
 * Turns analytics events into breadcrumb strings and hands them to a crash-report breadcrumb
 * handler. Events that arrive before registerBreadcrumbHandler has stored a handler are dropped.
 * After that, each event is serialized to JSON, prefixed with a fixed marker and passed on.
 */
package breadcrumbs;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler;
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource;

/**
* Register this Analytics Listener to receive Firebase Analytics traffic.
*/
public class BreadcrumbAnalyticsListener implements BreadcrumbReceiver, BreadcrumbSource {
    private BreadcrumbHandler logger;

    /**
     * Builds {"name":...,"parameters":{...}} with one parameter per bundle key. An event "x" with
     * key "k" set to 1 gives {"name":"x","parameters":{"k":1}}.
     */
    private static String serializeEvent(String name, Bundle args) throws JSONException {
        JSONObject event = new JSONObject();
        JSONObject parameters = new JSONObject();
        for (String key : args.keySet()) {
            parameters.put(key, args.get(key));
        }
        event.put("name", name);
        event.put("parameters", parameters);

        return event.toString();
    }

    @Override
    public void registerBreadcrumbHandler(BreadcrumbHandler logger) {
        this.logger = logger;

        Logger.getLogger().d("Registered Firebase Analytics event receiver for breadcrumbs");
    }

    @Override
    public void onEvent(String name, Bundle args) {
        // if the logger isn't registered, don't bother recording the event
        if (logger == null) {
            return;
        }

        try {
            String serializedName = "$A$:" + serializeEvent(name, args);
            logger.handleBreadcrumb(serializedName);
        } catch (JSONException ex) {
            Logger.getLogger().w("Unable to serialize Firebase Analytics event to breadcrumb.");
        }
    }
}
