/*
 * Walks a list control item by item for a loop construct, writing the 1-based item number into a
 * loop variable and, optionally, the step count into a second variable. The factory overloads
 * either build this full walker or, when bit 0x04 of the flag is set, hand off to
 * WDParcoursChampSelection, which visits only selected items. Construction finds the list control
 * from the source and pushes the walker onto that control's stack of active walks, and finParcours
 * pops it. The caller drives the loop by calling testParcours until it returns false.
 */
package fr.pcsoft.wdjava.core.parcours.champ;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.champs.ChampListe;
import fr.pcsoft.wdjava.ui.champs.IChampListe;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDParcoursChamp implements IWDParcours
{
	public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours)
	{
		return new WDParcoursChamp(source, variableParcours, null);
	}

	public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, int selectionOnly)
	{
		// Only the 0x04 bit is tested, so a flag of 5 also picks the selection walk while 3 does
		// not.
		if ((selectionOnly & 0x04) == 0x04)
			return WDParcoursChampSelection.pourTout(source, variableParcours);
		else
			return new WDParcoursChamp(source, variableParcours, null);
	}

	public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, WDObjet indexObjet)
	{
		return new WDParcoursChamp(source, variableParcours, indexObjet);
	}

	public static IWDParcours pourTout(WDObjet source, WDObjet variableParcours, WDObjet indexObjet, int selectionOnly)
	{
		if ((selectionOnly & 0x04) == 0x04)
			return WDParcoursChampSelection.pourTout(source, variableParcours);
		else
			return new WDParcoursChamp(source, variableParcours, indexObjet);
	}

	public static IWDParcours pourTout(WDObjet source, int selectionOnly)
	{
		// With no caller variable, a fresh WDEntier4 receives each item number.
		if ((selectionOnly & 0x04) == 0x04)
			return WDParcoursChampSelection.pourTout(source);
		else
			return new WDParcoursChamp(source, new WDEntier4(), null);
	}

	public static IWDParcours pourTout(WDObjet source)
	{
		return new WDParcoursChamp(source, new WDEntier4(), null);
	}

	protected ChampListe	champ			= null;
	protected WDObjet		variableParcours	= null;
	/**
	 * 1-based number of the item last visited, where 0 means the walk has not started.
	 */
	protected int	counter			= 0;
	protected WDObjet		indexObjet			= null;

	/**
	 * Steps taken so far, copied into indexObjet when that variable was given.
	 */
	protected long	index			= 0;

	protected WDParcoursChamp(WDObjet source, WDObjet variableParcours, WDObjet indexObjet)
	{
		try
		{
			champ = ComponentLookup.findComponent(source, IChampListe.class);
		}
		catch (TypeMismatchException e)
		{
			WDErreurManager.signalError(MessageFormatter.formatMessage(key, new String[0]));
		}
		if (champ != null)
		{
			// A combo or combo column is reported as an error, but construction goes on and the
			// walk is still registered.
			if (champ.isCombo() || champ.isColonneCombo())
			{
				WDErreurManager.signalError(MessageFormatter.formatMessage(key, new String[0]));
			}
		}
		this.variableParcours = variableParcours;
		this.indexObjet = indexObjet;
		champ.empileParcours(this);
	}

	@Override
	public void finParcours()
	{
		// Reads champ, so it must run before release clears that field.
		champ.depileParcours();
	}

	@Override
	public Object getElementCourant()
	{
		return new WDEntier4(counter);
	}

	@Override
	public int getIndex()
	{
		return (int) index;
	}

	@Override
	public WDObjet getSource()
	{
		return champ;
	}

	@Override
	public WDObjet getVariableParcours()
	{
		return variableParcours;
	}

	@Override
	public void release()
	{
		champ = null;
		variableParcours = null;
		indexObjet = null;
	}

	@Override
	public void reset()
	{
		// Zeroing both makes the next testParcours start again at item 1.
		counter = 0;
		index = 0;
	}

	@Override
	public boolean testParcours()
	{
		// Incrementing before the check makes the first call visit item 1. With 3 items, calls
		// return true for 1, 2 and 3 and false on the fourth, which leaves counter at 4.
		counter++;
		index++;
		// The item count is read again at every step, so items added or removed during the loop
		// move the point where it stops.
		if ((counter > 0) && (counter <= champ.getItemCount()))
		{
			if (indexObjet != null)
			{
				indexObjet.setValeur(index);
			}
			variableParcours.setValeur(counter);
			return true;
		}
		else
		{
			return false;
		}
	}

	// Decodes an obfuscated string constant with a repeating XOR key
	private static String decodeString(char[] chars)
	{
		int length = chars.length;
		for (int pos = 0; length > pos; pos++)
		{
			char c = chars[pos];
			int keyIndex = pos % 5;
			chars[pos] = (char) (c ^ (keyIndex != 0 ? keyIndex != 1 ? keyIndex != 2 ? keyIndex != 3 ? 84 : 123 : 67 : 89 : 125));
		}
		return new String(chars).intern();
	}

	private static char[] toCharArray(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x54;
		}
		return chars;
	}

	private static final String key = decodeString(toCharArray(""));
}
