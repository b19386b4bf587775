package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.database.WDSourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;

/**
 * Static entry points that route each call through the current WDHF_Contexte. Every public method
 * except getConnectionName and saveMemoToFile resets that context first. A JNI failure goes to
 * handleJNIException, and the method then returns its neutral value ("", false, 0 or null).
 */
public class WDHF_Manager  implements HFManagerListener {

	public static final  boolean checkKey(WDObjet p_source, String p_cle, String p_exp) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx=null;
		boolean l_res = true;
		if (p_exp != null) {
			l_cnx = resolveConnection(l_contexte, p_source, true);
		} else {
			// With no expression the connection is looked up by name and may be absent. In that
			// case the key is checked by the source name instead of by a handle.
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
			// A false result from the native check is reported as an error. Success and failure
			// still both come back as the boolean.
			if (!l_res)
				reportError(l_hf);
		} catch (WDJNIException l_e) {
			handleJNIException(l_e, l_hf);
			l_res = false;
		}
		return l_res;
	}

	public static final  boolean lockRecord(WDObjet p_source, long p_nNumeroEnregistrement, int p_iNumeroFichier) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_fichier = resolveSource(l_contexte, p_source, true);
		return l_fichier.lockRecord(p_nNumeroEnregistrement, p_iNumeroFichier);
	}	

	public static final  String getFieldValue(WDObjet p_source, String p_expDonnee, int p_nColonne) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_source = getCheckedConnection(l_contexte, p_source, false);
		WDHF l_hf = l_contexte.getConnection();
		try {
			String l_sValeur = l_hf.getFieldValue(l_source.getHandle(), p_expDonnee, p_nColonne);
			// An empty value is treated as a failure and the native error is reported, but the
			// empty string is still returned to the caller.
			if (StringUtils.isEmpty(l_sValeur)) {
				reportError(l_hf);
			}
			return l_sValeur;
		} catch (WDJNIException l_e) {
			handleJNIException(l_e, l_hf);
		}
		return "";
	}

	public static final  String getFileInfo(String p_exp, String p_source) {
		String l_expTmp = p_exp;
		String l_sRes = "";
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF l_hf = l_contexte.getConnection();
		try {
			// An empty or null path is passed on unchanged. Any other path is first resolved to a
			// file path.
			if (!StringUtils.isEmpty(p_exp)) {
				l_expTmp = PathResolver.toFile(p_exp).getPath();
			}
			l_sRes  = l_hf.getFileInfo(l_expTmp, p_source);
		} catch (WDJNIException l_e) {
			handleJNIException(l_e, l_hf);
		}
		return l_sRes;
	}	

	public static final  boolean testRequest(WDObjet p_source, WDObjet p_typeOptions,int p_nTimeout) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		boolean l_bReturn = true;
		String l_expType = ((p_typeOptions != null) ? p_typeOptions.getString() : null);
		// "*" means every resource in the context. The loop stops at the first one that fails its
		// test, and it returns true when the context holds no resource.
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
	
	private static final  DataField getDefaultSource(WDHF_Contexte p_contexte){
		// The default source is the field found under the empty name.
		return findField(p_contexte, "");
	}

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
			handleJNIException(l_e, l_hf);
			l_sRes = "";
		}
		return l_sRes;
	}	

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
			handleJNIException(l_e, l_hf);
		}
		return "";
	}	
	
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
			handleJNIException(l_e, l_hf);
		}
		return "";
	}
	
	public static final  boolean executeQuery(WDObjet p_source, String p_constante, int p_compteur, String p_texteSQL){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		HfQuery l_requete = l_contexte.findQuery(p_source.getString());
		boolean l_bResultat = false;
		try{
			if(l_requete!=null){
				// A known query is run again as is only when both its SQL text and its mode match,
				// ignoring case. If either differs, the query is rebuilt from the new text.
				if(p_texteSQL.equalsIgnoreCase(l_requete.getSqlText()) && p_constante.equalsIgnoreCase(l_requete.getMode()))	{
					l_bResultat = l_requete.execute(p_constante, p_compteur, null, true);
					return l_bResultat;
				} else {
					l_requete.setInvalid(true);
					l_requete.close();
				}
			} else {
				l_requete = new HfQuery(p_source.getString());
				l_contexte.addQuery(l_requete);
				l_contexte.setCurrentQuery(l_requete,true);
			}
			// The SQL text is set on both paths: on the query just created, and on the query that
			// was invalidated and closed above, which is then run again under the same name.
			l_requete.setSqlText(p_texteSQL);
			l_bResultat = l_requete.execute(p_constante, p_compteur, null, false);
			return l_bResultat;
		} finally {	
			// This runs on every exit, including the early return and exceptions, so a
			// WDSourceDonnees argument always ends up bound to the query that was looked up or
			// created.
			if(p_source instanceof WDSourceDonnees){
				((WDSourceDonnees)p_source).setValeur(l_requete);
			}
		}
	}
	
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
			handleJNIException(l_e, l_hf);
		}
		return false;
	}	
	
	public static final  String computeExpression(WDObjet p_source, WDObjet p_pPremRubrique, WDObjet p_pDerniereRubrique, WDObjet p_iNumeroFichier, String p_exp){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		DataSource l_source = resolveSource(l_contexte, p_source, true);
		// Only the first field is resolved. The last field and the file number are passed on as
		// given.
		if(p_pPremRubrique!=null)
			p_pPremRubrique = resolveRubrique(l_contexte, p_pPremRubrique, true);
		return l_source.computeExpression((DataField)p_pPremRubrique,p_pDerniereRubrique,p_iNumeroFichier,p_exp);
	}

	public static final  boolean checkConnection(WDObjet p_source){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF l_hf = l_contexte.getConnection();
		boolean l_bReturn = false;
		try {
			if(p_source != null){
				// For this name the native check is given the handle -1L instead of a resolved
				// connection. A null source checks all connections.
				if(p_source.getString().equals(HF_GLOBALS[11]))
					l_bReturn = l_hf.checkConnection(-1L);
				else
					l_bReturn = l_hf.checkConnection(lookupConnection(l_contexte, p_source).getHandle());
			} else 
				l_bReturn = l_hf.checkAllConnections();
			if(!l_bReturn)
				reportError(l_hf);
		} catch (WDJNIException l_e) {
			handleJNIException(l_e, l_hf);
		}
		return l_bReturn;
	}
	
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
			handleJNIException(l_e, l_hf);
		}
		return false;
	}

	public static final  boolean lockRecordWithTimeout(WDObjet p_source, WDObjet p_exprIdRubrique, long p_timeOutMillisecondes, int p_exprTypeReservation) {
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		// A timeout of zero or less is signalled as an error before the source and field are
		// resolved.
		if(p_timeOutMillisecondes <= 0)
			WDErreurManager.signalError(MessageFormatter.format(HF_GLOBALS[17],new String[]{}));
		DataSource l_source = resolveSource(l_contexte, p_source, true);
		DataField l_rubrique = resolveRubrique(l_contexte, p_exprIdRubrique, true);
		return l_source.lockWithTimeout(l_rubrique, true, true, p_timeOutMillisecondes, p_exprTypeReservation);
	}

	public static final  String getConnectionName(WDObjet p_source){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		// This method does not reset the context before the lookup.
		WDHF_Connexion l_cnx = lookupConnection(l_contexte, p_source);
		// A connection that is no longer valid records error 73001 in the session and returns ""
		// without calling the native layer.
		if(!l_cnx.isValid()){
			// La connexion n'est plus valide
			l_contexte = WDHF_Contexte.getCurrent();
			l_contexte.setSession(new ErrorInfo(73001,MessageFormatter.formatWith(HF_GLOBALS[7],MessageFormatter.getMessage(HF_GLOBALS[8])),""));
			return "";
		}
		WDHF l_hf = null;
		try {
			l_hf = l_contexte.getConnection();
			String l_sName = l_hf.getConnectionName(l_cnx.getHandle());
			// Only null counts as a failure here, so an empty name is returned with no error
			// reported.
			if(l_sName == null)
				reportError(l_hf);
			return l_sName;
		} catch (WDJNIException l_e) {
			handleJNIException(l_e, l_hf);
		}
		return "";
	}

	public static final  boolean checkConnectionName(String p_exp){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		boolean l_bReturn = false;
		WDHF l_hf = null;
		try {
			l_hf = l_contexte.getConnection();
			// The same name as in checkConnection maps to handle -1L here too. Otherwise a
			// registered connection is checked by its handle, and an unknown name is passed to the
			// native layer as is.
			if(p_exp.equals(HF_GLOBALS[11]))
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
			handleJNIException(l_e, l_hf);
		}
		return l_bReturn;
	}

	public static final  boolean saveMemoToFile(WDObjet p_memo, String p_exp){
		if(p_exp == null || p_exp.equals(""))
			WDErreurManager.signalError(MessageFormatter.format(HF_GLOBALS[26],new String[]{}));
		File l_fichierMemo = PathResolver.toFile(p_exp);
		// A path that names an existing directory, or whose parent folder does not exist, is
		// reported before any write is tried.
		if ((l_fichierMemo.exists() && l_fichierMemo.isDirectory()) || l_fichierMemo.getAbsoluteFile().getParentFile().exists()==false) {
			WDErreurManager.signalError(MessageFormatter.formatWith(HF_GLOBALS[25],p_exp));
		}  	
		// Only binary memos and strings can be saved. Any other value returns false without
		// touching the file.
		if(p_memo.isMemoBinaire()==false && p_memo.isChaine()==false) {
			return false;
		}
		FileOutputStream l_outStream = null;
		ByteArrayInputStream l_inStream = null;
		try {
			// An existing file is opened by FileOutputStream below, which truncates it. The memo
			// therefore replaces any earlier content rather than being appended.
			if (!l_fichierMemo.exists()){
				l_fichierMemo.createNewFile();
			}
			byte[] tabByte = p_memo.getDonneeBinaire();
			// A memo with no binary data is written as its text, encoded by
			// ValueConverter.encodeDefault.
			if(tabByte==null)
				tabByte = ValueConverter.encodeDefault(p_memo.toString());
			l_outStream = new FileOutputStream(l_fichierMemo);
			l_inStream = new ByteArrayInputStream(tabByte);
			int l_leftByte = 0;
			byte[] l_buffer = new byte[4096];
			// The data is copied in 4096-byte chunks. For 10000 bytes the writes are 4096, 4096
			// and 1808.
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
			AssertionReporter.logWithCause(HF_GLOBALS[24]+p_exp+".", e);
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
	
	public static final  int getRecordCount(WDObjet p_source){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		WDHF_Connexion l_cnx = resolveConnection(l_contexte, p_source, true);
		WDHF l_hf = l_contexte.getConnection();
		try {
			// The native count is returned directly. No value from it is treated as a failure, and
			// an exception gives 0.
			return l_hf.getRecordCount(l_cnx.getHandle());
		} catch (WDJNIException l_e) {
			handleJNIException(l_e, l_hf);
		}
		return 0;
	}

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
			handleJNIException(l_e, l_hf);
		}
		return null;
	}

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
			handleJNIException(l_e, l_hf);
		}
		return "";
	}

	public static final  int getIntValue(WDObjet p_source, int p_nNumeroSource, int p_NumeroRubrique){
		WDHF_Contexte l_contexte = WDHF_Contexte.getCurrent();
		l_contexte.reset();
		int l_nReturn = 0;
		// For "*" no source is resolved, so the native call gets only the two numbers.
		if(p_source.getString().equals("*")){
			WDHF l_hf = null;
			try {
				l_hf = l_contexte.getConnection();
				l_nReturn = l_hf.getIntValue(p_nNumeroSource,p_NumeroRubrique);
			} catch (WDJNIException l_e) {
				handleJNIException(l_e, l_hf);
				l_nReturn = 0;
			}		
		}else{
			DataSource l_source = resolveSource(l_contexte, p_source, true);
			l_nReturn = l_source.getIntValue(p_nNumeroSource,p_NumeroRubrique);
		}
		return l_nReturn;
	}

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
			handleJNIException(l_e, l_hf);
		}
		return "";
	}
	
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
			handleJNIException(l_e, l_hf);
		}
		return false;
	}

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
			handleJNIException(l_e, l_hf);
		}
		return "";
	}
}
