/*
 * A remote call that sends one TelemetryData through the connected client's service proxy and then
 * completes the task with null.
 */
package telemetry;

import android.os.RemoteException;

import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class TelemetryCallback implements RemoteCall {

    public final TelemetryData data;

    public TelemetryCallback(TelemetryData data) {
        this.data = data;
    }

    /**
     * Both casts assume the client is a TelemetryServiceClient and the source is a
     * TaskCompletionSource. A RemoteException from sendTelemetry propagates before setResult runs.
     */
    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        ((TelemetryServiceProxy) ((TelemetryServiceClient) client).getService()).sendTelemetry(data);
        ((TaskCompletionSource) taskSource).setResult(null);
    }
}
