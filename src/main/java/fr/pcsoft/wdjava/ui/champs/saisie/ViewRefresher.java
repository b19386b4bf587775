package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.utils.ViewUtils;

class ViewRefresher implements Runnable
{
	final ChampSaisie champSaisie;
	
	@Override
	public void run()
	{
		ViewUtils.refreshViews();
	}
	
	ViewRefresher( ChampSaisie champSaisie )
	{
		this.champSaisie = champSaisie;
	}
	
}
