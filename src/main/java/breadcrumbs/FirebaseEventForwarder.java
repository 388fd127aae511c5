/*
 * Implements the crash reporter's event logger by passing every logEvent call, with name and
 * bundle unchanged, to the connector given at construction. It keeps no other state.
 */
package breadcrumbs;

import android.os.Bundle;

import com.google.firebase.analytics.connector.AnalyticsConnector;
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger;

/**
* Forwards events to the analytics connector with the "clx" origin.
*/
public class FirebaseEventForwarder implements AnalyticsEventLogger {
    private final AnalyticsConnector analytics;

    public FirebaseEventForwarder(AnalyticsConnector analytics) {
        this.analytics = analytics;
    }

    @Override
    public void logEvent(String eventName, Bundle args) {
        analytics.logEvent("clx", eventName, args);
    }
}
