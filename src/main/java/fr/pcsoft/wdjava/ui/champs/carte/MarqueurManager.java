package fr.pcsoft.wdjava.ui.champs.carte;

import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.map.WDMarqueur;

/** API des gestionnaire des informations pour les marqueurs. */
public interface MarqueurManager
{
  /** Positionne un marqueur sur la carte. */
  void ajouterMarqueur(WDMarqueur _marqueur) throws GeoException;

  /**
   * Sélectionne un marqueur identifié par son libellé.
   * @param _libelle libellé/identifiant du marqueur à sélectionner.
   * @throws GeoException en cas d'erreur.
   */
  void selectionnerMarqueur(String _libelle) throws GeoException;

  /** Vide la liste de marqueurs présents sur le plan. */
  void vider();

  /**
   * Retire le marqueur du plan.
   * @param _marqueur marqueur à retirer du plan.
   * @throws GeoException en cas d'erreur.
   */
  void retirerMarqueur(WDMarqueur _marqueur) throws GeoException;

  /** Actualise l'affichage de la carte. */
  void actualiser();
  /** Renvoie le nombre de marqueur/élement sur la carte. */
  int getCount();
}
