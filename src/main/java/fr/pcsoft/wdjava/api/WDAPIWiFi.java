package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.net.WifiConfigManager;
import fr.pcsoft.wdjava.net.WifiException;

/**
 * API du langage - WIFI
 */
public class WDAPIWiFi
{
	private static final String[] CHAINES={	decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars("")),
										decode(toChars(""))};

	/**
   * Retourne une chaine contenant la liste des réseaux préalablement enregistrés dans le
   * terminal.
   *        
   *  @return Liste des réseaux préalablement enregistrés (WDChaine), vide en cas d'erreur
	 */
	public static WDChaine wifiListeReseau()
	{
		WDChaine _wdreturn = null;
		WDContexte contexte = ContextManager.open(CHAINES[4],65, -1,AndroidVersion.PIE.getNumero());
		try {
			_wdreturn = new WDChaine(WifiConfigManager.getConfiguredNetworks());
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			_wdreturn = new WDChaine("");
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}
	
	/**
	 * Connexion à une borne WIFI spécifiée par son SSID et éventuellement par un mot
	 * de passe :
	 * 
	 * @param wifiSSID SSID du réseau Wifi auquel on souhaite se connecter
	 * @param wifiMotDePasse Mot de passe du réseau Wifi
	 * @return Vrai si la connexion a été accordée au réseau WIFI spécifié, Faux en cas
	 * d'erreur.
	 */
	public static WDBooleen wifiConnecte( String wifiSSID, String wifiMotDePasse )
	{
		WDBooleen _wdreturn = null;
		WDContexte contexte = ContextManager.open(CHAINES[3],65, -1,AndroidVersion.PIE.getNumero());
		try {
			WifiConfigManager.connect( wifiSSID, wifiMotDePasse );
			_wdreturn = new WDBooleen(true);
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			_wdreturn = new WDBooleen(false);
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}

	
	/**
	 * Supprime une configuration réseau wifi 
	 * <p>
	 * Cette fonction met à jour la liste retournée par {@link #wifiListeReseau()}.
	 * @param wifiSSID Nom du réseau à supprimer
	 * @return Vrai si le réseau a été supprimé.
	 */
	public static WDBooleen wifiSupprimeReseau( String wifiSSID )
	{
		WDBooleen _wdreturn = null;
		WDContexte contexte = ContextManager.open(CHAINES[0],65, -1,AndroidVersion.PIE.getNumero());
		try {
			WifiConfigManager.removeNetwork( wifiSSID );
			_wdreturn = new WDBooleen(true);
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			_wdreturn = new WDBooleen(false);
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}
	
	
	/**
	 * Permet de déterminer l'état de la carte Wifi.
	 * 
	 * @return Etat de la carte WIFI, -1 en cas d'erreur
	 */
	public static WDEntier4 wifiEtat()
	{
		WDEntier4 _wdreturn = null;
		WDContexte contexte = ContextManager.open(CHAINES[1],true);
		try {
			_wdreturn = new WDEntier4( WifiConfigManager.getWifiState2() );
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			_wdreturn = new WDEntier4(-1);
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}

	/**
	 *  Détecte les points d'accès actifs et retourne la liste des réseaux détectés.
	 *  
	 *  @param wTimeout Temps maximum pendant lequel les informations seront lues. 
	 *  @return Liste des points d'accès détectés (WDChaine)
	 */
	public static WDChaine wifiDetectePointAcces( WDObjet wTimeout )
	{
		WDChaine _wdreturn = null;
		WDContexte contexte = ContextManager.open(CHAINES[2],true);
		try {
			_wdreturn = new WDChaine( WifiConfigManager.scan( ValueConverter.getIntFromDuree( wTimeout, DateUnit.CENTISECOND ) ) );
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			_wdreturn = new WDChaine();
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}

	
	/**
	 * Connexion à une borne WIFI spécifiée par son SSID, sans mot de passe.
	 * 
	 * @param wifiSSID SSID du réseau Wifi auquel on souhaite se connecter
	 * @return Vrai si la connexion a été accordée au réseau WIFI spécifié, Faux en cas
	 * d'erreur.
	 */
	public static WDBooleen wifiConnecte( String wifiSSID )
	{
		return wifiConnecte( wifiSSID, "" );
	}

	
	/**
	 *  Connexion sans SSID ni mot de passe.
	 *  <p>Des surcharges de la fonction {@link #wifiConnecte(String, String)} existent :
	 *  <br> - {@link #wifiConnecte(String, String)}
	 *  <br> - {@link #wifiConnecte(String)}</p>
	 * @return Vrai si la connexion a réussi
	 */
	public static WDBooleen wifiConnecte()
	{
		return wifiConnecte( "", "" );
	}


	/**
	 *  Détecte les points d'accès actifs et retourne la liste des réseaux détectés.
	 *  <p>Des surcharges de la fonction {@link #wifiDetectePointAcces(WDObjet)} existent :
	 *  <br> - {@link #wifiDetectePointAcces(WDObjet)}
	 *  <br> - {@link #wifiDetectePointAcces()}
	 *  
	 * @return Liste des points d'accès détectés (WDChaine)
	 */
	public static WDChaine wifiDetectePointAcces()
	{
		return wifiDetectePointAcces( null );
	}

	
	/**
	 *  Ajoute le réseau Wi-Fi spécifié dans la liste des réseaux pré-sauvegardés.
	 *  <p>Des surcharges de la fonction {@link #wifiAjouteReseau(String,String,String, String,boolean)} existent :
	 *  <br> - {@link #wifiAjouteReseau(String,String,String, String,boolean)}
	 *  <br> - {@link #wifiAjouteReseau(String,String,String, String)}
	 *  <br> - {@link #wifiAjouteReseau(String,String,String)}
	 *  
	 *  @param wifiSSID SSID du réseau Wi-Fi à ajouter
	 *  @param wifiNomUtilisateur Nom d'utilisateur propre au réseau Wi-Fi
	 *  @param wifiMotDePasse Mot de passe propre au réseau à ajouter
	 *  @param wifiCryptage Type de configuration réseau
	 *  @param bCacheSSID Indique si le réseau est caché
	 *  
	 *  @return Résultat de l'ajout, vide en cas d'erreur.
	 */
	public static WDChaine wifiAjouteReseau( String wifiSSID, String wifiNomUtilisateur, String wifiMotDePasse, String wifiCryptage, boolean bCacheSSID )
	{
		WDContexte contexte = ContextManager.open(CHAINES[7],65, -1,AndroidVersion.PIE.getNumero());
		try {
			return new WDChaine( WifiConfigManager.addNetwork( wifiSSID, wifiNomUtilisateur, wifiMotDePasse, wifiCryptage, bCacheSSID ) );
			
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			return new WDChaine("");
			
		} finally {
			contexte.close();
		}
	}
	
	/**
	 *  Ajoute le réseau Wi-Fi spécifié dans la liste des réseaux pré-sauvegardés (réseau non caché).
	 *  
	 *  @param wifiSSID SSID du réseau Wi-Fi à ajouter
	 *  @param wifiNomUtilisateur Nom d'utilisateur propre au réseau Wi-Fi
	 *  @param wifiMotDePasse Mot de passe propre au réseau à ajouter
	 *  @param wifiCryptage Type de configuration réseau
	 *  
	 *  @return Résultat de l'ajout, vide en cas d'erreur.
	 */
	public static WDChaine wifiAjouteReseau( String wifiSSID, String wifiNomUtilisateur, String wifiMotDePasse, String wifiCryptage )
	{
		return wifiAjouteReseau( wifiSSID, wifiNomUtilisateur, wifiMotDePasse, wifiCryptage, false );
	}

	/**
	 *  Ajoute le réseau Wi-Fi spécifié dans la liste des réseaux pré-sauvegardés (cryptage vide, réseau non caché).
	 *  
	 *  @param wifiSSID SSID du réseau Wi-Fi à ajouter
	 *  @param wifiNomUtilisateur Nom d'utilisateur propre au réseau Wi-Fi
	 *  @param wifiMotDePasse Mot de passe propre au réseau à ajouter
	 *  
	 *  @return Résultat de l'ajout, vide en cas d'erreur.
	 */
	public static WDChaine wifiAjouteReseau( String wifiSSID, String wifiNomUtilisateur, String wifiMotDePasse )
	{
		return wifiAjouteReseau( wifiSSID, wifiNomUtilisateur, wifiMotDePasse, "", false );
	}

	
	/**
	 * Active ou désactive l'adaptateur Wifi.
	 * 
	 * @param bActif Indique si l'adaptateur Wifi doit être allumé (Vrai) ou éteint (Faux).
	 * @return Résultat de l'opération, -1 en cas d'erreur.
	 */
	public static WDEntier4 wifiActive( boolean bActif )
	{
		WDContexte contexte = ContextManager.open(CHAINES[6],65, -1,AndroidVersion.PIE.getNumero());
		try {
			return new WDEntier4( WifiConfigManager.setWifiEnabled( bActif ) );
			
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			return new WDEntier4(-1);
			
		} finally {
			contexte.close();
		}
	}

	/**
	 *  Active l'adaptateur Wifi.
	 *  <p>Des surcharges de la fonction {@link #wifiActive(boolean)} existent :
	 *  <br> - {@link #wifiActive(boolean)}
	 *  <br> - {@link #wifiActive()}
	 *  
	 * @return Résultat de l'opération, -1 en cas d'erreur.
	 */
	public static WDEntier4 wifiActive()
	{
		return wifiActive( true );
	}
	
	
	/**
	 * Branche une procédure sur l'évolution de l'état de la carte Wifi.
	 * 
	 * @param fc Fonction à appeler lors d'un changement d'état.
	 */
	public static void wifiEtat( WDMarker fc )
	{
		WDContexte contexte = ContextManager.open(CHAINES[1],true);
		try {
			WifiConfigManager.setCallback( fc );
			
		} catch( WifiException wifiex ) {
			WDErreurManager.handleError( contexte, wifiex.getMessage(), wifiex.getDetails() );
			
		} finally {
			contexte.close();
		}
	}

	/**
	  * Retourne une ou plusieurs valeurs de la connexion Wifi courante.
	  * <p>Des surcharges de cette procédure existent :
	  * <br>- {@link #wifiInfoConnexion(int)}
	  * <br>- {@link #wifiInfoConnexion()}
	  * 
	  * @param eInfoDemandee Informations demandées
	  *
	  * @return Infos demandées, vide en cas d'erreur
	 */
	public static WDChaine wifiInfoConnexion( int eInfoDemandee )
	{
		WDChaine _wdreturn = null;
		WDContexte contexte = ContextManager.open( CHAINES[5], true );
		try {
			_wdreturn = new WDChaine( WifiConfigManager.getConnectionInfo( eInfoDemandee ) );
			
		} catch ( WifiException e ) {
			WDErreurManager.handleError( contexte, e.getMessage(), e.getDetails() );
			_wdreturn = new WDChaine("");
			
		} finally {
			contexte.close();
		}
		return _wdreturn;
	}
	
	/**
	  * Retourne les valeurs de la connexion Wifi courante (masque 63).
	  * <p>Des surcharges de cette procédure existent :
	  * <br>- {@link #wifiInfoConnexion(int)}
	  * <br>- {@link #wifiInfoConnexion()}
	  * 
	  * @return Infos demandées, vide en cas d'erreur
	 */
	public static WDChaine wifiInfoConnexion()
	{
		return wifiInfoConnexion( 63 );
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
				case 0: cle = 51; break;
				case 1: cle = 66; break;
				case 2: cle = 80; break;
				case 3: cle = 98; break;
				default: cle = 22; break;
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
			cs[0] ^= 0x16;
		}
		return cs;
	}
}
