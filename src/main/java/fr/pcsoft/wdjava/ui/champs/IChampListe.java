package fr.pcsoft.wdjava.ui.champs;

/**
 * A control that shows a list of items (list box, combo box): the type the functions on lists look for.
 */
public interface IChampListe
{
}
