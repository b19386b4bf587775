package fr.pcsoft.wdjava.ui;

/**
 * A named element of the user interface seen through an interface (a table column, the panes of a tab):
 * the elements that are not {@link UIContext} objects themselves, but stand for one, offer its name.
 */
public interface UIElement
{
	String getName();

	/**
	 * Runs the element's event code <code>idTraitement</code>.
	 */
	fr.pcsoft.wdjava.core.WDObjet appelPCode(int idTraitement);
}
