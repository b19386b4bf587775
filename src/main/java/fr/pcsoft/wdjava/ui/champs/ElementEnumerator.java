package fr.pcsoft.wdjava.ui.champs;

import java.util.Iterator;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

/**
 * Lists the elements (controls, at any depth) of the current window, one per line (EnumèreElément).
 */
public final class ElementEnumerator
{
	private static final String SEPARATEUR_LIGNE = "\r\n";

	private ElementEnumerator()
	{
	}

	/**
	 * @return the names of the current window's controls, one per line; "" outside a window
	 */
	public static String enumerer()
	{
		return enumerer(false, 0);
	}

	/**
	 * @param modeCoordonnees origin of the coordinates (see {@link ViewUtils#convertPosition(int, int, Champ, int)})
	 * @return for each control of the current window, a line "name TAB x TAB y TAB width TAB height"; ""
	 *         outside a window
	 */
	public static String enumerer(int modeCoordonnees)
	{
		return enumerer(true, modeCoordonnees);
	}

	private static String enumerer(boolean avecCoordonnees, int modeCoordonnees)
	{
		final WindowControl fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		final StringBuilder liste = new StringBuilder();
		if( fenetre instanceof IConteneur )
		{
			ajouter(liste, (IConteneur) fenetre, avecCoordonnees, modeCoordonnees);
		}
		return liste.toString();
	}

	private static void ajouter(StringBuilder liste, IConteneur conteneur, boolean avecCoordonnees, int modeCoordonnees)
	{
		for( Iterator<?> it = conteneur.getLstFils(); it.hasNext(); )
		{
			final Object fils = it.next();
			if( !(fils instanceof Champ) )
			{
				continue;
			}
			final Champ champ = (Champ) fils;
			if( liste.length() > 0 )
			{
				liste.append(SEPARATEUR_LIGNE);
			}
			liste.append(champ.getName());
			if( avecCoordonnees )
			{
				final int[] position = ViewUtils.convertPosition(0, 0, champ, modeCoordonnees);
				liste.append('\t').append(position[0]).append('\t').append(position[1]).append('\t').append(champ._getLargeur()).append('\t').append(champ._getHauteur());
			}
			if( fils instanceof IConteneur )
			{
				ajouter(liste, (IConteneur) fils, avecCoordonnees, modeCoordonnees);
			}
		}
	}
}
