package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.text.format.MessageFormatter;
import fr.pcsoft.wdjava.core.types.IntegerType;
import fr.pcsoft.wdjava.core.types.collection.tableau.ArrayValue;
import fr.pcsoft.wdjava.core.types.database.SourceDonnees;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.database.hf.requete.HfQuery;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Gestionnaire des fonctions HF.
 */
public class WDHF_Manager implements HFManagerListener {

	/**
	 * La callback associée au type 1073741825.
	 */
	static private WDCallback callbackHandle=null;
	
	/**
	 * La callback associée aux autres types.
	 */
	static private WDCallback fallbackCallback=null;
	
	/**
	 * Renseigne ou supprime une callback.
	 *
	 * @param typeCallback le type de callback.
	 * @param label le code métier (callback WL), vide pour supprimer la callback.
	 * @param callId l'ID du code métier (callback WL).
	 * @return vrai.
	 */
	public static final boolean callback(int typeCallback,WDMarker label,int callId) {
		// Type 1073741825 has its own slot, and every other type value shares the single
		// fallbackCallback slot. Registering one non-matching type therefore replaces the callback
		// of any other non-matching type.
		if (typeCallback==1073741825) {
			// A null or empty label means removal. The previous callback is cleared before the
			// reference is dropped, and removing when nothing is registered does nothing.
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
		// The result is true whether a callback was set, removed or nothing changed.
		return true;
	}
	
	/**
	 * Récupère un objet sur une connexion.
	 * @param action la connexion.
	 * @param source le nom demandé.
	 * @param column l'indice.
	 * @return l'objet, <code>null</code> en cas d'erreur.
	 */
	public static final WDObjet fetchObject(WDObjet action,String source,int column) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		// Every entry point that works on a source or a connection resets the current context
		// before resolving its arguments.
		contexte.reset();
		// The connection is checked first. The native call then uses its handle through the
		// context's current connection.
		WDHF_Connexion session=getCheckedConnection(contexte,action,true);
		WDObjet res=null;
		WDHF h=contexte.getConnection();
		try {
			res=h.fetchObject(session.getHandle(),source,column);
			// A null result is treated as failure and reported. The same rule applies to the other
			// calls that return null on error.
			if (res==null) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
	}
	
	/**
	 * Exécute une demande sur une source de données avec un chemin de fichier.
	 * @param action la source de données
	 * @param source le nom demandé
	 * @param query le chemin du fichier
	 * @param key la clé
	 * 
	 * @return le résultat, chaîne vide en cas d'erreur.
	 */
	public static final String queryFileString(WDObjet action,String source,String query,String key) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		String res="";
		// The source is resolved here with findSource and false, not through the connection check
		// used by the other connection calls.
		DataSource src=findSource(contexte,action,false);
		WDHF h=contexte.getConnection();
		try {
			// A non-empty path is resolved through PathResolver before the call. A null or empty
			// path is passed as it is.
			res=h.queryFileString(src.getHandle(),source,!StringUtils.isEmpty(query)? PathResolver.resolve(query).getPath():query,key);
			if (res==null) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
	}

	/**
	 * Teste un nom.
	 * @param strKey le nom
	 * @return vrai en cas de succès
	 */
	public static final boolean exists2(String strKey) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		boolean res=false;
		WDHF h=contexte.getConnection();
		try {
			// False is handed to reportError, so a false answer and a failed call are reported the
			// same way.
			res=h.exists(strKey);
			if (!res) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
	}

	/**
	 * Retourne une chaîne d'une connexion.
	 * 
	 * @param action la connexion
	 * @param ind l'indice
	 * 
	 * @return la chaîne, <code>null</code> en cas d'erreur
	 */
	public static final String getStringAt(WDObjet action,int ind) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion source=getCheckedConnection(contexte,action,true);
		String res=null;
		WDHF h=contexte.getConnection();
		try {
			res=h.getStringAt(source.getHandle(),ind);
			if (res==null) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
	}

	/**
	 * Modifie un attribut d'une connexion.
	 * 
	 * @param action la connexion
	 * @param id id
	 * @param p1 paramètre 1
	 * @param p2 paramètre 2
	 * @return vrai en cas de succès.
	 */
	public static final boolean setAttribute(WDObjet action,String id,String p1,String p2) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion source=getCheckedConnection(contexte,action,true);
		boolean res=false;
		WDHF h=contexte.getConnection();
		try {
			res=h.setAttribute(source.getHandle(),id,p1,p2);
			if (!res) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,objet,true);
		return source.findIndex(resolveRubrique(contexte,rubrique,true),order);
	}
	
	/**
	 * Retourne une valeur d'une connexion.
	 * 
	 * @param action la connexion
	 * @param name le nom de la valeur
	 * 
	 * @return la valeur, chaîne vide en cas d'erreur
	 */
	public static final String getValue(WDObjet action,String name) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion source=getCheckedConnection(contexte,action,true);
		String res="";
		WDHF h=contexte.getConnection();
		try {
			// No result value is reported as an error, so only a JNI exception reaches the error
			// handler.
			res=h.getValue(source.getHandle(),name);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
	}
	
	/**
	 * Résout une source de données par son nom et la sélectionne.
	 * @param name le nom de la source
	 * @return la source résolue ou <code>null</code> si pas trouvée.
	 */
	public static final DataSource resolveContext(String name) {
		DataSource res=null;
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		// Lookup order is a resource first, then a query, then findResource with false. Whatever
		// is found becomes the selected source. When nothing matches, messages[20] is raised with
		// the name and null is returned.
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return getConnectionOf(contexte,source).isOpen();
	}
	
	/**
	 * Envoie une requête pour exécution.
	 * 
	 * @param code le code de la requête
	 * @param rowId la source de données, "*" ou <code>null</code> pour aucune
	 * @param interfaceObj la rubrique, "*" ou <code>null</code> pour aucune
	 * @param timeout le timeout
	 * @return le résultat, 0 en cas d'erreur.
	 */
	public static final int sendRequest(int code,WDObjet rowId,WDObjet interfaceObj,int timeout) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=null;
		// A null identifier or "*" means no source, and the native call then receives handle 0.
		if (rowId!=null && !rowId.getString().equals("*"))
			source=resolveSource(contexte,rowId,false);
		DataField field=null;
		// A null field or "*" means no field, which also becomes handle 0.
		if (interfaceObj!=null && !interfaceObj.getString().equals("*"))
			field=resolveRubrique(contexte,interfaceObj,false);
		int res=0;
		WDHF h=contexte.getConnection();
		try {
			res=h.sendRequest(code,source!=null?source.getHandle():0,field!=null?field.getHandle():0,timeout);
			// A zero result is treated as failure.
			if (res==0) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).removeItem(handle);
	}

	/**
	 * Lance une action avec une jauge de progression.
	 *
	 * @param action la connexion.
	 * @param data les données
	 * @param key la clé
	 * @param jauge la jauge de progression
	 * 
	 * @return vrai en cas de succès.
	 */
	 public static final boolean setProgress(WDObjet action,String data,String key,WDObjet jauge) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion session=getCheckedConnection(contexte,action,true);
		boolean res=false;
		WDHF h=contexte.getConnection();
		try {
			// The gauge is wrapped only when given, and null is passed otherwise.
			res=h.runWithProgress(session.getHandle(),data,key,jauge!=null?WDJaugeJNI.create(jauge):null);
			if (!res) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		// The cache handle is requested with an empty name, null and false. Only the code varies.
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		// The full error details go into the context first, while raiseError receives only strEx
		// as its message parameter.
		ErrorInfo res=new ErrorInfo(73001,strEx,iIdError,strSSLId,strBFunction,strSSLErr,strSource,strLib);
		contexte.setSession(res);
		WDErreurManager.raiseError(73001,
				new String[]{strEx});
	}
	
	/**
	 * Lance une action identifiée par un entier ou par un nom, avec une jauge.
	 * 
	 * @param jauge La connexion.
	 * @param rowId identifiant entier ou nom.
	 * @param orderLabel libellé.
	 * @param orderValue la jauge de progression.
	 * 
	 * @return Vrai en cas de succès.
	 */
	public static final boolean setGaugeValue(WDObjet jauge,WDObjet rowId,String orderLabel,WDObjet orderValue) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion connexion=getCheckedConnection(contexte,jauge,true);
		boolean res=false;
		WDHF h=contexte.getConnection();
		try {
			// An integer-typed identifier is sent by number with getInt. Anything else is sent by
			// name with getString.
			if (rowId.checkType(IntegerType.class)!=null) {
				// No gauge wrapper is built when orderValue is null, and null is passed instead.
				res=h.setGaugeValueById(connexion.getHandle(),rowId.getInt(),orderLabel,orderValue!=null?WDJaugeJNI.create(orderValue):null);
			} else {
				res=h.setGaugeValueByName(connexion.getHandle(),rowId.getString(),orderLabel,orderValue!=null?WDJaugeJNI.create(orderValue):null);
			}
			if (!res) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		// The second argument is always false here. Only the equality flag and the handle come
		// from the caller.
		return resolveSource(contexte,source,true).setRelation(resolveRubrique(contexte,field,true),false,equal,handle);
	}
	
	/**
	 * Est-ce qu'une source de données est verrouillée ?
	 * @param source la source de données
	 * @return vrai pour verrouillée
	 */
	public static final boolean isLocked(WDObjet source) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource res=resolveSource(contexte,source,false);
		WDHF h=contexte.getConnection();
		boolean ret=false;
		try {
			ret=h.isLocked(res.getHandle());
			// As with the other boolean calls, false is passed to reportError.
			if (!ret) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return ret;
	}
	
	/**
	 * Retourne le nom associé à une connexion.
	 * 
	 * @param action la connexion 
	 * 
	 * @return le nom, <code>null</code> en cas d'erreur
	 */
	public static final String getName(WDObjet action) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion source=getCheckedConnection(contexte,action,true);
		String res=null;
		WDHF h=contexte.getConnection();
		try {
			res=h.getName(source.getHandle());
			if (res==null) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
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
		HfQuery res=null;
		// A data source object counts only if it wraps an HfQuery, and any other source yields
		// null. A non-source object is looked up or created by its string value.
		if (queryObj.isSourceDonnees()) {
			SourceDonnees src=((SourceDonnees)queryObj).getSourceDonnees(true);
			if (src instanceof HfQuery) res=(HfQuery)src;
		} else res=contexte.findOrCreateQuery(queryObj.getString());
		if (res!=null) {
			contexte.attachQuery(res,true);
		} else {
			// The error info is stored in the context before error 70018 is raised. The raised
			// error carries the same formatted message.
			ErrorInfo result=new ErrorInfo(70018,
					MessageFormatter.format(messages[20],queryObj.getString()),
					0,"","","","","");
			contexte.setSession(result);
			WDErreurManager.raiseError(70018,
					new String[]{result.getMessage()});
		}
		return res;
	}
	
	/**
	 * Bind un tableau.
	 * @param arrayObj le tableau
	 * @param queryObj la source de données
	 * @param source la rubrique
	 */
	public static final void bindTable(WDObjet arrayObj,WDObjet queryObj,WDObjet source) {
		ArrayValue arrObj=arrayObj.checkType(ArrayValue.class);
		// An argument that is not an array makes this call do nothing, and the context is not
		// reset.
		if (arrObj!=null) {
			WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
			contexte.reset();
			DataSource src=resolveSource(contexte,queryObj,true);
			DataField field=null;
			// The field is optional, and a null field is passed on as null.
			if (source!=null) field=resolveRubrique(contexte,source,false);
			src.bindTable(arrObj,field);
		}
	}
	
	/**
	 * Données prêtes ?
	 * @param obj l'objet à tester
	 * @return vrai s'il est prêt
	 */
	public static final boolean isReady(WDObjet obj) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		// This call does not reset the context, unlike most entry points here.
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		String res="";
		// A record formats its own values with its own structure. A record without values gives an
		// empty string.
		WDEnregistrement e=record.checkType(WDEnregistrement.class);
		if (e!=null) {
			Object[] objTab=e.getValues();
			if (objTab!=null) res=e.getStructure().format(objTab,formatObj);
		} else {
			DataSource src=resolveSource(contexte,record,true);
			// For a data source, null values are passed and the source formats from its own state.
			res=src.formatRecord((Object[])null,formatObj);
		}
		return res;
	}

	/**
	 * Vérifie si une connexion est établie.
	 * 
	 * @return vrai si connecté.
	 */
	public static final boolean isConnected2() {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		boolean res=false;
		// The native layer is queried only when the context reports a connection. Otherwise the
		// result is false and the context is not reset.
		if (contexte.isConnected()) {
			WDHF h=contexte.getConnection();
			try {
				res=h.isConnected();
			} catch(WDJNIException e) {
				handleJniError(e,h);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,dataSource,true);
		// As in setRelation, the fixed false sits before the relation option.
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		boolean res=false;
		WDHF h=null;
		try {
			// The connection is obtained inside the try block here, so a JNI exception raised
			// while obtaining it is also routed to handleJniError.
			h=contexte.getConnection();
			res=h.checkAccess(strName,strPassword);
			if (!res) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		WDHF_Connexion res=contexte.findConnection(name);
		// An unknown name raises messages[23] and returns null.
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).compareRange(rowidStart,rowidEnd);
	}

	/**
	 * Vérifie si la connexion est disponible.
	 * @return vrai si disponible
	 */
	public static final boolean isAvailable2() {
		WDHF_Contexte h=WDHF_Contexte.getCurrent();
		boolean res=false;
		// As with isConnected2, this returns false without a native call when the context is not
		// connected.
		if (h.isConnected()) {
			WDHF session=h.getConnection();
			try {
				res=session.isAvailable();
			} catch(WDJNIException e) {
				handleJniError(e,session);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		WDHF_Connexion s=getCheckedConnection(contexte,source,true);
		String res="";
		WDHF h=contexte.getConnection();
		try {
			// As with getValue, only a JNI exception is handled. Any returned string, including an
			// empty one, is passed back.
			res=h.getColumnName(s.getHandle(),iColumn);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
	}
	
	/**
	 * Est-ce que la source de données est dans un état sale ?
	 * @param source la source de données
	 * @return vrai si sale
	 */
	public static final boolean isDirty(WDObjet source) {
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		return resolveSource(contexte,source,true).setRange(rowidStart,rowidEnd);
	}
	
	/**
	 * Retourne un résultat sous forme de chaine.
	 * 
	 * @param m le nom
	 * @param index le critère du résultat
	 *   
	 * @return le résultat, chaîne vide en cas d'erreur
	 */
	public static final String getResult(String m,int index) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		String res="";
		WDHF h=contexte.getConnection();
		try {
			res=h.getResult(m,index);
			// Both null and an empty string count as failure.
			if (StringUtils.isEmpty(res)) reportError(h);
		} catch(WDJNIException e) {
			handleJniError(e,h);
		}
		return res;
		
	}
	
	/**
	 * Retourne la valeur textuelle d'une rubrique.
	 * @param source la source
	 * @param rowid la rubrique
	 * @param arr les paramètres
	 * @return la valeur textuelle
	 */
	public static final String executeText(WDObjet source,WDObjet rowid,String[] arr) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		// The fixed code 1 separates this call from getTextValue, which uses 64.
		return resolveSource(contexte,source,true).executeText(resolveRubrique(contexte,rowid,true),1,arr);
	}
	
	/**
	 * Est-ce que les données sont en lecture seule ?
	 * @param source la source de données
	 * @return vrai si lecture seule
	 */
	public static final boolean isReadOnly(WDObjet source) {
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		// A null parent is passed on as a null field.
		WDObjet o=parent!=null?resolveRubrique(contexte,parent,false):parent;
		// The cast holds because o is either null or the field returned by resolveRubrique.
		return resolveSource(contexte,source,true).getCountOf((DataField)o,iColumn);
	}
	
	/**
	 * Lance une action sur la source de données avec une jauge.
	 * @param action la source de données
	 * @param iIndex l'indice
	 * @param value la jauge de progression
	 * @param extra option
	 * @return vrai en cas de succès
	 */
	public static final boolean setItem(WDObjet action,int iIndex,WDObjet value,int extra) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,action,true);
		// A null gauge is passed on as null.
		WDJaugeJNI v=value!=null?WDJaugeJNI.create(value):null;
		return source.setItem(iIndex,v,extra);
	}
	
	/**
	 * Lance une action sur la source de données avec une jauge.
	 * @param action la source de données
	 * @param iIndex la valeur
	 * @param value la jauge de progression
	 * @return vrai en cas de succès
	 */
	public static final boolean setLongItem(WDObjet action,long iIndex,WDObjet value) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,action,true);
		WDJaugeJNI v=value!=null?WDJaugeJNI.create(value):null;
		return source.setLongItem(iIndex,v);
	}
	
	/**
	 * Lie une rubrique à une source de données avec des valeurs.
	 * @param action la source de données
	 * @param interfaceObj la rubrique
	 * @param fn la première valeur
	 * @param type le type
	 * @param label la seconde valeur
	 * 
	 * @return vrai si c'est concluant
	 */
	public static final boolean linkWithName(WDObjet action,WDObjet interfaceObj,String fn,int type,String label) {
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		DataSource source=resolveSource(contexte,action,true);
		DataField field=resolveRubrique(contexte,interfaceObj,false);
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
		WDHF_Contexte contexte=WDHF_Contexte.getCurrent();
		contexte.reset();
		// This is the same executeText call as in executeText, but with code 64 and the label
		// wrapped in a one-element array.
		return resolveSource(contexte,query,true).executeText(resolveRubrique(contexte,field,true),64,new String[]{label.getString()});
	}
	
	/**
	 * Retourne l'objet de connexion.
	 * 
	 * @param queryObj La connexion.
	 * 
	 * @return L'objet de connexion.
	 */
	public static final WDHF_Connexion getConnectionOf(WDHF_Contexte contexte,WDObjet queryObj) {
		// This passes false where the other connection lookups pass true.
		return getCheckedConnection(contexte,queryObj,false);
	}

	/**
	 * Version non supportée.
	 * @return faux.
	 */
	public static final boolean notSupported(WDObjet arg1,String arg2,String arg3,int arg4,WDObjet arg5) {
		// The arguments are ignored and the result is always false.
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
		// The result is always the empty string, whatever the arguments.
		return "";
	}

	/**
	 * Version non supportée.
	 * @return faux.
	 */
	public static final boolean unsupportedFalse(WDObjet arg1,String arg2,String arg3,String arg4,int arg5,WDObjet arg6) {
		// The arguments are ignored and the result is always false.
		return false;
	}

	/**
	 * Déchiffre une chaîne de la table des messages.
	 */
	private static String unscramble(char[] cs) {
		int length=cs.length;
		for (int i=0;length>i;i++) {
			char ch=cs[i];
			int keyIndex=i%5;
			// Each char is XORed with a key chosen by its position modulo 5: positions 0, 1, 2, 3
			// and 4 use 95, 122, 55, 106 and 116. For example, index 7 gives 7%5=2 and uses 55.
			// The array is changed in place, and the result is interned so that equal results
			// share one instance.
			cs[i]=(char)(ch^(keyIndex!=0?keyIndex!=1?keyIndex!=2?keyIndex!=3?116:106:55:122:95));
		}
		return new String(cs).intern();
	}

	/**
	 * Prépare les caractères d'une chaîne chiffrée.
	 */
	private static char[] toScrambledChars(String s) {
		char[] cs=s.toCharArray();
		// Only a string of fewer than two chars is altered here, with its first char XORed with
		// 0x74 (116). Longer strings come back as plain char arrays.
		if (cs.length<2) {
			cs[0]^=0x74;
		}
		return cs;
	}

}
