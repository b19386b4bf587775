package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.database.DatabaseObject;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;

/**
 * A named connection of an HF context: its description (provider, server, user, database...) and,
 * once it is open, the engine's connection of its handle.
 */
public class WDHF_Connexion extends WDObjet implements DatabaseObject, Cloneable {
	private static long nextHandle = 1L;

	private final String name;
	private final long handle;
	private String provider;
	private String server = "";
	private String user = "";
	private String password = "";
	private String database = "";
	private String options = "";
	private String extendedInfo = "";
	private boolean described = false;
	private boolean enabled = false;
	private boolean open = false;
	private DataSource dataSource = null;

	public WDHF_Connexion(String name, String provider) {
		this.name = name;
		this.provider = provider != null ? provider : "";
		this.handle = newHandle();
	}

	private static synchronized long newHandle() {
		return nextHandle++;
	}

	private static HFContext context() {
		return WDAppelContexte.getContext(HFContext.class);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * @return the handle that names the connection in the engine.
	 */
	public long getHandle() {
		return this.handle;
	}

	/**
	 * @see #getHandle()
	 */
	public long getId() {
		return this.handle;
	}

	public String getProvider() {
		return this.provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	/**
	 * @see #setProvider(String)
	 */
	public void setDriver(String driver) {
		this.provider = driver;
	}

	public String getServer() {
		return this.server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getDatabase() {
		return this.database;
	}

	public void setDatabase(String database) {
		this.database = database;
	}

	/**
	 * @see #setDatabase(String)
	 */
	public void setSchema(String schema) {
		this.database = schema;
	}

	public void setOptions(String options) {
		this.options = options;
	}

	public void setExtendedInfo(String extendedInfo) {
		this.extendedInfo = extendedInfo;
	}

	public void setDescribed(boolean described) {
		this.described = described;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * @return true if the connection may be opened.
	 */
	public boolean isActive() {
		return this.enabled;
	}

	public boolean isOpen() {
		return this.open;
	}

	/**
	 * @see #isOpen()
	 */
	public boolean isConnected() {
		return this.open;
	}

	/**
	 * @return true if the connection is enabled and open.
	 */
	public boolean isAvailable() {
		return this.enabled && this.open;
	}

	public boolean isValid() {
		return this.handle > 0L;
	}

	/**
	 * @return true for a connection with no server (data on the device).
	 */
	public boolean isLocal() {
		return StringUtils.isEmpty(this.server);
	}

	/**
	 * @return true for a connection that the project did not describe itself.
	 */
	public boolean isInternal() {
		return !this.described;
	}

	/**
	 * @return the data of the connection as a source.
	 */
	public DataSource getDataSource() {
		if (this.dataSource == null) {
			this.dataSource = new DataSource(this.name, "", this.handle);
		}
		return this.dataSource;
	}

	/**
	 * Opens the connection in the engine.
	 */
	public boolean connect(boolean report, WDObjet gauge) {
		HFContext context = context();
		WDHF hf = context.getConnection();
		try {
			this.open = hf.connect(this.handle, this.provider, this.server, this.user, this.password, this.database,
					this.options + this.extendedInfo);
			if (!this.open && report) {
				context.reportError(hf);
			}
		} catch (WDJNIException e) {
			context.handleJniError(e, hf);
		}
		return this.open;
	}

	/**
	 * Writes what the engine keeps for the connection.
	 */
	public boolean flush(boolean report, WDObjet gauge) {
		HFContext context = context();
		WDHF hf = context.getConnection();
		try {
			boolean ok = hf.flush(this.handle);
			if (!ok && report) {
				context.reportError(hf);
			}
			return ok;
		} catch (WDJNIException e) {
			context.handleJniError(e, hf);
			return false;
		}
	}

	/**
	 * Closes the connection in the context.
	 */
	public void close(HFContext context) {
		if (this.open) {
			WDHF hf = context.getConnection();
			try {
				hf.disconnect(this.handle);
			} catch (WDJNIException e) {
				context.handleJniError(e, hf);
			}
			this.open = false;
		}
	}

	/**
	 * @return a copy of the connection for the engine of another context.
	 */
	public WDHF_Connexion duplicate(WDHF engine) {
		try {
			WDHF_Connexion copy = (WDHF_Connexion) super.clone();
			copy.dataSource = null;
			return copy;
		} catch (CloneNotSupportedException e) {
			return this;
		}
	}

	@Override
	public boolean isConnexion() {
		return true;
	}

	@Override
	public String getNomType() {
		return "Connexion";
	}

	@Override
	public String getString() {
		return this.name;
	}
}
