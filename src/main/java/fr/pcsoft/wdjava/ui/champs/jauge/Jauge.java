package fr.pcsoft.wdjava.ui.champs.jauge;

/**
 * Jauge de progression (champ Jauge ou objet qui en tient lieu) pilotée par les traitements longs.
 */
public interface Jauge
{
	int getMinProgress();

	int getMaxProgress();

	void setMinProgress(int minProgress);

	void setMaxProgress(int maxProgress);

	int getProgressValue();

	void setProgressValue(int progress);

	/**
	 * Positionne la jauge sur value, exprimée dans l'intervalle [min, max].
	 */
	void setProgressValue(int value, int min, int max);
}
