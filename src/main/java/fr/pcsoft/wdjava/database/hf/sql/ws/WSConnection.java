package fr.pcsoft.wdjava.database.hf.sql.ws;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.database.hf.sql.SQLConnection;

/**
 * An SQL connection through a web-service gateway (SQLConnecteWS). The gateway's protocol is not
 * known here, so no such connection can be established: connecting raises the runtime's error.
 */
public class WSConnection extends SQLConnection {
	private final String source;

	public WSConnection(String source, String user, String password, String database, String databaseType, String provider, String options) {
		super(database, null);
		this.source = source;
	}

	/**
	 * Connects to the source through the gateway at <code>address</code>.
	 */
	public boolean connect(String address) {
		WDErreurManager.raiseError("The SQL source " + this.source + " cannot be reached through the web service " + address + ": its gateway is not available.");
		return false;
	}
}
