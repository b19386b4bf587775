package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.types.WDObjetBase;

/**
 * Base des types objet du runtime (xmlDocument, Marqueur, TâcheParallèle...) : ils s'allouent comme les classes
 * du WLangage et se manipulent au travers d'une instance ({@link WDInstance}).
 */
public abstract class WDObjetPOO extends WDObjetBase implements TypeInfo {
}
