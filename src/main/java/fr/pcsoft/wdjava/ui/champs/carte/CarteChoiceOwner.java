package fr.pcsoft.wdjava.ui.champs.carte;

/**
 * Propriétaire d'un choix de carte (voir {@link CarteChoice}).
 */
interface CarteChoiceOwner
{
}
