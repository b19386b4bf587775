/*
 * Static numeric helpers that pass min and max to NumberUtils, turn a value into text under a
 * named runtime context, and test whether a value or its text is numeric. The string table filled
 * once in the static block supplies the context name and the message key used when formatting
 * fails. The formatting call opens that context before any work and closes it in a finally block,
 * so the context is released even when formatting throws.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.math.NumberUtils;

public class WDAPINum {

	/**
	 * Two-slot table rebuilt in place by the static initializer; slot 1 is used as the context
	 * name and as a message argument, and slot 0 as the error message key.
	 */
	private static final String[] szEcoNum;

	/**
	 * Each char is XORed with one of five constants chosen by its index modulo 5, so indexes 0, 5
	 * and 10 share a constant; the array is changed in place and the resulting string is interned.
	 */
	private static String decodeString(char[] chars) {
	    int nMax = chars.length;
	    for(int i = 0; i < nMax; i++) {
	      char c = chars[i];
	      
	      switch (i %5) {
	        case 0:
	          chars[i] = (char) ((c ^0x60));
	          break;
	        case 1:
	          chars[i] = (char) ((c ^0x3b));
	          break;
	        case 2:
	          chars[i] = (char) ((c ^0x75));
	          break;
	        case 3:
	          chars[i] = (char) ((c ^0x35));
	          break;
	        case 4:
	          chars[i] = (char) ((c ^0x0d));
	          break;
	      }
	    }
	    return new String(chars).intern();
	  }
	
	private static char[] stringToChars(String szString) {
	    char[] cRet = szString.toCharArray();
	    // A one-char input is XORed with the fifth constant here, and decodeString then applies
	    // the index-0 constant on top; longer inputs reach decodeString unchanged.
	    if(cRet.length == 1) {
	      cRet[0] = (char)(cRet[0] ^ (char)0x0d);
	    }
	    return cRet;
	  }
	static {
	    szEcoNum = new String[]{
	      "", 
	      ""
	    };
	    

	    // Every slot is replaced by its decoded text before any static method can read the table,
	    // which Java class initialization ensures.
	    szEcoNum[0] = decodeString(stringToChars(szEcoNum[0]));
	    
	    szEcoNum[1] = decodeString(stringToChars(szEcoNum[1]));
	    
	}

	public static WDObjet min(
		WDObjet[] valeurs)
	{
		return NumberUtils.min(valeurs);
	}
	

	public static WDChaine numeriqueVersChaine(WDObjet nNombre, String szNominal)
	{
		WDObjet nNumero = null;
		WDChaine szRenvoi = null;
		
		WDContexte contexte = ContextManager.open(szEcoNum[1]);
		try
		{
			// getValeur unwraps the argument; a non-numeric value is turned into text as it is,
			// and the pattern is ignored.
			nNumero = nNombre.getValeur();
			
			if (!nNumero.isNumerique())
			{
				szRenvoi = new WDChaine(nNumero);
			}
			else
			{
				szRenvoi = new WDChaine(NumberUtils.formatNumber(nNumero, szNominal));
			}
		}
		catch (NumberFormatException e)
		{
			// A pattern the formatter rejects is reported with the pattern in the message, and an
			// empty string is returned instead of the exception.
			WDErreurManager.signalerErreur(MessageFormatter.getMessage(szEcoNum[0], szNominal,
				MessageFormatter.getMessage(szEcoNum[1])));
			
			szRenvoi = new WDChaine("");
		}
		finally
		{
			contexte.close();
		}
		
		return szRenvoi;
	}
	
	public static WDChaine numeriqueVersChaine(
		WDObjet nombre)
	{
		return numeriqueVersChaine(nombre, "");
	}
	
	// Vrai si l'objet est un nombre ou une chaine qui code un nombre
	public static WDBooleen estNumerique(WDObjet valeur) 
	{
		// Null gives false; a text value is checked with WDObjet.isNumerique on its string, so
		// text such as "12" counts, and any other value answers through its own isNumerique after
		// being unwrapped.
		return new WDBooleen(valeur==null?false:(valeur=valeur.getValeur()).isChaine()?WDObjet.isNumerique(valeur.getString()):valeur.isNumerique());
	}

	public static WDObjet max(WDObjet[] valeurs) 
	{
		return NumberUtils.max(valeurs);
	}
}
