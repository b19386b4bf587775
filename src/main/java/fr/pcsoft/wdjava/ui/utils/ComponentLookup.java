package fr.pcsoft.wdjava.ui.utils;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.exception.ErrorMessageException;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

/**
 * Finds the UI element a WLanguage function receives: the element itself, or its name (a name of the
 * current window's controls, possibly prefixed by the window's name: "FEN_Liste.ZR_Station").
 */
public final class ComponentLookup
{
	private ComponentLookup()
	{
	}

	/**
	 * @param objet the element, or its name
	 * @param classe the type the function expects
	 * @return the element, of the expected type
	 * @throws TypeMismatchException if the element exists but is of another type
	 * @throws ErrorMessageException if no element matches; the message takes the expected type's label as %1
	 */
	public static <T> T lookup(WDObjet objet, Class<T> classe) throws TypeMismatchException, ErrorMessageException
	{
		if(objet == null)
			throw new ErrorMessageException("Un élément de type %1 est attendu.");

		T element = objet.checkType(classe);
		if(element != null)
			return element;

		UIContext ui = objet.checkType(UIContext.class);
		if(ui == null && objet.isChaine())
			ui = findByName(objet.getString());
		if(ui == null)
			throw new ErrorMessageException("Un élément de type %1 est attendu.");

		element = ui.checkType(classe);
		if(element == null)
			throw new TypeMismatchException("L'élément <" + ui.getName() + "> est de type " + ui.getNomType() + ".");
		return element;
	}

	/**
	 * @return the element of the given name in the current window, or null
	 */
	private static UIContext findByName(String nom)
	{
		WindowControl fenetre = WDAppelContexte.getContexte().getFenetreEnCours();
		if(!(fenetre instanceof Champ) || nom == null || nom.isEmpty())
			return null;
		String[] parties = nom.split("\\.");
		int debut = parties[0].equalsIgnoreCase(fenetre.getNomFenetre()) ? 1 : 0;
		UIContext courant = (Champ) fenetre;
		for(int i = debut; i < parties.length && courant != null; i++)
			courant = courant instanceof Champ ? ((Champ) courant).getFils(parties[i]) : null;
		return courant;
	}
}
