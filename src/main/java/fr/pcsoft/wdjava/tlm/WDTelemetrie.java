package fr.pcsoft.wdjava.tlm;

/**
 * Telemetry of the application: usage measures sent to a telemetry server when the application enables it.
 * Disabled until it is enabled.
 */
public final class WDTelemetrie
{
	private static final WDTelemetrie instance = new WDTelemetrie();

	private boolean active = false;

	private WDTelemetrie()
	{
	}

	public static WDTelemetrie getInstance()
	{
		return instance;
	}

	/**
	 * @return true if the telemetry collects measures
	 */
	public boolean isEnabled()
	{
		return active;
	}

	/**
	 * Stops collecting measures.
	 */
	public void stop()
	{
		active = false;
	}

	/**
	 * Sends the collected measures to the telemetry server. The runtime here has no telemetry server (the
	 * telemetry engine is a stand-in): there is nothing to send while no measure is collected.
	 */
	public void send(Object parametres)
	{
	}
}
