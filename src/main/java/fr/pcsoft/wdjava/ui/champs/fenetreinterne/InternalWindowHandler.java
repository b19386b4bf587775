package fr.pcsoft.wdjava.ui.champs.fenetreinterne;

/**
 * An internal window as the runtime sees it: the listeners of its life.
 * Implemented by {@link WDFenetreInterne}.
 */
public interface InternalWindowHandler
{
	void addListener(InternalWindowListener listener);

	void removeListener(InternalWindowListener listener);
}
