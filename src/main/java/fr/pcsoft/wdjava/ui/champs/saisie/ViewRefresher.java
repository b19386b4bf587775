/*
 * Runnable that triggers a global ScreenRefresher.refresh(); run never reads the stored
 * champSaisie.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.utils.ScreenRefresher;

class ViewRefresher implements Runnable
{
	final ChampSaisie champSaisie;
	
	@Override
	public void run()
	{
		ScreenRefresher.refresh();
	}
	
	ViewRefresher( ChampSaisie champSaisie )
	{
		this.champSaisie = champSaisie;
	}
	
}
