package fr.pcsoft.wdjava.database.hf;

/**
 * Rubrique d'un {@link FileBinding} : une variable du WLangage qui porte la valeur de la rubrique pour
 * l'enregistrement en cours.
 */
public interface BindableItem {
}
