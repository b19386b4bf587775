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
	 * {@link #lookup(WDObjet, Class)} whose result is given the type of the variable it goes to.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T findComponent(WDObjet objet, Class<?> classe) throws TypeMismatchException, ErrorMessageException
	{
		return (T) lookup(objet, classe);
	}

	/**
	 * @param objet a report, or its name
	 * @return the report itself, else the project's report of that name
	 * @throws TypeMismatchException if the object is neither a report nor the name of one of the project's reports
	 */
	public static fr.pcsoft.wdjava.etat.IWDEtat findEtat(WDObjet objet) throws TypeMismatchException
	{
		fr.pcsoft.wdjava.etat.IWDEtat etat = objet.checkType(fr.pcsoft.wdjava.etat.IWDEtat.class);
		if(etat == null && objet.isChaine())
			etat = WDAppelContexte.getContexte().getProjet().findEtat(objet.getString());
		if(etat == null)
			throw new TypeMismatchException("<" + objet.getString() + "> n'est pas un état.");
		return etat;
	}

	/**
	 * Finds a window.
	 * @param objet the window or its name; null for the current window if <code>fenetreEnCoursSiAbsente</code>
	 * @param exceptionSiAbsente true to raise an error if no window matches, else null is returned
	 */
	public static WindowControl find(WDObjet objet, boolean fenetreEnCoursSiAbsente, boolean exceptionSiAbsente) throws TypeMismatchException
	{
		if(objet == null && fenetreEnCoursSiAbsente)
			return WDAppelContexte.getContexte().getFenetreEnCours();
		try
		{
			return lookup(objet, WindowControl.class);
		}
		catch(ErrorMessageException e)
		{
			if(exceptionSiAbsente)
				throw e;
			return null;
		}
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
