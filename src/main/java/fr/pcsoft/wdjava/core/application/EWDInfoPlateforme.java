package fr.pcsoft.wdjava.core.application;

/**
 * Mesures de l'écran de référence du projet (celui de l'éditeur), que le projet donne par
 * {@link WDProjet#getInfoPlateforme(EWDInfoPlateforme)}.
 */
public enum EWDInfoPlateforme
{
	DPI_ECRAN,
	HAUTEUR_BARRE_SYSTEME,
	HAUTEUR_BARRE_TITRE,
	HAUTEUR_ACTION_BAR,
	HAUTEUR_BARRE_BAS,
	HAUTEUR_ECRAN,
	LARGEUR_ECRAN
}
