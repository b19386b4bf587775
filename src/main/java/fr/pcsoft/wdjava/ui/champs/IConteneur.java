package fr.pcsoft.wdjava.ui.champs;

import java.util.Iterator;

import fr.pcsoft.wdjava.ui.ConteneurManager;
import fr.pcsoft.wdjava.ui.UIContext;

/**
 * An element that holds named children (window, internal window, tab, report, report block…): the children
 * are kept by its {@link ConteneurManager}.
 */
public interface IConteneur
{
	/**
	 * Adds the child <code>fils</code> under the name <code>nomFils</code>.
	 */
	void ajouter(String nomFils, UIContext fils);

	ConteneurManager getConteneurManager();

	/**
	 * @return the child (at any depth) whose identifier is <code>id</code>, or null
	 */
	UIContext getFils(long id);

	/**
	 * @return the child (at any depth) named <code>nomFils</code>, or null
	 */
	UIContext getFils(String nomFils);

	/**
	 * @return the direct child named <code>nomFils</code>, or null
	 */
	UIContext getFilsDirect(String nomFils);

	/**
	 * @return the direct children, in the order they were added
	 */
	Iterator getLstFils();

	/**
	 * Forgets the child <code>objet</code> (it is being released).
	 */
	void removeObjAPCode(UIContext objet);
}
