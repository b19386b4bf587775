package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.text.format.MessageFormatter;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

public class WDHF_Manager
	implements HFManagerListener
{
	private static WDCallback callbackHandle = null;
	private static WDCallback fallbackCallback = null;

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

	public static final boolean runStatement(final WDObjet pConnexion, final String pRequeteHf, final String pMode, final String pNomQuery, final String pNomFichier) {
		WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		boolean _lbOk = false;
		final WDHF_Connexion _conn = getConnectionOf(ctx, pConnexion, true);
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

	public static DataField findStatement(final WDHF_Contexte pCtx, final String pNom) {
		final DataSource _ds = pCtx.getSelected();
		String _nomRub = "";
		if (_ds != null) {
			_nomRub = _ds.getName();
			final DataField __rr = _ds.getField(pNom);
			if (__rr != null) {
				return __rr;
			}
		}

		WDErreurManager.raise(MessageFormatter.format(messages[19], pNom, _nomRub));
		return null;
	}

	public static final boolean isConnectionOpen(final WDObjet pConnexion) {
		return resolveSource(WDHF_Contexte.getCurrent(), pConnexion, false).isEmpty();
	}

	public static final boolean hasEntry(final WDObjet pConnexion, final String pParam) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();
		final WDHF_Connexion conn = getConnectionOf(ctx, pConnexion, true);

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

	public static DataSource getCheckedConnection(final WDHF_Contexte pCtx, final WDObjet pConnexion, final boolean pbNomSeul) {
		final DataSource _ds = resolveSource(pCtx, pConnexion, pbNomSeul);
		if (!_ds.isValid()) {
			WDErreurManager.raise(new String[] {MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), _ds.getName()});
		}
		return _ds;
	}

	public static final HfQuery findRequest(final String pNomReqHF) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		HfQuery requete = ctx.findQuery(pNomReqHF);
		if (requete == null) {
			requete = ctx.createQueryFromWdr(pNomReqHF);
		}
		if (requete != null)
			ctx.selectQuery(requete);
		else
			WDErreurManager.raise(MessageFormatter.format(messages[20], pNomReqHF));
		return requete;
	}

	public static final boolean hasOption2(final WDObjet pConnexion, final String pNomAttribut) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();
		final WDHF_Connexion conn = getConnectionOf(ctx, pConnexion, true);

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

	public static final String fetchStrings(final WDObjet pConnexion, final WDObjet pRecord, final String[] pTabRubrique) {
		WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final DataSource _ds = resolveSource(ctx, pConnexion, true);
		final DataField rd = resolveRubrique(ctx, pRecord, true);
		return _ds.format(rd, 2, pTabRubrique);
	}

	public static final String getStringAt(final WDObjet pNom, final int pTypeInfo) {
		String _st = "";
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();
		final WDHF_Connexion conn = ctx.findConnection(pNom.getString());
		final WDHF engineHF = ctx.getConnection();
		try {
			if (conn != null) {
				_st = engineHF.getStringInfo(conn.getHandle(), pTypeInfo);
			} else {
				_st = engineHF.getStringInfoByName(pNom.getString(), pTypeInfo);
			}
			if (StringUtils.isEmpty(_st))
				reportError(engineHF);

		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return _st;
	}

	public static final boolean exportWithProgress(final WDObjet pConnexion, final String pFichierCible, final String pRequete, final int pFormat, final WDObjet pJauge) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final DataSource _ds = getCheckedConnection(ctx, pConnexion, false);
		boolean bOK = false;
		final WDHF engineHF = ctx.getConnection();
		try {
			final long _pcsConn = _ds.getHandle();
			final String __pathDtb = StringUtils.isEmpty(pFichierCible) ? pFichierCible : PathResolver.resolve(pFichierCible).getPath();
			final WDJaugeJNI _jni = pJauge != null ? WDJaugeJNI.create(pJauge) : null;
			bOK = engineHF.exportData(_pcsConn, __pathDtb, pRequete, pFormat, _jni);
			if (!bOK) {
				reportError(engineHF);
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}
		return bOK;
	}

	public static final boolean executeAction(final WDObjet pConnexion, final String pNomClause, final String pNomQuery, final String pNomAction, final String pMode) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion _conn = getConnectionOf(ctx, pConnexion, true);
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

	public static final boolean loadRecord(final String pRequeteHf, final WDObjet pCSEnr, final String pNomConn) {
		WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		boolean bLu = false;
		WDHF_Connexion _conn = null;
		final String m = "";
		if (!StringUtils.isEmpty(pNomConn)) {
			_conn = ctx.findConnection(pNomConn);
		}

		if (_conn != null) {
			if (!_conn.isOpen()) {
				ctx = WDHF_Contexte.getCurrent();

				ctx.setSession(new ErrorInfo(73001, MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), m));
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
				final String __pathDtb = StringUtils.isEmpty(pRequeteHf) ? pRequeteHf : PathResolver.resolve(pRequeteHf).getPath();
				abData = engineHF.readBytes(__pathDtb, _nom, pNomConn);
			}

			if (abData != null) {
				final DataSource _ds = DataSource.fromBytes(abData);
				if (_ds != null) {
					String _nomConn = "";

					if (_conn != null)
						_nomConn = _conn.getName();
					_ds.setOwner(_nomConn);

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

	public static final boolean openConnection(final WDObjet pConnexion, final String pNomReseau, final String pIp, final String pUser, final String pCSMdp, final String pDriver,
			final int pTypeString, final String pChaineConnexion, final int pIndiceUtilB) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		boolean bOK = false;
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
				final long _lngPcsConn = _conn.getHandle();
				bOK = engineHF.openConnection(_lngPcsConn, pNomReseau, pIp, pUser, pCSMdp, pDriver, pTypeString, pChaineConnexion, pIndiceUtilB);
				if (!bOK) {
					reportError(engineHF);
					engineHF.releaseHandle(_lngPcsConn);
				}

			} catch (final WDJNIException e) {
				handleJniError(e, engineHF);
			}

		}
		if (bOK) {
			ctx.addConnection(_conn);
		}

		return bOK;
	}

	public static final boolean checkState(final WDObjet pConnexion, final int _type) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion conn = getConnectionOf(ctx, pConnexion);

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

	public static final int locateRecord(final WDObjet pCSConn, final WDObjet pName, final WDObjet pValeur, final WDObjet pWcEntite) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final DataSource _ds = resolveSource(ctx, pCSConn, false);
		final DataField _fd = resolveRubrique(ctx, pName, false);

		int _nbAssigne = 0;

		final WDHF engineHF = ctx.getConnection();
		try {
			_nbAssigne = engineHF.countMatches(_ds.getHandle(), _fd.getIndex(), pValeur, pWcEntite);
			if (_nbAssigne == -2) {
				reportError(engineHF);
				_nbAssigne = 0;
			}
		} catch (final WDJNIException e) {
			handleJniError(e, engineHF);
		}

		return _nbAssigne;
	}

	public static final int getCount(final WDObjet pCSConn, final int _type) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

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
		final DataSource _ds = resolveSource(ctx, pCSConn, true);
		return _ds.getFieldAt(_type);
	}

	public static final boolean setParameter(final WDObjet pCSConn, final String pParam, final int pValeur) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion _conn = getConnectionOf(ctx, pCSConn);

		if (!_conn.isOpen()) {
			WDHF_Contexte.getCurrent().setSession(new ErrorInfo(73001, MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), ""));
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

	public static final boolean removeEntry(final WDObjet pCSConn, final String pParam) {
		final WDHF_Contexte ctx = WDHF_Contexte.getCurrent();
		ctx.reset();

		final WDHF_Connexion _conn = getConnectionOf(ctx, pCSConn);

		if (!_conn.isOpen()) {
			WDHF_Contexte.getCurrent().setSession(new ErrorInfo(73001, MessageFormatter.format(messages[7], WDAppelContexte.getContexte().getContextName()), ""));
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
}
