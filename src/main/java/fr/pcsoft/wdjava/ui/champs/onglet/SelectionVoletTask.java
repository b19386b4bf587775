package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.WDChampValue;

/**
 * Runs, on the main thread, the code of a tab control run when the user selects another pane.
 */
class SelectionVoletTask implements Runnable
{
	final WDOnglet onglet;

	SelectionVoletTask(WDOnglet onglet)
	{
		this.onglet = onglet;
	}

	@Override
	public void run()
	{
		if (!onglet.isReleased())
			onglet.appelPCode(WDChampValue.PCODE_MODIFICATION);
	}
}
