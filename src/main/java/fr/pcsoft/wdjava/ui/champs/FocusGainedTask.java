package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;

/**
 * Runs the entry code of a control that took the focus.
 */
class FocusGainedTask implements Runnable
{
	final ChampFocusListener outer;

	FocusGainedTask(ChampFocusListener _outer)
	{
		outer=_outer;
	}

	public void run()
	{
		if(!outer.owner.isReleased())
			outer.owner.appelPCode(ChampSaisie.PCODE_ENTREE);
	}
}
