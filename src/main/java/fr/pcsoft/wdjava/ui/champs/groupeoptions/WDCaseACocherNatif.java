/*
 * Option type whose widget is a native Switch subclass with blank on and off texts. It reports
 * itself as a check box and ignores background drawables.
 */
package fr.pcsoft.wdjava.ui.champs.groupeoptions;

import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;
import android.widget.Switch;

import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

/**
 * Classe gérant les options d'un groupe d'options construit avec des cases à cocher natives.<br>
 */
public class WDCaseACocherNatif
		extends OptionChamp
{
	int						indice	= 0;

	@Override
	protected CompoundButton creerOption()
	{
		Switch interrupteur	= new InterrupteurNatif(this,ActivityManager2.getContexte());
		// Both labels are blanked so that only the track and thumb are drawn.
		interrupteur.setTextOn("");
		interrupteur.setTextOff("");
		// setSwitchMinWidth exists only from Jelly Bean onwards. A zero minimum lets the switch
		// size itself to its content.
		if (DeviceUtils.isVersionAtLeast(AndroidVersion.JELLY_BEAN))
		{
			interrupteur.setSwitchMinWidth(0);
		}
		return interrupteur;
	}

	@Override
	public boolean isCaseACocher()
	{
		return true;
	}

	/**
	 * Intentionally empty: background drawables that the group passes to this option are
	 * discarded.
	 */
	@Override
	void setFondDessin(Drawable fond_)
	{
	}
}
