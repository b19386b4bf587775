package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.content.Context;
import android.widget.Switch;

/**
 * The Android switch of an option of a group of native check boxes.
 */
class InterrupteurNatif extends Switch
{
	final WDCaseACocherNatif option;

	InterrupteurNatif(WDCaseACocherNatif option, Context context)
	{
		super(context);
		this.option = option;
	}
}
