package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * A page of an internal-window pager fed by a file: the page of one record, known by its record number.
 */
public class PageEnregistrement extends Page
{
	final long numeroEnregistrement;

	PageEnregistrement(long numeroEnregistrement)
	{
		this.numeroEnregistrement = numeroEnregistrement;
	}
}
