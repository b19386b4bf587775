/*
 * A rectangular frame that ignores the width asked for its border.
 */
package fr.pcsoft.wdjava.ui.cadre;

import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;
import fr.pcsoft.wdjava.ui.utils.DisplayUtils;

/**
 * Rectangular frame whose border line is always one dp thick.
 */
public class ThinCadre extends SolidCadre
{
	public ThinCadre(int couleurLigne, int couleurFond)
	{
		super(couleurLigne, couleurFond);
	}

	public ThinCadre(int couleurLigne, IWDDegrade degrade)
	{
		super(couleurLigne, degrade);
	}

	@Override
	public void setBorderWidth(int epaisseurCadre)
	{
		// At least 1 px, even where ONE_DP is below 1.
		super.setBorderWidth(Math.max(1, DisplayUtils.ONE_DP));
	}
}
