/*
 * Supplies an option whose button is a plain Android check box, and which reports itself as a
 * check box.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * An option shown as a check box.
 */
public class WDCaseACocher extends OptionChamp
{
	@Override
	protected CompoundButton creerOption()
	{
		// OptionChamp.getComposant calls this only while it holds no button, then keeps and reuses
		// the box it returns.
		return new CheckBox(ActivityManager2.getContexte());
	}

	@Override
	public boolean isCaseACocher()
	{
		return true;
	}
}
