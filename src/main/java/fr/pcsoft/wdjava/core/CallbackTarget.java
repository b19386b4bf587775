package fr.pcsoft.wdjava.core;

/**
 * Marque un champ dont les méthodes peuvent être appelées comme procédures de rappel (callbacks) ;
 * la recherche d'un callback par son nom commence par le champ courant et ses parents qui la portent.
 */
public interface CallbackTarget
{
}
