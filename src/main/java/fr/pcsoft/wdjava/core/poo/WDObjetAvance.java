package fr.pcsoft.wdjava.core.poo;

/**
 * Base des types avancés du runtime qui encapsulent une valeur Android (Uri...).
 */
public abstract class WDObjetAvance extends WDObjetPOO {
}
