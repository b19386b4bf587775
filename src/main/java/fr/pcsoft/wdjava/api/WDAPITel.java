package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.telephonie.DialerException;
import fr.pcsoft.wdjava.telephonie.PhoneDialer;

/**
 * API de gestion de la téléphonie<br>
 */
public class WDAPITel
{


	private final static String [] tabStringCache = {/*0*/unscramble(scrambledChars("")),
		/*1*/unscramble(scrambledChars(""))
		};

	/**
	 * Permet de composer un numéro de téléphone dans l'application du portable.<br>
	 * Cette fonction est disponible pour un système Android.
	 * <br><br>
	 * Fonction associée : <b>telDialerCompose</b>
	 *
	 * @param p_numeroTelephone le numéro de téléphone à appeler.
	 * @return "vrai" si le numéro a été composé, "faux" sinon.
	 */
	public static WDBooleen telDialerCompose(String p_numeroTelephone)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[0] ,33) ;
		try {
			PhoneDialer.openDialer(p_numeroTelephone,true);
			return new WDBooleen(true);
		} catch (DialerException e) {
			WDErreurManager.raiseContextException(contexte,e);
			return new WDBooleen(e.getReturnValue());
		} finally {
			contexte.close() ;
		}
	}

	/**
	 * Permet d'afficher le clavier numérique dans l'application du
	 * portable.<br>
	 * Cette fonction est disponible pour un système Android.
	 * <br><br>
	 * Fonction associée : <b>telDialerAffiche</b>
	 *
	 * @param p_numeroTelephone le numéro de téléphone à appeler.
	 * @return "vrai" si le clavier numérique a été affiché, "faux" sinon.
	 */
	public static WDBooleen telDialerAffiche(String p_numeroTelephone)
	{
		WDContexte contexte = ContextManager.open(tabStringCache[1] ,ContextManager.FLAG_NEW_CONTEXT) ;
		try {
			PhoneDialer.openDialer(p_numeroTelephone,false);
			return new WDBooleen(true);
		} catch (DialerException e) {
			WDErreurManager.raiseContextErrorWithDetails(contexte,e.getMessage(),e.getDetails());
			return new WDBooleen(false);
		} finally {
			contexte.close() ;
		}
	}

	private static String unscramble(char[] _chars) {
		int _len = _chars.length;
		for (int _i = 0; _len > _i; _i++) {
			_chars[_i] ^= _i %5==0?50:_i%5==1?113:_i%5==2?24:_i%5==3?50:51;		}
		return new String(_chars).intern();
	}
	private static char[] scrambledChars(String _string) {
		char[] _value = _string.toCharArray();
		if (_value.length == 1) { _value[0] ^=51; }
		return _value;
	}
}
