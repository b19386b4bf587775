package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 *
 * Valeur JSON enfant d'un objet JSON : le renommage de sa clé est répercuté
 * sur l'objet parent, une erreur est levée en cas d'échec.<br>
 */
class NamedJsonValue
	extends WDJSON
{
	/**
	 * Message d'erreur (paramètre : le nouveau nom).
	 */
	private static final String errorTag = decrypt(toKeyChars(""));
	
	/**
	 * L'objet parent.
	 */
	final JSONObjectValue outer;
	
	NamedJsonValue(JSONObjectValue out, String key, WDObjet value) {
		super(key,value);
		outer = out;
	}
	
	/**
	 * @see fr.pcsoft.wdjava.json.WDJSON#setName(java.lang.String)
	 */
	@Override
	protected void setName(String p_nomJSON) {
		if(StringUtils.compare(cle, p_nomJSON, 20)!=0) {
			try {
				JSONObjectValue.renameKey(outer,cle,p_nomJSON);
			} catch(IllegalArgumentException iae_) {
				WDErreurManager.raiseError(MessageFormatter.getMessage(errorTag,p_nomJSON));				
			}
		}
		super.setName(p_nomJSON);
	}
	
	private static String decrypt(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= 10;
					break;
				case 1:
					c ^= 107;
					break;
				case 2:
					c ^= 3;
					break;
				case 3:
					c ^= 55;
					break;
				default:
					c ^= 125;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
	
	private static char[] toKeyChars(String chaine) {
		final char[] chars = chaine.toCharArray();
		if(chars.length==1) {
			chars[0]^=125;
		}
		return chars;
	}
}
