/*
 * Represents one indexed element of a repetition-zone attribute, reading and writing that
 * attribute's value in one record of the attribute's repetitions. Reads fall back to the
 * attribute's default value when the record holds none.
 */
package fr.pcsoft.wdjava.ui.champs.repetition;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.ui.UIContext;

public class IndexedAttributeElement extends UIContext 
{
	private int index = 0;
	final WDAttributZR attribute;
	
	public WDObjet getValeur() {
		// The element's index is shifted by one, so index 0 reads repetitions entry 1.
		WDObjet value = ((Record) this.attribute.repetitions.get(this.index + 1)).getAttributeValue(this.attribute.getIndiceAttribut());
		if (value == null)
			value = this.attribute.getValeurDefautAttribut();
		return value;
	}
	public void setValeur(WDObjet value) {
		// Writes go through the attribute, which stores the value in the same index + 1 record
		// that getValeur reads.
		this.attribute.setAttributeValue((Record) this.attribute.repetitions.get(this.index + 1), value);
	}
	public String getName() {
		// Builds the attribute name, an opening bracket, the index, then a fixed suffix.
		return new StringBuffer().append(this.attribute.getName()).append('[').append(this.index).append(encodedStrings[0]).toString();
	}
	public ProjectContext getElementProjet() {
		return this.attribute.getElementProjet();
	}
	public IndexedAttributeElement(WDAttributZR attribute, int index) {
		this.attribute = attribute;
		this.index = index;
	}
  public String getNomType()
  {
    return MessageFormatter.format(encodedStrings[1], new String[0]);
  }

  private static final String[] encodedStrings = {decodeChars(toKeyedChars("")), decodeChars(toKeyedChars(""))};
  
  private static String decodeChars(char[] chars)
  {
    final char[] k= {74, 121, 32, 105, 92};

    for (int i = 0, len = chars.length; i < len; ++i) {
      final char ch = chars[i];
      chars[i] = (char) (ch ^ k[i % 5]);
    }
    return new String(chars).intern();
  }

  private static char[] toKeyedChars(String text)
  {
    final char[] chars = text.toCharArray();

    if(chars.length == 1)
      chars[0] ^= 92;
    return chars;
  }

}
