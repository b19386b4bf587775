package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.UIContext;

/**
 * Visitor of the elements of a window or a container: called on each control and on each other element.
 */
public interface ChampVisitor
{
	/**
	 * @return false to stop the visit
	 */
	boolean visitChamp(ChampBase champ);

	/**
	 * @return false to stop the visit
	 */
	boolean visitElement(UIContext element);
}
