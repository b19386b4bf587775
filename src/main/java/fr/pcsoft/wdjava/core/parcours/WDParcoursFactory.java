package fr.pcsoft.wdjava.core.parcours;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.WDObjetProxyGen;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Entry point of the FOR EACH loops of the generated code: creates the traversal of an
 * object (array, collection...) through its {@link IWDParcoursSource}.
 */
public final class WDParcoursFactory
{
	/** Option bit: traversal from the last element. */
	public static final int PARCOURS_DESCENDANT = 1;

	private WDParcoursFactory()
	{
	}

	/**
	 * Creates the variable of a FOR EACH whose variable is not declared: it refers to the
	 * current element of the traversal.
	 *
	 * @param source traversed object.
	 * @return the variable.
	 */
	public static WDObjet creerVariableParcours(WDObjet source)
	{
		return new WDObjetProxyGen();
	}

	/**
	 * FOR EACH variable OF source.
	 *
	 * @param source traversed object.
	 * @param variable variable that receives each element.
	 * @param mode kind of traversal of the generated code.
	 */
	public static IWDParcours pourTout(WDObjet source, WDObjet variable, int mode)
	{
		return pourTout(source, variable, null, null, null, 0, mode);
	}

	/**
	 * FOR EACH variable, indice OF source.
	 *
	 * @param source traversed object.
	 * @param variable variable that receives each element.
	 * @param indice variable that receives the position of the element, or null.
	 * @param cle variable that receives the key of the element, or null.
	 * @param autre key of the traversed elements, or null for all.
	 * @param options {@link #PARCOURS_DESCENDANT}.
	 * @param mode kind of traversal of the generated code.
	 * @return the traversal, or null when the object cannot be traversed (an error is raised).
	 */
	public static IWDParcours pourTout(WDObjet source, WDObjet variable, WDObjet indice, WDObjet cle, WDObjet autre,
			int options, int mode)
	{
		IWDParcoursSource parcourable = source.checkType(IWDParcoursSource.class);
		if (parcourable == null)
		{
			WDErreurManager.declencherErreur("Parcours impossible sur une variable de type " + source.getNomType() + ".");
			return null;
		}
		return parcourable.createParcours(variable, indice, cle, autre, (options & PARCOURS_DESCENDANT) != 0, false);
	}
}
