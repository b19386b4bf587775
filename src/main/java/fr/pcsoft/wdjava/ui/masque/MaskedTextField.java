package fr.pcsoft.wdjava.ui.masque;

import java.util.ArrayList;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.EditableField;

/**
 * Entry mask of a text: what is typed goes, one character at a time, through the mask's filters
 * ({@link TextFilter}) before it goes into the text.
 * <p>
 * The mask format ({@link #setMask(String)}) is read by {@link PatternMaskFilter}: 9 a digit, ? any character,
 * A a letter or digit in upper case, a the same in lower case, C a digit or a space, L a letter in upper case,
 * l a letter in lower case; any other character is shown as it is.
 * A filter moves the cursor by setting {@link #selectionStart}/{@link #selectionEnd}.
 */
public class MaskedTextField implements IzSaisieMasque
{
	/** The characters of a mask format that stand for a character typed. */
	private static final String MASK_CHARS = "9?ACaLl";

	/** The mask format, "" for none. */
	String mask = "";
	int maskLength = 0;
	/** Cursor set by a filter for the character it handles, -1 when it leaves it. */
	int selectionStart = -1;
	int selectionEnd = -1;

	private final ArrayList<TextFilter> filters = new ArrayList<TextFilter>();
	private String text = "";
	private int position = 0;

	public MaskedTextField()
	{
	}

	public MaskedTextField(String mask)
	{
		setMask(mask);
	}

	/**
	 * @param mask the mask format ("" for none); it is checked by the first filter
	 */
	public void setMask(String mask)
	{
		this.mask = mask != null ? mask : "";
		maskLength = this.mask.length();
		for(int i = filters.size() - 1; i >= 0; i--)
		{
			if(filters.get(i) instanceof PatternMaskFilter)
				filters.remove(i);
		}
		if(maskLength > 0)
			filters.add(0, new PatternMaskFilter(this));
	}

	public String getMask()
	{
		return mask;
	}

	/**
	 * @return true if <code>masque</code> is a mask format: it has a character that stands for a character typed
	 */
	public static boolean isFormatMasque(String masque)
	{
		for(int i = 0; masque != null && i < masque.length(); i++)
		{
			if(MASK_CHARS.indexOf(masque.charAt(i)) >= 0)
				return true;
		}
		return false;
	}

	/**
	 * @return true if the character of the mask format stands for a character typed
	 */
	boolean isMaskChar(char c)
	{
		return MASK_CHARS.indexOf(c) >= 0;
	}

	void addFilter(TextFilter filter)
	{
		filters.add(filter);
	}

	/**
	 * Types a text in place of the characters debut..fin of the mask's text.
	 * @return the new text; a character refused by a filter is left out
	 */
	public String insert(String texte, int debut, int fin)
	{
		debut = Math.max(0, Math.min(debut, text.length()));
		fin = Math.max(debut, Math.min(fin, text.length()));
		String courant = text.substring(0, debut) + text.substring(fin);
		int curseur = debut;
		for(int i = 0; i < texte.length(); i++)
		{
			final String avant = courant;
			final int pos = curseur;
			final EditableField etat = etat(avant, pos);
			String saisi = String.valueOf(texte.charAt(i));
			selectionStart = selectionEnd = -1;
			for(TextFilter filter : filters)
			{
				saisi = filter.filter(saisi, pos, etat);
				if(saisi == null || saisi.isEmpty())
					break;
			}
			if(saisi == null || saisi.isEmpty())
				continue;
			courant = avant.substring(0, pos) + saisi + avant.substring(pos);
			curseur = selectionStart >= 0 ? Math.min(selectionStart, courant.length()) : pos + saisi.length();
		}
		text = courant;
		position = curseur;
		return text;
	}

	/**
	 * @return the text as the filters see it: the control's text with the cursor
	 */
	private static EditableField etat(final String texte, final int curseur)
	{
		return new EditableField()
		{
			@Override
			public String getTexteAffiche()
			{
				return texte;
			}

			@Override
			public int getDebutSelection()
			{
				return curseur;
			}

			@Override
			public int getFinSelection()
			{
				return curseur;
			}
		};
	}

	@Override
	public String insertText(ChampBase champ, String texte, int debut, int fin, IzSaisieMasque source)
	{
		return insert(texte, debut, fin);
	}

	@Override
	public String insertTextWithOptions(ChampBase champ, String texte, int curseur, int collage, boolean suppression, boolean retourArriere, IzSaisieMasque source)
	{
		return null;
	}

	@Override
	public int getPosition()
	{
		return position;
	}

	@Override
	public String getString()
	{
		return text;
	}

	@Override
	public int getMaxLength()
	{
		return maskLength;
	}

	/**
	 * The value goes through the mask as if it were typed.
	 */
	@Override
	public void setValue(String valeur)
	{
		text = "";
		position = 0;
		insert(valeur != null ? valeur : "", 0, 0);
	}

	/**
	 * Formats the whole text with a filter that works on a whole value (grouping of the characters…).
	 */
	void formatWith(TextFilter filter)
	{
		text = filter.filter(text, text.length(), etat(text, text.length()));
		position = text.length();
	}

	@Override
	public void release()
	{
		filters.clear();
		text = "";
	}

	@Override
	public String toString()
	{
		return text;
	}
}
