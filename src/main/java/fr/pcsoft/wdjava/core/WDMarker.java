package fr.pcsoft.wdjava.core;

/**
 * Interface marqueur.
 */
public interface WDMarker
{
}
