package fr.pcsoft.wdjava.core.poo;

/**
 * Base des types objet qui représentent un élément lu sur un support de communication (tag NFC...).
 */
public abstract class WDReseau extends WDObjetPOO {
}
