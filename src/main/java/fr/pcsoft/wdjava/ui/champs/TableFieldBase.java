package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * The row functions shared by the tables and the repeated zones (TableAjouteLigne, TableSelect, TableSupprime…):
 * rows and selections are numbered from 1, -1 meaning the current row.
 */
public interface TableFieldBase
{
	void _tableAffiche(int ligne);

	void _tableAffiche(String option);

	/**
	 * Adds a row at the end with the values of its columns (attributes) in order.
	 * @return the number of the new row
	 */
	WDEntier4 _tableAjouteLigne(Object[] valeurs);

	/**
	 * Adds a row at the end; the values are in one string, separated by tabs.
	 */
	WDBooleen _tableAjoute(String valeurs);

	WDEntier4 _tableDeplaceLigne(int origine, WDObjet destination, int option) throws TableOperationException;

	WDEntier4 _tableOccurrence(int type);

	WDBooleen _tableInsere(String valeurs, int ligne);

	void _tableInsereLigne(int ligne, Object[] valeurs);

	int _tablePosition();

	void _tablePosition(int ligne);

	void _tableModifieLigne(int ligne, Object[] valeurs);

	void _tableModifie(String valeurs, int ligne);

	int _tableSelect();

	int _tableSelect(int rang);

	WDEntier4 _tableSelectOccurrence();

	void _tableSelectMoins(int[] lignes);

	void _tableSelectMoins();

	void _tableSelectPlus(int[] lignes);

	void _tableSelectPlus();

	void _tableSupprime(int ligne, boolean refresh);

	void _tableSupprimeTout();
}
