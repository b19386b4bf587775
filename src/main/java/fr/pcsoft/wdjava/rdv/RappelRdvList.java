/*
 * Lists the reminders attached to one calendar event as WDRappelRDV elements. queryReminders asks
 * the Android calendar provider for the reminder rows matching the parent event's ID, and
 * lireElement turns each cursor row into one element. copy rebuilds the list for another parent
 * event and clones every element, so the two lists share no reminder objects.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.poo.liste.WDListeCurseur;

import java.util.ArrayList;

public class RappelRdvList extends WDListeCurseur<WDRendezVous,WDRappelRDV> {

	private static final String[] strings={
	    decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars("")),
      decodeString(encodeChars(""))
	};

  @Override
  protected Cursor queryReminders(WDRendezVous evt) {
    long evtId=evt.getEventId();
    // An event ID of zero or below returns null without touching the content resolver.
    if (evtId>0) {
      ContentResolver res=WDApplicationManager.getInstance().getContentResolver();
      // Projects three columns and binds the event ID as the only selection argument; the null
      // sort order leaves row order to the provider.
      return res.query(CalendarContract.Reminders.CONTENT_URI,new String[] {strings[1],strings[2],strings[0]},strings[3],
          new String[] {String.valueOf(evtId)},null);
    }
    return null;
  }

  @Override
  public Class<WDRappelRDV> getClasseElement() {
    return WDRappelRDV.class;
  }

  @Override
  public WDObjet creerElement() {
    return new WDRappelRDV();
  }

  @Override
  protected WDRappelRDV lireElement(Cursor cursor) {
    return new WDRappelRDV(cursor);
  }

  public RappelRdvList(WDRendezVous parent) {
    super(parent);
  }

  public RappelRdvList copy(WDRendezVous parent) {
    RappelRdvList cloned=new RappelRdvList(parent);
    // When elements is null nothing is copied, so the new list keeps whatever its constructor set.
    if (elements!=null) {
      cloned.elements=new ArrayList<>(elements.size());
      for(WDRappelRDV ev :elements) {
        cloned.elements.add((WDRappelRDV) ev.getClone());
      }
    }
    return cloned;
  }

  @Override
  public int getTypeElement() {
    return 111;
  }

	/**
	 * Works in place: each character is XORed with one of five keys picked by its index modulo 5,
	 * so index 7 uses the case-2 key, and the result is interned.
	 */
	private static String decodeString(char[] tabChar)
	{
		int nTaille = tabChar.length;
		int nMax = 5;

		for(int i = 0; i < nTaille; i++)
		{
			int key = 0;
			switch((i % nMax))
			{
			case 0:
				key = 0x56;
				break;
			case 1:
				key = 0x29;
				break;
			case 2:
				key = 0x32;
				break;
			case 3:
				key = 0x01;
				break;
			default:
				key = 0x05;
				break;
			}
			tabChar[i] = (char) (tabChar[i] ^ key);
		}

		String decodedString = new String(tabChar);
		return decodedString.intern();
	}

	private static char[] encodeChars(String p_string)
	{
		char[] tabEncode = p_string.toCharArray();
		if(tabEncode.length == 1)
		{
			tabEncode[0] = (char) (tabEncode[0] ^ 5);
		}

		return tabEncode;
	}

}
