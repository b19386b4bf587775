package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * The properties of a planning's resources and extent: its resources, the selected one, the continuous
 * appointments over several days, the first and last date shown and held.
 */
interface PlanningExtentProperties
{
	WDObjet getRessource();

	WDObjet getRessourceSelectionnee();

	void setRessourceSelectionnee(String ressource);

	WDObjet getRendezVousContinu();

	void setRendezVousContinu(boolean continu);

	WDObjet getDebutEtendueVisible();

	void setDebutEtendueVisible(WDObjet valeur);

	WDObjet getFinEtendueVisible();

	void setFinEtendueVisible(WDObjet valeur);

	WDObjet getDebutEtendueTotale();

	void setDebutEtendueTotale(WDObjet valeur);

	WDObjet getFinEtendueTotale();

	void setFinEtendueTotale(WDObjet valeur);
}
