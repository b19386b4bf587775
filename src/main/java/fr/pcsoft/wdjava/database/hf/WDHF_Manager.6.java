package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugAssert;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.IntegerValue;
import fr.pcsoft.wdjava.core.utils.StringUtil;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;
import fr.pcsoft.wdjava.thread.ThreadUtil;
import fr.pcsoft.wdjava.ui.champs.jauge.ChampJauge;

/**
 * Static entry points over the HF layer. Most calls follow one order: take the current context,
 * reset it, resolve the target, call the native connection, report the error on a false or null
 * result, and pass any WDJNIException to handleJniError before returning the failure value.
 */
public class WDHF_Manager implements HFManagerListener {

	private static WDCallback				callbackHandle						= null;

	private static WDCallback				fallbackCallback					= null;

	/**
	 * Returns the action code for an HF error raised on context id. Without a context, with
	 * automatic assistance off, or for any iExt other than 1024, the result is 0.
	 */
	public final static int onErreurHF(long id, int ec, int iExt,
			String errEx) {
		WDHF_Contexte context = WDHF_Contexte.findById(id);
		DebugAssert.assertNotNull(context, messages[22]);
		if (context != null) {
			// Remote mode is switched on before the pending lookup, so it is set even when 0 is
			// returned.
			context.enableRemote();
			// A pending result registered for this error wins over the automatic assistance
			// option, which is not read in that case.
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

				if (iExt != 1024) {
					// L'assistance n'est pas prévue pour l'erreur à ce stade
					DebugAssert.fail(messages[21]);
					return 0;
				}

				return promptRetry(context);
			}
		}
		return 0;
	}
	private static final HFSource getCurrentRequest(
			WDHF_Contexte context) {
		// Returns null only if throwError returns instead of throwing.
		HFSource request = context.getDefault();
		if (request != null) {
			return request;
		}

		WDErreurManager
				.throwError(MessageFormatter
						.format(messages[9], new String[0]));
		return null;
	}

	public final static boolean isContained(WDObjet query, WDObjet word) {

		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = resolveSource(context, query, true);

		return local_w_requete.contains(word);
	}

	public static final boolean insertRecord(WDObjet w_requete,
			String champ_debut, String requete_sql, String champ_fin,String table, String champ) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = resolveConnection(context, w_requete,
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
	public static final boolean setGauge(WDObjet w_requete, WDObjet local_w_requete_exec,
			WDObjet local_w_requete) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = resolveConnection(context, w_requete, true);
		WDHF hf = context.getConnection();
		try {
			boolean result=false;
			
			// integer gauge identifier
			if(local_w_requete_exec.checkType(IntegerValue.class)!=null) {
				WDJaugeJNI jaugeJNI = null;
				if(local_w_requete!=null) {
					jaugeJNI = WDJaugeJNI.create(local_w_requete);
				}
				result = hf.setGauge(connexion.getHandle(), local_w_requete_exec.getInt(), jaugeJNI);
			}
			else if(local_w_requete!=null) {

				WDJaugeJNI jaugeJNI = null;
				
				if(local_w_requete.checkType(ChampJauge.class)==null) {
					// the second argument is not a gauge control
					result = hf.setGaugeSource(connexion.getHandle(), local_w_requete_exec.getString(), local_w_requete.getString(), jaugeJNI);
				}
				else {
					if(local_w_requete!=null) {
						jaugeJNI = WDJaugeJNI.create(local_w_requete);
					}
					result = hf.setGaugeByName(connexion.getHandle(), local_w_requete_exec.getString(), jaugeJNI);
				}
			}
			else {
				result = hf.setGaugeByName(connexion.getHandle(), local_w_requete_exec.getString(), (WDJaugeJNI) null);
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
	public static final boolean removeEntry(WDObjet table, String champ_debut, String champ_fin) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		// The lookup depends on champ_fin. When it is non-null, resolveConnection is used with its
		// flag set to true. When it is null, the connection is found by name and may be null.
		WDHF_Connexion wdStr = null;
		if(champ_fin!=null) {
			wdStr=resolveConnection(contexte, table, true);
		}
		else {
			wdStr=contexte.findConnection(table.getString());
		}
		WDHF hf = contexte.getConnection();
		try {
			boolean result=false;
			if(champ_fin!=null) {
				result=hf.removeEntry(wdStr.getHandle(),champ_debut,champ_fin);
			}
			else if(wdStr!=null) {
				result=hf.removeEntry(wdStr.getHandle(),champ_debut,"");
			}
			else {
				// No connection matched the name, so the handle is -1 and the name goes to the
				// native call in its place.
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

	public static final boolean hasIndex(WDObjet w_requete, String table) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = resolveConnection(context, w_requete, true);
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

	public static final boolean attachGauge(WDObjet w_requete, String champ_debut, WDObjet jauge) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion source = resolveConnection(contexte, w_requete, true);
		WDHF connexion = contexte.getConnection();
		try {
			// A null jauge passes a null native gauge.
			boolean status = connexion.attachGauge(source.getHandle(), champ_debut, jauge != null ? WDJaugeJNI.create(jauge) : null);
			if (!status) {
				reportError(connexion);
			}
			return status;
		} catch (WDJNIException ex) {
			handleJniError(ex, connexion);
		}
		return false;
	}

	public static final boolean hasField(WDObjet w_requete, String champ) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion = resolveConnection(contexte, w_requete, true);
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

	public static final boolean hasFlag(WDObjet id, int flag) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF_Connexion connexion = null;
		if (id != null) {
			connexion = resolveConnection(context, id, true);
		}

		WDHF hf = context.getConnection();
		try {
			// A null id calls the native code with handle -1.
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

	public static final boolean isOpened(WDObjet w_Requete) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = resolveSource(context, w_Requete, true);
		return local_w_requete.isOpened();
	}
	public static final String readField(WDObjet nomChamp,
			WDObjet w_Requete) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFRubrique champ=null;
		final HFSource requete = resolveSource(context, nomChamp, true);
		if(w_Requete!=null) {
			// A null w_Requete leaves champ null for readField.
			champ=resolveRubrique(context, w_Requete, false);
		}	
		return requete.readField(champ);
	}
	public static final void onActionClient(int i, String[] descriptions, WDObjet... aobj) {
		// Only this exact value counts as validation and selects callbackHandle. Every other value
		// goes to fallbackCallback.
		boolean validation = (i == 1073741825);
		WDCallback w_CallBack = validation ? callbackHandle : fallbackCallback;
		// The callback runs later on the UI thread, so this method returns before it has run.
		ThreadUtil.runOnUiThread(new HFActionTask(w_CallBack, descriptions, aobj, i, validation));
	}

	public static final String readMemo(WDObjet w_requete,
			WDObjet w_Value, WDObjet wdObj) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		try {
			context.reset();
			// Binary memos are read into wdObj. Other memos get wdObj's string value. Both calls
			// pass index 1.
			if(wdObj.isMemoBinaire()) {
				return resolveSource(context, w_requete, true).readMemo(resolveRubrique(context, w_Value, true), 1, wdObj);
			}
			else {
				return resolveSource(context, w_requete, true).readMemoValues(resolveRubrique(context, w_Value, true), 1, new String[] { wdObj.getString() });
			}
		} catch (WDException e) {
			throw e;
		}
	}

	public static final String getStoredValue(WDObjet w_requete,
			String cheminBase, String appName, int valueId) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = null;
		// "*" skips source resolution, and handle 0 is passed to the native call.
		if(!w_requete.getString().equals("*")) {
			local_w_requete = getCheckedConnection(context, w_requete, false);
		}
		WDHF hf = context.getConnection();
		try {
			final String sReturn;
			
			WDHF_Connexion connexion = null;
			// The connection lookup is tried only when appName is empty. Otherwise the value is
			// read from the file path.
			if(StringUtil.isEmpty(appName)) {
				connexion = context.findConnection(cheminBase);
			}
			if(connexion!=null) {
				
				sReturn = hf.getStoredValue(local_w_requete!=null?local_w_requete.getHandle():0, connexion.getHandle(),valueId);
				
			}
			else {
				// An empty cheminBase is passed through unresolved. Any other value is first
				// turned into a resolved path.
				sReturn = hf.getStoredValueFromFile(local_w_requete!=null?local_w_requete.getHandle():0, StringUtil.isEmpty(cheminBase)?cheminBase:FilePaths.resolve(cheminBase).getPath() , appName, valueId);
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

	public static final boolean setProperty(WDObjet key, String localRequete, String value) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();

		// Same three-way lookup as removeEntry, keyed on value instead of champ_fin.
		WDHF_Connexion wdStr = null;
		if(value!=null) {
			wdStr=resolveConnection(context, key, true);
		}
		else {
			wdStr=context.findConnection(key.getString());
		}

		WDHF hf = context.getConnection();
		try {
			boolean result=false;
			if(value!=null) {
				result=hf.setProperty(wdStr.getHandle(),localRequete,value);
			}
			else if(wdStr!=null) {
				result=hf.setProperty(wdStr.getHandle(),localRequete,"");
			}
			else {
				// No connection has this name, so the name itself is passed as a connection
				// property target.
				result=hf.setConnectionProperty(key.getString(), localRequete);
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

	public final static int getStatus(int param) {
		// This is the one method here that does not call context.reset().
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		HFSession session = context.getSession();
		// An existing session takes precedence. The native status is read only for a remote
		// context, and 0 is returned otherwise.
		if (session != null) {
			return session.getStatus();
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

	public static final boolean openFile(WDObjet w_requete, int openFlag,
			String entryName, String nomRepertoire) {
		
		if(!StringUtil.isEmpty(nomRepertoire)) {
			nomRepertoire=FilePaths.resolve(nomRepertoire).getPath();
		}
		
		// an entry name was given
		if(entryName!=null) {
			// Sets the lowest bit of openFlag, for example 4 becomes 5. The native call never
			// receives a null entry name, because null becomes "".
			openFlag |= 1;
		}
		else {
			entryName="";
		}
		
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();

		boolean opened = false;
		
		// "*" opens through the connection itself instead of through a resolved source.
		if(w_requete.getString().equals("*")) {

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
			HFSource local_w_requete = resolveSource(context, w_requete, true);
			opened = local_w_requete.openFile(openFlag, entryName , nomRepertoire );
			
		}
		
		return opened;
		
	}

	public static final boolean createEntry(WDObjet w_requete,
			String nouvelleEntree) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = resolveSource(context, w_requete,
				false);
		WDHF hf = context.getConnection();
		try {
			boolean created = hf.createEntry(local_w_requete.getHandle(), nouvelleEntree);
			if (!created) {
				reportError(hf);
			}
			return created;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return false;
	}

	public final static boolean purgeTable(WDObjet table) {
		WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion source = resolveConnection(contexte, table, true);
		WDHF connexion = contexte.getConnection();
		try {
			boolean empty = connexion.purgeTable(source.getHandle());
			if (!empty) {
				reportError(connexion);
			}
			return empty;
		} catch (WDJNIException ex) {
			handleJniError(ex, connexion);
		}
		return false;
	}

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
		// This is reached when the context is not connected, when the native call answers false,
		// or when handleJniError returns without throwing.
		return context.isReady();
	}

	public final static String readText(WDObjet w_requete,
			String champ_debut, String champ_fin, String nom_fichier_capture) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = getCheckedConnection(context,
				w_requete, false);
		WDHF hf = context.getConnection();
		try {
			
			String nomTxt = hf.readText(local_w_requete.getHandle(), champ_debut, !StringUtil.isEmpty(nom_fichier_capture)?FilePaths.resolve(nom_fichier_capture).getPath():nom_fichier_capture,champ_fin);
			
			if (nomTxt == null) {
				reportError(hf);
			}
			
			return nomTxt;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		// After a JNI error handled without throwing, the result is "" rather than null.
		return "";
	}

	public final static long findRecord(WDObjet w_requete,
			WDObjet rubrique) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = resolveSource(context, w_requete,
				false);
		HFRubrique local_w_rubrique = resolveRubrique(context, rubrique,
				false);
		WDHF hf = context.getConnection();
		try {
			long enregistrement = hf.findRecord(local_w_requete.getHandle(),
					local_w_rubrique.getHandle());
			// -1 is the failure value here, both from the native call and after a handled JNI
			// error.
			if (enregistrement == -1) {
				reportError(hf);
			}
			return enregistrement;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return -1;
	}

	public final static boolean isEnabled(WDObjet w_requete) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource local_w_requete = resolveSource(context, w_requete, true);
		return local_w_requete.isEnabled();
	}

	public static boolean runQuery(String nomSource, String requeteOuChamp, String nomrepExec) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		WDHF hf = context.getConnection();
		boolean b = false;
		try {
			// A null source name runs the query with no source. An empty name or messages[11] uses
			// handle -1.
			if (nomSource == null) {
				b = hf.runQueryWithoutSource(requeteOuChamp, nomrepExec);
			} else if (!nomSource.equals("") && !nomSource.equals(messages[11])) {
				WDHF_Connexion connexion = context.findConnection(nomSource);
				if (connexion != null) {

					b = hf.runQuery(connexion.getHandle(), requeteOuChamp, nomrepExec);
				} else {
					// An unknown source name returns false without calling reportError.
					return false;
				}
			} else {
				b = hf.runQuery(-1, requeteOuChamp, nomrepExec);
			}
			if (!b) {
				reportError(hf);
			}
			return b;
		} catch (WDJNIException ex) {
			handleJniError(ex, hf);
		}
		return b;
	}
	
	public final static boolean compareValue(WDObjet w_requete, WDObjet nomChamp,
			String nom_fichier_capture) {
		WDHF_Contexte context = WDHF_Contexte.getCurrent();
		context.reset();
		HFSource requete = resolveSource(context, w_requete, true);
		WDObjet champ = resolveRubrique(context, nomChamp,false);
		try {
			// only memo items are accepted
			if(((HFRubrique)champ).getType()!=30) {
				WDErreurManager.throwError(MessageFormatter.format(messages[18], ((HFRubrique)champ).getName(), requete.getName()));
			}
		} catch (WDException e) {
			throw e;
		}
		return saveMemoToFile(champ.getValeur(), nom_fichier_capture);
	}

}
