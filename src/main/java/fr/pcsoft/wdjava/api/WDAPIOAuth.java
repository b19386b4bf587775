/*
 * Static OAuth entry points: one pair checks a parameter object and runs the authentication it
 * describes, returning a token or handing the outcome to a marker; the other builds parameters
 * from a URL, scopes, redirect and state for a login whose token comes back as a buffer. Each call
 * opens a named context from the string table with the value 45 before its try and closes it in
 * finally. A WDException from WDOAuth2Manager is reported and replaced by an empty token or
 * buffer, so a failed authentication yields an empty object rather than an exception.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.net.oauth2.WDAuthToken;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Manager;
import fr.pcsoft.wdjava.net.oauth2.WDOAuth2Parametres;

public class WDAPIOAuth
{
	/**
	 * Seven slots decoded once: slots 0 and 3 are context names, slot 1 is the fixed redirect URL
	 * for version 2, slot 2 is the second argument to ValueConverter.encodeString, and slots 4 to
	 * 6 build the parameter error message.
	 */
	private static final String[] encodedStrings;

	/**
	 * Same position-based XOR as the other API classes, using this class's five constants; the
	 * array is changed in place.
	 */
	private static String decodeString(char[] chars) {
	    int nMax = chars.length;
	    for(int i = 0; i < nMax; i++) {
	      char c = chars[i];
	      
	      switch (i %5) {
	        case 0:
	          chars[i] = (char) ((c ^0x56));
	          break;
	        case 1:
	          chars[i] = (char) ((c ^0x7a));
	          break;
	        case 2:
	          chars[i] = (char) ((c ^0x5f));
	          break;
	        case 3:
	          chars[i] = (char) ((c ^0x36));
	          break;
	        case 4:
	          chars[i] = (char) ((c ^0x79));
	          break;
	      }
	    }
	    return new String(chars).intern();
	  }
	
	private static char[] stringToChars(String szString) {
	    char[] cRet = szString.toCharArray();
	    // A one-char input gets the fifth constant here before decodeString applies the index-0
	    // constant.
	    if(cRet.length == 1) {
	      cRet[0] = (char)(cRet[0] ^ (char)0x79);
	    }
	    return cRet;
	  }
	
	static {
	    encodedStrings = new String[]{
	      "", 
	      "", 
	      "", 
	      "", 
	      "", 
	      "", 
	      ""
	    };
	    

	    encodedStrings[0] = decodeString(stringToChars(encodedStrings[0]));
	    
	    encodedStrings[1] = decodeString(stringToChars(encodedStrings[1]));
	    
	    encodedStrings[2] = decodeString(stringToChars(encodedStrings[2]));
	    
	    encodedStrings[3] = decodeString(stringToChars(encodedStrings[3]));
	    
	    encodedStrings[4] = decodeString(stringToChars(encodedStrings[4]));
	    
	    encodedStrings[5] = decodeString(stringToChars(encodedStrings[5]));
	    
	    encodedStrings[6] = decodeString(stringToChars(encodedStrings[6]));
	    
	}
	
	
	/**
	 * checkType narrows the argument to WDOAuth2Parametres; when it is null or of another type, a
	 * detailed error naming parameter 1 and the actual type name (empty for null) is reported and
	 * null is returned.
	 */
	private static WDOAuth2Parametres getOAuthParametres(WDObjet objet)
	{
		WDOAuth2Parametres parametre = null;
		if(objet!=null)
		{
			parametre = objet.checkType(WDOAuth2Parametres.class);
		}

		if(parametre==null)
		{
			WDErreurManager.signalerErreurDetaillee(new String[]{
				MessageFormatter.getMessage(encodedStrings[6],String.valueOf(1)),
				MessageFormatter.getMessage(encodedStrings[5],objet!=null?objet.getNomType():"",
						MessageFormatter.getLibelle(encodedStrings[4],new String[0]))});
		}
		return parametre;
	}
	
	public static WDObjet authIdentifie(WDObjet nParamsOAuth)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[0],45);
		
		WDObjet oRes = null;
		try
		{
    		WDOAuth2Parametres params = getOAuthParametres(nParamsOAuth);
    		
			// false selects the mode that the marker overload also uses, while authLogin passes
			// true; the result is cast to OAuth2Token and wrapped.
			oRes = new WDAuthToken((WDOAuth2Manager.OAuth2Token)WDOAuth2Manager.authenticate(params.getParameters(), false, null));
		}
		catch(WDException e)
		{
			WDErreurManager.signalerException(e);
			// An empty token replaces the result so the caller still gets a token object after a
			// failure.
			oRes = new WDAuthToken();
		}
		finally
		{
			contexte.close();
		}
		return oRes;
	}
	
	/**
	 * The marker is passed to authenticate in place of null, and whatever authenticate returns is
	 * ignored here; failures are only reported.
	 */
	public static void authIdentifie(WDObjet nParamsOAuth, WDMarker marqueur)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[0],45);
		
		try
		{
    		WDOAuth2Parametres params = getOAuthParametres(nParamsOAuth);
    		
			WDOAuth2Manager.authenticate(params.getParameters(), false, marqueur);
		}
		catch(WDException e)
		{
			WDErreurManager.signalerException(e);
		}
		finally
		{
			contexte.close();
		}
	}
	
	public static WDObjet authLogin(String nUrl, int p_eOAuthVersion, WDObjet p_oScopes, String p_szRedirUrl, String p_szState)
	{
		WDContexte contexte = ContextManager.open(encodedStrings[3],45);
		WDObjet oRes = null;
		
		try
		{
		    WDOAuth2Manager.OAuth2Parameters params = new WDOAuth2Manager.OAuth2Parameters();
		    
		    params.setUrl(nUrl);
		    
		    if(p_oScopes!=null)
		    {
		    	// A collection of scopes is joined with single spaces, with no separator before
		    	// the first, so ["read", "write"] becomes "read write"; any other value is used
		    	// through getString.
		    	IWDCollection coll = p_oScopes.checkType(IWDCollection.class);
		    	if(coll!=null)
		    	{
		    		// Les scopes sont separes par des espaces
		    		StringBuilder os = new StringBuilder();
		    		// The total element count is narrowed to int; an empty collection sets the
		    		// scope to an empty string.
		    		int nI, nCount = (int)coll.getNbElementTotal();
		    		for(nI=0;nI<nCount;nI++)
		    		{
		    			if(os.length()!=0)
		    				os.append(' ');
		    			os.append(coll.getElementByIndice(nI).getString());
		    		}
		    		params.setScope(os.toString());
		    	}
		    	else
		    	{
		    		params.setScope(p_oScopes.getString());
		    	}
		    }
       
		    // Version 2 always uses the fixed redirect from slot 1 and ignores p_szRedirUrl; other
		    // versions set the caller's URL only when it is not empty, and otherwise set no
		    // redirect at all.
		    if(p_eOAuthVersion == 2)
		    {
		    	params.setRedirectUrl(encodedStrings[1]);
		    }
		    else if(!StringUtils.isEmpty(p_szRedirUrl))
		    {
		    	params.setRedirectUrl(p_szRedirUrl);
		    }
		    
		    // The state is set only when non-empty, so the shorter overloads, which pass null,
		    // send no state.
		    if(!StringUtils.isEmpty(p_szState))
		    {
		    	params.setState(p_szState);
		    }
		    
		    // true selects the login mode, whose result is cast to String and encoded with slot 2
		    // into the returned buffer.
		    String szToken = (String)WDOAuth2Manager.authenticate(params, true, null);
		    
			oRes = new WDBuffer(ValueConverter.encodeString(szToken,encodedStrings[2]));
		}
		catch(WDException e)
		{
			WDErreurManager.signalerException(e);
			oRes = new WDBuffer();
		}
		finally
		{
			contexte.close();
		}
		return oRes;
	}
	
	public static WDObjet authLogin(String nUrl, int p_eOAuthVersion, WDObjet p_oScopes, String p_szRedirUrl)
	{
		return authLogin(nUrl,p_eOAuthVersion, p_oScopes,p_szRedirUrl, null);
	}
	
	public static WDObjet authLogin(String nUrl, int p_eOAuthVersion, WDObjet p_oScopes)
	{
		return authLogin(nUrl,p_eOAuthVersion, p_oScopes,null, null);
	}

	public WDAPIOAuth() {
		super();
	}
}
