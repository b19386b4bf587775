package fr.pcsoft.wdjava.ui.champs;

/**
 * A list control as a data source (of a chart series) or as the base of the combo box.
 */
public interface ListControl extends IChampListe
{
}
