package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.ui.champs.ChampBase;
import fr.pcsoft.wdjava.ui.champs.IConteneur;

/**
 * A control whose children stand in panes (the tab control): its children are kept by its container
 * manager, and each child's view stands in the panel of one pane.
 */
public interface ConteneurVolets extends IConteneur
{
	/**
	 * @return the pane whose panel holds the control, or null
	 */
	WDVoletOnglet getVoletFromChamp(ChampBase champ);

	/**
	 * Installs a control created at run time in the container.
	 */
	void installerChamp(ChampBase nouveauChamp);

	/**
	 * A child was cloned (ChampClone): the clone goes in the same pane as its source.
	 */
	void onCloneChamp(ChampBase source, ChampBase clone);
}
