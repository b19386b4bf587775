package fr.pcsoft.wdjava.database.hf;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDHandle;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.file.FileUtils;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJaugeJNI;

/**
 * Static entry points into the engine. Each resets the current context, resolves its connection or
 * source, calls the engine, calls reportError when the result counts as failure, and on a
 * WDJNIException calls handleJniError and returns a neutral value (null, false or "").
 */
public class WDHF_Manager implements HFManagerListener {
public static final WDObjet executeWithArgs(WDObjet connection,String requestName,WDObjet[] args) {
    WDHF_Contexte 			contexte 	= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion		connexion 	= resolveConnection(contexte,connection,true);
    WDHF				hf			= contexte.getConnection();
    try {
        WDObjet resultat = hf.executeWithArgs(connexion.getHandle(),requestName,args);
        // Null is the engine's failure value for this call.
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

public static final boolean runRequest(WDObjet sourceConnection,String sourceName,WDObjet targetConnection,String targetName,int mode,WDObjet gauge,String option) {
    WDHF_Contexte   contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    // -1 means no source connection. It stays -1 when the source connection text is empty, and the
    // engine gets it as is.
    long				fichier 			= -1;
    if(!StringUtils.isEmpty(sourceConnection.getString())) {
        WDHF_Connexion  connexion 	= getConnectionOf(contexte,sourceConnection);
        if( connexion.isOpen() ) {
            fichier = connexion.getHandle();
        } else {
            // A named but closed connection stops here with error 73001 stored on the context
            // session. The engine is never called.
            ErrorInfo erreur = new ErrorInfo(
                 73001
                ,MessageFormatter.format(messages[7],MessageFormatter.format(messages[27]))
                ,""
            );
            WDHF_Contexte.getCurrent().setSession(erreur);
            return false;
        }
    }

    // Same rule as the source side: -1 when the target connection text is empty.
    long requete = -1;
    if(!StringUtils.isEmpty(targetConnection.getString())) {
        WDHF_Connexion  connexion 	= getConnectionOf(contexte,targetConnection);
        if( connexion.isOpen() ) {
            requete = connexion.getHandle();
        } else {
            ErrorInfo erreur = new ErrorInfo(
                 73001
                ,MessageFormatter.format(messages[7],MessageFormatter.format(messages[27]))
                ,""
            );
            WDHF_Contexte.getCurrent().setSession(erreur);
            return false;
        }
    }
    // Declared outside the try, so hf is still null when handleJniError runs if getConnection
    // itself throws.
    WDHF			hf			    = null;
    try {
        hf		    = contexte.getConnection();
        // A gauge is wrapped only when one is given; otherwise the engine gets null.
        WDJaugeJNI	jauge 			= (gauge!=null?WDJaugeJNI.create(gauge):null);
        boolean valeurRetour	= hf.executeRequest(fichier,sourceName,requete,targetName,mode,jauge,option);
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

public static final boolean setIntParam(WDObjet connection,String name,int value) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    try {
        // False from the engine is reported and returned.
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

public static final boolean runStatementTyped(WDObjet size,String SQLStatement,String name,int point,String name1,String optimisable) {
    WDHF_Contexte   contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    boolean			valeurRetour 		= false;
    // The first argument is tried as a connection name. If no connection has that name, its own
    // text is sent as the statement with handle -1, and SQLStatement is ignored.
    WDHF_Connexion  connexion 	    = contexte.findConnection(size.getString());
    WDHF		    hf			    = contexte.getConnection();
    try {
        if( connexion != null) {
            valeurRetour = hf.executeStatement(connexion.getHandle(),SQLStatement,name,point,name1,optimisable);
        } else {
            valeurRetour = hf.executeStatement(-1L,size.getString(),name,point,name1,optimisable);
        }

        if( !valeurRetour ) {
            reportError(hf);
        }
    }
    catch( WDJNIException e ) {
        handleJniError(e,hf);
        // handleJniError may not leave a usable result, so failure is forced to false.
        valeurRetour = false;
    }
    return valeurRetour;
}

public static final String getConnectionString(WDObjet connection,String name) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    String          chaine      = "";
    try {
        chaine = hf.getConnectionString(connexion.getHandle(),name);
        // An empty string counts as failure, so an empty result is reported as an error too.
        if( StringUtils.isEmpty(chaine) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        chaine = "";
    }
    return chaine;
}

public static final boolean checkIndexFlag(WDObjet connection,int indexNumber) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    boolean		    etat        = false;
    try {
        etat = hf.checkIndexFlag(connexion.getHandle(),indexNumber);
        // A false answer counts as failure, so a plain "no" is also reported as an error.
        if( !etat ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        etat = false;
    }
    return etat;
}

public static final boolean checkConnectionInfo(WDObjet fichier,String name) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,fichier,true);
    WDHF			hf			= contexte.getConnection();
    boolean		    etat        = false;
    try {
        // As in checkIndexFlag, false is both the answer and the failure signal.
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

public static final boolean checkEntry(WDObjet handle,String entry) {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,handle,true);
    WDHF			hf  		= contexte.getConnection();
    try {
        // False is reported as an error even when it is the real answer.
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

public static final String queryTextValue(WDObjet match,String type,String query,String parameters) {
    WDHF_Contexte contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,match,true);
    WDHF			hf  		= contexte.getConnection();
    String          result;
    try {
        result = hf.queryTextValue(connexion.getHandle(),type,query,parameters);
        // An empty result and a failed query both lead to reportError.
        if( StringUtils.isEmpty(result) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        result = "";
    }
    return result;
}

public static final String queryStringAt(WDObjet connection,int index,WDObjet option) {
    WDHF_Contexte   contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf  		= contexte.getConnection();
    String result;
    try {
        // A null option selects the engine call without an option.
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
            // With "*", false is reported as an error.
            if( !resultat ) {
                reportError(hf);
            }
        } catch( WDJNIException e ) {
            handleJniError(e,hf);
        }
    } else {
        DataSource source = resolveSource(contexte,fichier,true);
        resultat = source.hasNamedItem(name);
    }
    return resultat;
}

public static final boolean hasIntOption(WDObjet connexion,int optionName) {
    WDHF_Contexte   contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  c 	= resolveConnection(contexte,connexion,true);
    WDHF		hf  		= contexte.getConnection();
    try {
        boolean vrai = hf.hasIntOption(c.getHandle(),optionName);
        // False means either the option is off or the call failed; both are reported.
        if( !vrai ) {
            reportError(hf);
        }
        return vrai;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

public static final long getRecordNumber(WDObjet connexion) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte,connexion,true);
    // No engine call or JNI handling here. Any errors come from the resolved source.
    return source.getRecordNumber();
}

public static final boolean isRangeValid(WDObjet source,long vers,long depuis) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource fichierAccedeGenerique = resolveSource(contexte,source,true);
    return fichierAccedeGenerique.inRange(vers,depuis);
}

public static final boolean isIndexValid(WDObjet source,int refus) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource  wdFichierAccedeGenerique = resolveSource(contexte,source,true);
    return wdFichierAccedeGenerique.checkIndex(refus);
}

public static final boolean setItemValue(WDObjet fichier,int index,WDObjet rubrique,WDObjet contenu) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = resolveSource(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        boolean etat;
        // A null rubrique calls setItemValue without an item. A WDHandle rubrique selects the item
        // by its int value. Any other rubrique selects it by name.
        if( rubrique == null ) {
            etat = hf.setItemValue(source.getHandle(),index,contenu);
        } else {
            if( rubrique.checkType(WDHandle.class) != null ) {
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

public static final WDObjet getItemObject(WDObjet fichier,int index) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = getCheckedConnection(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        WDObjet result = hf.getItemObject(source.getHandle(),index);
        // Here only null counts as failure, not an empty value.
        if( result == null ) {
            reportError(hf);
        }
        return result;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return null;
}

public static final String getItemName(WDObjet fichier,int index) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = getCheckedConnection(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        String result = hf.getItemName(source.getHandle(),index);
        // Only a null name is reported. An empty name is returned without error.
        if( result == null ) {
            reportError(hf);
        }
        return result;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return null;
}

public static WDChaine formatString(WDObjet source,WDObjet rubriqueOuExpression,String[] formats) {
    WDHF_Contexte contexte 	= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source1 = resolveSource(contexte,source,true);
    DataField wdRubrique = resolveRubrique(contexte,rubriqueOuExpression,false);
    // When the field does not resolve, a single format is returned verbatim as the result. With
    // several formats an error is raised instead.
    if( !wdRubrique.isValid() ) {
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

public static final boolean checkConnection(WDObjet connection) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    try {
        // False is reported even when the connection simply does not pass the check.
        boolean etat = hf.checkConnection(connexion.getHandle());
        if( !etat ) {
            reportError(hf);
        }
        return etat;
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
    }
    return false;
}

public static final String getTextInfo(WDObjet connection,String name,String name1,String name2,String name3,int option) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    String          result;
    try {
        result = hf.getTextInfo(connexion.getHandle(),name,name1,name2,name3,option);
        // An empty text is reported as an error.
        if( StringUtils.isEmpty(result) ) {
            reportError(hf);
        }
    } catch( WDJNIException e ) {
        handleJniError(e,hf);
        result = "";
    }
    return result;
}

public static final boolean setStringParam(WDObjet connection,String name,String value) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    WDHF_Connexion  connexion 	= resolveConnection(contexte,connection,true);
    WDHF			hf			= contexte.getConnection();
    try {
        // False from the engine is reported and returned.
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

public static final boolean describeConnection(WDObjet connection,String user,String password,String server,String database,String provider,int accessMode,String extendedInfo,int cursorOptions) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    // An existing connection object is reused, and only its provider is replaced. Otherwise a new
    // one is built under the connection's text as name.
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
    // Only these two providers are sent to the engine, keyed by the connection id. An engine
    // refusal is reported, but the connection is still added and true is returned.
    if( provider.equalsIgnoreCase(messages[11]) || provider.equalsIgnoreCase(messages[16]) ) {
        // These providers are also described to the engine
        WDHF hf = contexte.getConnection();
        try {
            if( !hf.describeConnection(connexion.getId(),user,password,server,database,provider,accessMode,extendedInfo,cursorOptions) ) {
                reportError(hf);
            }
        } catch( WDJNIException e ) {
            handleJniError(e,hf);
        }
    } else {
        // Other providers are only checked against the current platform
        boolean supporte;
        // Off Android the provider only needs to start with messages[15], ignoring case. On
        // Android it must equal messages[13] or messages[14] exactly, ignoring case.
        if( DeviceUtils.getPlatform() != Platform.ANDROID ) {
            supporte = provider.toLowerCase().startsWith(messages[15].toLowerCase());
        } else {
            supporte = provider.equalsIgnoreCase(messages[13]) || provider.equalsIgnoreCase(messages[14]);
        }
        if( !supporte ) {
            WDErreurManager.raiseError(MessageFormatter.format(messages[12],new String[0]));
        }
    }
    // Reached on every path that does not raise, so the connection is added even after an engine
    // refusal.
    contexte.addConnection(connexion);
    return true;
}

public static final boolean seekRecord(WDObjet source,WDObjet rubrique,boolean mode,long position) {
    WDHF_Contexte               contexte = WDHF_Contexte.getCurrent();
    contexte.reset();
    return resolveSource(contexte,source,true).seek(resolveRubrique(contexte,rubrique,true),true,mode,1L,position);
}

public static final boolean processFile(WDObjet fichier,String path,String name,String name1,int mode,WDObjet jaugeObjet) {
    WDHF_Contexte 	contexte 		= WDHF_Contexte.getCurrent();
    contexte.reset();
    DataSource source = getCheckedConnection(contexte,fichier,false);
    WDHF			hf			= contexte.getConnection();
    try {
        long        handle      = source.getHandle();
        // A non-empty path is normalised through FileUtils.toFile. An empty or null path is passed
        // unchanged.
        String      chemin      = !StringUtils.isEmpty(path) ? FileUtils.toFile(path).getPath() : path;
        // The gauge is wrapped only when given.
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
}
