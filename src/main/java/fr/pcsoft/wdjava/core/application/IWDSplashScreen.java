package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Description de l'écran d'accueil (splash screen) affiché par le lanceur pendant le démarrage du
 * projet. Les identifiants sont ceux des ressources Android (0 : pas d'élément) et les couleurs sont
 * des couleurs WLangage.
 */
public interface IWDSplashScreen
{
	int getIdNomApplication();

	int getIdLogo();

	int getIdMessageChargement();

	int getIdInfoVersion();

	int getIdImageFond();

	/**
	 * @return le mode d'affichage de l'image de fond (8 : l'image couvre l'écran)
	 */
	int getModeAffichageImageFond();

	boolean isAvecAnimationChargement();

	int getCouleurLibelle();

	int getCouleurFond();

	/**
	 * @return le dégradé de fond, null s'il n'y en a pas
	 */
	IWDDegrade getFondDegrade();
}
