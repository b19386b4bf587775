package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.champs.WDChampValue;

/**
 * A check or an uncheck of an option by the user: the control is modified and its change code runs.
 */
class EcouteurCoche implements CompoundButton.OnCheckedChangeListener
{
	private final WDInterrupteur interrupteur;

	EcouteurCoche(WDInterrupteur interrupteur)
	{
		this.interrupteur = interrupteur;
	}

	@Override
	public void onCheckedChanged(CompoundButton bouton, boolean coche)
	{
		if(interrupteur.enCoursAffectation)
			return;
		interrupteur.onModifChamp();
		interrupteur.appelPCode(WDChampValue.PCODE_MODIFICATION);
	}
}
