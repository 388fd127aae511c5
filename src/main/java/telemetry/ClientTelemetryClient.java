package telemetry;

import android.content.Context;

import com.google.android.gms.common.api.internal.TaskApiCall;

import features.TelemetryFeatures;

import googleapi.ApiClient;
import googleapi.ApiDefinition;

import serviceinternal.TelemetryData;
import serviceinternal.TelemetryLoggingClient;
import serviceinternal.TelemetryLoggingOptions;

import tasks.Task;

public final class ClientTelemetryClient extends ApiClient<TelemetryLoggingOptions>
        implements TelemetryLoggingClient {

    public static final int DEFAULT_FLAGS = 0;
    private static final ApiDefinition.ClientKey<TelemetryServiceClient> CLIENT_KEY = new ApiDefinition.ClientKey<>();
    private static final ApiDefinition.ClientBuilder<TelemetryServiceClient, TelemetryLoggingOptions> CALLBACKS =
            new TelemetryClientBuilder();
    /**
     * Ties the client builder and key together, so connections made for this API are built as
     * TelemetryServiceClient.
     */
    private static final ApiDefinition<TelemetryLoggingOptions> API =
            new ApiDefinition<>("ClientTelemetry.API", CALLBACKS, CLIENT_KEY);

    public ClientTelemetryClient(Context context, TelemetryLoggingOptions options) {
        super(context, API, options, ApiClient.Settings.DEFAULT_SETTINGS);
    }

    /**
     * Queues the data as a write call; the task completes once the callback has sent it.
     */
    @Override
    public final Task<Void> sendRequest(TelemetryData data) {
        TaskApiCall.Builder builder =
                TaskApiCall.builder();
        builder.setFeatures(TelemetryFeatures.CLIENT_FEATURES);
        // The call needs the client features, but when the service lacks them it fails rather than
        // trying to resolve them.
        builder.setAutoResolveMissingFeatures(false);
        builder.run(new TelemetryCallback(data));
        return doWrite(builder.build());
    }
}
