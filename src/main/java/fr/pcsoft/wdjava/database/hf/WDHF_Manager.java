/*
 * Maps the runtime's HF database functions onto the WDHF engine held by the current WDHF_Contexte.
 * An entry point turns its WDObjet argument into a WDHF_Connexion (resolveConnection,
 * getConnectionOf), a DataSource (resolveSource, getSource, getCheckedConnection) or a DataField
 * (resolveRubrique). It then either delegates to that object or passes its handle to the engine.
 * The source resolvers make the source they find the context's current one, so a later call
 * without a source argument works on it. Engine errors go through reportError and handleJniError,
 * and onErreurHF is the path back from the engine: it answers from results queued by
 * registerCallback or runs the connection-loss dialog. The class's own state is the messages table
 * and the two callbacks written by callback and read by onActionClient.
 */
package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDHFVariableBase;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.ITableau;
import fr.pcsoft.wdjava.core.types.database.SourceDonnees;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.jauge.Jauge;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * Gestionnaire des fonctions HF.
 * <p>
 * Static entry points over the current WDHF_Contexte. Most reset the context, resolve the source,
 * field or connection, and then call the native WDHF layer. A WDJNIException is passed to
 * handleJniError and replaced by a neutral result (false, 0, "" or null). A false, zero, empty or
 * null native result is passed to reportError and then returned as is.
 */
public class WDHF_Manager
	implements HFManagerListener
{
	/**
	 * La callback associée au type 1073741825.
	 */
	private static WDCallback callbackHandle = null;
	/**
	 * La callback associée aux autres types.
	 */
	private static WDCallback fallbackCallback = null;

	/**
	 * Message keys read by index throughout the class, for example messages[20] when a source or
	 * query name cannot be resolved and messages[7] alongside error 73001 for a connection that is
	 * not open. Each entry is built during class initialisation by passing a literal through
	 * toXorChars and then decodeChars, so the table is filled before any static method can read
	 * it.
	 */
	private static final String[] messages = new String[] {
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars("")),
		decodeChars(toXorChars(""))
	};

	/**
	 * Resolves the connection with mustBeOpen true, so an unknown name or a closed connection
	 * found by name is reported by resolveConnection before the engine is called. The engine's
	 * boolean is returned as is, after reportError when it is false.
	 */
	public static final boolean runStatement(final WDObjet pConnexion, final String pRequeteHf, final String pMode, final String pNomQuery, final String pNomFichier) {
		WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		// Stays false when the engine call throws, so a JNI failure returns false.
		boolean _lbOk = false;
		final WDHF_Connexion _conn = resolveConnection(ctx, pConnexion, true);
		final WDHF _engineHF = ctx.getConnection();
		try {
			_lbOk = _engineHF.runStatement(_conn.getHandle(), pRequeteHf, pMode, pNomQuery, pNomFichier);
			if (!_lbOk) {
				reportError(_engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, _engineHF);
		}

		return _lbOk;
	} 

	/**
	 * Looks the name up only among the fields of the context's selected source. When nothing is
	 * selected, or the selected source has no such field, messages[19] is formatted with the field
	 * name and the source name (empty when nothing is selected), raised, and null is returned.
	 * resolveRubrique uses it for field names, and getDefaultSource calls it with an empty name.
	 */
	public static DataField findStatement(final WDHF_Contexte pCtx, final String pNom) {
		final DataSource _ds = pCtx.getSelected();
		String _nomSource = "";
		if (_ds != null) {
			_nomSource = _ds.getName();
			final DataField _champ = _ds.getField(pNom);
			if (_champ != null) {
				return _champ;
			}
		}

		WDErreurManager.raise(MessageFormatter.format(messages[19], pNom, _nomSource));
		return null;
	}

	/**
	 * Resolves the argument as a data source through resolveSource, which also makes it the
	 * context's current source, and returns that source's isEmpty answer. It does not reset the
	 * context and does not call the engine.
	 */
	public static final boolean isConnectionOpen(final WDObjet pConnexion) {
		return resolveSource(WDHF_Contexte.getCurrent(), pConnexion, false).isEmpty();
	}

	/**
	 * Needs an open connection. The engine's hasEntry answer is returned, and a false answer is
	 * also passed to reportError, so a negative answer and a failure both raise whatever error the
	 * engine holds.
	 */
	public static final boolean hasEntry(final WDObjet pConnexion, final String pParam) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();
		final WDHF_Connexion conn = resolveConnection(ctx, pConnexion, true);

		boolean bOK = false;
		final WDHF engineHF = ctx.getConnection();
		try {
			bOK = engineHF.hasEntry(conn.getHandle(), pParam);
			if (!bOK) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOK;
	}

	/**
	 * Adds a validity check to resolveSource. An invalid source raises messages[7] formatted with
	 * the calling context's name, followed by the source name, as the error parameters. The
	 * resolved source is returned in both cases, and exportWithProgress, getFieldValue,
	 * processFile and the other callers use its handle afterwards.
	 */
	public static DataSource getCheckedConnection(final WDHF_Contexte pCtx, final WDObjet pConnexion, final boolean pbNomSeul) {
		final DataSource _ds = resolveSource(pCtx, pConnexion, pbNomSeul);
		if (!_ds.isValid()) {
			WDErreurManager.raise(new String[] {MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), _ds.getName()});
		}
		return _ds;
	}

	/**
	 * A query already registered under the name is reused. Only when none exists is one built from
	 * its description with createQueryFromWdr. A found or built query becomes the selected source;
	 * otherwise messages[20] with the name is raised and null is returned.
	 */
	public static final HfQuery findRequest(final String pNomReqHF) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		HfQuery requete = ctx.findQuery(pNomReqHF);
		if (requete == null) {
			requete = ctx.createQueryFromWdr(pNomReqHF);
		}
		if (requete != null)
			ctx.setSelected(requete);
		else
			WDErreurManager.raise(MessageFormatter.format(messages[20], pNomReqHF));
		return requete;
	}

	/**
	 * Passes the attribute name to the engine's hasAttribute with the handle of an open
	 * connection. False goes to reportError and is returned; a JNI failure also returns false.
	 */
	public static final boolean hasOption2(final WDObjet pConnexion, final String pNomAttribut) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();
		final WDHF_Connexion conn = resolveConnection(ctx, pConnexion, true);

		boolean bOK = false;
		final WDHF engineHF = ctx.getConnection();
		try {
			bOK = engineHF.hasAttribute(conn.getHandle(), pNomAttribut);
			if (!bOK) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOK;
	}

	/**
	 * No engine call is made here. The source and the field are resolved with their query run and
	 * field prepared, and DataSource.format builds the text in mode 2 from the given item names.
	 */
	public static final String fetchStrings(final WDObjet pConnexion, final WDObjet pRecord, final String[] pTabRubrique) {
		WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final DataSource _ds = resolveSource(ctx, pConnexion, true);
		final DataField _champ = resolveRubrique(ctx, pRecord, true);
		return _ds.format(_champ, 2, pTabRubrique);
	}

	/**
	 * Accepts a name that is not a registered connection. A known connection is queried by its
	 * handle, and any other name is passed as text to getStringInfoByName. An empty answer goes to
	 * reportError, and "" comes back after a JNI failure.
	 */
	public static final String getStringAt(final WDObjet pNom, final int pTypeInfo) {
		String _info = "";
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();
		final WDHF_Connexion conn = ctx.findConnection(pNom.getString());
		final WDHF engineHF = ctx.getConnection();
		try {
			if (conn != null) {
				_info = engineHF.getStringInfo(conn.getHandle(), pTypeInfo);
			} else {
				_info = engineHF.getStringInfoByName(pNom.getString(), pTypeInfo);
			}
			if (StringUtils.isEmpty(_info))
				reportError(engineHF);

		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return _info;
	}

	/**
	 * The source must first pass getCheckedConnection. The export result is the engine's boolean;
	 * false is reported and a JNI failure returns false.
	 */
	public static final boolean exportWithProgress(final WDObjet pConnexion, final String pFichierCible, final String pRequete, final int pFormat, final WDObjet pJauge) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final DataSource _ds = getCheckedConnection(ctx, pConnexion, false);
		boolean bOK = false;
		final WDHF engineHF = ctx.getConnection();
		try {
			final long _handle = _ds.getHandle();
			// An empty target is passed on unchanged, while a non-empty one is made a full path
			// through PathResolver. The gauge wrapper is built only when a gauge object is given,
			// so the engine receives null otherwise.
			final String _chemin = StringUtils.isEmpty(pFichierCible) ? pFichierCible : PathResolver.resolve(pFichierCible).getPath();
			final WDJaugeJNI _jauge = pJauge != null ? WDJaugeJNI.create(pJauge) : null;
			bOK = engineHF.exportData(_handle, _chemin, pRequete, pFormat, _jauge);
			if (!bOK) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOK;
	}

	/**
	 * Passes the clause, query, action and mode strings to the engine's runQuery on an open
	 * connection's handle. It has the usual false-on-failure contract.
	 */
	public static final boolean executeAction(final WDObjet pConnexion, final String pNomClause, final String pNomQuery, final String pNomAction, final String pMode) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion _conn = resolveConnection(ctx, pConnexion, true);
		boolean bOK = false;
		final WDHF engineHF = ctx.getConnection();
		try {
			bOK = engineHF.runQuery(_conn.getHandle(), pNomClause, pNomQuery, pNomAction, pMode);
			if (!bOK) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOK;
	}

	/**
	 * Reads a source description as bytes from the engine, builds a DataSource from them,
	 * registers it in the context and makes it current. The connection name is optional: an empty
	 * or unknown name makes the read go through the path form below.
	 */
	public static final boolean loadRecord(final String pRequeteHf, final WDObjet pCSEnr, final String pNomConn) {
		WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		boolean bLu = false;
		WDHF_Connexion _conn = null;
		if (!StringUtils.isEmpty(pNomConn)) {
			_conn = ctx.findConnection(pNomConn);
		}

		// A known connection that is closed stops the call: error 73001 with messages[7] and the
		// calling context's name is stored as the last error, and false is returned without
		// raising and without calling the engine.
		if (_conn != null) {
			if (!_conn.isOpen()) {
				ctx = WDHF_Contexte.getCurrent();

				ctx.setLastError(new ErrorInfo(73001, MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), ""));
				return false;
			}
		}

		WDHF engineHF = null;
		byte[] abData = null;
		try {
			final String _nom = pCSEnr.getString();
			engineHF = ctx.getConnection();
			if (_conn != null) {
				abData = engineHF.readBytes(pRequeteHf, _nom, _conn.getHandle());
			} else {
				// Without a known connection, the first argument is treated as a path, resolved
				// only when non-empty, and the connection name is passed to the engine as plain
				// text.
				final String _chemin = StringUtils.isEmpty(pRequeteHf) ? pRequeteHf : PathResolver.resolve(pRequeteHf).getPath();
				abData = engineHF.readBytes(_chemin, _nom, pNomConn);
			}

			// A null byte array is the failure case that is reported. Bytes that
			// DataSource.fromBytes turns into null return false with no report.
			if (abData != null) {
				final DataSource _ds = DataSource.fromBytes(abData);
				if (_ds != null) {
					String _nomConn = "";

					if (_conn != null)
						_nomConn = _conn.getName();
					// The owner is the connection's name, or "" when the read was done through the
					// path form.
					_ds.setOwner(_nomConn);

					// The new source is registered before it is handed to a WDSourceDonnees
					// variable and made current, so the variable and the context refer to the same
					// instance.
					ctx.putResource(_ds);
					if (pCSEnr instanceof WDSourceDonnees) {
						((WDSourceDonnees) pCSEnr).setValeur(_ds);
					}
					ctx.setCurrent(_ds, true);
					bLu = true;
				}
			} else {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}

		return bLu;
	}

	/**
	 * Creates or updates a connection and opens it, registering it in the context only on success.
	 */
	public static final boolean openConnection(final WDObjet pConnexion, final String pNomReseau, final String pIp, final String pUser, final String pCSMdp, final String pDriver,
			final int pTypeString, final String pChaineConnexion, final int pIndiceUtilB) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		boolean bOK = false;
		// A WDHF_Connexion argument is reused and only its driver changes; any other argument
		// becomes a new connection named by its text. The remaining arguments are then copied into
		// it through the setters that follow, and the connection is enabled.
		WDHF_Connexion _conn = pConnexion.checkType(WDHF_Connexion.class);
		if (_conn == null) {
			_conn = new WDHF_Connexion(pConnexion.getString(), pDriver);
		} else {
			_conn.setDriver(pDriver);
		}

		_conn.setServer(pNomReseau);
		_conn.setUser(pIp);
		_conn.setPassword(pUser);
		_conn.setSchema(pCSMdp);
		_conn.setOptions(pChaineConnexion);
		_conn.setEnabled(true);

		// Drivers equal to messages[11] or messages[16], ignoring case, are opened by the engine
		// through the connection's handle. Other drivers pass the platform test below and open
		// through the connection's own connect, or they raise messages[12] and return false.
		if (!pDriver.equalsIgnoreCase(messages[11]) && !pDriver.equalsIgnoreCase(messages[16])) {
			// Other drivers connect directly, the accepted ones depending on the platform
			if ((DeviceUtils.getPlatform() != PlatformType.ANDROID && pDriver.toLowerCase().startsWith(messages[15].toLowerCase()))
					|| (DeviceUtils.getPlatform() == PlatformType.ANDROID && (pDriver.equalsIgnoreCase(messages[13]) || pDriver.equalsIgnoreCase(messages[14])))) {
				bOK = _conn.connect(true, null);
			} else {
				WDErreurManager.raise(MessageFormatter.format(messages[12]));
				return false;
			}
		} else {
			final WDHF engineHF = ctx.getConnection();

			try {
				final long _handle = _conn.getHandle();
				bOK = engineHF.openConnection(_handle, pNomReseau, pIp, pUser, pCSMdp, pDriver, pTypeString, pChaineConnexion, pIndiceUtilB);
				if (!bOK) {
					reportError(engineHF);
					// After a failed engine open, the handle read at the start is released, so the
					// failed attempt does not keep it.
					engineHF.releaseHandle(_handle);
				}

			} catch (final WDJNIException e) {
				handleJniError(e, engineHF);
			}

		}
		// Registration happens only here, so a failed open leaves no connection that a later
		// findConnection could return by name.
		if (bOK) {
			ctx.addConnection(_conn);
		}

		return bOK;
	}

	/**
	 * Answers one of three state questions (types 1 to 3) for a connection resolved without the
	 * open requirement. The answer comes from the engine or from the connection's own data source,
	 * depending on whether isOpen is true.
	 */
	public static final boolean checkState(final WDObjet pConnexion, final int _type) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion conn = getConnectionOf(ctx, pConnexion);

		// When isOpen is false, an inactive connection is connected first, but only for type 1;
		// other types return false at once. Types 1, 2 and 3 then read isOpen, isDirty and
		// isEnabled of the connection's data source. Any other type fails an assertion with
		// messages[31] and returns false.
		if (!conn.isOpen()) {
			if (!conn.isActive()) {
				if (_type != 1) {
					return false;
				}
				final boolean _bOk = conn.connect(true, null);
				if (!_bOk)
					return false;
			}
			switch (_type) {
				case 1:
					return conn.getDataSource().isOpen();

				case 2:
					return conn.getDataSource().isDirty();

				case 3:
					return conn.getDataSource().isEnabled();

				default:
					break;
			}

			AssertionReporter.fail(messages[31]);
			return false;
		}

		// An open connection asks the engine's getStatus with the type and the connection's name,
		// not its handle.
		WDHF engineHF = null;
		boolean bExist = false;
		try {
			engineHF = ctx.getConnection();
			bExist = engineHF.getStatus(_type, conn.getName());
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bExist;
	}

	/**
	 * Counts the records of a source whose field matches a value. The source is resolved without
	 * running its query and the field is not prepared before the engine's countMatches.
	 */
	public static final int locateRecord(final WDObjet pCSConn, final WDObjet pName, final WDObjet pValeur, final WDObjet pWcEntite) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final DataSource _ds = resolveSource(ctx, pCSConn, false);
		final DataField _fd = resolveRubrique(ctx, pName, false);

		int _nbAssigne = 0;

		final WDHF engineHF = ctx.getConnection();
		try {
			_nbAssigne = engineHF.countMatches(_ds.getHandle(), _fd.getIndex(), pValeur, pWcEntite);
			// The engine marks failure here with -2, so only -2 is reported and mapped to 0. Other
			// values, including -1, are returned as they are; a JNI failure also returns 0.
			if (_nbAssigne == -2) {
				reportError(engineHF);
				_nbAssigne = 0;
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}

		return _nbAssigne;
	}

	/**
	 * Has two paths: the engine for no source, or the resolved source's getFieldAt(type).
	 */
	public static final int getCount(final WDObjet pCSConn, final int _type) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		// A null or empty argument asks the engine for result code type on handle -1. A negative
		// answer is reported; otherwise the context state is set to type. The answer is returned
		// in both cases.
		if (pCSConn == null || pCSConn.getString().equals("")) {
			WDHF engineHF = null;
			try {
				engineHF = ctx.getConnection();

				final int nbAssignee = engineHF.getResultCode(-1L, _type);

				if (nbAssignee < 0) {
					reportError(engineHF);
				} else {
					ctx.setState(_type);
				}
				return nbAssignee;

			} catch (final WDJNIException e) {
				handleJniError(e, engineHF);
			}
		}
		// A JNI failure on the path above falls through to here, and for a null argument
		// resolveSource then takes the selected source.
		final DataSource _ds = resolveSource(ctx, pCSConn, true);
		return _ds.getFieldAt(_type);
	}

	/**
	 * Sets an integer option on a connection. The connection is resolved without the open
	 * requirement so that a closed one can be handled below without resolveConnection raising.
	 */
	public static final boolean setParameter(final WDObjet pCSConn, final String pParam, final int pValeur) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion _conn = getConnectionOf(ctx, pCSConn);

		// A closed connection stores error 73001 with messages[7] and the calling context's name
		// as the last error and returns false without raising and without calling the engine.
		if (!_conn.isOpen()) {
			WDHF_Contexte.getCurrent().setLastError(new ErrorInfo(73001, MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), ""));
			return false;
		}

		boolean bOk = false;
		WDHF engineHF = null;
		try {
			engineHF = ctx.getConnection();
			bOk = engineHF.setOptionInt(_conn.getHandle(), pParam, pValeur);
			if (!bOk) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOk;
	}

	/**
	 * Uses the same closed-connection rule as setParameter: a closed connection stores error 73001
	 * and returns false. An open one asks the engine's hasField with the given name on its handle,
	 * with the usual false-on-failure contract.
	 */
	public static final boolean removeEntry(final WDObjet pCSConn, final String pParam) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion _conn = getConnectionOf(ctx, pCSConn);

		if (!_conn.isOpen()) {
			WDHF_Contexte.getCurrent().setLastError(new ErrorInfo(73001, MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), ""));
			return false;
		}

		boolean bOk = false;
		WDHF engineHF = null;
		try {
			engineHF = ctx.getConnection();
			bOk = engineHF.hasField(_conn.getHandle(), pParam);
			if (!bOk) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOk;
	}

  /**
   * Turns the engine's current error state into a runtime error. It reads error value 2000 and
   * error strings 1089 and 1070 from the engine after enableRemote has been called on the current
   * context.
   */
  public static final void reportError(WDHF dispatcher)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.enableRemote();
    try
    {
      // With an engine exception pending, the value and strings become a Java-side error;
      // otherwise string 1070 alone is raised as an error of the calling context. If reading them
      // throws, handleJniError takes over, and for a WDHF_Exception it comes back here.
      if (dispatcher.hasException())
        WDErreurManager.throwJavaError(dispatcher.getErrorValue(2000),
            dispatcher.getErrorString(1089),
            new String[] { dispatcher.getErrorString(1070) });
      else
        WDErreurManager.throwError(WDAppelContexte.getContexte(), dispatcher.getErrorString(1070), true);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    
  }

  /**
   * Applies an option string to an open connection through the engine's applyOption. False is
   * reported and returned, and a JNI failure returns false.
   */
  public static final boolean setOption(WDObjet optname, String optvalue)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = resolveConnection(contexte, optname, true);
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.applyOption(connection.getHandle(), optvalue);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * No engine call is made here. The source is resolved with its query run, and countRecords
   * counts with a gauge wrapper that exists only when a gauge object is given.
   */
  public static final int getProgress(WDObjet objSrc, WDObjet gauge)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, true);
    WDJaugeJNI jauge = ((gauge!=null)?WDJaugeJNI.create(gauge):null);
    return source.countRecords(jauge);
  }

  /**
   * Runs a query by name or object with the given options, record number and values.
   */
  public static final boolean executeRequest(WDObjet reqName, String options, int recnum, WDObjet[] values)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    String reqId = reqName.getString();
    HfQuery request = contexte.getQuery(reqId);
    // A query already registered under that text and already executed is reset with
    // reinitialize(true) and run again without being made current. An unknown or not-yet-executed
    // one goes through resolveQuery, which can create it and does make it current. Both paths
    // execute with false as the last argument.
    if ((request != null) && (request.isExecuted()))
      request.reinitialize(true);
    else
      request = resolveQuery(contexte, reqName);
    return request.execute(options, recnum, values, false);
  }


  /**
   * Closes one source or, with "*", makes the engine disconnect with handle -1.
   */
  public static final void closeConnection(WDObjet alias)
  {    
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();

    // A null argument closes the context's selected source, and any text other than "*" closes the
    // source it names. Only the "*" branch calls the engine.
    if ((alias == null) || (!alias.getString().equals("*")))
    {
      DataSource source = resolveSource(contexte, alias, true);
      source.close();
    }
    else
    {
      // "*" targets every connection
      WDHF dispatcher = null;
      try
      {
        dispatcher = contexte.getConnection();
        dispatcher.disconnect(-1L);
      }
      catch(WDJNIException _exc)
      {
        handleJniError(_exc, dispatcher);
      }      
    }
  }

  /**
   * Passes a named parameter and a WDObjet value to the engine's setParam on an open connection.
   * False is reported and returned, and a JNI failure returns false.
   */
  public static final boolean setConnectionParam(WDObjet alias, String name, WDObjet value)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = resolveConnection(contexte, alias, true);
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.setParam(connection.getHandle(),name,value);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * Counts values through the source, which is resolved with its query run. Both the field and the
   * gauge are optional: a null objRub passes a null field, and a null gauge passes a null wrapper.
   */
  public static final int executeCount(WDObjet objSrc, WDObjet objRub, WDObjet gauge)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, true);
    DataField field = ((objRub!=null)?resolveRubrique(contexte, objRub, false):null);
    WDJaugeJNI jauge = ((gauge!=null)?WDJaugeJNI.create(gauge):null);
    return source.countValues(field, jauge);
  }

  /**
   * Finds a record index through the engine using the source handle and the field handle. The
   * source is not run and the field is not prepared. -1 is both the engine's failure value and the
   * value returned after a JNI failure, so callers see -1 for any failure.
   */
  public static final long findRecordIndex(WDObjet objSrc, WDObjet objRub)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, false);
    DataField field = resolveRubrique(contexte, objRub, false);
    WDHF dispatcher = contexte.getConnection();
    long result = -1;
    try
    {
      result = dispatcher.findIndex(source.getSourceHandle(), field.getFieldHandle());
      if (result == -1)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return result;
  }

  /**
   * Reads the record at occurrence from a source resolved with its query run, and optionally
   * copies it into a record variable.
   */
  public static final boolean seekRecord(WDObjet src, WDEnregistrement enreg, long occurrence)
  {
    boolean found = false;
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, src, true);
    // The record variable is bound to the source before the read.
    if(enreg != null)
      enreg.bind(source);
    found = source.readRecord(occurrence);
    // The record variable is loaded from the source's record buffer only after a successful read;
    // a failed read does not load it.
    if(found && (enreg != null))
      enreg.load(source.getRecordBuffer(), source);
    return found;
  }

  /**
   * Assigns a value into the target source objSrc from the source given by objStruct. A
   * WDEnregistrement objStruct supplies its own source, and any other objStruct is resolved as a
   * source.
   */
  public static final boolean setRecordValue(WDObjet objSrc, WDObjet objStruct, String value, String rubMapping, int occurence)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDEnregistrement enreg = objStruct.checkType(WDEnregistrement.class);
    DataSource source = ((enreg!=null)?enreg.getSource():resolveSource(contexte, objStruct, true));
    // objSrc is resolved after objStruct, so it is the context's current source when assignRecord
    // runs.
    return resolveSource(contexte, objSrc, true).assignRecord(source, enreg, value, rubMapping, occurence);
  }

  /**
   * Sets an integer flag on an open connection through the engine's setFlag. The result follows
   * the usual false-on-failure contract.
   */
  public static final boolean setConnectionFlag(WDObjet alias, int flag)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = resolveConnection(contexte, alias, true);    
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.setFlag(connection.getHandle(),flag);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * Runs an SQL command through the engine's executeSql, optionally on one source.
   */
  public static final boolean executeStatement(String sqlCmd, WDObjet objSrc, int reserved, boolean ordrebis)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = null;
    if (objSrc != null)
    {
      boolean usecontext = objSrc.getString().equals("*");
      if (!usecontext)
      {
        source = resolveSource(contexte, objSrc, false);
      }
    }
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      // A null source argument or "*" passes handle 0. Any other argument is resolved without
      // running its query, and its source handle is passed.
      ok = dispatcher.executeSql(sqlCmd, (source!=null)?source.getSourceHandle():0L,reserved, ordrebis);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * Formats a value of a record variable or a source. A WDEnregistrement uses its own source;
   * anything else is resolved with its query run. formatValue then builds the text from the
   * mapping, mask and interpretation.
   */
  public static final String getRecordString(WDObjet objSrc, String rubMapping, String mask, int interpretation)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDEnregistrement enreg = objSrc.checkType(WDEnregistrement.class);
    DataSource source = ((enreg!=null)?enreg.getSource():resolveSource(contexte, objSrc, true));
    return source.formatValue(rubMapping, mask, interpretation);
  }

  /**
   * Builds a text listing of the context's registered connections, filtered, optionally detailed
   * and optionally sorted, according to bits of params.
   */
  public static final String listConnections(int params)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();

    StringBuffer ret = new StringBuffer("");

    int i = 0;
    // Bit 0x80 gives each entry as name, provider, server and database separated by tabs; without
    // it the entry is the name alone.
    boolean details = ((params & 0x80) == 0x80);

    // Bits 0x10000 and 0x20 drive the filter below. For example, params 0xC0 (0x80 and 0x40) keeps
    // the non-internal connections in detailed form and sorts them.
    boolean local = ((params & 0x10000) == 0x10000);
    boolean all = ((params & 0x20) == 0x20);
    ArrayList invs = new ArrayList ();

    for (Iterator it = contexte.iterateConnections(); it.hasNext();)
    {
      WDHF_Connexion data = (WDHF_Connexion) it.next();

      // without 0x20, keep only local connections (0x10000) or only non-internal ones
      if (!all && (local ? !data.isLocal() : data.isInternal()))
        continue;
      if (details)
      {
        invs.add(new StringBuffer(data.getName()).
            append("\t").append(data.getProvider()).
            append("\t").append(data.getServer()).
            append("\t").append(data.getDatabase()).
            toString());
      }
      else
        invs.add(data.getName());
    }


    Object[] vs = invs.toArray();

    // Sorting uses the strings' natural order, so in detailed form the name still leads the
    // comparison.
    if ((params & 0x40) == 0x40)
      Arrays.sort(vs);
    final int size = vs.length;
    for (i = 0; i < size; i++)
    {
      // The separator messages[30] goes only between entries: no connections give "" and one
      // connection gives its entry alone.
      if (i > 0)
        ret.append(messages[30]);
      ret.append(vs[i]);
    }

    return ret.toString();
  }

  /**
   * Updates records of a source. Both the source and the field are resolved with run and prepare
   * on, and update receives true followed by the caller's global flag and last occurrence.
   */
  public static final boolean updateRecord(WDObjet objSrc, WDObjet rubMapping, boolean global, long lastoccurrence)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, true);

    return source.update(resolveRubrique(contexte, rubMapping, true), true, global, lastoccurrence);
  }

  /**
   * Reads info code infocode of an open connection from the engine. An empty answer is reported
   * and returned; a JNI failure returns "".
   */
  public static final String getConnectionInfo(WDObjet alias, int infocode)
  {

    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();

    WDHF_Connexion connection = resolveConnection(contexte, alias, true);

    WDHF dispatcher = contexte.getConnection();

    String info = "";
    try
    {
      info = dispatcher.getInfo(connection.getHandle(),infocode);
      if (StringUtils.isEmpty(info))
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return info;
  }


  /**
   * Queues how a later engine error is answered, without calling the engine. Unlike most entry
   * points it does not reset the context, and it returns true whatever it queues.
   */
  public static final boolean registerCallback(WDObjet src, int typeEvent, WDMarker marqueProc)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

    String sourceName = null;
    boolean allsrc = false;
    allsrc = src.getString().equals("*");
    sourceName = (allsrc ? null : src.getString());

    HFResult result = null;
    // A non-empty procedure marker wraps a boolean callback in an HFCallbackResult. Otherwise an
    // HFSimpleResult with just the event type and source name is queued. "*" gives a null source
    // name.
    if (marqueProc != null && !StringUtils.isEmpty(marqueProc.toString()))
    {
      result = new HFCallbackResult(typeEvent, sourceName,
          WDCallback.resolveCallbackBool(marqueProc, -1, true));
    }
    else
      result =  new HFSimpleResult(typeEvent, sourceName);

    // onErreurHF later finds this entry with findPending and returns its getAction value to the
    // engine.
    contexte.addPending(result);
    return true;
  }

  /**
   * Relinks one source or, with "*", every resource to another connection or to none. The engine
   * is also told when the connection object is connected.
   */
  public static final boolean unlinkConnection(WDObjet src, WDObjet connection)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    // An empty connection argument means no connection: sources are assigned "". Any other
    // argument must resolve to a registered connection, without the open requirement.
    boolean nullLink = connection.getString().equals("");
    if (!nullLink)
    {
      connection = getConnectionOf(contexte, connection);
    }

    DataSource source;
    boolean ok = false;

    // With "*", resources are relinked in iteration order until one reports isAvailable false,
    // which makes the result false and stops the walk. The executed queries of the context are
    // reinitialized afterwards in both cases.
    if(src.getString().equals("*"))
    {
      source = null;
      ok = true;
      Iterator iter = contexte.iterateResources();
      while (iter.hasNext())
      {
        source = (DataSource) iter.next();
        // stops at the first source that cannot be relinked
        if (!source.isAvailable())
        {
          ok = false;
          break;
        }
        if (nullLink)
          source.assignConnection("");
        else
          source.assignConnection(((WDHF_Connexion) connection).getName());
      }
      // This loop runs after the resource walk whether or not that walk stopped early.
      for (iter = contexte.iterateQueries();iter.hasNext();)
      {
        HfQuery query = (HfQuery)iter.next();
        if (query.isExecuted())
          query.reinitialize(true);
      }
    }
    else
    {
      // A single source (the selected one for a null argument) is resolved with its query run. It
      // uses switchConnection for a named connection, where the "*" walk uses assignConnection.
      source = resolveSource(contexte, src, true);
      if (source.isAvailable()
      )
      {
        if (nullLink)
        {
          source.assignConnection("");
        }
        else
          source.switchConnection(((WDHF_Connexion) connection).getName());
        ok = true;
      }
    }
    // The engine step is reached only for a WDHF_Connexion that reports isConnected. An empty
    // connection argument is the caller's WDObjet, not a connection.
    if (!connection.isConnexion() || !((WDHF_Connexion) connection).isConnected())
      return ok;

    WDHF dispatcher = null;
    try
    {
      dispatcher = contexte.getConnection();
      // "*" unlinks the connection's sources in one engine call. A single source passes its source
      // handle with the connection handle.
      if (src.getString().equals("*"))
        ok = dispatcher.unlinkAll(((WDHF_Connexion)connection).getHandle());
      else
        if (source != null)
          ok = dispatcher.unlinkSource(source.getSourceHandle(), ((WDHF_Connexion)connection).getHandle());
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * Passes the connection definition strings to the engine's defineConnection on an open
   * connection. False is reported and returned, and a JNI failure returns false.
   */
  public static final boolean setConnectionParams(WDObjet alias, String params, String user, String password, String resourceId, String local)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = resolveConnection(contexte, alias, true);
    WDHF dispatcher = contexte.getConnection();
    boolean ok = false;
    try
    {
      ok = dispatcher.defineConnection(connection.getHandle(),params,user,password,resourceId,local);
      if (!ok)
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return ok;
  }

  /**
   * A WDHF_Exception with a known engine goes back through reportError, so the engine's own error
   * is raised. Any other JNI failure, or a null engine as when getConnection itself threw, becomes
   * a fatal error whose text is messages[6], a newline and the exception message.
   */
  public static final void handleJniError(WDJNIException exc, WDHF dispatcher)
  {
    if (exc instanceof WDHF_Exception && dispatcher != null)
      reportError(dispatcher);
    else
      WDErreurManager.throwFatalError(MessageFormatter.format(messages[6], new String[0])+"\n"+exc.getMessage());
  }

  /**
   * Reads a field's text through the engine with the source handle and the field handle. The
   * source is not run and the field is not prepared. An empty text is reported and returned.
   */
  public static final String getRecordText(WDObjet objSrc, WDObjet rubMapping)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte, objSrc, false);
    DataField field = resolveRubrique(contexte, rubMapping, false);
    WDHF dispatcher = contexte.getConnection();
    String data = "";
    try
    {
      data = dispatcher.readText(source.getSourceHandle(), field.getFieldHandle());
      if (StringUtils.isEmpty(data))
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return data;
  }

  /**
   * Validates the modified sources of the context for "*", or the one source named. Each validate
   * call receives null.
   */
  public static final boolean validateRecords(WDObjet objSrc)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean ret = true;
    if (objSrc.getString().equals("*"))
    {
      ArrayList candidats = new ArrayList (contexte.resourceCount());
      for (Iterator i = contexte.iterateResources(); i.hasNext();)
      {
        DataSource source = (DataSource) i.next();
        // Read-only sources are skipped before the modified check, and the candidates are
        // collected before any of them is validated.
        if (source.isReadOnly() )
          continue;
        if (source.isModified()
        )
          candidats.add(source);
      }
      if (!candidats.isEmpty())
        for (Iterator i = candidats.iterator(); i.hasNext();)
        {
          if (ret &&  !((DataSource) i.next()).validate(null))
            ret = false;
        }
    }
    else
      ret =  resolveSource(contexte, objSrc, true).validate(null);

    return ret;
  }

  /**
   * Reads the last error text of an open connection from the engine. An empty text is also passed
   * to reportError.
   */
  public static final String getErrorMessage(WDObjet alias)
  {

    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion connection = resolveConnection(contexte, alias, true);

    WDHF dispatcher = contexte.getConnection();
    String info = "";
    try
    {
      info = dispatcher.getLastError(connection.getHandle());
      if (StringUtils.isEmpty(info))
        reportError(dispatcher);
    }
    catch(WDJNIException _exc)
    {
      handleJniError(_exc, dispatcher);
    }
    return info;

  }

  /**
   * Flushes pending writes of one source or of every resource. "*" and "" both select every
   * resource of the context.
   */
  public static final boolean flushRecords(WDObjet objSrc)
  {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean allresources = objSrc.getString().equals("*");
    if (!allresources)
    {
      allresources = objSrc.getString().equals("");
    }
    boolean ok = true;
    if (allresources)
    {
      for (Iterator it = contexte.iterateResources(); it.hasNext();)
      {
        DataSource source = (DataSource) it.next();
        if (source != null)
        {
          if (source.isOpened())
          {
            // an open source with nothing to write is skipped entirely
            if (!source.hasPendingWrites())
              continue;
            // The flush uses the source's own engine from getHF, not the context's connection.
            WDHF dispatcher = source.getHF();
            try
            {
              ok = dispatcher.flush(source.getSourceHandle());
              if (!ok)
                reportError(dispatcher);             
            }
            catch(WDJNIException _exc)
            {
              handleJniError(_exc, dispatcher);
            }
          }
        }
        // After a resource, a source reporting isAvailable false ends the walk with false while ok
        // is still true.
        if (ok && !source.isAvailable())
          return false;
      }
    }
    else
    {
      // A single source is resolved without running its query, and it is flushed only when it is
      // opened and has pending writes.
      DataSource source = resolveSource(contexte, objSrc, false);
      if (source != null)
      {
        boolean isOpen = false;
        if (source.isOpened()
        )
          isOpen = source.hasPendingWrites();

        if(isOpen)
        {
          WDHF dispatcher = source.getHF();

          try
          {
            ok = dispatcher.flush(source.getSourceHandle());
            if (!ok)
              reportError(source.getHF());
          }
          catch(WDJNIException _exc)
          {
            handleJniError(_exc, dispatcher);
          }
        }
      }
      // The single-source result is false after a failed flush of an opened source; in every other
      // case it is the source's isAvailable answer.
      if (source.isOpened() && !ok)
        ok = false;
      else
        ok = source.isAvailable();
    }
    return ok;
  }

	/**
	 * A non-null expression requires an open connection and checks the key with it. A null
	 * expression accepts a name that is not a registered connection: a known connection is checked
	 * with an empty expression, and any other name goes to checkKeyByName. A JNI failure returns
	 * false.
	 */
	public static final  boolean checkKey(WDObjet p_source, String p_cle, String p_exp) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx=null;
		boolean l_res = true;
		if (p_exp != null) {
			l_cnx = resolveConnection(l_contexte, p_source, true);
		} else {
			l_cnx = l_contexte.findConnection(p_source.getString());
		}
		WDHF l_hf = l_contexte.getConnection();
		try {
			if (p_exp != null) {
				l_res = l_hf.checkKey(l_cnx.getHandle(), p_cle, p_exp);
			} else {
				if(l_cnx!=null)
					l_res = l_hf.checkKey(l_cnx.getHandle(), p_cle, "");
				else 
					l_hf.checkKeyByName(p_source.getString(), p_cle);
			}
			if (!l_res)
				reportError(l_hf);
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
			l_res = false;
		}
		return l_res;
	}

	/**
	 * Locks a record of a source resolved with its query run. DataSource.lockRecord gets the
	 * record number and the file number.
	 */
	public static final  boolean lockRecord(WDObjet p_source, long p_nNumeroEnregistrement, int p_iNumeroFichier) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_fichier = resolveSource(l_contexte, p_source, true);
		return l_fichier.lockRecord(p_nNumeroEnregistrement, p_iNumeroFichier);
	}	

	/**
	 * The source must pass getCheckedConnection. The engine reads a value by data expression and
	 * column; an empty value is reported and returned, and "" comes back after a JNI failure.
	 */
	public static final  String getFieldValue(WDObjet p_source, String p_expDonnee, int p_nColonne) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_source = getCheckedConnection(l_contexte, p_source, false);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sValeur = l_hf.getFieldValue(l_source.getHandle(), p_expDonnee, p_nColonne);
			if (StringUtils.isEmpty(l_sValeur)) {
				reportError(l_hf);
			}
			return l_sValeur;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}

	/**
	 * Resolves no source or connection. A non-empty path becomes a file path through
	 * PathResolver.toFile and is passed with the source name. Unlike its neighbours, an empty
	 * answer is not reported.
	 */
	public static final  String getFileInfo(String p_exp, String p_source) {
		String l_sChemin = p_exp;
		String l_sRes = "";
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF l_hf = l_contexte.getConnection();
		try {
			if (!StringUtils.isEmpty(p_exp)) {
				l_sChemin = PathResolver.toFile(p_exp).getPath();
			}
			l_sRes  = l_hf.getFileInfo(l_sChemin, p_source);
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return l_sRes;
	}	

	/**
	 * With "*", each resource is tested with the same type and timeout, and the first failure
	 * returns false. Otherwise a single source, the selected one for a null argument, is resolved
	 * without running its query and tested. A null type object passes a null type string.
	 */
	public static final  boolean testRequest(WDObjet p_source, WDObjet p_typeOptions,int p_nTimeout) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		boolean l_bReturn = true;
		String l_expType = ((p_typeOptions != null) ? p_typeOptions.getString() : null);
		boolean l_testTous = p_source != null && p_source.getString().equals("*");
		if(l_testTous) {
			for(Iterator<DataSource> l_it = l_contexte.iterateResources() ; l_it.hasNext();){
				DataSource l_fichier = l_it.next();
				if(!l_fichier.test(l_expType, p_nTimeout)){
					return false;
				}
			}
		} else {
			DataSource l_source = resolveSource(l_contexte, p_source, false);
			l_bReturn = l_source.test(l_expType, p_nTimeout);
		}
		return l_bReturn;
	}
	
	/**
	 * Used by resolveRubrique for a null field argument; it looks up the field registered under
	 * the empty name in the selected source.
	 */
	private static final  DataField getDefaultSource(WDHF_Contexte p_contexte){
		return findStatement(p_contexte, "");
	}

	/**
	 * Reads the connection information string of an open connection. An empty answer is reported,
	 * and "" is returned after a JNI failure.
	 */
	public static final  String getConnectionInfo(WDObjet p_source) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		String l_sRes = "";
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			l_sRes = l_hf.getConnectionInfo(l_cnx.getHandle());
			if(StringUtils.isEmpty(l_sRes))
				reportError(l_hf);
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
			l_sRes = "";
		}
		return l_sRes;
	}	

	/**
	 * Asks the engine for a query value by request, table and column on an open connection. An
	 * empty answer is reported and returned, and "" comes back after a JNI failure.
	 */
	public static final  String getQueryValue(WDObjet p_source, String p_expRequete,String p_expTable, int p_expColonne) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sRes = l_hf.getQueryValue(l_cnx.getHandle(), p_expRequete,p_expTable,p_expColonne);
			if(StringUtils.isEmpty(l_sRes))
				reportError(l_hf);
			return l_sRes;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}	
	
	/**
	 * Reads a message text through the engine on an open connection with three strings and an
	 * integer. An empty text is reported and returned.
	 */
	public static final  String readMessageText(WDObjet p_source, String p_exp,String p_exp2,String p_exp3,int p_exp4){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sRes = l_hf.readMessageText(l_cnx.getHandle(), p_exp,p_exp2,p_exp3,p_exp4);
			if(StringUtils.isEmpty(l_sRes))
				reportError(l_hf);
			return l_sRes;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}
	
	/**
	 * Runs SQL text as a named query, reusing, replacing or creating the context's query of that
	 * name.
	 */
	public static final  boolean executeQuery(WDObjet p_source, String p_constante, int p_compteur, String p_texteSQL){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		HfQuery l_requete = l_contexte.findQuery(p_source.getString());
		boolean l_bResultat = false;
		try{
			if(l_requete!=null){
				// A registered query is rerun as is, with true as the last execute argument, only
				// when both its SQL text and its mode equal the new ones ignoring case.
				if(p_texteSQL.equalsIgnoreCase(l_requete.getSqlText()) && p_constante.equalsIgnoreCase(l_requete.getMode()))	{
					l_bResultat = l_requete.execute(p_constante, p_compteur, null, true);
					return l_bResultat;
				} else {
					// On any difference the old query is marked invalid and closed, then gets the
					// new text and runs with false.
					l_requete.setInvalid(true);
					l_requete.close();
				}
			} else {
				// An unknown name creates a new HfQuery, registers it and makes it current before
				// its text is set.
				l_requete = new HfQuery(p_source.getString());
				l_contexte.addQuery(l_requete);
				l_contexte.setCurrent(l_requete,true);
			}
			l_requete.setSqlText(p_texteSQL);
			l_bResultat = l_requete.execute(p_constante, p_compteur, null, false);
			return l_bResultat;
		} finally {	
			// The finally block hands the query to a WDSourceDonnees argument on each exit,
			// including an exception from execute.
			if(p_source instanceof WDSourceDonnees){
				((WDSourceDonnees)p_source).setValeur(l_requete);
			}
		}
	}
	
	/**
	 * Checks a flag by key on an open connection. False is reported and returned, and a JNI
	 * failure returns false.
	 */
	public static final  boolean checkFlag(WDObjet p_source, String p_cle) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			boolean l_res = l_hf.checkFlag(l_cnx.getHandle(), p_cle);
			if(!l_res)
				reportError(l_hf);
			return l_res;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return false;
	}	
	
	/**
	 * Only the first field argument is resolved and prepared; the last field and the file number
	 * are passed unresolved. A null first field reaches computeExpression as null.
	 */
	public static final  String computeExpression(WDObjet p_source, WDObjet p_pPremRubrique, WDObjet p_pDerniereRubrique, WDObjet p_iNumeroFichier, String p_exp){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_source = resolveSource(l_contexte, p_source, true);
		if(p_pPremRubrique!=null)
			p_pPremRubrique = resolveRubrique(l_contexte, p_pPremRubrique, true);
		return l_source.computeExpression((DataField)p_pPremRubrique,p_pDerniereRubrique,p_iNumeroFichier,p_exp);
	}

	/**
	 * Three cases: a null argument checks every connection of the engine, a name equal to
	 * messages[11] checks handle -1, and anything else is resolved without the open requirement
	 * and checked by its handle.
	 */
	public static final  boolean checkConnection(WDObjet p_source){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF l_hf = l_contexte.getConnection();
		boolean l_bReturn = false;
		try {
			if(p_source != null){
				if(p_source.getString().equals(messages[11]))
					l_bReturn = l_hf.checkConnection(-1L);
				else
					l_bReturn = l_hf.checkConnection(getConnectionOf(l_contexte, p_source).getHandle());
			} else 
				l_bReturn = l_hf.checkAllConnections();
			if(!l_bReturn)
				reportError(l_hf);
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return l_bReturn;
	}
	
	/**
	 * Asks the engine whether a table is present on an open connection. False is reported and
	 * returned.
	 */
	public static final  boolean checkTable(WDObjet p_source, String p_table) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			boolean l_res = l_hf.checkTable(l_cnx.getHandle(), p_table);
			if(!l_res)
				reportError(l_hf);
			return l_res;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return false;
	}

	/**
	 * A timeout of zero or less is signalled with messages[17] before the source is resolved. The
	 * lock call then receives the field prepared, two true flags, the timeout and the reservation
	 * type.
	 */
	public static final  boolean lockRecordWithTimeout(WDObjet p_source, WDObjet p_exprIdRubrique, long p_timeOutMillisecondes, int p_exprTypeReservation) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		if(p_timeOutMillisecondes <= 0)
			WDErreurManager.signalError(MessageFormatter.format(messages[17],new String[]{}));
		DataSource l_source = resolveSource(l_contexte, p_source, true);
		DataField l_rubrique = resolveRubrique(l_contexte, p_exprIdRubrique, true);
		return l_source.lockWithTimeout(l_rubrique, true, true, p_timeOutMillisecondes, p_exprTypeReservation);
	}

	/**
	 * Unlike its neighbours it does not reset the context before resolving the connection, which
	 * is done without the open requirement.
	 */
	public static final  String getConnectionName(WDObjet p_source){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		WDHF_Connexion l_cnx = getConnectionOf(l_contexte, p_source);
		// A connection that is no longer valid records error 73001 as the context's last error and returns ""
		// without calling the native layer.
		if(!l_cnx.isValid()){
			// La connexion n'est plus valide
			l_contexte = WDHF_Contexte.getCurrent();
			l_contexte.setLastError(new ErrorInfo(73001,MessageFormatter.formatWith(messages[7],MessageFormatter.getMessage(messages[8])),""));
			return "";
		}
		WDHF l_hf = null;
		try {
			l_hf = l_contexte.getConnection();
			String l_sName = l_hf.getConnectionName(l_cnx.getHandle());
			// Only null counts as failure here, so an empty name is returned without a report.
			if(l_sName == null)
				reportError(l_hf);
			return l_sName;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}

	/**
	 * A name equal to messages[11] checks handle -1. Another name uses its registered connection's
	 * handle when one exists; otherwise the engine checks the name as text.
	 */
	public static final  boolean checkConnectionName(String p_exp){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		boolean l_bReturn = false;
		WDHF l_hf = null;
		try {
			l_hf = l_contexte.getConnection();
			if(p_exp.equals(messages[11]))
				l_bReturn = l_hf.checkConnectionHandle(-1L);
			else{
				// Est ce qu'un HFC_Connection est associé?
				WDHF_Connexion l_cnx = l_contexte.findConnection(p_exp);
				if(l_cnx!=null)
					l_bReturn = l_hf.checkConnectionHandle(l_cnx.getHandle());
				else
					l_bReturn = l_hf.checkConnectionName(p_exp);
			}
			if(!l_bReturn)
				reportError(l_hf);
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return l_bReturn;
	}

	/**
	 * Writes a memo value to a file and returns true when the copy completes.
	 */
	public static final  boolean saveMemoToFile(WDObjet p_memo, String p_exp){
		if(p_exp == null || p_exp.equals(""))
			WDErreurManager.signalError(MessageFormatter.format(messages[26],new String[]{}));
		File l_fichierMemo = PathResolver.toFile(p_exp);
		// A path that is an existing directory, or whose parent folder is missing, is signalled
		// with messages[25] and the path.
		if ((l_fichierMemo.exists() && l_fichierMemo.isDirectory()) || l_fichierMemo.getAbsoluteFile().getParentFile().exists()==false) {
			WDErreurManager.signalError(MessageFormatter.formatWith(messages[25],p_exp));
		}  	
		// Values that are neither binary memos nor strings return false before the file is created
		// or opened.
		if(p_memo.isMemoBinaire()==false && p_memo.isChaine()==false) {
			return false;
		}
		FileOutputStream l_outStream = null;
		ByteArrayInputStream l_inStream = null;
		try {
			// A missing file is created first, then written through a stream.
			if (!l_fichierMemo.exists()){
				l_fichierMemo.createNewFile();
			}
			// Binary data is used when present; otherwise the value's text is encoded with
			// ValueConverter.encodeDefault.
			byte[] tabByte = p_memo.getDonneeBinaire();
			if(tabByte==null)
				tabByte = ValueConverter.encodeDefault(p_memo.toString());
			// A FileOutputStream opened this way truncates an existing file, so the new content
			// replaces the old.
			l_outStream = new FileOutputStream(l_fichierMemo);
			l_inStream = new ByteArrayInputStream(tabByte);
			int l_leftByte = 0;
			// The copy runs in 4096-byte chunks; for example, 10000 bytes are written as 4096,
			// 4096 and then 1808.
			byte[] l_buffer = new byte[4096];
			while ((l_leftByte = l_inStream.read(l_buffer, 0, 4096)) != -1) {
				l_outStream.write(l_buffer, 0, l_leftByte);
			}
			try{
				l_outStream.close();
			}catch (IOException l_e) {}
			try{
				l_inStream.close();
			}catch (IOException l_e) {}	
			return true;
		} catch(IOException e){
			AssertionReporter.logWithCause(messages[24]+p_exp+".", e);
		} finally{
			if(l_outStream!=null)
				try{
					l_outStream.close();
				}catch (IOException l_e) {}	
			if(l_inStream!=null)
				try{
					l_inStream.close();
				}catch (IOException l_e) {}
		}
		return false;
	}
	
	/**
	 * Returns the engine's record count for an open connection without any error check; 0 comes
	 * back after a JNI failure.
	 */
	public static final  int getRecordCount(WDObjet p_source){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			return l_hf.getRecordCount(l_cnx.getHandle());
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return 0;
	}

	/**
	 * Fetches an object value by expression into or alongside p_var on an open connection. Null is
	 * both the reported failure and the result after a JNI failure.
	 */
	public static final  WDObjet getObjectValue(WDObjet p_source,String p_exp,WDObjet p_var){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			WDObjet l_pReturn = l_hf.getObjectValue(l_cnx.getHandle(),p_exp,p_var);
			if(l_pReturn == null)
				reportError(l_hf);
			return l_pReturn;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return null;
	}

	/**
	 * Reads a record field by name and expression on an open connection. An empty answer is
	 * reported and returned.
	 */
	public static final  String getRecordField(WDObjet p_source,String p_expRubrique,String p_exp){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sReturn = l_hf.getRecordField(l_cnx.getHandle(),p_expRubrique,p_exp);
			if(StringUtils.isEmpty(l_sReturn))
				reportError(l_hf);
			return l_sReturn;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}

	/**
	 * "*" asks the engine directly with the source and field numbers. Any other argument resolves
	 * a source with its query run, which answers itself. Neither path reports a zero or negative
	 * value.
	 */
	public static final  int getIntValue(WDObjet p_source, int p_nNumeroSource, int p_NumeroRubrique){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		int l_nReturn = 0;
		if(p_source.getString().equals("*")){
			WDHF l_hf = null;
			try {
				l_hf = l_contexte.getConnection();
				l_nReturn = l_hf.getIntValue(p_nNumeroSource,p_NumeroRubrique);
			} catch (WDJNIException l_e) {
				handleJniError(l_e, l_hf);
				l_nReturn = 0;
			}		
		}else{
			DataSource l_source = resolveSource(l_contexte, p_source, true);
			l_nReturn = l_source.getIntValue(p_nNumeroSource,p_NumeroRubrique);
		}
		return l_nReturn;
	}

	/**
	 * Formats a field value through the engine using the source handle, the field handle and the
	 * array of items. The source is not run and the field is not prepared. An empty text is
	 * reported.
	 */
	public static final  String getFormattedValue(WDObjet p_source,WDObjet p_exp,WDObjet[] p_tabRubrique){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_source = resolveSource(l_contexte, p_source,false);
		DataField l_rubrique = resolveRubrique(l_contexte, p_exp,false);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sReturn = l_hf.getFormattedValue(l_source.getHandle(),l_rubrique.getHandle(),p_tabRubrique);
			if(StringUtils.isEmpty(l_sReturn))
				reportError(l_hf);
			return l_sReturn;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}
	
	/**
	 * Checks an index by item name on an open connection. False is reported and returned.
	 */
	public static final  boolean checkIndex(WDObjet p_source,String p_expRubrique) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			boolean l_res = l_hf.checkIndex(l_cnx.getHandle(),p_expRubrique);
			if(!l_res)
				reportError(l_hf);
			return l_res;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return false;
	}

	/**
	 * Reads string item number p_NumeroRubrique on an open connection. An empty string is reported
	 * and returned.
	 */
	public static final  String getStringValue(WDObjet p_source, int p_NumeroRubrique){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sReturn = l_hf.getStringValue(l_cnx.getHandle(),p_NumeroRubrique);
			if(StringUtils.isEmpty(l_sReturn))
				reportError(l_hf);
			return l_sReturn;
		} catch (WDJNIException l_e) {
			handleJniError(l_e, l_hf);
		}
		return "";
	}

/**
 * Runs a named request with arguments on an open connection. A null result is reported, and null
 * is also returned after a JNI failure.
 */
public static final WDObjet executeWithArgs(WDObjet connection,String requestName,WDObjet[] args) {
    WDHF_Contexte 			contexte 	= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion		connexion 	= resolveConnection(contexte,connection,true);
    WDHF				hf			= contexte.getConnection();
    try {
        WDObjet resultat = hf.executeWithArgs(connexion.getHandle(),requestName,args);
        if(resultat==null) {
            reportError(hf);
        }
        return resultat;
    }
    catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return null;
}

/**
 * Runs a transfer between two connections. Both names are optional: an empty name leaves that
 * side's handle at -1, so the engine receives -1 for it.
 */
public static final boolean runRequest(WDObjet sourceConnection,String sourceName,WDObjet targetConnection,String targetName,int mode,WDObjet gauge,String option) {
    WDHF_Contexte   contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    long				handleSource 			= -1;
    if(!StringUtils.isEmpty(sourceConnection.getString())) {
        WDHF_Connexion  connexion 	= getConnectionOf(contexte,sourceConnection);
        if( connexion.isOpen() ) {
            handleSource = connexion.getHandle();
        } else {
            // A named but closed connection stops here with error 73001 stored as the context's
            // last error. The engine is never called.
            ErrorInfo erreur = new ErrorInfo(
                 73001
                ,MessageFormatter.format(messages[7],MessageFormatter.format(messages[27]))
                ,""
            );
            WDHF_Contexte.getCurrent().setLastError(erreur);
            return false;
        }
    }

    long handleCible = -1;
    if(!StringUtils.isEmpty(targetConnection.getString())) {
        WDHF_Connexion  connexion 	= getConnectionOf(contexte,targetConnection);
        if( connexion.isOpen() ) {
            handleCible = connexion.getHandle();
        } else {
            // The target side follows the same closed-connection rule, checked only after the
            // source side has passed.
            ErrorInfo erreur = new ErrorInfo(
                 73001
                ,MessageFormatter.format(messages[7],MessageFormatter.format(messages[27]))
                ,""
            );
            WDHF_Contexte.getCurrent().setLastError(erreur);
            return false;
        }
    }
    WDHF			hf			    = null;
    try {
        hf		    = contexte.getConnection();
        WDJaugeJNI	jauge 			= (gauge!=null?WDJaugeJNI.create(gauge):null);
        // The gauge wrapper is built only when a gauge object is given. False is reported and
        // returned.
        boolean valeurRetour	= hf.executeRequest(handleSource,sourceName,handleCible,targetName,mode,jauge,option);
        if( !valeurRetour ) {
            reportError(hf);
        }
        return valeurRetour;
    }
    catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

/**
 * Sets an integer parameter by name on an open connection. False is reported and returned.
 */
public static final boolean setIntParam(WDObjet connection,String name,int value) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    try {
        boolean valeurRetour = hf.setIntParameter(connexion.getHandle(),name,value);
        if( !valeurRetour ) {
            reportError(hf);
        }
        return valeurRetour;
    }
    catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

/**
 * A name that is not a registered connection is not an error here: the engine is called with
 * handle -1 and that name in place of the SQL statement.
 */
public static final boolean runStatementTyped(WDObjet connection,String SQLStatement,String name,int point,String name1,String optimisable) {
    WDHF_Contexte   contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean			valeurRetour 		= false;
    WDHF_Connexion  connexion 	    = contexte.findConnection(connection.getString());
    WDHF		    hf			    = contexte.getConnection();
    try {
        if( connexion != null) {
            valeurRetour = hf.executeStatement(connexion.getHandle(),SQLStatement,name,point,name1,optimisable);
        } else {
            // In this branch SQLStatement is not passed to the engine.
            valeurRetour = hf.executeStatement(-1L,connection.getString(),name,point,name1,optimisable);
        }

        if( !valeurRetour ) {
            reportError(hf);
        }
    }
    catch( WDJNIException e ) {
        handleJniError(e,hf);
        valeurRetour = false;
    }
    return valeurRetour;
}

/**
 * Reads a named connection string from an open connection. An empty answer is reported, and "" is
 * returned after a JNI failure.
 */
public static final String getConnectionString(WDObjet connection,String name) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    String          chaine      = "";
    try {
        chaine = hf.getConnectionString(connexion.getHandle(),name);
        if( StringUtils.isEmpty(chaine) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        chaine = "";
    }
    return chaine;
}

/**
 * Checks the flag of index indexNumber on an open connection. False is reported and returned.
 */
public static final boolean checkIndexFlag(WDObjet connection,int indexNumber) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    boolean		    etat        = false;
    try {
        etat = hf.checkIndexFlag(connexion.getHandle(),indexNumber);
        if( !etat ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        etat = false;
    }
    return etat;
}

/**
 * Checks a named piece of connection information on an open connection. False is reported and
 * returned.
 */
public static final boolean checkConnectionInfo(WDObjet connection,String name) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    boolean		    etat        = false;
    try {
        etat = hf.checkConnectionInfo(connexion.getHandle(),name);
        if( !etat ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        etat = false;
    }
    return etat;
}

/**
 * Checks an entry by name on an open connection. False is reported and returned, and a JNI failure
 * returns false.
 */
public static final boolean checkEntry(WDObjet connection,String entry) {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf  		= contexte.getConnection();
    try {
        boolean etat = hf.checkEntry(connexion.getHandle(),entry);
        if( !etat ) {
            reportError(hf);
        }
        return etat;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

/**
 * Queries a text value by type, query and parameters on an open connection. An empty answer is
 * reported, and "" is returned after a JNI failure.
 */
public static final String queryTextValue(WDObjet connection,String type,String query,String parameters) {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf  		= contexte.getConnection();
    String          result;
    try {
        result = hf.queryTextValue(connexion.getHandle(),type,query,parameters);
        if( StringUtils.isEmpty(result) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        result = "";
    }
    return result;
}

/**
 * A null option calls queryStringAt, and a given option calls queryStringAtWithOption with it. In
 * both cases an empty answer is reported.
 */
public static final String queryStringAt(WDObjet connection,int index,WDObjet option) {
    WDHF_Contexte   contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf  		= contexte.getConnection();
    String result;
    try {
        if( option == null ) {
            result = hf.queryStringAt(connexion.getHandle(),index);
        } else {
            result = hf.queryStringAtWithOption(connexion.getHandle(),index,option);
        }
        if( StringUtils.isEmpty(result) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        result = "";
    }
    return result;
}

/**
 * Checks a named item on every source of the engine or on one source.
 */
public static final boolean hasNamedItem(WDObjet fichier,String name) {
    WDHF_Contexte   contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean         resultat = false;
    // "*" applies the call to every source of the engine
    if( fichier.getString().equals("*") ) {
        WDHF		hf  		= null;
        try {
            hf = contexte.getConnection();
            resultat = hf.hasNamedItem(name);
            if( !resultat ) {
                reportError(hf);
            }
        } catch( WDJNIException e ) {
            handleJniError(e,hf);
        }
    } else {
        // Any other argument is resolved with its query run and answers itself, without an engine
        // error check.
        DataSource source = resolveSource(contexte,fichier,true);
        resultat = source.hasNamedItem(name);
    }
    return resultat;
}

/**
 * Tests integer option optionName on an open connection. False is reported and returned.
 */
public static final boolean hasIntOption(WDObjet connection,int optionName) {
    WDHF_Contexte   contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF		hf  		= contexte.getConnection();
    try {
        boolean etat = hf.hasIntOption(connexion.getHandle(),optionName);
        if( !etat ) {
            reportError(hf);
        }
        return etat;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

/**
 * Returns the record number held by the source, which is resolved with its query run.
 */
public static final long getRecordNumber(WDObjet connexion) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte,connexion,true);
    return source.getRecordNumber();
}

/**
 * Passes vers and then depuis to inRange in that order, on a source resolved with its query run.
 */
public static final boolean isRangeValid(WDObjet source,long vers,long depuis) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource fichierAccedeGenerique = resolveSource(contexte,source,true);
    return fichierAccedeGenerique.inRange(vers,depuis);
}

/**
 * Lets the source check its index against refus after resolving it with its query run.
 */
public static final boolean isIndexValid(WDObjet source,int refus) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource  wdFichierAccedeGenerique = resolveSource(contexte,source,true);
    return wdFichierAccedeGenerique.checkIndex(refus);
}

/**
 * Sets an item value on a source resolved without running its query. The engine call depends on
 * how rubrique designates the item.
 */
public static final boolean setItemValue(WDObjet fichier,int index,WDObjet rubrique,WDObjet contenu) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        boolean etat;
        // A null rubrique calls setItemValue without an item. A WDTypeEntier rubrique selects the item
        // by its int value. Any other rubrique selects it by name.
        if( rubrique == null ) {
            etat = hf.setItemValue(source.getHandle(),index,contenu);
        } else {
            if( rubrique.checkType(WDTypeEntier.class) != null ) {
                etat = hf.setItemValueByIndex(source.getHandle(),index,rubrique.getInt(),contenu);
            } else {
                etat = hf.setItemValueByName(source.getHandle(),index,rubrique.getString(),contenu);
            }
        }
        if( !etat ) {
            reportError(hf);
        }
        return etat;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

/**
 * The source must pass getCheckedConnection. Null is the failure value, and it is also returned
 * after a JNI failure.
 */
public static final WDObjet getItemObject(WDObjet fichier,int index) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = getCheckedConnection(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        WDObjet result = hf.getItemObject(source.getHandle(),index);
        if( result == null ) {
            reportError(hf);
        }
        return result;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return null;
}

/**
 * Reads item name number index of a source that has passed getCheckedConnection. Only null counts
 * as failure, so an empty name is not reported.
 */
public static final String getItemName(WDObjet fichier,int index) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = getCheckedConnection(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        String result = hf.getItemName(source.getHandle(),index);
        if( result == null ) {
            reportError(hf);
        }
        return result;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return null;
}

/**
 * Formats a field of a source with the given formats.
 */
public static WDChaine formatString(WDObjet source,WDObjet rubriqueOuExpression,String[] formats) {
    WDHF_Contexte contexte 	= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source1 = resolveSource(contexte,source,true);
    DataField wdRubrique = resolveRubrique(contexte,rubriqueOuExpression,false);
    if( !wdRubrique.isValid() ) {
        // An invalid field with exactly one format returns that format as the text; for example
        // {"X"} gives "X". With any other count, messages[28] is raised with the field name, the
        // source name and "1".
        if( formats.length == 1 ) {
            return new WDChaine(formats[0]);
        }
        WDErreurManager.raiseError(MessageFormatter.format(
                messages[28]
            ,wdRubrique.getName()
            ,resolveSource(contexte,source1,true).getName()
            ,"1"
        ));
    }
    return source1.format(wdRubrique,formats);
}

/**
 * Reads a text built from four names and an option on an open connection. An empty text is
 * reported, and "" is returned after a JNI failure.
 */
public static final String getTextInfo(WDObjet connection,String name,String name1,String name2,String name3,int option) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    String          result;
    try {
        result = hf.getTextInfo(connexion.getHandle(),name,name1,name2,name3,option);
        if( StringUtils.isEmpty(result) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        result = "";
    }
    return result;
}

/**
 * Sets a string parameter by name on an open connection. False is reported and returned.
 */
public static final boolean setStringParam(WDObjet connection,String name,String value) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    try {
        boolean etat = hf.setStringParameter(connexion.getHandle(),name,value);
        if( !etat ) {
            reportError(hf);
        }
        return etat;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

// Accepts either a connection object or the name of a known connection
public static final WDHF_Connexion resolveConnection(WDHF_Contexte contexte,WDObjet connection,boolean mustBeOpen) {
    // A WDHF_Connexion argument is returned as is, even when closed, because the mustBeOpen check
    // applies only to connections found by name. A name with no registered connection raises
    // messages[23] with the name, and a closed one raises messages[7] when mustBeOpen is true.
    if( connection.isConnexion() ) {
        return (WDHF_Connexion)connection;
    }
    String          nom         = connection.getValeur().getString();
    WDHF_Connexion  connexion   = contexte.findConnection(nom);
    if( connexion == null ) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[23],nom));
    }
    if( mustBeOpen && !connexion.isOpen() ) {
        WDErreurManager.raiseError(MessageFormatter.format(messages[7],new String[0]));
    }
    return connexion;
}

/**
 * Records a connection description in the context without opening it.
 */
public static final boolean describeConnection(WDObjet connection,String user,String password,String server,String database,String provider,int accessMode,String extendedInfo,int cursorOptions) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= connection.checkType(WDHF_Connexion.class);
    if( connexion == null ) {
        connexion = new WDHF_Connexion(connection.getString(),provider);
    } else {
        connexion.setProvider(provider);
    }
    connexion.setUser(user);
    connexion.setPassword(password);
    connexion.setServer(server);
    connexion.setDatabase(database);
    connexion.setExtendedInfo(extendedInfo);
    connexion.setDescribed(true);
    if( provider.equalsIgnoreCase(messages[11]) || provider.equalsIgnoreCase(messages[16]) ) {
        // These providers are also described to the engine
        WDHF hf = contexte.getConnection();
        try {
            // The engine is given the connection's id, not its handle. A failed description is
            // reported.
            if( !hf.describeConnection(connexion.getId(),user,password,server,database,provider,accessMode,extendedInfo,cursorOptions) ) {
                reportError(hf);
            }
        } catch( WDJNIException e ) {
            handleJniError(e,hf);
        }
    } else {
        // Other providers are only checked against the current platform
        boolean supporte;
        // Other providers are checked against the platform: outside Android they must start with
        // messages[15] ignoring case; on Android they must equal messages[13] or messages[14].
        // Rejection raises messages[12].
        if( DeviceUtils.getPlatform() != PlatformType.ANDROID ) {
            supporte = provider.toLowerCase().startsWith(messages[15].toLowerCase());
        } else {
            supporte = provider.equalsIgnoreCase(messages[13]) || provider.equalsIgnoreCase(messages[14]);
        }
        if( !supporte ) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[12],new String[0]));
        }
    }
    // The connection is registered and true returned after these checks; the engine's answer does
    // not change the return value.
    contexte.addConnection(connexion);
    return true;
}

/**
 * Reads through seek with the field prepared, true as the second argument, the caller's mode, a
 * count of 1 and the position. seekNext passes false as the second argument.
 */
public static final boolean seekRecord(WDObjet source,WDObjet rubrique,boolean mode,long position) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    return resolveSource(contexte,source,true).seek(resolveRubrique(contexte,rubrique,true),true,mode,1L,position);
}

/**
 * The source must pass getCheckedConnection. A non-empty path becomes a file path through
 * PathResolver.toFile, and a gauge wrapper is built only when a gauge is given. False is reported
 * and returned.
 */
public static final boolean processFile(WDObjet fichier,String path,String name,String name1,int mode,WDObjet jaugeObjet) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = getCheckedConnection(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        long        handle      = source.getHandle();
        String      chemin      = !StringUtils.isEmpty(path) ? PathResolver.toFile(path).getPath() : path;
        WDJaugeJNI	jauge 		= (jaugeObjet!=null?WDJaugeJNI.create(jaugeObjet):null);
        boolean etat = hf.processFile(handle,chemin,name,name1,mode,jauge);
        if( !etat ) {
            reportError(hf);
        }
        return etat;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

	/**
	 * Reads information for a field name and alias on an open connection. An empty value is
	 * reported and returned, and "" comes back after a JNI failure.
	 */
	public static final String getInfoConnexion(WDObjet source, String nomRubrique, String alias)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		
		WDHF        hf = contexte.getConnection();
		try
		{
			String valeur = hf.getInfoConnexion(connexion.getHandle(),nomRubrique,alias);
			if(StringUtils.isEmpty(valeur)) reportError(hf);
			return valeur;
		}
		catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return "";
	}
	
	/**
	 * Runs SQL with a record limit on an open connection. False is reported and returned.
	 */
	public static final boolean executerRequeteSQL(WDObjet source, String sql, int limiteEnregistrements)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF hf = contexte.getConnection();
		try
		{
			boolean resultat = hf.executerRequeteSQL(connexion.getHandle(),sql,limiteEnregistrements);
			if(!resultat)
				reportError(hf);
			return resultat;
		}
		catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return false;
	}
	
	/**
	 * Uses no source or connection lookup; the path and the integer handle go straight to the
	 * engine's getInfoFichier. An empty answer is reported.
	 */
	public static final String getInfoFichier(String chemin,String alias,int handleSource)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		
		WDHF hf = contexte.getConnection();
		try
		{
			// le chemin fourni est résolu en chemin complet
			if(!StringUtils.isEmpty(chemin))
				chemin = PathResolver.getFile(chemin).getPath();

			String info = hf.getInfoFichier(chemin,alias,handleSource);
			if(StringUtils.isEmpty(info)) reportError(hf);
			return info;
		}
		catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return "";
	}
	
	/**
	 * Positions a source obtained through getSource with executerRequete true, which executes a
	 * query source before positionner runs.
	 */
	public static boolean positionner(WDObjet source,long position)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource bdd = getSource(contexte,source,true);
		return bdd.positionner(position);
	}
	
	/**
	 * A null source sends handle 0. Negative engine answers are reported and mapped to 0, so 0 is
	 * also the value after any failure.
	 */
	public static final int getEtat(WDObjet source, int handleSource)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource bdd = null;
		
		if(source != null)
			bdd = getSource(contexte,source,false);
			
		WDHF hf = contexte.getConnection();
		int statut = 0;
		try
		{
			statut = hf.getEtat(bdd!= null ? bdd.getHandle() : 0L,handleSource);
			if(statut < 0)
			{
				reportError(hf);
				statut = 0;
			}
		}
		catch (WDJNIException e)
		{
			handleJniError(e,hf);
			statut = 0;
		}
		
		return statut;
		
	}

	/**
	 * Reads a property of a source resolved without running its query. The engine's object is
	 * returned without a null check, and null comes back after a JNI failure.
	 */
	public static final WDObjet getPropriete(WDObjet source, int indice, WDObjet param)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF hf = contexte.getConnection();
		try {
			// un paramètre entier désigne l'élément par son indice, sinon par son nom
			if(param.checkType(WDTypeEntier.class)!=null)
				return hf.getProprieteParIndice(resolveSource(contexte,source,false).getHandle(),indice,param.getInt());
			
			return hf.getProprieteParNom(resolveSource(contexte,source,false).getHandle(),indice, param.getString());
		
		} catch (WDJNIException e) {
			handleJniError(e,hf);
		}
		return null;
	}

	/**
	 * Gets the source through getSource, which executes a query source, and hands it the field
	 * resolved without preparation.
	 */
	public static final boolean utiliserRubrique(WDObjet requete, WDObjet resultats)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource        bdd = getSource(contexte,requete,true);
		DataField resultat = resolveRubrique(contexte,resultats,false);
		return bdd.utiliserRubrique(resultat);
	}
	
	/**
	 * Uses getSource without executing. A non-empty path is resolved through PathResolver.getFile,
	 * and an empty result is reported.
	 */
	public static final String traiterFichierSource(WDObjet source,String chemin, String nom ,int option)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource datasource = getSource(contexte,source,false);
		WDHF hf = contexte.getConnection();
		try
		{
			String resultat = hf.traiterFichierSource(datasource.getHandle(),!StringUtils.isEmpty(chemin) ? PathResolver.getFile(chemin).getPath() : chemin,nom,option);
			if(StringUtils.isEmpty(resultat)) reportError(hf);
			return resultat;
		}
		catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return "";
	}

	/**
	 * Turns a named connection option on or off on an open connection. False is reported and
	 * returned.
	 */
	public static final boolean activerOptionConnexion(WDObjet source, String nom, boolean active)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF hf = contexte.getConnection();
		try
		{
			boolean resultat = hf.activerOptionConnexion(connexion.getHandle(),nom,active);
			if(!resultat)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return false;
	}

	/**
	 * Asks the engine to verify a named file on an open connection. False is reported and
	 * returned.
	 */
	public static final boolean verifierFichier(WDObjet bdd, String nomFichier)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte,bdd,true);
		WDHF hf = contexte.getConnection();
		try {
			boolean resultat = hf.verifierFichier(connexion.getHandle(),nomFichier);
			if(!resultat)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e) {
			handleJniError(e,hf);
		}
		return false;
	}

	/**
	 * Sets an integer value for an expression on an open connection. False is reported and
	 * returned.
	 */
	public static final boolean parametrerFichier(WDObjet bdd, String expression,int valeur)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte,bdd,true);
		WDHF hf = contexte.getConnection();
		try
		{
			boolean resultat = hf.parametrerFichier(connexion.getHandle(),expression,valeur);
			if(!resultat)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return false;
	}

	/**
	 * Applies an expression to an open connection. False is reported and returned.
	 */
	public static final boolean appliquerConnexion(WDObjet bdd, String expression)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte,bdd,true);
		WDHF hf = contexte.getConnection();
		try
		{
			boolean resultat = hf.appliquerConnexion(connexion.getHandle(),expression);
			if(!resultat)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return false;
	}

	/**
	 * Applies a filter to one source or, with "*", to each resource in turn. The first failing
	 * resource returns false, and every filter call passes true as its last argument.
	 */
	public static final boolean appliquerFiltre(WDObjet source, String lExpression2,String lExpression3,String lExpression4,int index)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		// "*" applique le filtre à toutes les sources du contexte
		if(source != null && source.getString().equals("*"))
		{
			Iterator it = contexte.iterateResources();
			while(it.hasNext())
			{
				if(!((DataSource) it.next()).appliquerFiltre(lExpression2, lExpression3, lExpression4, index,true))
					return false;
			}
			return true;
		}
		// For a null source, getSource uses the selected source.
		DataSource datasource = getSource(contexte,source,false);
		return datasource.appliquerFiltre(lExpression2, lExpression3, lExpression4, index,true);
	}
	
	/**
	 * Works on names, not resolved sources, and calls the engine for both cases.
	 */
	public static final boolean appliquerSurSource(WDObjet bdd, String expression)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		
		// An empty name is replaced by the selected source's name. Then "*" applies the expression
		// to every source and any other name is passed to the engine as text.
		String nomSource = bdd.getString();
		if(nomSource.equals(""))
			nomSource = contexte.getSelected().getName();
		WDHF hf = null;
		try
		{
			hf = contexte.getConnection();
			boolean resultat = false;
			if(nomSource.equals("*"))
				resultat = hf.appliquerSurToutes(expression);
			else
				resultat = hf.appliquerSurSource(nomSource, expression);
			
			if(!resultat)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}

	
		return false;
	}

	/**
	 * Reads a field value through the engine from a source and a field that are not run or
	 * prepared. Only null is reported, so an empty value comes back without a report.
	 */
	public static final String getValeurRubrique(WDObjet sourceObj,WDObjet rubrique)
	{
		try {
			WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
			contexte.reset();
			DataSource source = resolveSource(contexte,sourceObj,false);
			WDHF hf = contexte.getConnection();
			try {

				String resultat = hf.getValeurRubrique(source.getHandle(),resolveRubrique(contexte,rubrique,false).getHandle());
				if(resultat==null)
					reportError(hf);
				return resultat;
			} catch (WDJNIException e) {
				handleJniError(e,hf);
			}
		} catch (WDException e1) {
			throw e1;
		}
		return null;
	}

	/**
	 * Binary memos go through affecterRubriqueMemo with the value object. Any other value is
	 * passed as a one-element string array. Both use mode 2, getSource with its query executed and
	 * a prepared field.
	 */
	public static final String affecterRubrique(WDObjet source, WDObjet rubrique, WDObjet valeur)
	{
		try {
			WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
			contexte.reset();

	
			if(valeur.isMemoBinaire())
				return getSource(contexte,source,true).affecterRubriqueMemo(resolveRubrique(contexte,rubrique,true),2,valeur);
			

			return getSource(contexte,source,true).affecterRubriqueValeurs(resolveRubrique(contexte,rubrique,true),2,new String[]{valeur.getString()});

		} catch (WDException e1) {
			throw e1;
		}
	}

	/**
	 * Propose à l'utilisateur de relancer la connexion au serveur tant que le traitement n'est pas interrompu.
	 */
	private static final int gererPerteConnexion(WDHF_Contexte contexte)
	{
		// The connection-loss text is context info 1093, read once before the loop.
		String vsMessageConnexionPerdue = contexte.getInfo(1093);
		// An interrupted thread returns at once without showing a dialog.
		if(estInterrompu()) return Integer.MIN_VALUE;
		// The loop ends when the second button is chosen, when the reconnection succeeds, or at the
		// break taken when the first button is chosen and processing has been interrupted since.
		boolean bTermine = false;
		do
		{
			WDApplicationManager erreurManager = WDApplicationManager.getInstance();
			// The application error level is saved, set to 12000 during the dialog only when it
			// was 0, and restored at the end of each pass of the loop.
			int niveauErreur = erreurManager.getNiveauErreur();
			if(niveauErreur == 0)
				erreurManager.setNiveauErreur(12000);

			MessageBoxManager dialogue = MessageBoxManager.getInstance();
			// The prompt key is messages[4] on Android and messages[2] elsewhere. The list offers
			// messages[3] as answer 1 and messages[1] as answer 2.
			String cleMessage = DeviceUtils.getPlatform() == PlatformType.ANDROID ? messages[4] : messages[2];
			int resultatDemandeOperateur = dialogue.showListBox(
					MessageFormatter.getMessage(cleMessage, vsMessageConnexionPerdue),
					null,
					new String[]{MessageFormatter.getMessage(messages[3],new String[]{}),MessageFormatter.getMessage(messages[1],new String[]{})},
					new int[]{1, 2}, 0, 1, 48, "", 0, 0);

			// Answer 1 retries, unless the thread was interrupted while the dialog was shown.
			if(resultatDemandeOperateur == 1)
			{
				if(estInterrompu())
					break;

				// Retries with a 2000 ms limit; the code returned selects the message shown below,
				// and the error text shown with it is context info 1070.
				int codeErreurJNI = tenterReconnexion(2000);
				String sMessageErreur = contexte.getInfo(1070);
				switch(codeErreurJNI)
				{	
					// Code 0 is a success: no message. Codes 75100 to 75105 show the messages[0] text and
					// deactivate the error manager. Any other code shows the messages[5] text and leaves it active.
					case 0:
						bTermine = true;
						break;
					case 75100:
					case 75101:
					case 75102:
					case 75103:
					case 75104:
					case 75105:
						MessageBoxManager.getInstance().showMessageBox(0,
								MessageFormatter.getMessage(messages[0],sMessageErreur),null,0);
						erreurManager.setActif(false);
						break;
					default :
						MessageBoxManager.getInstance().showMessageBox(0,
								MessageFormatter.getMessage(messages[5],sMessageErreur),null,0);
				}
			}
			else
			{
				// Any answer other than 1 deactivates the error manager and ends the loop without
				// retrying.
				erreurManager.setActif(false);
				bTermine = true;
			}

			erreurManager.setNiveauErreur(niveauErreur);
		}
		while(!bTermine);
		// Each exit returns Integer.MIN_VALUE, and onErreurHF passes this value back as its
		// answer.
		return Integer.MIN_VALUE;
	}
	
	/**
	 * The full error details are stored as the context's last error before the error is raised, so
	 * a getStatus call made while the error is handled returns this error's status.
	 */
	public static final void signalerErreur(int codeErreur,String nomSource,String error,String nomRubrique,String handleID,String localisation)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.setLastError(new ErrorInfo(codeErreur,nomSource,0,"",error,nomRubrique,handleID,localisation));
		WDErreurManager.declencherErreur(codeErreur,new String[]{nomSource});		
	}

	/**
	 * Configures an index, a nested item and a value on an open connection. False is reported and
	 * returned.
	 */
	public static final boolean configurerConnexion(WDObjet source, String nomIndex, String nested,String valeur)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF hf = contexte.getConnection();
		try
		{
			boolean resultat = hf.configurerConnexion(connexion.getHandle(),nomIndex,nested,valeur);
			if(!resultat)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return false;
	}

	/**
	 * Reads field information through getSource without executing, with an unprepared field. An
	 * empty answer is reported and returned.
	 */
	public static final String getInfoRubrique(WDObjet source,WDObjet rubriqueSource)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource bdd = getSource(contexte,source,false);
		DataField rubrique = resolveRubrique(contexte,rubriqueSource,false);
		WDHF hf = contexte.getConnection();
		try
		{
			String resultat = hf.getInfoRubrique(bdd.getHandle(),rubrique.getHandle());
			if(StringUtils.isEmpty(resultat)) reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return "";
	}

	/**
	 * Returns the engine's integer for a position number on an open connection without an error
	 * check; 0 comes back after a JNI failure.
	 */
	public static final int getValeurConnexion(WDObjet source,int nombrePosition)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte,source,true);
		WDHF hf = contexte.getConnection();
		try
		{
			return hf.getValeurConnexion(connexion.getHandle(),nombrePosition);
			
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return 0;
	}

	/**
	 * Retire l'élément d'identifiant donné de la source (ou requête) qui le contient et de ses rubriques.
	 */
	public static final boolean retirerElement(int identifiant)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		
		// Resources are searched before queries, and the first source or query holding the id ends
		// the search.
		Integer cle = new Integer(identifiant);
		Iterator it = contexte.iterateResources();
		HFElement element = null;
		DataSource source = null;
		while(it.hasNext())
		{
			source = (DataSource) it.next();
			element = source.getElement(cle);
			if(element != null)
				break;
		}
		if(element == null)
		{
			Iterator itRequetes = contexte.iterateQueries();
			while(itRequetes.hasNext())
			{
				source = (HfQuery) itRequetes.next();
				element = source.getElement(cle);
				if(element != null)
					break;
			}
		}
		// When no holder is found, the error is raised with messages[10].
		if(element == null || source == null)
			WDErreurManager.declencherErreurMessage(MessageFormatter.getMessageErreur(messages[10], new String[0]));
		
		source.retirerElement(cle, source.getOptionsElement(), true);
		// The id is then also removed from the element manager of each field of that same source
		// that has one.
		for(DataField rubrique : source.getRubriques().values())
		{
			if(rubrique.getGestionnaireElements() != null)
				rubrique.getGestionnaireElements().retirer(cle);
		}
		return true;
	}

	/**
	 * Does not reset the context. "*" stores the option with a null name, meaning no particular
	 * source; any other text is stored as the name. It returns true in every case.
	 */
	public static final boolean definirOption(WDObjet lExpression1,int source)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.definirOption(source,lExpression1.getString().equals("*") ? null : lExpression1.getString());
		return true;
	}

	/**
	 * Only an opened source that owns the field processes it. A missing or unopened source stores
	 * error 70500 with messages[29] and the field name as the last error and returns false without
	 * raising.
	 */
	public static final boolean traiterRubrique(String champ)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource dataSource = contexte.getSourceDeRubrique(champ);		
		if(dataSource != null)
		{
			
			if (dataSource.isOpened())
			{
				return dataSource.traiterRubrique(champ);
			}			
		}
		ErrorInfo erreur = new ErrorInfo(70500,MessageFormatter.getMessageErreur(messages[29],champ),0,"","","","","");
		contexte.setLastError(erreur);			
		return false;
  	
	}

	/**
	 * Resolves a source like resolveSource but recognises a source object through isSourceDonnees
	 * and getSourceDonnees(true), and raises an unknown name through declencherErreur. The found
	 * source becomes current.
	 */
	public static DataSource getSource(WDHF_Contexte contexte, WDObjet source, boolean executerRequete)
	{

		WDObjet objetSource = null;

	
		if(source == null)
			objetSource = contexte.getSelected();
		else
			objetSource = source;
		
		DataSource bdd = null;
				
		// vérifie si c'est une vrai source
		if(objetSource.isSourceDonnees())
		{
			// Only a SourceDonnees that is a DataSource is accepted; any other one leaves bdd null
			// and is handled as unknown.
			SourceDonnees sourceDonnees = ((SourceDonnees)objetSource).getSourceDonnees(true);
			if(sourceDonnees instanceof DataSource)
				bdd = (DataSource)sourceDonnees;
		}		
		else
		{ 
			String contenu = objetSource.getString();
			bdd = contexte.findResource(contenu,false);
		}
		
		if(bdd != null)
		{
			try {
				contexte.setCurrent(bdd,true);
			} catch (WDException e) {
				throw e;
			}			
		}
		else
		{
			// An unknown source stores error 70018 with messages[20] and its text as the last
			// error, then raises it.
			ErrorInfo erreur = new ErrorInfo(70018,MessageFormatter.getMessageErreur(messages[20],objetSource.getString()),0,"","","","","");
			contexte.setLastError(erreur);
			WDErreurManager.declencherErreur(70018,new String[]{erreur.getMessage()});
		}
		
		try
		{
			// cast la source en requete
			if(bdd.isRequete() && executerRequete)
			{
				// With executerRequete true, a query source is executed on every call, with empty
				// options, 0 and null, whether or not it has already run.
				HfQuery requete = ((HfQuery)bdd);
				requete.execute("", 0, null, false);
			}
			
		}
		catch (WDException e)
		{
			throw e;
		}
		
		return bdd;
		
	}

	/**
	 * Searches a field of a source, obtained through getSource without executing, for one value or
	 * for several values.
	 */
	public static final long rechercherValeurs(WDObjet source,WDObjet rubriqueSource,WDObjet valeurRecherchee,WDObjet valeurAtteinte)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		
		contexte.reset();
		DataSource bdd = getSource(contexte,source,false);
		DataField     rubrique = resolveRubrique(contexte,rubriqueSource,false);

		WDHF hf = contexte.getConnection();
		try
		{
			long handleSource = bdd.getHandle();
			long handleRubrique = rubrique.getHandle();
			IWDCollection collectionValeurRecherchee = null;
			IWDCollection collectionValeurAtteinte = null;
			if(valeurRecherchee != null)
				collectionValeurRecherchee = valeurRecherchee.checkType(IWDCollection.class);
			if(valeurAtteinte != null)
				collectionValeurAtteinte = valeurAtteinte.checkType(IWDCollection.class);

			long resultat;
			// When both value arguments are collections, each is copied element by element into an
			// array sized by getNbElementTotal, and the multi-value search is used; for example,
			// two collections of 3 elements become two arrays of length 3. Otherwise both objects
			// go to rechercherValeurs unchanged. -1 is the failure value.
			if(collectionValeurRecherchee != null && collectionValeurAtteinte != null)
			{
				WDObjet[] valeursRechercheeTempo = new WDObjet[(int) collectionValeurRecherchee.getNbElementTotal()];
				for (int i =0 ; i < valeursRechercheeTempo.length ; i++)
				{
					valeursRechercheeTempo[i] = collectionValeurRecherchee.getElementByIndice(i);
				}

				WDObjet[] valeursAtteinteTempo = new WDObjet[(int) collectionValeurAtteinte.getNbElementTotal()];
				for (int i =0 ; i < valeursAtteinteTempo.length ; i++)
				{
					valeursAtteinteTempo[i] = collectionValeurAtteinte.getElementByIndice(i);
				}

				resultat = hf.rechercherValeursMultiples(
						handleSource,
						handleRubrique, 
						valeursRechercheeTempo,
						valeursAtteinteTempo);
			}
			else
			{
				resultat = hf.rechercherValeurs(handleSource,handleRubrique, valeurRecherchee,valeurAtteinte);
			}
			if(resultat == -1)
				reportError(hf);
			return resultat;
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return -1;
	}

	/**
	 * A null or "*" source sends handle 0, and so does a null or "*" field. False from the engine
	 * is reported, and a JNI failure returns false.
	 */
	public static final boolean activerRubrique(WDObjet source,WDObjet champDonneesVoulues,boolean activerChamp)
	{
		
		boolean resultat = false;
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		try {
			contexte.reset();
			DataSource bdd = null;
			if(source != null && !source.getString().equals("*"))
				bdd = getSource(contexte,source,false);
			DataField rubrique = champDonneesVoulues != null && !champDonneesVoulues.getString().equals("*") ? resolveRubrique(contexte,champDonneesVoulues,false) : null;
			WDHF hf = contexte.getConnection();
			try {
				long handleSource = bdd != null ? bdd.getHandle() : 0;
				long handleRubrique = rubrique != null ? rubrique.getHandle() : 0;
				resultat = hf.activerRubrique(handleSource, handleRubrique, activerChamp);
				if(!resultat)
					reportError(hf);
			} catch (WDJNIException e) {
				handleJniError(e,hf);
				resultat = false;
			}
		} catch (WDException e1) {
			throw e1;
		}
		return resultat;
	}

	/**
	 * Uses isAvailable rather than isOpen on a connection resolved without the open requirement.
	 * An unavailable one stores error 73001 with messages[7] and the calling function's name and
	 * returns "". The engine's answer is returned without an empty check.
	 */
	public static final String getInfoServeur(WDObjet source, int info, String parametre)
	{
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = getConnectionOf(contexte,source);
		if(!connexion.isAvailable())
		{
			WDHF_Contexte.getCurrent().setLastError(new ErrorInfo(73001,MessageFormatter.getMessageErreur(messages[7],WDAppelContexte.getContexte().getNomFonction()),""));
			return "";
		}
		WDHF hf = null;
		try
		{
			hf = contexte.getConnection();
			return hf.getInfoServeur(connexion.getHandle(),info,parametre);
		} catch (WDJNIException e)
		{
			handleJniError(e,hf);
		}
		return "";
	}

	/**
	 * The context is found from the id passed in, asserted non-null with messages[22], and has
	 * enableRemote called on it before any answer is chosen.
	 */
	public final static int onErreurHF(long id, int ec, int iExt,
			String errEx) {
		WDHF_Contexte context = WDHF_Contexte.findById(id);
		AssertionReporter.assertNotNull(context, messages[22]);
		if (context != null) {
			context.enableRemote();
			// A result queued by registerCallback that matches the error wins, and its getAction
			// value is returned.
			HFResult result = context.findPending(iExt, errEx);
			if (result != null) {
				return result.getAction();
			} else {
				boolean autoHFEnabled = WDAppelContexte.getContexte()
						.getOptions().isAssistanceAutoHFActive();
				// l'assistance automatique pour l'erreur HF est désactivé
				if (!autoHFEnabled) {
					return 0;
				}

				// Without a queued result, only error iExt 1024 with automatic assistance on
				// reaches the connection-loss dialog; other errors fail an assertion with
				// messages[21] and return 0.
				if (iExt != 1024) {
					// L'assistance n'est pas prévue pour l'erreur à ce stade
					AssertionReporter.fail(messages[21]);
					return 0;
				}

				return gererPerteConnexion(context);
			}
		}
		return 0;
	}
	/**
	 * Returns the context's default source, or raises messages[9] through throwError and returns
	 * null.
	 */
	private static final DataSource getCurrentRequest(
			WDHF_Contexte context) {
		DataSource request = context.getDefault();
		if (request != null) {
			return request;
		}

		WDErreurManager
				.throwError(MessageFormatter
						.format(messages[9], new String[0]));
		return null;
	}

	/**
	 * Resolves the source with its query run and asks whether it contains word.
	 */
	public final static boolean isContained(WDObjet query, WDObjet word) {

		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = resolveSource(context, query, true);

		return source.contains(word);
	}

	/**
	 * Passes the start, SQL, end, table and field strings to the engine's insertRecord on an open
	 * connection. False is reported and returned.
	 */
	public static final boolean insertRecord(WDObjet connexionObj,
			String champ_debut, String requete_sql, String champ_fin,String table, String champ) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = resolveConnection(context, connexionObj,
				true);
		WDHF hf = context.getConnection();
		try {
			boolean inserted = hf.insertRecord(connexion
					.getHandle(), champ_debut,requete_sql, champ_fin,table, champ);
			if (!inserted) {
				reportError(hf);
			}
			return inserted;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}
	/**
	 * Asks the engine's isReady without resolving anything. False is reported and returned.
	 */
	public static final boolean isReady2() {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF hf = context.getConnection();
		try {
			boolean ready2 = hf.isReady();
			if (!ready2) {
				reportError(hf);
			}
			return ready2;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}
	/**
	 * Attaches a gauge to an open connection; the engine call depends on the identifier's type and
	 * the gauge argument.
	 */
	public static final boolean setGauge(WDObjet connexionObj, WDObjet idJauge,
			WDObjet jauge) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = resolveConnection(context, connexionObj, true);
		WDHF hf = context.getConnection();
		try {
			boolean result=false;
			
			// integer gauge identifier
			if(idJauge.checkType(WDTypeEntier.class)!=null) {
				WDJaugeJNI jaugeJNI = null;
				if(jauge!=null) {
					jaugeJNI = WDJaugeJNI.create(jauge);
				}
				result = hf.setGauge(connexion.getHandle(), idJauge.getInt(), jaugeJNI);
			}
			else if(jauge!=null) {

				WDJaugeJNI jaugeJNI = null;
				
				// With a named identifier, a second argument that is not a Jauge control passes
				// its text to setGaugeSource with a null wrapper. A Jauge builds a wrapper for
				// setGaugeByName, and no gauge at all calls setGaugeByName with null.
				if(jauge.checkType(Jauge.class)==null) {
					// the second argument is not a gauge control
					result = hf.setGaugeSource(connexion.getHandle(), idJauge.getString(), jauge.getString(), jaugeJNI);
				}
				else {
					if(jauge!=null) {
						jaugeJNI = WDJaugeJNI.create(jauge);
					}
					result = hf.setGaugeByName(connexion.getHandle(), idJauge.getString(), jaugeJNI);
				}
			}
			else {
				result = hf.setGaugeByName(connexion.getHandle(), idJauge.getString(), null);
			}
			
			if (!result) {
				reportError(hf);
			}

			return result;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}
	/**
	 * champ_fin selects the form. Non-null requires an open connection and passes both strings.
	 * Null looks the name up: a known connection gets an empty end, and otherwise the engine is
	 * called with handle -1, the table name and the start.
	 */
	public static final boolean removeEntry(WDObjet table, String champ_debut, String champ_fin) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = null;
		if(champ_fin!=null) {
			connexion=resolveConnection(contexte, table, true);
		}
		else {
			connexion=contexte.findConnection(table.getString());
		}
		WDHF hf = contexte.getConnection();
		try {
			boolean result=false;
			if(champ_fin!=null) {
				result=hf.removeEntry(connexion.getHandle(),champ_debut,champ_fin);
			}
			else if(connexion!=null) {
				result=hf.removeEntry(connexion.getHandle(),champ_debut,"");
			}
			else {
				result=hf.removeEntry(-1, table.getString(),champ_debut);
			}
			
			if (!result) {
				reportError(hf);
			}
			return result;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Asks the engine whether a table has an index on an open connection. False is reported and
	 * returned.
	 */
	public static final boolean hasIndex(WDObjet connexionObj, String table) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = resolveConnection(context, connexionObj, true);
		WDHF hf = context.getConnection();
		try {
			boolean completed = hf.hasIndex(connexion.getHandle(), table);
			if (!completed) {
				reportError(hf);
			}
			return completed;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Attaches a gauge by name on an open connection. The wrapper is null when no gauge is given,
	 * and false is reported.
	 */
	public static final boolean attachGauge(WDObjet connexionObj, String champ_debut, WDObjet jauge) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte, connexionObj, true);
		WDHF hf = contexte.getConnection();
		try {
			boolean status = hf.attachGauge(connexion.getHandle(), champ_debut, jauge != null ? WDJaugeJNI.create(jauge) : null);
			if (!status) {
				reportError(hf);
			}
			return status;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Asks the engine's hasField for a field name on an open connection. False is reported and
	 * returned.
	 */
	public static final boolean hasField(WDObjet connexionObj, String champ) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte, connexionObj, true);
		WDHF hf = contexte.getConnection();
		try {
			boolean completed = hf.hasField(connexion.getHandle(), champ);
			if (!completed) {
				reportError(hf);
			}
			return completed;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * A null id sends handle -1, and any other id must resolve to an open connection. False is
	 * reported and returned.
	 */
	public static final boolean hasFlag(WDObjet id, int flag) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = null;
		if (id != null) {
			connexion = resolveConnection(context, id, true);
		}

		WDHF hf = context.getConnection();
		try {
			boolean active = hf.hasFlag(connexion != null ? connexion.getHandle():-1, flag);
			if (!active) {
				reportError(hf);
			}
			return active;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Resolves the source with its query run and returns its isOpened answer.
	 */
	public static final boolean isOpened(WDObjet sourceObj) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = resolveSource(context, sourceObj, true);
		return source.isOpened();
	}
	/**
	 * The source is resolved with its query run; the field is resolved without preparation.
	 */
	public static final String readField(WDObjet sourceObj,
			WDObjet rubriqueObj) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataField champ=null;
		final DataSource requete = resolveSource(context, sourceObj, true);
		if(rubriqueObj!=null) {
			// A null rubriqueObj leaves champ null for readField.
			champ=resolveRubrique(context, rubriqueObj, false);
		}	
		return requete.readField(champ);
	}
	/**
	 * Action 1073741825 uses callbackHandle and marks the task as a validation; any other action
	 * uses fallbackCallback. The task runs on the UI thread, and the callback it receives is null
	 * when none was set through callback.
	 */
	public static final void onActionClient(int action, String[] descriptions, WDObjet... valeurs) {
		boolean validation = (action == 1073741825);
		WDCallback callback = validation ? callbackHandle : fallbackCallback;
		MainThread.runOnUiThread(new HFActionTask(callback, descriptions, valeurs, action, validation));
	}

	/**
	 * Reads a memo field of a source resolved with its query run, with the field prepared.
	 */
	public static final String readMemo(WDObjet sourceObj,
			WDObjet rubriqueObj, WDObjet destination) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		try {
			context.reset();
			// Binary memos are read into destination. Other memos get destination's string value. Both calls
			// pass index 1.
			if(destination.isMemoBinaire()) {
				return resolveSource(context, sourceObj, true).readMemo(resolveRubrique(context, rubriqueObj, true), 1, destination);
			}
			else {
				return resolveSource(context, sourceObj, true).readMemoValues(resolveRubrique(context, rubriqueObj, true), 1, new String[] { destination.getString() });
			}
		} catch (WDException e) {
			throw e;
		}
	}

	/**
	 * "*" skips the source and passes handle 0. Any other argument must pass getCheckedConnection.
	 */
	public static final String getStoredValue(WDObjet sourceObj,
			String cheminBase, String appName, int valueId) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = null;
		if(!sourceObj.getString().equals("*")) {
			source = getCheckedConnection(context, sourceObj, false);
		}
		WDHF hf = context.getConnection();
		try {
			final String sReturn;
			
			WDHF_Connexion connexion = null;
			// A connection is looked up by cheminBase only when appName is empty. With a
			// connection, the engine reads from it; otherwise it reads from the path, resolved
			// when non-empty, with the application name. Null is the failure value.
			if(StringUtils.isEmpty(appName)) {
				connexion = context.findConnection(cheminBase);
			}
			if(connexion!=null) {
				
				sReturn = hf.getStoredValue(source!=null?source.getHandle():0, connexion.getHandle(),valueId);
				
			}
			else {
				sReturn = hf.getStoredValueFromFile(source!=null?source.getHandle():0, StringUtils.isEmpty(cheminBase)?cheminBase:PathResolver.resolve(cheminBase).getPath() , appName, valueId);
			}
			
			if (sReturn == null) {
				reportError(hf);
			}
			return sReturn;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
			return null;
		}
	}

	/**
	 * value selects the form. Non-null requires an open connection. Null looks the key up: a known
	 * connection gets an empty value, and any other key goes to setConnectionProperty as text.
	 */
	public static final boolean setProperty(WDObjet key, String propriete, String value) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();

		WDHF_Connexion connexion = null;
		if(value!=null) {
			connexion=resolveConnection(context, key, true);
		}
		else {
			connexion=context.findConnection(key.getString());
		}

		WDHF hf = context.getConnection();
		try {
			boolean result=false;
			if(value!=null) {
				result=hf.setProperty(connexion.getHandle(),propriete,value);
			}
			else if(connexion!=null) {
				result=hf.setProperty(connexion.getHandle(),propriete,"");
			}
			else {
				result=hf.setConnectionProperty(key.getString(), propriete);
			}
			
			if (!result) {
				reportError(hf);
			}
			return result;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Unlike most entry points it does not call reset before reading the last error.
	 */
	public final static int getStatus(int param) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		ErrorInfo lastError = context.getLastError();
		// An existing last error takes precedence. The native status is read only for a remote
		// context, and 0 is returned otherwise.
		if (lastError != null) {
			return lastError.getStatus();
		}
		
		if (context.isRemote()) {
			WDHF hf = null;
			try {
				hf = context.getConnection();
				return hf.getStatus(param);
			} catch (WDJNIException ex) {
				handleJniError(ex, hf);
			}
		}
		return 0;
	}

	/**
	 * Opens the files of the engine or of one source with flags, an entry name and a directory.
	 */
	public static final boolean openFile(WDObjet sourceObj, int openFlag,
			String entryName, String nomRepertoire) {
		
		// The directory is resolved before the context is reset.
		if(!StringUtils.isEmpty(nomRepertoire)) {
			nomRepertoire=PathResolver.resolve(nomRepertoire).getPath();
		}
		
		// an entry name was given
		if(entryName!=null) {
			// A non-null entry name sets bit 1 of the flags; for example, flags 4 with an entry
			// name become 5, and flags 5 stay 5. A null name is sent as "" with the flags
			// unchanged.
			openFlag |= 1;
		}
		else {
			entryName="";
		}
		
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();

		boolean opened = false;
		
		// "*" opens through the engine with reporting, and any other argument opens through its
		// source, which is resolved with its query run.
		if(sourceObj.getString().equals("*")) {

			WDHF hf = null;
			try {
				hf = context.getConnection();
				opened = hf.openFile(openFlag, entryName , nomRepertoire );
				if (!opened) {
					reportError(hf);
				}
			} catch (WDJNIException ex) {
				handleJniError(ex, hf);
			}
		}
		else {
			DataSource source = resolveSource(context, sourceObj, true);
			opened = source.openFile(openFlag, entryName , nomRepertoire );
			
		}
		
		return opened;
		
	}

	/**
	 * Creates an entry on a source resolved without running its query. False is reported and
	 * returned.
	 */
	public static final boolean createEntry(WDObjet sourceObj,
			String nouvelleEntree) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = resolveSource(context, sourceObj,
				false);
		WDHF hf = context.getConnection();
		try {
			boolean created = hf.createEntry(source.getHandle(), nouvelleEntree);
			if (!created) {
				reportError(hf);
			}
			return created;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Purges the table of an open connection through the engine. False is reported and returned.
	 */
	public final static boolean purgeTable(WDObjet table) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte, table, true);
		WDHF hf = contexte.getConnection();
		try {
			boolean empty = hf.purgeTable(connexion.getHandle());
			if (!empty) {
				reportError(hf);
			}
			return empty;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	/**
	 * Only a connected context asks the engine. A true answer returns at once, while false, or a
	 * JNI failure that does not leave the method, falls back to the context's isReady.
	 */
	public static final boolean hasActiveSession() {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		if (context.isConnected()) {
			WDHF hf = context.getConnection();
			try {
				if (hf.hasActiveSession())
					return true;
			} catch (WDJNIException ex) {
				handleJniError(ex,hf);
			}
			catch (WDException e) {
				throw e;
			}
		}
		return context.isReady();
	}

	/**
	 * The source must pass getCheckedConnection. The capture path is resolved only when non-empty
	 * and is passed before champ_fin, not in this method's argument order. Only null is reported.
	 */
	public final static String readText(WDObjet sourceObj,
			String champ_debut, String champ_fin, String nom_fichier_capture) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = getCheckedConnection(context,
				sourceObj, false);
		WDHF hf = context.getConnection();
		try {
			
			String nomTxt = hf.readText(source.getHandle(), champ_debut, !StringUtils.isEmpty(nom_fichier_capture)?PathResolver.resolve(nom_fichier_capture).getPath():nom_fichier_capture,champ_fin);
			
			if (nomTxt == null) {
				reportError(hf);
			}
			
			return nomTxt;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return "";
	}

	/**
	 * Finds a record through the engine with the source handle and the field handle, neither run
	 * nor prepared. -1 is the failure value, both reported and after a JNI failure.
	 */
	public final static long findRecord(WDObjet sourceObj,
			WDObjet rubrique) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = resolveSource(context, sourceObj,
				false);
		DataField champ = resolveRubrique(context, rubrique,
				false);
		WDHF hf = context.getConnection();
		try {
			long enregistrement = hf.findRecord(source.getHandle(),
					champ.getHandle());
			if (enregistrement == -1) {
				reportError(hf);
			}
			return enregistrement;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return -1;
	}

	/**
	 * Resolves the source with its query run and returns its isEnabled answer.
	 */
	public final static boolean isEnabled(WDObjet sourceObj) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource source = resolveSource(context, sourceObj, true);
		return source.isEnabled();
	}

	/**
	 * Three routes: a null name runs without a source, an empty name or messages[11] runs on
	 * handle -1, and any other name must be a registered connection. An unregistered name returns
	 * false without any report.
	 */
	public static boolean runQuery(String nomSource, String requeteOuChamp, String nomrepExec) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF hf = context.getConnection();
		boolean ok = false;
		try {
			if (nomSource == null) {
				ok = hf.runQueryWithoutSource(requeteOuChamp, nomrepExec);
			} else if (!nomSource.equals("") && !nomSource.equals(messages[11])) {
				WDHF_Connexion connexion = context.findConnection(nomSource);
				if (connexion != null) {

					ok = hf.runQuery(connexion.getHandle(), requeteOuChamp, nomrepExec);
				} else {
					return false;
				}
			} else {
				ok = hf.runQuery(-1, requeteOuChamp, nomrepExec);
			}
			if (!ok) {
				reportError(hf);
			}
			return ok;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return ok;
	}
	
	/**
	 * The source is resolved with its query run and the field without preparation. A field whose
	 * type is not 30 raises messages[18] with the field and source names.
	 */
	public final static boolean compareValue(WDObjet sourceObj, WDObjet nomChamp,
			String nom_fichier_capture) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		DataSource requete = resolveSource(context, sourceObj, true);
		WDObjet champ = resolveRubrique(context, nomChamp,false);
		try {
			// only memo items are accepted
			if(((DataField)champ).getType()!=30) {
				WDErreurManager.throwError(MessageFormatter.format(messages[18], ((DataField)champ).getName(), requete.getName()));
			}
		} catch (WDException e) {
			throw e;
		}
		// The memo is written through saveMemoToFile, so that method's path and value checks apply
		// here.
		return saveMemoToFile(champ.getValeur(), nom_fichier_capture);
	}

   /**
    * 执行请求：名称是连接名、空或默认连接名时在该连接上执行，否则按请求名执行。
    */
   public static boolean runQuery(String sName, String sOptions)
   {
      // Does not reset the context itself; the three-argument runQuery does that. A null name runs
      // without a source and with an empty request text.
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      if (sName != null)
      {
         WDHF_Connexion connexion = contexte.findConnection(sName);

         if ((connexion != null) || (sName.equals("")) || (sName.equals(messages[11])))
         {
            return runQuery(sName, "", sOptions);
         }
      }

      return runQuery(null, sName == null ? "" : sName, sOptions);
   }

   /**
    * Tests a source name through the engine without resolving it. False is reported and returned.
    */
   public static final boolean testConnection(String psSource)
   {
      boolean bOk = false;

      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      WDHF wdh = null;

      try
      {
         // 得到连接
         wdh = contexte.getConnection();
         // 检测
         bOk = wdh.testConnection(psSource);

         if (!bOk)
         {
            reportError(wdh);
         }
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
      }

      return bOk;
   }

   public static final boolean updateRequest(int idRequete, int confirmationRequise)
   {
      // Resources are searched before queries, and the first one holding the id ends the search.
      // When none holds it, messages[10] is raised.
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      Integer objId = new Integer(idRequete);

      HFElement elementRequete = null;
      DataSource res = null;

      // 在文档的资源中查找请求
      for (Iterator iResources = contexte.iterateResources();iResources.hasNext();)
      {
         res = (DataSource) iResources.next();
         elementRequete = res.getRequestElement(objId);

         if (elementRequete != null) 
         {
            break;
         }
      }
      // 在文档的所有查询中搜索请求
      if (elementRequete == null)
      {
         for (Iterator iter = contexte.iterateQueries(); iter.hasNext();)
         {
            res = (HfQuery) iter.next();
            elementRequete = res.getRequestElement(objId);

            if (elementRequete != null)
            {
               break;
            }
         }
      }

      if ((elementRequete == null) || (res == null))
      {
         WDErreurManager.raiseError(MessageFormatter.format(messages[10], new String[0]));
      }
      return res.updateRequest(objId, elementRequete,
            confirmationRequise);
   }

   /**
    * Resolves the source with its query run and lets it read the value of type nTypeData.
    */
   public static final String readValue(WDObjet pSourceData, long nTypeData)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      DataSource resData = resolveSource(contexte, pSourceData, true);

      return resData.readValue(nTypeData);
   }

   /**
    * Does not reset the context and does not report a false answer; only a JNI failure is handled,
    * and it returns false.
    */
   public static final boolean isAvailable()
   {
      boolean bOk = false;

      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      WDHF wdh = null;
      try
      {
         wdh = contexte.getConnection();
         bOk = wdh.isAvailable();
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         bOk = false;
      }
      return bOk;
   }

   /**
    * A context value of 0 or less raises messages[17] before the source and field are resolved.
    */
   public static final boolean executeQuery(WDObjet pSource, WDObjet pOperation, long pContext, int nJointure)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      try
      {
         contexte.reset();
         
         // 上下文必须大于0。
         if (pContext <= 0)
         {
            WDErreurManager.raiseError(MessageFormatter.format(messages[17], new String[0]));
         }
      }
      catch (WDException e)
      {
         throw e;
      }

      DataSource source = resolveSource(contexte, pSource, true);
      DataField champOperation = resolveRubrique(contexte, pOperation, true);

      // linkField receives the prepared field, false, true, the context value and the join number.
      return source.linkField(champOperation, false, true, pContext, nJointure);
   }

   /**
    * Asks the engine's isReady without resolving anything. False is reported and returned.
    */
   public static final boolean isReady()
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      WDHF wdh = contexte.getConnection();

      try
      {
         boolean bOk = wdh.isReady();
         
         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * The source must pass getCheckedConnection; the engine checks the named field on its handle.
    * False is reported and returned.
    */
   public static final boolean checkField(WDObjet pSourceData, String pName)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      DataSource resData = getCheckedConnection(contexte, pSourceData, false);
      
      WDHF wdh = contexte.getConnection();
      
      try
      {
         boolean bOk = wdh.checkField(resData.getHandle(), pName);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * Does not reset the context. The source is resolved without running its query, and its isEmpty
    * answer is returned.
    */
   public static final boolean isEmpty(WDObjet pSourceData)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      DataSource resData = resolveSource(contexte, pSourceData, false);
      
      return resData.isEmpty();
   }

   /**
    * A name that is a registered connection reads a value by name and record id on that
    * connection. Any other argument is resolved as a source without running it and read by handle
    * and record id only.
    */
   public static final String readString(WDObjet pSourceData, String pName, long nIDRecord)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      WDHF_Connexion conn = contexte.findConnection(pSourceData.getString());
      DataSource resData = null;

      if (conn == null)
      {
         resData = resolveSource(contexte, pSourceData, false);
      }
            
      WDHF wdh = contexte.getConnection();

      try
      {
         String sValue = null;

         if (conn != null)
         {
            sValue = wdh.readConnectionValue(conn.getHandle(), pName, nIDRecord);
         }
         else
         {
            sValue = wdh.readValue(resData.getHandle(), nIDRecord);
         }

         if (StringUtils.isEmpty(sValue))
         {
            // 如果值为空，则检测是否有错误。
            reportError(wdh);
         }
         
         return sValue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return "";
      }
   }

   /**
    * Only a connected context asks the engine. Otherwise, or after a JNI failure, the result is
    * false.
    */
   public static final boolean isConnected()
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      if (contexte.isConnected())
      {
         WDHF wdh = contexte.getConnection();
         
         try
         {
            return (wdh.isConnected());
         }
         catch (WDJNIException e)
         {
            handleJniError(e, wdh);
         }
      }
      
      return false;
   }

   /**
    * A destination that is a WDHFVariableBase is sent by its integer value to processById;
    * anything else is sent by its text to processByName. A gauge wrapper is built only when a
    * progress object is given.
    */
   public static final boolean setProgress(WDObjet pSourceData, WDObjet pDestination, String psDisplayVar, String psJaugeVar, WDObjet pProgress)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      WDHF_Connexion conn = resolveConnection(contexte, pSourceData, true);
      
      WDHF wdh = contexte.getConnection();

      try
      {
         boolean bOk = false;
         
         if (pDestination.checkType(WDHFVariableBase.class) != null)
         {
            bOk = wdh.processById(conn.getHandle(), pDestination.getInt(), psDisplayVar, psJaugeVar, pProgress != null ? WDJaugeJNI.create(pProgress) : null);
         }
         else
         {
            bOk = wdh.processByName(conn.getHandle(), pDestination.getString(), psDisplayVar, psJaugeVar, pProgress != null ? WDJaugeJNI.create(pProgress) : null);
         }

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * Sets a named boolean on an open connection through the engine. False is reported and
    * returned.
    */
   public static final boolean setBoolean(WDObjet pSourceData, String pName, boolean bValue)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      WDHF_Connexion conn = resolveConnection(contexte, pSourceData, true);
      
      WDHF wdh = contexte.getConnection();
      
      try
      {
         boolean bOk = wdh.setBoolean(conn.getHandle(), pName, bValue);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * Sets integer option nOption on an open connection through the engine. False is reported and
    * returned.
    */
   public final static boolean setOption(WDObjet pSourceData, int nOption)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      WDHF_Connexion conn = resolveConnection(contexte, pSourceData, true);
      WDHF wdh = contexte.getConnection();

      try
      {
         boolean bOk = wdh.setOption(conn.getHandle(), nOption);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * "*" 表示作用于整个连接，否则作用于指定的数据源。
    */
   public static final boolean setEnabled(WDObjet pSourceData, boolean bEnable)
   {
      // A null argument uses the selected source, any text other than "*" names a source resolved
      // with its query run, and only "*" goes to the engine without a source.
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      if ((pSourceData == null) || (!pSourceData.getString().equals("*")))
      {
         return resolveSource(contexte, pSourceData, true).setEnabled(bEnable);
      }
      else
      {
         WDHF wdh = contexte.getConnection();
         
         try
         {
            return wdh.setEnabled(bEnable);
         }
         catch (WDJNIException e)
         {
            handleJniError(e, wdh);
            
            return true;
         }
      }
   }

   /**
    * Flushes through the connection object itself, resolved without the open requirement, passing
    * true and null.
    */
   public static final boolean flush(WDObjet pSourceData)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      return getConnectionOf(contexte, pSourceData).flush(true,
            null);
   }

   /**
    * Resolves the source without running its query and deletes record nRecord through it.
    */
   public static final boolean deleteRecord(WDObjet pSourceData, long nRecord)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      DataSource source = resolveSource(contexte, pSourceData, false);

      return source.deleteRecord(nRecord);
   }

   /**
    * Attaches a prepared field of a source, resolved with its query run, using type pType.
    */
   public static final boolean attachRecord(WDObjet pSourceData, WDObjet pField, int pType)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      DataSource source = resolveSource(contexte, pSourceData, true);
      DataField champ = resolveRubrique(contexte, pField, true);

      return source.attachField(champ, pType);
   }

   /**
    * Links a prepared field with a key column, passing true, the join flag and the type unchanged,
    * where linkWithKey adjusts the type first.
    */
   public static final boolean attachRecordWithKey(WDObjet pSourceData, WDObjet pField, WDObjet pKeyColumn, boolean pTypeJoinLeft, long pType)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      DataSource source = resolveSource(contexte, pSourceData, true);
      DataField champ = resolveRubrique(contexte, pField, true);

      return source.linkFieldWithKey(champ, pKeyColumn, true, pTypeJoinLeft, pType);
   }

   /**
    * "*" 或 null 表示不限定数据源或字段。
    */
   public static final int countRecords(WDObjet pSourceData, WDObjet pField, int psFilterValue)
   {
      // A null or "*" source sends handle 0, and a null or "*" field sends field handle 0.
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();
      DataField champ = null;
      DataSource source = null;

      if ((pSourceData != null) && (!pSourceData.getString().equals("*")))
      {
         source = resolveSource(contexte, pSourceData, false);
      }
      if (pField != null)
      {
         if (!pField.getString().equals("*"))
         {
            champ = resolveRubrique(contexte, pField, false);
         }
      }

      WDHF wdh = contexte.getConnection();
      
      try
      {
         long nSourceData = (source != null) ? source.getHandle() : 0;
         long idField = (champ != null) ? champ.getFieldHandle() : 0;

         int nCount = wdh.count(nSourceData, idField, psFilterValue);

         // 0 counts as failure: it is reported and returned, and 0 is also returned after a JNI
         // failure.
         if (nCount == 0)
         {
            reportError(wdh);
         }

         return nCount;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return 0;
      }
   }

   /**
    * The engine returns a count. 0 is reported and returned as 0, and a JNI failure also returns
    * 0.
    */
   public static final int insertValue(WDObjet pSourceData, String psFieldName, String piNumRecord, boolean bIsJaugeVisible, String psDataValue, WDObjet pJauge)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      WDHF_Connexion conn = resolveConnection(contexte, pSourceData, true);
      WDHF wdh = contexte.getConnection();
      int nCount = 0;

      try
      {
         nCount = wdh.insertValue(conn.getHandle(), psFieldName, piNumRecord, bIsJaugeVisible, psDataValue, pJauge != null ? WDJaugeJNI.create(pJauge) : null);

         if (nCount == 0)
         {
            reportError(wdh);
            
            return 0;
         }
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return 0;
      }
      return nCount;
   }

   /**
    * Calls linkField with the prepared field, false, the left join flag, a fixed 1 and the right
    * join value.
    */
   public static final boolean attachRecordLink(WDObjet pSourceData, WDObjet pField, boolean pJointLeft, long pJointRight)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      DataSource resData = resolveSource(contexte, pSourceData, true);
      DataField champ = resolveRubrique(contexte, pField, true);

      return resData.linkField(champ, false, pJointLeft, 1L, pJointRight);
   }

   /**
    * Reads integer option nOption of an open connection. False is reported and returned.
    */
   public final static boolean getOption(WDObjet pSourceData, int nOption)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      WDHF_Connexion conn = resolveConnection(contexte, pSourceData, true);

      WDHF wdh = contexte.getConnection();

      try
      {
         boolean bOk = wdh.getOption(conn.getHandle(), nOption);

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return false;
      }
   }

   /**
    * Searches a source resolved without running its query, passing false as the last search
    * argument.
    */
   public static final boolean searchRecord(WDObjet pSource, String psRubriqueName, String pKey, String nCaseSensitive, int iBeginRow)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      DataSource resData = resolveSource(contexte, pSource, false);

      return resData.search(psRubriqueName, pKey, nCaseSensitive, iBeginRow, false);
   }

   /**
    * The source must pass getCheckedConnection. Only null is reported, and "" comes back after a
    * JNI failure.
    */
   public static final String exportText(WDObjet pSourceData, String pColumnsName, String pCriteria, int nDelimitationMode)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      DataSource source = getCheckedConnection(contexte, pSourceData, false);
      WDHF wdh = contexte.getConnection();

      try
      {
         String psFullColumnsName = pColumnsName;

         if (!StringUtils.isEmpty(psFullColumnsName))
         {
            // 非空时解析为完整路径。
            psFullColumnsName = PathResolver.resolve(pColumnsName).getPath();
         }

         String sValue = wdh.exportText(source.getHandle(), psFullColumnsName, pCriteria, nDelimitationMode);

         if (sValue == null)
         {
            reportError(wdh);
         }

         return sValue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return "";
      }
   }

   /**
    * A null argument sends connection handle 0, and any other argument must be an open connection.
    * Only null is reported, and null is returned after a JNI failure.
    */
   public static final String getDescription(WDObjet pSourceData)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();
      WDHF_Connexion connection = null;
      
      if (pSourceData != null)
      {
         connection = resolveConnection(contexte, pSourceData, true);
      }
      
      WDHF wdh = contexte.getConnection();
      
      try
      {
         long htHfConnection = connection != null ? connection.getHandle() : 0;
         
         String sVAlue = wdh.getDescription(htHfConnection);

         if (sVAlue == null)
         {
            reportError(wdh);
         }

         return sVAlue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return null;
      }
   }

   /**
    * A "*" source sends handle 0, and a null or "*" field sends field handle 0. False is reported
    * and returned.
    */
   public static final boolean checkLink(WDObjet pSourceData, WDObjet pField, int nLinkId)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      DataSource source = null;
      DataField champ = null;

      if (!pSourceData.getString().equals("*"))
      {
         source = resolveSource(contexte, pSourceData, false);
      }
      if (pField != null)
      {
         if (!pField.getString().equals("*"))
         {
            champ = resolveRubrique(contexte, pField, false);
         }
      }

      WDHF wdh = contexte.getConnection();
      
      try
      {
         long idSource = (source != null) ? source.getHandle() : 0;
         long idChamp = (champ != null) ? champ.getFieldHandle() : 0;

         boolean bValue = wdh.checkLink(idSource, idChamp, nLinkId);

         if (!bValue)
         {
            reportError(wdh);
         }

         return bValue;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return false;
      }
   }

   /**
    * Asks the engine whether an open connection has a named option. False is reported and
    * returned.
    */
   public final static boolean hasOption(WDObjet pSourceData, String psOption)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      WDHF_Connexion connection = resolveConnection(contexte, pSourceData, true);
      WDHF wdh = contexte.getConnection();

      try
      {
         boolean bOk = wdh.hasOption(connection.getHandle(), psOption);
         
         if (!bOk)
         {
            reportError(wdh);
         }
         
         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         
         return false;
      }
   }

   /**
    * Asks the engine's isDirty without resolving anything, and reports a false answer.
    */
   public static final boolean isDirty()
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();
      WDHF wdh = contexte.getConnection();

      try
      {
         boolean bOk = wdh.isDirty();

         if (!bOk)
         {
            reportError(wdh);
         }

         return bOk;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);

         return false;
      }
   }

   public static final boolean linkWithKey(WDObjet pSourceData, WDObjet pField, WDObjet pKeyColumn, boolean pTypeJoinLeft, long pExpType)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      // 已有 0x80000 标志时去掉它，否则加上 0x1000。
      long lExpType = ((pExpType & 0x80000L) == 524288L) ? (pExpType - 524288L) : (pExpType + 4096L);

      // For example, 0x80001 becomes 0x1 and 0x2 becomes 0x1002. The source and the prepared field
      // then receive the adjusted type.
      DataSource resData = resolveSource(contexte, pSourceData, true);
      DataField champ = resolveRubrique(contexte, pField, true);

      return resData.linkFieldWithKey(champ, pKeyColumn, true, pTypeJoinLeft, lExpType);
   }

   /**
    * "*" 表示解除所有链接。
    */
   public static final boolean removeLink(WDObjet pSourceData, WDObjet pField)
   {
      // A WDEnregistrement argument unlinks the field from itself and returns true. Any other
      // argument, or null for the selected source, is resolved with its query run. "*" passes a
      // null field.
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();

      contexte.reset();

      DataField champ = null;
      if (!pField.getString().equals("*"))
      {
         champ = resolveRubrique(contexte, pField, false);
      }
      WDEnregistrement pSource = pSourceData != null ? pSourceData.checkType(WDEnregistrement.class) : null;
      if (pSource != null)
      {
         pSource.unlink(champ);
         
         return true;
      }
      else 
      {
         return resolveSource(contexte, pSourceData, true).unlink(champ);
      }
   }

   /**
    * The source must pass getCheckedConnection. The engine's array is returned without a null
    * check, and null comes back after a JNI failure.
    */
   public static final String[] listFields(WDObjet pSourceData, String psFields)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      DataSource resData = getCheckedConnection(contexte, pSourceData, false);
      
      WDHF wdh = contexte.getConnection();

      try
      {
         return wdh.listFields(resData.getHandle(), psFields);
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return null;
      }
   }

   /**
    * 解析字段；为 null 时使用默认源。
    */
   public static DataField resolveRubrique(WDHF_Contexte pContexte, WDObjet pRubrique, boolean bReset)
   {
      // A field object is used as is; any other object is looked up by its text among the selected
      // source's fields through findStatement.
      WDObjet pConcreteRubRique;

      if (pRubrique == null)
      {
         pConcreteRubRique = getDefaultSource(pContexte);
      }
      else
      {
         pConcreteRubRique = pRubrique;
      }

      DataField champ = null;

      if (pConcreteRubRique.isRubrique())
      {
         champ = (DataField) pConcreteRubRique;
      }
      else
      {
         champ = findStatement(pContexte, pConcreteRubRique.getString());
      }

      // With bReset true, the field's own source prepares it before it is returned.
      if ((champ != null) && (bReset))
      {
         try
         {
            champ.getSource().prepareField(champ);
         }
         catch (WDException e)
         {
            throw e;
         }
        
      }

      return champ;
   }

   /**
    * Reads a message text with five strings and a body-part number on an open connection. An empty
    * text is reported, and "" is returned after a JNI failure.
    */
   public static final String readMessageText(WDObjet pSourceData, String psCodeMimeDestination, String psStatutConnexion, String psComposantMessage, String psIdMessage, int nBodyPartID)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();

      WDHF_Connexion conn = resolveConnection(contexte, pSourceData, true);
      WDHF wdh = contexte.getConnection();
      String sText;

      try
      {
         sText = wdh.readMessageText(conn.getHandle(), psCodeMimeDestination, psStatutConnexion, psComposantMessage, psIdMessage, nBodyPartID);

         if (StringUtils.isEmpty(sText))
         {
            // 如果值为空，则检测是否有错误。
            reportError(wdh);
         }
         return sText;
      }
      catch (WDJNIException e)
      {
         handleJniError(e, wdh);
         return "";
      }
   }
   
   /**
    * Resolves the source without running its query and returns its exists answer.
    */
   public static boolean checkExists(WDObjet pSourceData)
   {
      WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
      contexte.reset();
      
      DataSource res;
      
      try
      {
         res = resolveSource(contexte, pSourceData, false);
      }
      catch (WDException e)
      {
         // 无法解析数据源时视为存在。
         return true;
      }
      
      return res.exists();
   }

	/**
	 * Renseigne ou supprime une callback.
	 *
	 * @param typeCallback le type de callback.
	 * @param label le code métier (callback WL), vide pour supprimer la callback.
	 * @param callId l'ID du code métier (callback WL).
	 * @return vrai.
	 */
	public static final boolean callback(int typeCallback,WDMarker label,int callId) {
		// Type 1073741825 writes callbackHandle, and every other type writes fallbackCallback, by
		// the same rule onActionClient uses to read them. Clearing calls clear() on the old
		// callback before dropping it; setting a new one replaces the field without calling
		// clear().
		if (typeCallback==1073741825) {
			if (label!=null && !label.toString().equals("")) {
				callbackHandle=WDCallback.resolveCallbackBool(label,-1,true);
			} else {
				if (callbackHandle!=null) {
					callbackHandle.clear();
					callbackHandle=null;
				}
			}
		} else {
			if (label!=null && !label.toString().equals("")) {
				fallbackCallback=WDCallback.resolveCallbackBool(label,-1,true);
			} else {
				if (fallbackCallback!=null) {
					fallbackCallback.clear();
					fallbackCallback=null;
				}
			}
		}
		return true;
	}
	
	/**
	 * Récupère un objet sur une connexion.
	 * @param connexionObj la connexion.
	 * @param source le nom demandé.
	 * @param column l'indice.
	 * @return l'objet, <code>null</code> en cas d'erreur.
	 */
	public static final WDObjet fetchObject(WDObjet connexionObj,String source,int column) {
		// Fetches an object by name and column on an open connection. Null is reported and is also
		// the value after a JNI failure.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,connexionObj,true);
		WDObjet res=null;
		WDHF hf=contexte.getConnection();
		try {
			res=hf.fetchObject(connexion.getHandle(),source,column);
			if (res==null) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Exécute une demande sur une source de données avec un chemin de fichier.
	 * @param sourceObj la source de données
	 * @param source le nom demandé
	 * @param query le chemin du fichier
	 * @param key la clé
	 * 
	 * @return le résultat, chaîne vide en cas d'erreur.
	 */
	public static final String queryFileString(WDObjet sourceObj,String source,String query,String key) {
		// The source is resolved without running its query, and a non-empty path is resolved
		// through PathResolver. Only null is reported, and "" is returned after a JNI failure.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		String res="";
		DataSource src=resolveSource(contexte,sourceObj,false);
		WDHF hf=contexte.getConnection();
		try {
			res=hf.queryFileString(src.getHandle(),source,!StringUtils.isEmpty(query)? PathResolver.resolve(query).getPath():query,key);
			if (res==null) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}

	/**
	 * Teste un nom.
	 * @param strKey le nom
	 * @return vrai en cas de succès
	 */
	public static final boolean exists2(String strKey) {
		// Passes the name to the engine's exists without resolving anything. False is reported and
		// returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		boolean res=false;
		WDHF hf=contexte.getConnection();
		try {
			res=hf.exists(strKey);
			if (!res) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}

	/**
	 * Modifie un attribut d'une connexion.
	 * 
	 * @param connexionObj la connexion
	 * @param id id
	 * @param p1 paramètre 1
	 * @param p2 paramètre 2
	 * @return vrai en cas de succès.
	 */
	public static final boolean setAttribute(WDObjet connexionObj,String id,String p1,String p2) {
		// Sets an attribute with two parameters on an open connection. False is reported and
		// returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,connexionObj,true);
		boolean res=false;
		WDHF hf=contexte.getConnection();
		try {
			res=hf.setAttribute(connexion.getHandle(),id,p1,p2);
			if (!res) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
		
	}

	/**
	 * Recherche un indice dans une source de données.
	 * 
	 * @param objet La source de données
	 * @param rubrique  La rubrique
	 * @param order  L'ordre
	 *  
	 * @return L'indice  
	 */
	public static final int findIndex(WDObjet objet,WDObjet rubrique,int order) {
		// Asks a source, resolved with its query run, for the index of a prepared field in the
		// given order.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,objet,true);
		return source.findIndex(resolveRubrique(contexte,rubrique,true),order);
	}
	
	/**
	 * Retourne une valeur d'une connexion.
	 * 
	 * @param connexionObj la connexion
	 * @param name le nom de la valeur
	 * 
	 * @return la valeur, chaîne vide en cas d'erreur
	 */
	public static final String getValue(WDObjet connexionObj,String name) {
		// Returns the engine's value without an empty check; "" is kept after a JNI failure.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,connexionObj,true);
		String res="";
		WDHF hf=contexte.getConnection();
		try {
			res=hf.getValue(connexion.getHandle(),name);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Résout une source de données par son nom et la sélectionne.
	 * @param name le nom de la source
	 * @return la source résolue ou <code>null</code> si pas trouvée.
	 */
	public static final DataSource resolveContext(String name) {
		// Lookup order: registered resource, then query, then findResource. The one found becomes
		// the selected source without setCurrent, and an unknown name raises messages[20] through
		// raiseMessage.
		DataSource res=null;
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		res=contexte.getResource(name);
		if (res==null) {
			res=contexte.findQuery(name);
			if (res==null) res=contexte.findResource(name,false);
		}
		if (res!=null) {
			contexte.setSelected(res);
		} else {
			WDErreurManager.raiseMessage(MessageFormatter.format(messages[20],name));
		}
		return res;
	}
	
	/**
	 * Définit l'état d'un élément sur une source de données.
	 *
	 * @param source la source de données.
	 * @param handle l'identifiant de l'élément
	 * @param flag l'état à mettre à jour
	 * 
	 * @return vrai en cas de succès.
	 */
	public static final boolean setFlag(WDObjet source,long handle,int flag) {
		// Sets the state flag of the element with the given handle on a source resolved with its
		// query run.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).setFlag(handle,flag);
	}

	/**
	 * Est-ce qu'un élément est présent dans la source ?
	 * 
	 * @param source la source de donnée
	 * @param rowid l'identifiant de l'élément
	 * @return vrai si l'élément existe
	 */
	public static final boolean hasItem(WDObjet source,String rowid) {
		// Resolves the source with its query run and asks whether it holds the element rowid.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).hasItem(rowid);
	}
	
	/**
	 * Est-ce qu'une connexion est ouverte ?
	 * @param source la connexion
	 * @return vrai si la connexion est ouverte
	 */
	public static final boolean isOpen(WDObjet source) {
		// Resolves the connection without the open requirement, so a closed one answers false
		// instead of being raised.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return getConnectionOf(contexte,source).isOpen();
	}
	
	/**
	 * Envoie une requête pour exécution.
	 * 
	 * @param code le code de la requête
	 * @param sourceObj la source de données, "*" ou <code>null</code> pour aucune
	 * @param rubriqueObj la rubrique, "*" ou <code>null</code> pour aucune
	 * @param timeout le timeout
	 * @return le résultat, 0 en cas d'erreur.
	 */
	public static final int sendRequest(int code,WDObjet sourceObj,WDObjet rubriqueObj,int timeout) {
		// 0 is the failure value: it is reported, and it is also returned after a JNI failure.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=null;
		if (sourceObj!=null && !sourceObj.getString().equals("*"))
			source=resolveSource(contexte,sourceObj,false);
		DataField field=null;
		if (rubriqueObj!=null && !rubriqueObj.getString().equals("*"))
			field=resolveRubrique(contexte,rubriqueObj,false);
		int res=0;
		WDHF hf=contexte.getConnection();
		try {
			res=hf.sendRequest(code,source!=null?source.getHandle():0,field!=null?field.getHandle():0,timeout);
			if (res==0) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}

	/**
	 * Supprime un élément dans la source.
	 *
	 * @param source la source de données.
	 * @param handle l'identifiant de l'élément
	 * 
	 * @return vrai en cas de succès.
	 */
	public static final boolean removeItem(WDObjet source,long handle) {
		// Removes the element with the given handle through a source resolved with its query run.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).removeItem(handle);
	}

	/**
	 * Lance une action avec une jauge de progression.
	 *
	 * @param connexionObj la connexion.
	 * @param data les données
	 * @param key la clé
	 * @param jauge la jauge de progression
	 * 
	 * @return vrai en cas de succès.
	 */
	 public static final boolean setProgress(WDObjet connexionObj,String data,String key,WDObjet jauge) {
		// Runs an action with data and key on an open connection, with a gauge wrapper only when a
		// gauge is given. False is reported and returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,connexionObj,true);
		boolean res=false;
		WDHF hf=contexte.getConnection();
		try {
			res=hf.runWithProgress(connexion.getHandle(),data,key,jauge!=null?WDJaugeJNI.create(jauge):null);
			if (!res) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Retourne le nombre d'éléments en fonction du code passé en paramètre.
	 *
	 * @param source la source de données.
	 * @param code code du compte à utiliser
	 * 
	 * @return le nombre d'élément
	 */
	public static final int getCount(WDObjet source,long code) {
		// Resolves the source with its query run and returns its count for code.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).getCount(code);
	}
	
	/**
	 * Retourne un handle de la source de données.
	 *
	 * @param source la source de données.
	 * @param code code à utiliser
	 * 
	 * @return un handle 
	 */
	public static final long getHandle(WDObjet source,int code) {
		// Calls getCacheHandle with the code, an empty name, null and false on a source resolved
		// with its query run.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).getCacheHandle(code,"",null,false);
	}
	
	/**
	 * Enregistre une erreur 73001 dans le contexte et la déclenche.
	 * 
	 * @param strEx 		Description textuelle de l'erreur
	 * @param iIdError 		Id de l'erreur
	 * @param strSSLId 		Id SSL de l'erreur
	 * @param strBFunction 	Nom de la fonction fautive
	 * @param strSSLErr 	Description de l'erreur au sens SSL
	 * @param strSource 	Source de l'erreur
	 * @param strLib 		Libellé de l'erreur
	 */
	public static final void throwError(String strEx,int iIdError,String strSSLId,
			String strBFunction,String strSSLErr,
			String strSource,String strLib) {
		// The error details are stored as the context's last error before error 73001 is raised,
		// so they can be read while the error is handled.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		ErrorInfo res=new ErrorInfo(73001,strEx,iIdError,strSSLId,strBFunction,strSSLErr,strSource,strLib);
		contexte.setLastError(res);
		WDErreurManager.raiseError(73001,
				new String[]{strEx});
	}
	
	/**
	 * Lance une action identifiée par un entier ou par un nom, avec une jauge.
	 * 
	 * @param connexionObj La connexion.
	 * @param identifiant identifiant entier ou nom.
	 * @param orderLabel libellé.
	 * @param jauge la jauge de progression.
	 * 
	 * @return Vrai en cas de succès.
	 */
	public static final boolean setGaugeValue(WDObjet connexionObj,WDObjet identifiant,String orderLabel,WDObjet jauge) {
		// An integer identifier calls setGaugeValueById and anything else calls
		// setGaugeValueByName; both pass the label and an optional gauge wrapper. False is
		// reported and returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,connexionObj,true);
		boolean res=false;
		WDHF hf=contexte.getConnection();
		try {
			if (identifiant.checkType(WDTypeEntier.class)!=null) {
				// No gauge wrapper is built when jauge is null, and null is passed instead.
				res=hf.setGaugeValueById(connexion.getHandle(),identifiant.getInt(),orderLabel,jauge!=null?WDJaugeJNI.create(jauge):null);
			} else {
				res=hf.setGaugeValueByName(connexion.getHandle(),identifiant.getString(),orderLabel,jauge!=null?WDJaugeJNI.create(jauge):null);
			}
			if (!res) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Lie une rubrique à une source de données.
	 * 
	 * @param source La source de données
	 * @param field  La rubrique
	 * @param type le type
	 * @param label la valeur associée
	 * @return vrai en cas de succès  
	 */
	public static final boolean linkItem(WDObjet source,WDObjet field,int type,int label) {
		// Links a prepared field of a source, resolved with its query run, with the type and
		// value.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).linkItem(resolveRubrique(contexte,field,true),type,label);
	}
	
	/**
	 * Définit la relation utilisée pour une rubrique.
	 * @param source la source de données
	 * @param field la rubrique
	 * @param equal le type d'égalité
	 * @param handle le handle associé 
	 * 
	 * @return vrai si fait
	 */
	public static final boolean setRelation(WDObjet source,WDObjet field,boolean equal,long handle) {
		// Calls setRelation with the prepared field, false, the equality flag and the handle.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).setRelation(resolveRubrique(contexte,field,true),false,equal,handle);
	}
	
	/**
	 * Est-ce qu'une source de données est verrouillée ?
	 * @param source la source de données
	 * @return vrai pour verrouillée
	 */
	public static final boolean isLocked(WDObjet source) {
		// Asks the engine whether a source, resolved without running its query, is locked. False
		// is reported and returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource res=resolveSource(contexte,source,false);
		WDHF hf=contexte.getConnection();
		boolean ret=false;
		try {
			ret=hf.isLocked(res.getHandle());
			if (!ret) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return ret;
	}
	
	/**
	 * Retourne le nom associé à une connexion.
	 * 
	 * @param connexionObj la connexion 
	 * 
	 * @return le nom, <code>null</code> en cas d'erreur
	 */
	public static final String getName(WDObjet connexionObj) {
		// Null is the failure value: it is reported, and null is also returned after a JNI
		// failure.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,connexionObj,true);
		String res=null;
		WDHF hf=contexte.getConnection();
		try {
			res=hf.getName(connexion.getHandle());
			if (res==null) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Retourne la requête correspondant à l'objet et l'attache au contexte.
	 * 
	 * @param queryObj La requête
	 * 
	 * @return La requête ou <code>null</code> si erreur.
	 */
	public static HfQuery resolveQuery(WDHF_Contexte contexte,WDObjet queryObj) {
		// Unlike resolveSource, a name that matches no query goes to findOrCreateQuery. A query
		// found or created becomes current; otherwise error 70018 with messages[20] is stored and
		// raised.
		HfQuery res=null;
		if (queryObj.isSourceDonnees()) {
			SourceDonnees src=((SourceDonnees)queryObj).getSourceDonnees(true);
			if (src instanceof HfQuery) res=(HfQuery)src;
		} else res=contexte.findOrCreateQuery(queryObj.getString());
		if (res!=null) {
			contexte.setCurrent(res,true);
		} else {
			ErrorInfo result=new ErrorInfo(70018,
					MessageFormatter.format(messages[20],queryObj.getString()),
					0,"","","","","");
			contexte.setLastError(result);
			WDErreurManager.raiseError(70018,
					new String[]{result.getMessage()});
		}
		return res;
	}
	
	/**
	 * Bind un tableau.
	 * @param arrayObj le tableau
	 * @param queryObj la source de données
	 * @param rubriqueObj la rubrique
	 */
	public static final void bindTable(WDObjet arrayObj,WDObjet queryObj,WDObjet rubriqueObj) {
		// An argument that is not an ITableau is ignored, and in that case the context is not even
		// reset.
		ITableau tableau=arrayObj.checkType(ITableau.class);
		if (tableau!=null) {
			WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
			contexte.reset();
			DataSource src=resolveSource(contexte,queryObj,true);
			DataField field=null;
			if (rubriqueObj!=null) field=resolveRubrique(contexte,rubriqueObj,false);
			src.bindTable(tableau,field);
		}
	}
	
	/**
	 * Données prêtes ?
	 * @param obj l'objet à tester
	 * @return vrai s'il est prêt
	 */
	public static final boolean isReady(WDObjet obj) {
		// Does not reset the context. The source is resolved with its query run, and its isReady
		// answer is returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		return resolveSource(contexte,obj,true).isReady();
	}
	
	/**
	 * Formatage d'un enregistrement ou de la source de données.
	 * @param record l'enregistrement ou la source de données.
	 * @param formatObj la mise en forme.
	 * @param sourceObj non utilisé.
	 * @return l'enregistrement formaté.
	 */
	public static final String formatRecord(WDObjet record,String formatObj,String sourceObj) {
		// A WDEnregistrement is formatted from its own values through its structure, and one with
		// no values gives "". Other objects are resolved with their query run and formatted with a
		// null value array. sourceObj is not read.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		String res="";
		WDEnregistrement enreg=record.checkType(WDEnregistrement.class);
		if (enreg!=null) {
			Object[] objTab=enreg.getValues();
			if (objTab!=null) res=enreg.getStructure().formatRecord(objTab,formatObj);
		} else {
			DataSource src=resolveSource(contexte,record,true);
			res=src.formatRecord(null,formatObj);
		}
		return res;
	}

	/**
	 * Vérifie si une connexion est établie.
	 * 
	 * @return vrai si connecté.
	 */
	public static final boolean isConnected2() {
		// Only a connected context asks the engine; otherwise, or after a JNI failure, the result
		// is false.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		boolean res=false;
		if (contexte.isConnected()) {
			WDHF hf=contexte.getConnection();
			try {
				res=hf.isConnected();
			} catch(WDJNIException e) {
				handleJniError(e,hf);
			}
		}
		return res;
	}
	
	/**
	 * Lie une rubrique avec un filtre complémentaire.
	 * @param dataSource la source de données
	 * @param idField identifiant de la rubrique
	 * @param filter le filtre
	 * @param relOR l'option de relation
	 * @param handle le handle associé
	 * @return vrai si réussi
	 */
	public static final boolean linkWithFilter(WDObjet dataSource,WDObjet idField,WDObjet filter,boolean relOR,long handle) {
		// Calls linkWithFilter with the prepared field, the filter, false, the OR flag and the
		// handle.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,dataSource,true);
		return source.linkWithFilter(resolveRubrique(contexte,idField,true),filter,false,relOR,handle);
	}
	
	/**
	 * Retourne la taille de la source de données.
	 *
	 * @param source la source de données.
	 * 
	 * @return la taille
	 */
	public static final int getSize(WDObjet source) {
		// Resolves the source with its query run and returns its size.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).getSize();
	}

	/**
	 * Vérifie les droits d'accès.
	 * @param strName le nom
	 * @param strPassword le mot de passe
	 * @return vrai en cas de succès.
	 */
	public static final boolean checkAccess(String strName,String strPassword) {
		// Checks a name and password through the engine without resolving anything. False is
		// reported and returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		boolean res=false;
		WDHF hf=null;
		try {
			hf=contexte.getConnection();
			res=hf.checkAccess(strName,strPassword);
			if (!res) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Retourne la connexion liée au nom
	 * @param name le nom de la connexion
	 * 
	 * @return la connexion ou <code>null</code> si pas trouvée
	 */
	public static final WDHF_Connexion getConnection(String name) {
		// Does not reset the context. An unknown name raises messages[23] through raiseMessage,
		// and null is returned.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		WDHF_Connexion res=contexte.findConnection(name);
		if (res==null) {
			WDErreurManager.raiseMessage(MessageFormatter.format(messages[23],name));
		}
		return res;
	}


	/**
	 * Vérifie si un drapeau est positionné sur un élément.
	 * @param source la source de données  
	 * @param handle l'identifiant de l'élément 
	 * @param flag l'état à vérifier
	 * @return vrai si le drapeau est positionné.
	 */
	public static boolean testFlag(WDObjet source,long handle,int flag) {
		// Tests the state flag of the element with the given handle on a source resolved with its
		// query run.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).testFlag(handle,flag);
	}
	
	/**
	 * Compare deux bornes sur une source de donnée
	 * @param source la source de données à tester
	 * @param rowidStart la borne de début
	 * @param rowidEnd la borne de fin
	 * @return vrai si c'est concluant
	 */
	public static final boolean compareRange(WDObjet source,long rowidStart,long rowidEnd) {
		// Compares the two bounds through a source resolved with its query run.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).compareRange(rowidStart,rowidEnd);
	}

	/**
	 * Vérifie si la connexion est disponible.
	 * @return vrai si disponible
	 */
	public static final boolean isAvailable2() {
		// Only a connected context asks the engine; otherwise, or after a JNI failure, the result
		// is false.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		boolean res=false;
		if (contexte.isConnected()) {
			WDHF hf=contexte.getConnection();
			try {
				res=hf.isAvailable();
			} catch(WDJNIException e) {
				handleJniError(e,hf);
			}
		}
		return res;
	}
	
	/**
	 * Retourne le nom de la colonne passée en paramètre 
	 *
	 * @param source la connexion
	 * @param iColumn numéro de la colonne
	 *   
	 * @return le nom, chaîne vide en cas d'erreur
	 */
	public static final String getColumnName(WDObjet source,int iColumn) {
		// Returns the column name without an empty check; "" is kept after a JNI failure.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=resolveConnection(contexte,source,true);
		String res="";
		WDHF hf=contexte.getConnection();
		try {
			res=hf.getColumnName(connexion.getHandle(),iColumn);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
	}
	
	/**
	 * Est-ce que la source de données est dans un état sale ?
	 * @param source la source de données
	 * @return vrai si sale
	 */
	public static final boolean isDirty(WDObjet source) {
		// Resolves the source with its query run and returns its isDirty answer.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).isDirty();
	}
	
	/**
	 * Définit des bornes sur une source de données
	 * @param source la source de données
	 * @param rowidStart la borne de début
	 * @param rowidEnd la borne de fin
	 * @return vrai si ok
	 */
	public static final boolean setRange(WDObjet source,long rowidStart,long rowidEnd) {
		// Sets both bounds through a source resolved with its query run.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).setRange(rowidStart,rowidEnd);
	}
	
	/**
	 * Retourne un résultat sous forme de chaine.
	 * 
	 * @param nom le nom
	 * @param index le critère du résultat
	 *   
	 * @return le résultat, chaîne vide en cas d'erreur
	 */
	public static final String getResult(String nom,int index) {
		// Reads result index for a name without resolving anything. An empty result is reported.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		String res="";
		WDHF hf=contexte.getConnection();
		try {
			res=hf.getResult(nom,index);
			if (StringUtils.isEmpty(res)) reportError(hf);
		} catch(WDJNIException e) {
			handleJniError(e,hf);
		}
		return res;
		
	}
	
	/**
	 * Retourne la valeur textuelle d'une rubrique.
	 * @param source la source
	 * @param rubrique la rubrique
	 * @param arr les paramètres
	 * @return la valeur textuelle
	 */
	public static final String executeText(WDObjet source,WDObjet rubrique,String[] arr) {
		// Calls executeText in mode 1 with the prepared field and the given strings.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).executeText(resolveRubrique(contexte,rubrique,true),1,arr);
	}
	
	/**
	 * Est-ce que les données sont en lecture seule ?
	 * @param source la source de données
	 * @return vrai si lecture seule
	 */
	public static final boolean isReadOnly(WDObjet source) {
		// Resolves the source with its query run and returns its isReadOnly answer.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).isReadOnly();
	}
	
	/**
	 * Retourne un compte sur la source de données.
	 * @param source la source de données
	 * @param parent la rubrique, peut être <code>null</code>
	 * @param iColumn numéro de la colonne.
	 * @return le compte
	 */
	public static final int getCountOf(WDObjet source,WDObjet parent,int iColumn) {
		// A null parent skips field resolution; otherwise the field is resolved without
		// preparation.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDObjet champ=parent!=null?resolveRubrique(contexte,parent,false):parent;
		// The cast holds because champ is either null or the field returned by resolveRubrique.
		return resolveSource(contexte,source,true).getCountOf((DataField)champ,iColumn);
	}
	
	/**
	 * Lance une action sur la source de données avec une jauge.
	 * @param sourceObj la source de données
	 * @param iIndex l'indice
	 * @param jauge la jauge de progression
	 * @param extra option
	 * @return vrai en cas de succès
	 */
	public static final boolean setItem(WDObjet sourceObj,int iIndex,WDObjet jauge,int extra) {
		// Runs an indexed action on a source resolved with its query run, with a gauge wrapper
		// only when a gauge is given.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,sourceObj,true);
		WDJaugeJNI jaugeJNI=jauge!=null?WDJaugeJNI.create(jauge):null;
		return source.setItem(iIndex,jaugeJNI,extra);
	}
	
	/**
	 * Lance une action sur la source de données avec une jauge.
	 * @param sourceObj la source de données
	 * @param iIndex la valeur
	 * @param jauge la jauge de progression
	 * @return vrai en cas de succès
	 */
	public static final boolean setLongItem(WDObjet sourceObj,long iIndex,WDObjet jauge) {
		// Runs a long-valued action on a source resolved with its query run, with an optional
		// gauge wrapper.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,sourceObj,true);
		WDJaugeJNI jaugeJNI=jauge!=null?WDJaugeJNI.create(jauge):null;
		return source.setLongItem(iIndex,jaugeJNI);
	}
	
	/**
	 * Lie une rubrique à une source de données avec des valeurs.
	 * @param sourceObj la source de données
	 * @param rubriqueObj la rubrique
	 * @param fn la première valeur
	 * @param type le type
	 * @param label la seconde valeur
	 * 
	 * @return vrai si c'est concluant
	 */
	public static final boolean linkWithName(WDObjet sourceObj,WDObjet rubriqueObj,String fn,int type,String label) {
		// The source is resolved with its query run, but the field is not prepared before
		// linkWithName.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,sourceObj,true);
		DataField field=resolveRubrique(contexte,rubriqueObj,false);
		return source.linkWithName(field,fn,type,label);
	}
	
	/**
	 * Retourne la valeur textuelle d'une rubrique pour une valeur donnée.
	 * @param query la source de données.
	 * @param field la rubrique concernée
	 * @param label la valeur
	 * @return la valeur textuelle
	 */
	public static final String getTextValue(WDObjet query,WDObjet field,WDObjet label) {
		// Calls executeText in mode 64 with the prepared field and the label's text as the only
		// string.
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,query,true).executeText(resolveRubrique(contexte,field,true),64,new String[]{label.getString()});
	}
	
	/**
	 * Retourne l'objet de connexion.
	 * 
	 * @param connexionObj La connexion.
	 * 
	 * @return L'objet de connexion.
	 */
	public static final WDHF_Connexion getConnectionOf(WDHF_Contexte contexte,WDObjet connexionObj) {
		// Resolves the connection with mustBeOpen false, so closed connections are returned to
		// callers that check isOpen or isAvailable themselves.
		return resolveConnection(contexte,connexionObj,false);
	}

	/**
	 * Version non supportée.
	 * @return faux.
	 */
	public static final boolean notSupported(WDObjet arg1,String arg2,String arg3,int arg4,WDObjet arg5) {
		// Reads none of its arguments.
		return false;
	}

	/**
	 * Version non supportée.
	 * @param action l'action
	 * @param constant la constante
	 * 
	 * @return chaîne vide
	 */
	public static final String getDefaultString(WDObjet action,String constant) {
		// Reads none of its arguments.
		return "";
	}

	/**
	 * Version non supportée.
	 * @return faux.
	 */
	public static final boolean unsupportedFalse(WDObjet arg1,String arg2,String arg3,String arg4,int arg5,WDObjet arg6) {
		// Reads none of its arguments.
		return false;
	}

	/**
	 * Resolves a data source: a source object is taken as is, anything else is a file or query name
	 * of the context (null: the current source). The source found becomes the current one; an
	 * unknown source is error 70018, stored in the context and raised.
	 *
	 * @param execute true to run a query that has not been run yet.
	 */
	public static DataSource resolveSource(WDHF_Contexte contexte, WDObjet source, boolean execute) {
		// A null argument takes the selected source, an object whose ref proxy is a DataSource is
		// used directly, and anything else is looked up by its text with findResource.
		DataSource res = null;
		if (source == null) {
			res = contexte.getSelected();
		} else if (source.getRefProxy() instanceof DataSource) {
			res = (DataSource) source.getRefProxy();
		} else {
			res = contexte.findResource(source.getString(), false);
		}
		if (res != null) {
			contexte.setCurrent(res, true);
		} else {
			// For a null argument the stored error carries an empty name.
			String name = source != null ? source.getString() : "";
			ErrorInfo error = new ErrorInfo(70018, MessageFormatter.format(messages[20], name), 0, "", "", "", "", "");
			contexte.setLastError(error);
			WDErreurManager.raiseError(70018, new String[] {error.getMessage()});
		}
		return res;
	}

	/**
	 * Checks the relation of an item of a source (operator 18 of the context).
	 */
	public static final boolean checkRelation(WDObjet source, WDObjet field, boolean equal, long handle) {
		// Passes the prepared field, false, the equality flag and the handle to checkRelation on a
		// source resolved with its query run.
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte, source, true).checkRelation(resolveRubrique(contexte, field, true), false, equal, handle);
	}

	/**
	 * @return true if the current processing has been interrupted.
	 */
	private static boolean estInterrompu() {
		// isInterrupted reads the flag without clearing it, so gererPerteConnexion can test it
		// again on a later pass.
		return Thread.currentThread().isInterrupted();
	}

	/**
	 * Tries to open again the connections of the engine, for at most the time given (ms).
	 * @return 0 on success, else the code of the engine's error.
	 */
	private static int tenterReconnexion(int timeout) {
		WDHF hf = null;
		try {
			hf = WDHF_Contexte.getCurrent().getConnection();
			return hf.reconnect(timeout);
		} catch (WDJNIException e) {
			try {
				// When reconnect throws, error value 2000 is returned instead; -1 comes back when
				// the engine could not be obtained or that read also throws.
				return hf != null ? hf.getErrorValue(2000) : -1;
			} catch (WDJNIException e2) {
				return -1;
			}
		}
	}

	/**
	 * hLitSuivant and hLitPrécédent: reads the next (or previous) record in the order of the key
	 * (null: the key of the last read).
	 */
	public static final boolean seekNext(WDObjet source, WDObjet rubrique, boolean forward, long options) {
		// A null field passes null to seek. The second argument is false and the count is 1.
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource res = resolveSource(contexte, source, true);
		DataField field = rubrique != null ? resolveRubrique(contexte, rubrique, true) : null;
		return res.seek(field, false, forward, 1L, options);
	}

	/**
	 * hLitRecherchePremier: reads the first record whose key matches the value; a text key matches
	 * the values that start with it unless the options ask for an exact search (1).
	 */
	public static final boolean searchFirst(WDObjet source, WDObjet rubrique, WDObjet valeur, long options) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource res = resolveSource(contexte, source, true);
		// Bit 1 of options becomes the exact flag: options 3 gives true, and options 2 gives
		// false.
		return res.find(resolveRubrique(contexte, rubrique, true), valeur, (options & 1L) != 0L);
	}

	/**
	 * hCreation and hCreationSiInexistant: creates the data file ("*": every file of the analysis).
	 */
	public static final boolean createFile(WDObjet source, boolean onlyIfMissing) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		// "*" copies the resources into a list first, so the context is not being iterated while
		// files are created, and the first failure returns false.
		if (source.getString().equals("*")) {
			ArrayList<DataSource> files = new ArrayList<>();
			Iterator it = contexte.iterateResources();
			while (it.hasNext()) {
				files.add((DataSource) it.next());
			}
			for (DataSource file : files) {
				if (!file.create(onlyIfMissing)) {
					return false;
				}
			}
			return true;
		}
		return resolveSource(contexte, source, false).create(onlyIfMissing);
	}

	/**
	 * hAjoute: adds the file's buffer as a new record.
	 */
	public static final boolean addRecord(WDObjet source) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		// Resolves the source without running its query before adding the record.
		return resolveSource(contexte, source, false).add();
	}

	/**
	 * hModifie: writes the file's buffer over the record (0: the current one).
	 */
	public static final boolean modifyRecord(WDObjet source, long record) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		// Resolves the source without running its query before writing record record.
		return resolveSource(contexte, source, false).modify(record);
	}

	/**
	 * Déchiffre une chaîne de la table des messages.
	 */
	private static String decodeChars(char[] cs) {
		// Rewrites the array in place and returns it as an interned String, so equal texts share
		// one instance.
		int length=cs.length;
		for (int i=0;length>i;i++) {
			char ch=cs[i];
			// The key is chosen by position modulo 5; for example, position 7 gives keyIndex 2,
			// which selects 55.
			int keyIndex=i%5;
			cs[i]=(char)(ch^(keyIndex!=0?keyIndex!=1?keyIndex!=2?keyIndex!=3?116:106:55:122:95));
		}
		return new String(cs).intern();
	}

	/**
	 * Prépare les caractères d'une chaîne chiffrée.
	 */
	private static char[] toXorChars(String s) {
		// toCharArray returns a new array, so decodeChars can overwrite it without touching s.
		char[] cs=s.toCharArray();
		// Only a one-char string is altered here, with its char XORed with
		// 0x74 (116). Other strings come back as plain char arrays.
		if (cs.length==1) {
			cs[0]^=0x74;
		}
		return cs;
	}
}
