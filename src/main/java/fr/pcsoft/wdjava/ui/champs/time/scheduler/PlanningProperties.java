package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * The properties of the agenda and planning controls: the period shown, the working hours, the steps of the
 * moves and durations, the title masks, the height of a row, the direct edition and the moves of the
 * appointments, the selection of periods.
 */
interface PlanningProperties
{
	WDEntier4 getHauteurLigne();

	void setHauteurLigne(int hauteur);

	/**
	 * @return the height of a resource's row; a control without resources has none
	 */
	default WDEntier4 getHauteurRessource()
	{
		return new WDEntier4(0);
	}

	default void setHauteurRessource(int hauteur)
	{
	}

	WDObjet getDeplacementRDV();

	void setDeplacementRDV(boolean deplacement);

	WDBooleen getSaisieDirecteRDV();

	void setSaisieDirecteRDV(boolean saisieDirecte);

	WDObjet getHeureOuvrableDebut();

	void setHeureOuvrableDebut(String heure);

	WDObjet getHeureOuvrableFin();

	void setHeureOuvrableFin(String heure);

	WDEntier4 getNum1erJourDeLaSemaine();

	void setNum1erJourDeLaSemaine(int jour);

	WDObjet getNbJourAffiche();

	void setNbJourAffiche(int nbJours);

	WDObjet getGranulariteDeplacement();

	void setGranulariteDeplacement(int granularite);

	WDObjet getGranulariteDuree();

	void setGranulariteDuree(int granularite);

	WDObjet getMasqueTitreHeure();

	void setMasqueTitreHeure(String masque);

	WDObjet getMasqueTitreDate();

	void setMasqueTitreDate(String masque);

	WDObjet getDateDebut();

	void setDateDebut(String date);

	WDObjet getDateFin();

	void setDateFin(String date);

	WDBooleen getSelectionPeriode();

	void setSelectionPeriode(boolean selection);
}
