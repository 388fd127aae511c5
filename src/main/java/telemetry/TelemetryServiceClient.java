package telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import apiinternal.ConnectionCallbacks;
import apiinternal.OnConnectionFailedListener;

import common.Feature;

import features.TelemetryFeatures;

import serviceinternal.ClientSettings;
import serviceinternal.ServiceClient;
import serviceinternal.TelemetryLoggingOptions;

public final class TelemetryServiceClient extends ServiceClient {

    private final TelemetryLoggingOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ClientSettings settings,
            TelemetryLoggingOptions options, ConnectionCallbacks connectionCallbacks,
            OnConnectionFailedListener connectionFailedListener) {
        super(context, looper, 270, settings, connectionCallbacks,
                connectionFailedListener);
        this.options = options;
    }

    @Override
    protected final Bundle getExtras() {
        // The logging options reach the service as the connection extras.
        return options.toBundle();
    }

    @Override
    protected final boolean requiresGooglePlay() {
        return true;
    }

    @Override
    public final int getMinApkVersion() {
        // Connecting needs an installed Google Play services build of at least this version code.
        return 203400000;
    }

    @Override
    protected final String getServiceDescriptor() {
        // Must match the descriptor queried in asInterface, or a local binder won't be recognised.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override
    protected final String getStartServiceAction() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override
    protected final IInterface asInterface(IBinder binder) {
        // A null binder yields no interface.
        if (binder == null) {
            return null;
        }
        // A local binder is reused only when it is already this proxy type; any other binder is
        // wrapped in a new proxy.
        IInterface iInterface =
                binder.queryLocalInterface(
                        "com.google.android.gms.common.internal.service.IClientTelemetryService");
        return (iInterface instanceof TelemetryServiceProxy) ? (TelemetryServiceProxy) iInterface : new TelemetryServiceProxy(
                binder);
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return TelemetryFeatures.REQUIRED_FEATURES;
    }
}
