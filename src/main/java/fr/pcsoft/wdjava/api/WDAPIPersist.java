/*
 * Static wrappers around the PersistManager singleton that load, save and delete named string
 * parameters and set up the manager with a mode and an optional extra object. Each call opens a
 * named context from the string table and closes it in finally. All of them except the no-argument
 * delete are synchronized on the class, so those loads, saves, deletions and set-up calls do not
 * interleave. A null or empty identifier makes load return the default and makes save do nothing.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.persist.PersistManager;

public class WDAPIPersist
{
	/**
	 * Four slots decoded once as context names; slot 0 serves both deletion overloads.
	 */
	private static final String[] encodedStrings;

	/**
	 * Same position-based XOR as the other API classes, with this class's five constants.
	 */
	private static String decodeString(char[] chars) {
	    int nMax = chars.length;
	    for(int i = 0; i < nMax; i++) {
	      char c = chars[i];
	      switch (i %5) {
	        case 0:
	          chars[i] = (char) ((c ^0x0d));
	          break;
	        case 1:
	          chars[i] = (char) ((c ^0x1d));
	          break;
	        case 2:
	          chars[i] = (char) ((c ^0x15));
	          break;
	        case 3:
	          chars[i] = (char) ((c ^0x3c));
	          break;
	        case 4:
	          chars[i] = (char) ((c ^0x12));
	          break;
	      }
	    }
	    return new String(chars).intern();
    }
	
	private static char[] stringToChars(String szString) {
	    char[] cRet = szString.toCharArray();
	    if(cRet.length == 1) {
	      cRet[0] = (char)(cRet[0] ^ (char)0x12);
	    }
	    return cRet;
	  }
	
	static {
		encodedStrings = new String[]{
	      "", 
	      "", 
	      "", 
	      ""
	    };
	    

	    encodedStrings[0] = decodeString(stringToChars(encodedStrings[0]));
	    
	    encodedStrings[1] = decodeString(stringToChars(encodedStrings[1]));
	    
	    encodedStrings[2] = decodeString(stringToChars(encodedStrings[2]));
	    
	    encodedStrings[3] = decodeString(stringToChars(encodedStrings[3]));
	    
	}
	
	public static WDChaine chargeParametre(String identifiant)
	{
		return chargeParametre(identifiant, "");
	}
	
	synchronized public static WDChaine chargeParametre(String identifiant, String defaut)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[1]);
		try
		{
			// A null or empty identifier never reaches the manager, and a null from load also
			// gives the default.
			if(identifiant==null || identifiant.equals(""))
			{
				return new WDChaine(defaut);
			}
			String szRet = PersistManager.getInstance().load(identifiant);
			return szRet==null?new WDChaine(defaut):new WDChaine(szRet);
		}
		finally
		{
			contexte.close();
		}
	}

	synchronized public static void sauveParametre(String identifiant, String valeur)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[2]);
		try
		{
			// A null or empty identifier skips the save without any error.
			if(!(identifiant==null || identifiant.equals("")))
			{
				// Seuls les caracteres precedant le premier '\0' sont enregistres
				int pos = valeur.indexOf('\0');
				if(pos!=-1)
				{
					valeur = valeur.substring(0,pos); 
				}
				
				PersistManager.getInstance().save(identifiant, valeur);
			}
		}
		finally
		{
			contexte.close();
		}
	}

	public static WDBooleen supprimeParametre()
	{
		WDContexte contexte = ContextManager.open(encodedStrings[0]);
		try
		{
			// This overload is not synchronized, unlike the other deletion; it returns whatever
			// deleteAll reports.
			return new WDBooleen(PersistManager.getInstance().deleteAll());
		}
		finally
		{
			contexte.close();
		}
	}

	synchronized public static WDBooleen supprimeParametre(String identifiant)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[0]);
		try
		{
			// The identifier is passed as given, without the empty check that load and save make.
			return new WDBooleen(PersistManager.getInstance().delete(identifiant));
		}
		finally
		{
			contexte.close();
		}
	}

	public static void initParametre(int modeChiffrementPersist)
	{
		// null is passed to PersistManager.init as the second argument.
		initParametre(modeChiffrementPersist, null);
	}
	synchronized public static void initParametre(int modeChiffrementPersist, WDObjet motCle)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[3]);
		try
		{
			PersistManager.init(modeChiffrementPersist,motCle);
		}
		finally
		{
			contexte.close();
		}
	}
}
