package fr.pcsoft.wdjava.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Service local de l'application : le gestionnaire de l'application s'y lie, et le service se donne
 * lui-même par son binder ({@link LocalBinder#getService()}).
 */
public class WDServiceLocal extends Service implements ServiceHandle
{
	private final IBinder binder = new LocalBinder();
	private boolean active = false;

	/**
	 * Binder du service local : il donne le service.
	 */
	public class LocalBinder extends Binder
	{
		public WDServiceLocal getService()
		{
			return WDServiceLocal.this;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		active = true;
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		return binder;
	}

	@Override
	public void onDestroy()
	{
		active = false;
		super.onDestroy();
	}

	@Override
	public boolean isActive()
	{
		return active;
	}

	@Override
	public void stop()
	{
		active = false;
		stopSelf();
	}
}
