package telemetry;

import apiinternal.RemoteCall;

import serviceinternal.TelemetryData;

import tasks.TaskCompletionSource;

/**
 * Sends the telemetry through the bound service, then completes the task; a throw from sending
 * leaves it incomplete.
 */
public final class TelemetryCallback implements RemoteCall {

    public final TelemetryData data;

    public TelemetryCallback(TelemetryData data) {
        this.data = data;
    }

    @Override
    public final void accept(Object client, Object taskSource) {
        ((TelemetryServiceProxy) ((TelemetryServiceClient) client).getService()).sendTelemetry(data);
        ((TaskCompletionSource) taskSource).setResult(null);
    }
}
