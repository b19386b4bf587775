package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.types.WDObjetBase;

/**
 * Base des éléments d'une collection qui portent leurs propres propriétés (couples clé/valeur...).
 */
public abstract class WDObjetElement extends WDObjetBase {
}
