package breadcrumbs;

import android.os.Bundle;

/**
* Receives events from Firebase Analytics.
*/
public interface BreadcrumbReceiver {
    /**
     * Called once per analytics event with its name and parameters.
     */
    void onEvent(String name, Bundle arguments);
}
