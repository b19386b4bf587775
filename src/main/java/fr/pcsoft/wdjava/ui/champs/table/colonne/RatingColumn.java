package fr.pcsoft.wdjava.ui.champs.table.colonne;

/**
 * A table column whose cells show a rating.
 */
interface RatingColumn
{
	/**
	 * @param min the lowest rating
	 * @param max the highest rating
	 */
	void setParamRating(int min, int max);
}
