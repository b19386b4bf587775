/*
 * Builds the fast-scroll index of a list control. getSections rebuilds the sections from the
 * items' first letters after trimming. The two position lookups reuse the lists that getSections
 * filled, and index again only while those lists are empty.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The index of the fast scroll of a list control: one section per first letter of its items, in their order.
 */
public class FastScrollThumbListener implements SectionIndexer
{
	private final ChampListe champ;
	private final List<String> sections = new ArrayList<String>();
	private final List<Integer> debuts = new ArrayList<Integer>();

	public FastScrollThumbListener(ChampListe champ)
	{
		this.champ = champ;
	}

	private void indexer()
	{
		sections.clear();
		debuts.clear();
		for(int i = 0, n = champ.getItemCount(); i < n; i++)
		{
			final String texte = champ.getItem(i).getString().trim();
			// An item that is blank after trimming falls under a single-space section.
			final String lettre = texte.isEmpty() ? " " : texte.substring(0, 1).toUpperCase(Locale.ROOT);
			// A new section starts only when the letter differs from the previous item's, so items
			// A, B, A give three sections.
			if(sections.isEmpty() || !sections.get(sections.size() - 1).equals(lettre))
			{
				sections.add(lettre);
				debuts.add(i);
			}
		}
	}

	@Override
	public Object[] getSections()
	{
		indexer();
		return sections.toArray();
	}

	@Override
	public int getPositionForSection(int section)
	{
		if(debuts.isEmpty())
			indexer();
		return debuts.isEmpty() ? 0 : debuts.get(Math.max(0, Math.min(section, debuts.size() - 1)));
	}

	@Override
	public int getSectionForPosition(int position)
	{
		if(debuts.isEmpty())
			indexer();
		int section = 0;
		// The scan is linear: with starts [0, 3, 7], position 5 stops at section 1.
		while(section + 1 < debuts.size() && debuts.get(section + 1) <= position)
			section++;
		return section;
	}
}
