/*
 * Multi-line input field: both constructors apply HideReturnsTransformationMethod to the edit
 * text, and setMaxLines passes a line limit to it.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import android.text.method.HideReturnsTransformationMethod;
import fr.pcsoft.wdjava.ui.champs.table.colonne.TableColumn;

public class WDChampSaisieMultiLigne extends ChampSaisie
{
	public WDChampSaisieMultiLigne()
	{
		initMultiLine();
	}

	public void setMaxLines(int nb) 
	{
		editText.setMaxLines(nb);
	}
	

	public WDChampSaisieMultiLigne(TableColumn colonne)
	{
		super(colonne);
		initMultiLine();
	}

	private final void initMultiLine()
	{
		// Carriage returns in the text are hidden from display.
		editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
	}
	
	@Override
	public boolean isChampSaisieMultiLigne()
	{
		return true;
	}
}
