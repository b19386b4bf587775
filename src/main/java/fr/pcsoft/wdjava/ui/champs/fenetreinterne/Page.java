package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * A page of an internal-window pager: the internal window shown at one position, loaded when the page is shown.
 */
public class Page
{
	WDFenetreInterne fenetreInterne;

	/**
	 * Releases the page's internal window, which is loaded again the next time the page is shown.
	 */
	void liberer()
	{
		if( fenetreInterne != null )
		{
			fenetreInterne.release();
			fenetreInterne = null;
		}
	}
}
