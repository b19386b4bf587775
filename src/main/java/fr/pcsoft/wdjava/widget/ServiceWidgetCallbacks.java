package fr.pcsoft.wdjava.widget;

import fr.pcsoft.wdjava.core.application.WindowCallbacks;

/**
 * Listener of the application set by the widget's service: when the application releases its
 * resources (it ends), the service stops.
 */
class ServiceWidgetCallbacks extends WindowCallbacks
{
	private final WDServiceWidget service;

	ServiceWidgetCallbacks(WDServiceWidget service)
	{
		this.service = service;
	}

	@Override
	public void onStart()
	{
		service.stopSelf();
	}
}
