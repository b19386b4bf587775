package fr.pcsoft.wdjava.core.poo;

/**
 * Base des types objet du runtime faits d'éléments nommés (entité XSD d'un Webservice...).
 */
public abstract class StructuredObject extends WDObjetPOO {
}
