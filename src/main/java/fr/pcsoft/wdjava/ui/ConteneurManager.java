package fr.pcsoft.wdjava.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.IConteneur;

/**
 * The children of a container (window, internal window, report, report block…), by name: WLanguage names
 * are case-insensitive. Each container subclasses it to name itself ({@link #getConteneur()}).
 */
public abstract class ConteneurManager
{
	private final Map<String, UIContext> fils = new LinkedHashMap<String, UIContext>();

	/**
	 * @return the container the children belong to
	 */
	public abstract UIContext getConteneur();

	private static String cle(String nom)
	{
		return nom == null ? "" : nom.toUpperCase(Locale.ROOT);
	}

	/**
	 * Adds the child <code>objet</code> under the name <code>nom</code>; the container becomes its parent.
	 */
	public void ajouter(String nom, UIContext objet)
	{
		if( objet == null )
		{
			return;
		}
		fils.put(cle(nom), objet);
		if( objet.getPere() == null && objet != getConteneur() )
		{
			objet.setPere(getConteneur());
		}
	}

	/**
	 * @param recursif true to look in the children's children too
	 * @return the child named <code>nom</code>, or null
	 */
	public UIContext chercherFilsParNom(String nom, boolean recursif)
	{
		final UIContext direct = fils.get(cle(nom));
		if( direct != null || !recursif )
		{
			return direct;
		}
		for( UIContext objet : fils.values() )
		{
			if( objet instanceof IConteneur )
			{
				final UIContext trouve = ((IConteneur) objet).getFils(nom);
				if( trouve != null )
				{
					return trouve;
				}
			}
		}
		return null;
	}

	/**
	 * @param recursif true to look in the children's children too
	 * @return the child whose identifier (quid) is <code>id</code>, or null
	 */
	public UIContext chercherFilsParId(long id, boolean recursif)
	{
		for( UIContext objet : fils.values() )
		{
			if( objet instanceof Champ && ((Champ) objet).getQuid() == id )
			{
				return objet;
			}
		}
		if( recursif )
		{
			for( UIContext objet : fils.values() )
			{
				if( objet instanceof IConteneur )
				{
					final UIContext trouve = ((IConteneur) objet).getFils(id);
					if( trouve != null )
					{
						return trouve;
					}
				}
			}
		}
		return null;
	}

	/**
	 * @return the direct children, in the order they were added
	 */
	public Iterator<UIContext> getIterateur()
	{
		return new ArrayList<UIContext>(fils.values()).iterator();
	}

	public Iterator<UIContext> getLstFils()
	{
		return getIterateur();
	}

	/**
	 * Forgets the child <code>objet</code>.
	 */
	public void removeObjAPCode(UIContext objet)
	{
		fils.values().remove(objet);
	}

	/**
	 * Releases every child and forgets them.
	 */
	public void release()
	{
		final List<UIContext> liste = new ArrayList<UIContext>(fils.values());
		fils.clear();
		for( UIContext objet : liste )
		{
			objet.release();
		}
	}
}
