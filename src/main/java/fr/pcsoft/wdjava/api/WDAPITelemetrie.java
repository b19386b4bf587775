package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;

/**
 * API de la télémétrie<br>
 */
public class WDAPITelemetrie
{
	private static final int contextType = 5;
	private final static String [] tabStringCache = {/*0*/unscramble(scrambledChars("")),
		/*1*/unscramble(scrambledChars("")),
		/*2*/unscramble(scrambledChars("")),
		/*3*/unscramble(scrambledChars("")),
		/*4*/unscramble(scrambledChars("")),
		/*5*/unscramble(scrambledChars("")),
		/*6*/unscramble(scrambledChars("")),
		/*7*/unscramble(scrambledChars(""))};

	
	/**
	 * Retourne un paramètre.
	 * <br><br>
	 * Fonction associée : <b>telemetrieParametre</b>
	 *
	 * @param p_parametre un paramètre.
	 * 
	 * @return une valeur.
	 */
	public final static WDObjet telemetrieParametre(int p_parametre)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[0] ,WDAPITelemetrie.contextType) ;
		try {
			return WDTelemetrie.getInstance().getParametre(p_parametre);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
			return null;
		} finally {
			contexte.close() ;
		}
		
	}

	/**
	 * Configure un paramètre.
	 * <br><br>
	 * Fonction associée : <b>telemetrieParametre</b>
	 *
	 * @param p_parametre un paramètre.
	 * @param p_valeur une valeur.
	 * 
	 * @return une valeur.
	 */
	public final static WDObjet telemetrieParametre(int p_parametre, WDObjet p_valeur)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[0] ,WDAPITelemetrie.contextType) ;
		try {
			return WDTelemetrie.getInstance().setParametre(p_parametre, p_valeur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
			return null;
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Ajoute une mesure de télémétrie.
	 * <br><br>
	 * Fonction associée : <b>telemetrieAjouteMesure</b>
	 *
	 * @param p_libelleTruc le libellé du truc.
	 * @param p_libelleTrucA le libellé du truc A.
	 * @param p_mesure la mesure.
	 */
	public final static void telemetrieAjouteMesure(String p_libelleTruc, String p_libelleTrucA,
			long p_mesure)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[2] ,WDAPITelemetrie.contextType) ;
		try {
			WDTelemetrie.getInstance().ajouteMesure(p_libelleTruc,p_libelleTrucA,p_mesure);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		} finally {
			contexte.close() ;
		}
	}


	/**
	 * Ajoute une mesure de télémétrie.
	 * <br><br>
	 * Fonction associée : <b>telemetrieAjouteMesure</b>
	 *
	 * @param p_libelleTrucA le libellé du truc.
	 * @param p_mesure la mesure.
	 */
	public final static void telemetrieAjouteMesure(String p_libelleTrucA, long p_mesure)
	{
		telemetrieAjouteMesure(p_libelleTrucA,null,p_mesure);
	}

	/**
	 * Indique que la télémétrie est maintenant active.
	 * <br><br>
	 * Fonction associée : <b>telemetrieActive</b>
	 *
	 * @param p_libelleTruc le libellé du truc.
	 */
	public final static void telemetrieActive(String p_libelleTruc)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[5] ,WDAPITelemetrie.contextType) ;
		try {
			WDTelemetrie.getInstance().active(p_libelleTruc);
		} finally {
			contexte.close() ;
		}

	}

	/**
	 * Indique que la télémétrie est maintenant active.
	 * <br><br>
	 * Fonction associée : <b>telemetrieActive</b>
	 */
	public final static void telemetrieActive()
	{
		telemetrieActive(tabStringCache[6]);
	}

	/**
	 * Indique si la télémétrie est active.
	 * <br><br>
	 * Fonction associée : <b>telemetrieEstActive</b>
	 *
	 * @return "vrai" si la télémétrie est active, "faux" sinon.
	 */
	public final static WDBooleen telemetrieEstActive()
	{
		WDContexte contexte = ContextManager.open(tabStringCache[4] ,WDAPITelemetrie.contextType) ;
		try {
			return new WDBooleen(WDTelemetrie.getInstance().estActive());
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet de désactiver la télémétrie.<br>
	 * <br>
	 * Fonction associée : <b>telemetrieDesactive</b>
	 */
	public final static void telemetrieDesactive()
	{
		WDContexte contexte = ContextManager.open(tabStringCache[1] ,WDAPITelemetrie.contextType) ;
		try {
			WDTelemetrie.getInstance().desactive();
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Ajoute un passage de télémétrie.
	 * <br><br>
	 * Fonction associée : <b>telemetrieAjoutePassage</b>
	 *
	 * @param p_libelleTruc le libellé du truc.
	 * @param p_libelleTrucA le libellé du truc A.
	 */
	public final static void telemetrieAjoutePassage(String p_libelleTruc, String p_libelleTrucA)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[7] ,WDAPITelemetrie.contextType) ;
		try {
			WDTelemetrie.getInstance().ajoutePassage(p_libelleTruc,p_libelleTrucA);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Ajoute un passage de télémétrie.
	 * <br><br>
	 * Fonction associée : <b>telemetrieAjoutePassage</b>
	 *
	 * @param p_libelleTruc le libellé du truc.
	 */
	public final static void telemetrieAjoutePassage(String p_libelleTruc)
	{
		telemetrieAjoutePassage(p_libelleTruc,null);
	}
	
	/**
	 * Identifie l'utilisateur auprès de la télémétrie.
	 * <br><br>
	 * Fonction associée : <b>telemetrieIdentifieUtilisateur</b>
	 *
	 * @param p_libelleUtilisateur le libellé de l'utilisateur.
	 */
	public final static void telemetrieIdentifieUtilisateur(String p_libelleUtilisateur)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[3] ,WDAPITelemetrie.contextType) ;
		try {
			WDTelemetrie.getInstance().identifieUtilisateur(p_libelleUtilisateur);
		} catch (WDJNIException e) {
			WDErreurManager.raiseException(e);
		} finally {
			contexte.close() ;
		}
	}

	private static String unscramble(char[] _chars) {
		int _len = _chars.length;
		for (int _i = 0; _len > _i; _i++) {
			_chars[_i] ^= _i %5==0?67:_i%5==1?65:_i%5==2?109:_i%5==3?123:117;		}
		return new String(_chars).intern();
	}
	private static char[] scrambledChars(String _string) {
		char[] _value = _string.toCharArray();
		if (_value.length == 1) { _value[0] ^=117; }
		return _value;
	}
}
