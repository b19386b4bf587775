package fr.pcsoft.wdjava.core;

/**
 * Marque un élément de l'arbre des objets de l'application (champ, état...) que l'on retrouve parmi les parents
 * d'un contexte d'interface.
 */
public interface ObjectNode
{
}
