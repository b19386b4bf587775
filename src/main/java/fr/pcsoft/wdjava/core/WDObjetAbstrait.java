package fr.pcsoft.wdjava.core;

/**
 * Base des objets sans valeur propre (propriétés de classe...) : toute opération porte sur la valeur qu'ils
 * calculent, rendue par {@link #getRefProxy()}.
 */
public abstract class WDObjetAbstrait extends WDBaseProxy {
}
