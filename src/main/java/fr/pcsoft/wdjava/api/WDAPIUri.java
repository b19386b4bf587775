package fr.pcsoft.wdjava.api;

import android.net.Uri;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.uri.UriManager;
import fr.pcsoft.wdjava.uri.WDUri;

/**
 * API du langage - URI
 */
public class WDAPIUri
{
	private static final String[] CHAINES={	decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars(""))};	
	
	private static int modeErreur=4;

	
	/**
	 * Recherche une URI via un selecteur
	 * 
	 * @param fc Fonction de retour
	 * @param filtre Filtre de l'URI à chercher
	 */
	public static WDObjet uriSelecteur( WDMarker fc, String filtre )
	{
		WDObjet _wdreturn = null;
		WDContexte contexte = ContextManager.open( CHAINES[1],modeErreur+8+32,AndroidVersion.KIT_KAT.getNumero());
		try {
			_wdreturn = new WDUri(UriManager.select( WDCallback.resolveCallbackBool( fc, -1, true ),
								filtre ) );
		} catch( WDException nwe ) {
			WDErreurManager.handleError( contexte, nwe.getMessage(), nwe.getDetails() );
			_wdreturn = new WDUri();
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}
	/**
	 * Recherche une URI via un selecteur
	 * <p>La représentation textuelle de la fonction de retour sert de filtre.
	 * 
	 * @param fc Fonction de retour (peut être null)
	 */
	public static WDObjet uriSelecteur( WDMarker fc )
	{
		WDObjet _wdreturn = null;
		WDContexte contexte = ContextManager.open(CHAINES[1],modeErreur+8+32,AndroidVersion.KIT_KAT.getNumero());
		try {
			WDCallback callback = fc!=null ? WDCallback.resolveCallbackBool( fc, -1, false ) : null;
			if ( callback!=null ) {
				_wdreturn = new WDUri(UriManager.select( callback, fc.toString() ) );
			} else {
				_wdreturn = new WDUri(UriManager.select( null, fc!=null?fc.toString():null ) );
			}
		} catch( WDException nwe ) {
			WDErreurManager.handleError( contexte, nwe.getMessage(), nwe.getDetails() );
			_wdreturn = new WDUri();
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}
	
	
	/**
	 * Recherche une URI via un selecteur
	 * 
	 * @return Résultat de la recherche (WDUri)
	 */
	public static WDObjet uriSelecteur()
	{
		return uriSelecteur( null );
	}


	/**
	 * Convertit un objet en URI : l'URI d'un WDUri, sinon l'URI lue depuis sa valeur texte.
	 * 
	 * @param uri Objet à convertir
	 * @return Résultat URI
	 */
	private static Uri toUri( WDObjet uri )
	{
		WDUri retour = uri.checkType(WDUri.class);
		if ( retour!=null ) {
			return retour.getUri();
		}
		return Uri.parse( uri.getString() );
	}
	
	/**
	 * Recherche une information dans l'URI indiquée
	 * 
	   * @param wdUrl_uri URI de référence
	   * @param wdCST_URI_RECUPERE_INFO Information à récupérer
	 */
	public static WDObjet uriRecupereInfo( WDObjet wdUrl_uri, int wdCST_URI_RECUPERE_INFO )
	{
		WDChaine _wdreturn = null;
		WDContexte contexte = ContextManager.open( CHAINES[0],modeErreur,AndroidVersion.KIT_KAT.getNumero());
		try {
			_wdreturn = new WDChaine( UriManager.getInfo( toUri( wdUrl_uri ),
								wdCST_URI_RECUPERE_INFO) );
		} catch( WDException nwe ) {
			WDErreurManager.handleError( contexte, nwe.getMessage(), nwe.getDetails() );
			_wdreturn = new WDChaine();
		}  finally {
			contexte.close();
		}
		return _wdreturn;
	}

	
	/**
	 * Enregistre l'URI indiquée dans un fichier
	 * 
	 * @param wdUri_uri URI à enregistrer
	   * @param wdChaine_fichier Chemin du fichier où enregistrer l'uri
	   * @param fctRappel fonction de retour à appeler une fois l'enregistrement effectué
	   * @param wdInfo Données à passer à la fonction de rappel
	 */
	public static void uriVersFichier( WDObjet wdUri_uri, String wdChaine_fichier, final WDMarker fctRappel, String wdInfo )
	{
		WDContexte contexte = ContextManager.open( CHAINES[2],modeErreur,AndroidVersion.KIT_KAT.getNumero());
		try {
			UriManager.copy( toUri( wdUri_uri ),
									wdChaine_fichier,
									fctRappel,
									wdInfo );
		} finally {
			contexte.close();
		}
	}
	/**
	 * Enregistre l'URI indiquée dans un fichier
	 * @param wdUri_uri URI à enregistrer
	   * @param wdChaine_fichier Chemin du fichier où enregistrer l'uri
	   * @param fctRappel fonction de retour à appeler une fois l'enregistrement effectué
	 */
	public static void uriVersFichier( WDObjet wdUri_uri, String wdChaine_fichier, WDMarker fctRappel )
	{
		uriVersFichier( wdUri_uri, wdChaine_fichier, fctRappel, null );
	}

	/**
	 * Enregistre le contenu de l'URI indiquée dans un buffer. 
	 * 
	 * @param wdUri_uri URI à enregistrer
	   * @param fctRappel fonction de retour à appeler une fois l'enregistrement effectué
	   * @param wdInfo Données à passer à la fonction de rappel
	 */
	public static void uriVersBuffer( WDObjet wdUri_uri, WDMarker fctRappel, String wdInfo )
	{
		WDContexte contexte = ContextManager.open(CHAINES[3],modeErreur,AndroidVersion.KIT_KAT.getNumero());
		try {
			UriManager.copy( toUri( wdUri_uri ), null, fctRappel,wdInfo );
		} finally {
			contexte.close();
		}
	}
	/**
	 * Enregistre le contenu de l'URI indiquée dans un buffer. 
	 * 
	 * @param wdUri_uri URI à enregistrer
	   * @param fctRappel fonction de retour à appeler une fois l'enregistrement effectué
	 */
	public static void uriVersBuffer( WDObjet wdUri_uri, WDMarker fctRappel )
	{
		uriVersBuffer( wdUri_uri, fctRappel, null );
	}

	/**
	 * Déchiffre une chaîne (XOR selon la position modulo 5).
	 */
	private static String decode( char[] cs )
	{
		int length = cs.length;
		for ( int i=0; i<length; i++ )
		{
			int cle;
			switch ( i%5 )
			{
				case 0: cle = 78; break;
				case 1: cle = 20; break;
				case 2: cle = 15; break;
				case 3: cle = 27; break;
				default: cle = 11; break;
			}
			cs[i] = (char)(cs[i]^cle);
		}
		return new String(cs).intern();
	}

	/**
	 * Prépare une chaîne chiffrée pour {@link #decode(char[])}.
	 */
	private static char[] toChars( String s )
	{
		char[] cs = s.toCharArray();
		if ( cs.length== 1 )
		{
			cs[0] ^= 0xb;
		}
		return cs;
	}
}
