/*
 * Play services binder client for the telemetry service. It names the service action and interface
 * descriptor, passes the logging options as extra request arguments, and declares the features and
 * minimum service version it needs. It also turns the connected binder into the
 * TelemetryServiceProxy that TelemetryCallback calls. The options are kept from construction and
 * read on each service request.
 */
package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.GmsClient;
import com.google.android.gms.common.internal.TelemetryLoggingOptions;
import com.google.android.gms.internal.base.zaf;

public final class TelemetryServiceClient extends GmsClient {

    private final TelemetryLoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings,
            TelemetryLoggingOptions options, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, settings, connectionCallbacks,
                connectionFailedListener);
        this.options = options;
    }

    @Override
    protected final Bundle getGetServiceRequestExtraArgs() {
        // Returns the Bundle derived from the options given at construction, which is sent as
        // extra arguments when the service is requested.
        return options.zaa();
    }

    @Override
    protected final boolean getUseDynamicLookup() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        return 203400000;
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must match the descriptor queried in createServiceInterface, or a local binder won't be recognised.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final IInterface createServiceInterface(IBinder binder) {
        // Without a binder there is no interface, so null is returned instead of a proxy.
        if (binder == null) {
            return null;
        }
        IInterface iInterface =
                binder.queryLocalInterface(
                        "com.google.android.gms.common.internal.service.IClientTelemetryService");
        // An in-process binder returns its local object from queryLocalInterface, and that object
        // is reused when it is already a proxy. Otherwise the binder is wrapped in a new proxy.
        return (iInterface instanceof TelemetryServiceProxy) ? (TelemetryServiceProxy) iInterface : new TelemetryServiceProxy(
                binder);
    }

    @Override
    public final Feature[] getApiFeatures() {
        return zaf.zab;
    }
}
