/*
 * Contract for alert storage: a live list, a count, insert, trim and deletes. insertAndTrim runs
 * insertAlert before trimAlerts, so the new row counts toward the trim.
 */
package app.channel.data;

import androidx.lifecycle.LiveData;

import com.melnolor.firestream.data.model.helix.Alert;

import java.util.List;

public interface AlertDao {

    LiveData<List<Alert>> getAllAlerts();

    int countAlerts();

    void trimAlerts();

    void insertAlert(Alert alert);

    default public void insertAndTrim(Alert alert) {
        insertAlert(alert);
        trimAlerts();
    }

    void deleteAlertById(String alertId);

    void deleteAllAlerts();
}
