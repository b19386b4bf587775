package fr.pcsoft.wdjava.ui.champs.time;

/**
 * The view of a time control (planning, agenda), released with its control.
 */
public interface TimeChampView
{
	void release();
}
