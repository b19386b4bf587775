/*
 * Presents one side of a WDInterrupteurABascule toggle as a UI element: secondary selects the on
 * side, and otherwise the off side is used. The caption and the returned value read and write the
 * toggle's on/off text and valeurOn/valeurOff directly. Getting or setting the value itself only
 * reports an error. The error texts come from a static table built once when the class loads.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;

class OptionBinding  extends fr.pcsoft.wdjava.ui.UIContext {
	final WDInterrupteurABascule bascule;
	boolean secondary;

	@Override
	public void setValeur(WDObjet p_valeur) {
		// Setting a value is not supported for one side of the toggle, so this only reports an
		// error and changes nothing.
		WDErreurManager.reportError(new String[] { MessageFormatter.format(messages[2], getNomType()), MessageFormatter.format(messages[3], getName(), getNomType())+" "+MessageFormatter.format(messages[4]) })  ;
	}

	@Override
	public void setValeurRenvoyee(WDObjet p_valeurRenvoyee) {
		// Stores a clone so later changes to the caller's object do not reach the toggle; a null
		// argument throws NullPointerException.
		p_valeurRenvoyee = p_valeurRenvoyee.getClone();
		if(secondary) {
			bascule.valeurOn = p_valeurRenvoyee;
		}else {
			bascule.valeurOff = p_valeurRenvoyee;
		}
	}

	@Override
	public ProjectContext getElementProjet() {
		return bascule.getElementProjet();
	}

	@Override
	public void setLibelle(String p_libelle) {
		if(secondary) {
			bascule.composantBascule.setOnText(p_libelle);
		}else {
			bascule.composantBascule.setOffText(p_libelle);
		}
	}

	@Override
	public WDObjet getValeur() {
		WDErreurManager.reportError(new String[] {MessageFormatter.format(messages[1],getNomType()),MessageFormatter.format(messages[0],getNomType())});
		// Reports an error and returns null, so callers must handle a null result.
		return null;
	}

	@Override
	public WDChaine getLibelle() {
		return new WDChaine((secondary?bascule.composantBascule.getOnText():bascule.composantBascule.getOffText()).toString()) ;
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public String getNomType() {
		return "";
	}

	@Override
	public WDObjet getValeurRenvoyee() {
		return secondary?bascule.valeurOn:bascule.valeurOff;
	}

	public OptionBinding(WDInterrupteurABascule p_bascule,boolean secondary) {
		bascule = p_bascule;
		this.secondary = secondary;
	}

	private static final String[] messages = { decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")), decode(toKeyChars("")) };

	// XOR-decodes an obfuscated message key with a 5-value rotating mask
	private static String decode( char[] p_cle )
	{
	  // Works on the given array in place and returns an interned string.
	  char[] chars = p_cle;
	  int nb = chars.length;
	  for (int i = 0; nb > i; i++)
	  {
	    char bChar = chars[i];
	    switch (i%5)
	    {
	      case 0:
	        bChar = (char) (bChar ^ ')');
	        break;
	      case 1:
	        bChar = (char) (bChar ^ 'P');
	        break;
	      case 2:
	        bChar = (char) (bChar ^ 16);
	        break;
	      case 3:
	        bChar = (char) (bChar ^ '6');
	        break;
	      default:
	        bChar = (char) (bChar ^ 124);
	    }
	    chars[i] = bChar;
	  }
	  return new String(chars).intern();
	}

	private static char[] toKeyChars( String p_chaine )
	{
	  char[] res = p_chaine.toCharArray();
	  // Only a one-character input is pre-masked here; longer or empty inputs pass through
	  // unchanged.
	  if( res.length == 1)
	  {
	    res[0]^=124;
	  }
	  return res;
	}
}
