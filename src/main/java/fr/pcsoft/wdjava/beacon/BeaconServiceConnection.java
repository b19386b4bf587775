/*
 * BackgroundTask that binds the app context to BeaconDetectionService. work() starts the bind, and
 * onServiceConnected posts the service taken from the BeaconBinder as the result. markFinished
 * then publishes it in WDBeaconManager.detectionService and clears
 * WDBeaconManager.serviceConnection. A later disconnect sets detectionService back to null.
 */
package fr.pcsoft.wdjava.beacon;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;

final class BeaconServiceConnection extends BackgroundTask<WDBeaconManager.BeaconDetectionService> implements ServiceConnection {

    private BeaconServiceConnection() {
    }

    @Override
    protected void work() {
        Context context = WDApplicationManager.getInstance().getContext();
        // Flag 1 is Context.BIND_AUTO_CREATE, so the service is created if it is not running.
        context.bindService(new Intent(context, WDBeaconManager.BeaconDetectionService.class), this, 1);
    }

    @Override
    protected void markFinished() {
        super.markFinished();
        WDBeaconManager.detectionService = getResult();
        WDBeaconManager.serviceConnection = null;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // Assumes the service returns a BeaconBinder; any other binder throws ClassCastException.
        postResult(((BeaconBinder) iBinder).getService());
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        WDBeaconManager.detectionService = null;
    }

    BeaconServiceConnection(ServiceConstructorTag serviceConstructorTag) {
        this();
    }
}
