package fr.pcsoft.wdjava.etat;

/**
 * Marks the elements of a report (the report itself, its blocks and controls), as opposed to the elements
 * of a window.
 */
public interface IElementEtat
{
}
