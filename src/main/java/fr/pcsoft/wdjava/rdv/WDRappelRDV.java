/*
 * Represents a calendar event reminder as a local data resource tied to a WDRendezVous. It holds
 * two integers, a delay and a type, which can be set and read as properties or loaded from a
 * cursor row. Changes made through the setters mark the resource as modified. The builder methods
 * turn the current state into insert, update or delete operations on the Android CalendarContract
 * reminders table, using column names and message keys from the static string table.
 */
package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectAllocator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ressource.WDRessourceDonneesLocale;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;

@WDTypeAlias(nom="Rappel")
public class WDRappelRDV extends WDRessourceDonneesLocale<WDRendezVous>
{
    /**
     * Filled once at class load by passing each entry through toChars and decrypt. Entries 0 and 2
     * are the columns for delay and type, 1 is the column that receives the event id, 3 is the id
     * selection, and 4 and 5 are message keys.
     */
    private static final String[]    encodedStrings  = {
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
            decrypt(toChars("")),
    };

	private int delay = 0;
	private int type = 0;

	private final int getDelay()
	{
		return delay;
	}

	private int getType()
	{
		return type;
	}


	// Constructeur
	public WDRappelRDV()
	{
		super();
	}
	// Constructeur à partir d'un curseur
	public WDRappelRDV(Cursor pCursor)
	{
		// super(pCursor) runs before the two reads, so the shared fields are set before delay and
		// type are taken from the same row.
		super(pCursor);

		delay = CursorHelper.getInt(pCursor,encodedStrings[0]);

		type = CursorHelper.getInt(pCursor,encodedStrings[2]);
	}


	@Override
	public void setProp(EWDPropriete pProp, int pValeur)
	{
		// Only delay and type are handled here, and any other property goes to the superclass; the
		// WDObjet overload below follows the same split.
		switch(pProp)
		{
			case PROP_DELAI:
				setDelay(pValeur);
				break;
			case PROP_TYPE:
				setType(pValeur);
				break;
			default:
				super.setProp(pProp, pValeur);
		}
	}

	@Override
	public void setProp(EWDPropriete pProp, WDObjet pValeur)
	{
		switch(pProp)
		{
			case PROP_DELAI:
				setDelay(pValeur.getInt());
				break;
			case PROP_TYPE:
				setType(pValeur.getInt());
				break;
			default:
				super.setProp(pProp, pValeur);
		}
	}

	@Override
	public WDObjet getProp(EWDPropriete pProp)
	{
		switch(pProp)
		{
			case PROP_DELAI:
				return ObjectAllocator.allocateInt(getDelay());
			case PROP_TYPE:
				return ObjectAllocator.allocateInt(getType());
			default:
				return super.getProp(pProp);
		}
	}

	@Override
	public void setValeur(WDObjet pWDObjet)
	{
		// Another reminder is copied field by field, and any other value is handled by the
		// superclass.
		WDRappelRDV lValeur=pWDObjet.checkType(WDRappelRDV.class);
		if (lValeur!=null)
		{
			copyFrom(lValeur);
		}
		else
		{
			super.setValeur(pWDObjet);
		}
	}
	@Override
	public WDObjet getValeur()
	{
		// Reading the value always raises an error naming this type; null is returned only if
		// raiseError returns.
		WDErreurManager.raiseError(MessageFormatter.formatMessage(encodedStrings[4],getNomType()));
		return null;
	}

	@Override
	public ContentProviderOperation.Builder getDeleteOperation()
	{
		// A negative id yields no builder, so the caller gets no operation; update applies the
		// same check.
		if (id<0)
		{
			return null;
		}
		return ContentProviderOperation.newDelete(CalendarContract.Reminders.CONTENT_URI).withSelection(encodedStrings[3], new String[]{String.valueOf(id)});
	}

	@Override
	public ContentProviderOperation.Builder getUpdateOperation()
	{
		if (id<0)
		{
			return null;
		}
		// Only the id selection is set here; no column values are added to the update builder.
		return ContentProviderOperation.newUpdate(CalendarContract.Reminders.CONTENT_URI).withSelection(encodedStrings[3], new String[]{String.valueOf(id)});
	}
	@Override
	public ContentProviderOperation.Builder getInsertOperation(long pEventId)
	{
		// Links the new row to the given event id and writes the current type and delay; unlike
		// delete and update, it does not check id.
		return ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI).withValue(encodedStrings[1], pEventId).withValue(encodedStrings[2], type).withValue(encodedStrings[0],delay);
	}

	private final void setDelay(int pDelay)
	{
		// Equal values are ignored, so modified turns true only on a real change.
		if (delay!=pDelay)
		{
            delay = pDelay;
            modified = true;
		}
	}

	private void setType(int pType)
	{
		if (type!=pType)
		{
			// Only 0 to 3 are stored; any other differing value leaves type unchanged.
			if (pType==0 || pType==1 || pType==2 || pType==3)
			{
				type = pType;
			}
            modified = true;
		}
	}

	/**
	 * Copies the common fields through the superclass, then delay and type, without touching
	 * modified.
	 */
	private final void copyFrom(WDRappelRDV pValeur)
	{
		super.copyCommonFields(pValeur);
		delay=pValeur.delay;
		type=pValeur.type;
	}

	@Override
	protected int getResourceType()
	{
		return 2028;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	@Override
	public void release()
	{
	}
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(encodedStrings[5], new String[0]);
	}

	@Override
	public void razVariable()
	{
		// Resets both fields to zero without setting modified.
		delay = 0;
		type = 0;
	}
	/**
	 * Shared array returned by getSupportedProperties, listing the two properties handled by the
	 * switches above.
	 */
	public final static EWDPropriete[]  supportedProps={EWDPropriete.PROP_DELAI,EWDPropriete.PROP_TYPE};
	@Override
	public EWDPropriete[] getSupportedProperties()
	{
		return supportedProps;
	}

    private static String decrypt(char[] pCypher)
    {
        int i = 0;
        // Each char is XORed in place with one of five keys, chosen by its index modulo 5, and the
        // interned string is returned.
        for (int j = pCypher.length; j > i; i++)
        {
            char c1 = pCypher[i];
            switch(i % 5)
            {
            case 0:
                c1 = (char)(c1 ^ 0x3a);
                break;

            case 1:
                c1 = (char)(c1 ^ 0x36);
                break;

            case 2:
                c1 = (char)(c1 ^ 0x1c);
                break;

            case 3:
                c1 = (char)(c1 ^ 0x20);
                break;

            case 4:
                c1 = (char)(c1 ^ 0x13);
                break;
            }
            pCypher[i] = c1;
        }
        return new String(pCypher).intern();
    }

    private static char[] toChars(String i)
    {
        char[] c = i.toCharArray();
        // A one-char input is XORed with 0x13 before decrypt, and longer input passes through
        // unchanged.
        if(c.length == 1)
            c[0] ^= 0x13;
        return c;
    }

}
