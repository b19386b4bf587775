/*
 * Single-line input field: both constructors force single-line mode and set IME action 1 on the
 * edit text. Its calendar popup request does nothing.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;
import fr.pcsoft.wdjava.ui.utils.ViewUtils;

public class  WDChampSaisieSimple extends ChampSaisie implements CalendarPopupCapable
{
	public WDChampSaisieSimple(TableColumn colonne)
	{
		super(colonne);
		initSingleLine();
	}
	
	public WDChampSaisieSimple()
	{
		super();
		initSingleLine();
	}

	private final void initSingleLine()
	{
		editText.setSingleLine();
		
		ViewUtils.setImeAction(editText, 1);
	}

	@Override
	public void afficherPopupCalendrier()
	{
	}
}
