/*
 * Sends TelemetryData to a Google Play services telemetry service. The static key, client builder
 * and API descriptor define one shared API that every instance connects through. log wraps the
 * data in a TelemetryCallback remote call and submits it, and the returned Task completes once
 * that callback reports success.
 */
package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.TelemetryLoggingClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;
import com.google.android.gms.tasks.Task;

public final class ClientTelemetryClient extends GoogleApi<TelemetryLoggingOptions>
        implements TelemetryLoggingClient {

    public static final int DEFAULT_FLAGS = 0;
    private static final Api.ClientKey<TelemetryServiceClient> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> CALLBACKS =
            new TelemetryClientBuilder();
    private static final Api<TelemetryLoggingOptions> API =
            new Api<>("ClientTelemetry.API", CALLBACKS, CLIENT_KEY);

    public ClientTelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    @Override
    public final Task<Void> log(TelemetryData data) {
        TaskApiCall.Builder builder =
                TaskApiCall.builder();
        builder.setFeatures(zaf.zaa);
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCallback(data));
        // doWrite submits the call as a write operation. The returned Task gets its result from
        // TelemetryCallback.accept after the remote send.
        return doWrite(builder.build());
    }
}
