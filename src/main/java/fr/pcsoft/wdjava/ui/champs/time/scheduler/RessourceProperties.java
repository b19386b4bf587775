/*
 * Declares a planning resource's properties as getter and setter pairs. Each getter returns a WL
 * value object (WDChaine, WDBooleen, WDEntier4), while its setter takes the plain Java value.
 */
package fr.pcsoft.wdjava.ui.champs.time.scheduler;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * The properties of a planning's resource: its title, its font and its background colours.
 */
interface RessourceProperties
{
	WDChaine getTitre();

	void setTitre(String titre);

	/**
	 * Strike-through, underline, italic and bold are four separate flags, so setting one leaves
	 * the others unchanged.
	 */
	WDBooleen getPoliceBarree();

	void setPoliceBarree(boolean barree);

	WDBooleen getPoliceSoulignee();

	void setPoliceSoulignee(boolean soulignee);

	WDBooleen getPoliceItalique();

	void setPoliceItalique(boolean italique);

	WDBooleen getPoliceGras();

	void setPoliceGras(boolean gras);

	WDChaine getPoliceNom();

	void setPoliceNom(String nom);

	WDEntier4 getPoliceTaille();

	void setPoliceTaille(int taille);

	WDEntier4 getCouleurFond();

	void setCouleurFond(int couleur);

	WDEntier4 getCouleurFondTitre();

	void setCouleurFondTitre(int couleur);
}
