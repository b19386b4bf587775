package fr.pcsoft.wdjava.ui;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import android.view.View;

import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampVisitor;
import fr.pcsoft.wdjava.ui.champs.IConteneur;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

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
			else if( objet instanceof fr.pcsoft.wdjava.ui.champs.Champ )
			{
				// the elements a control holds without being a container (the columns of a table)
				final UIContext trouve = ((fr.pcsoft.wdjava.ui.champs.Champ) objet).getFils(nom);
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

	/// What a control that holds controls (tab, supercontrol) hands on to its children ///

	private int scrollOffsetX = 0;
	private int scrollOffsetY = 0;

	private List<Champ> getChamps()
	{
		final List<Champ> champs = new ArrayList<Champ>();
		for( UIContext objet : fils.values() )
		{
			if( objet instanceof Champ )
			{
				champs.add((Champ) objet);
			}
		}
		return champs;
	}

	/**
	 * @return the view that holds the children's views: the main view of the container, when it is a control
	 */
	public View getContentView()
	{
		final UIContext conteneur = getConteneur();
		return conteneur instanceof Champ ? ((Champ) conteneur).getCompPrincipal() : null;
	}

	/**
	 * Notes how far the container's content is scrolled (pixels).
	 */
	public void setScrollOffset(int x, int y)
	{
		scrollOffsetX = x;
		scrollOffsetY = y;
	}

	public int getScrollOffsetX()
	{
		return scrollOffsetX;
	}

	public int getScrollOffsetY()
	{
		return scrollOffsetY;
	}

	public void init()
	{
		for( Champ champ : getChamps() )
		{
			champ.init();
		}
	}

	/**
	 * End of the container's initialisation: each child's own post-initialisation hook is run by the child.
	 */
	public void postInit()
	{
	}

	public void finInit()
	{
		for( Champ champ : getChamps() )
		{
			champ.finInit();
		}
	}

	public void sauverValeur()
	{
		for( Champ champ : getChamps() )
		{
			champ.sauverValeur();
		}
	}

	public boolean restaurerValeur()
	{
		boolean restauree = false;
		for( Champ champ : getChamps() )
		{
			restauree |= champ.restaurerValeur();
		}
		return restauree;
	}

	/**
	 * Gives each child its initial value (RAZ).
	 */
	public void raz(boolean generique)
	{
		for( Champ champ : getChamps() )
		{
			champ.raz(generique);
		}
	}

	/**
	 * The container shows the plane <code>plan</code>: so do its children.
	 */
	public void majPlan(int plan)
	{
		for( Champ champ : getChamps() )
		{
			champ.majPlan(plan);
		}
	}

	/**
	 * The container was resized by the given amounts: its children follow their anchoring.
	 */
	public void setTailleChamp(int deltaLargeur, int deltaHauteur, int mode)
	{
		appliquerAncrage(deltaLargeur, deltaHauteur, 0, 0, mode);
	}

	/**
	 * Hands the container's size change on to each child's anchoring.
	 */
	public void appliquerAncrage(int deltaLargeur, int deltaHauteur, int largeurReference, int hauteurReference, int masque)
	{
		for( Champ champ : getChamps() )
		{
			champ.appliquerAncrage(deltaLargeur, deltaHauteur, largeurReference, hauteurReference, masque);
		}
	}

	public void screenToSource(String repertoire)
	{
		for( Champ champ : getChamps() )
		{
			champ.screenToSource(repertoire);
		}
	}

	public void sourceToScreen(String repertoire)
	{
		for( Champ champ : getChamps() )
		{
			champ.sourceToScreen(repertoire);
		}
	}

	/**
	 * Visits the children that are controls (and, if <code>recursif</code>, the controls they hold).
	 */
	public void parcourirChamp(ChampVisitor visiteur, boolean recursif)
	{
		for( Champ champ : getChamps() )
		{
			if( !visiteur.visitChamp(champ) )
			{
				return;
			}
			if( recursif )
			{
				champ.parcourirChamp(visiteur, true);
			}
		}
	}

	/**
	 * Visits every child: the controls as controls, the other elements as elements.
	 */
	public void parcourirObjetAPCode(ChampVisitor visiteur, boolean recursif)
	{
		for( UIContext objet : new ArrayList<UIContext>(fils.values()) )
		{
			if( objet instanceof Champ )
			{
				if( !visiteur.visitChamp((Champ) objet) )
				{
					return;
				}
				if( recursif )
				{
					((Champ) objet).parcourirObjetAPCode(visiteur, true);
				}
			}
			else if( !visiteur.visitElement(objet) )
			{
				return;
			}
		}
	}

	/**
	 * Adds the children that take the focus to the window's navigation order, in their tab order.
	 */
	public void majOrdreNavigation(WindowControl fenetre)
	{
		for( Champ champ : getChamps() )
		{
			champ.majOrdreNavigation(fenetre);
		}
	}
}
