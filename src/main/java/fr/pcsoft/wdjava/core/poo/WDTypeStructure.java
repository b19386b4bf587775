package fr.pcsoft.wdjava.core.poo;

/**
 * Base des types objet du runtime décrits comme une structure de propriétés (répétition d'un rendez-vous...).
 */
public abstract class WDTypeStructure extends WDObjetPOO {
}
