package fr.pcsoft.wdjava.core.poo;

/**
 * Marque les types structure du WLangage ({@link WDStructure}).
 */
public interface IWDStructure extends ClassMembers {
}
