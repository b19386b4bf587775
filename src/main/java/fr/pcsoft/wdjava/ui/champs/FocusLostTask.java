package fr.pcsoft.wdjava.ui.champs;

import fr.pcsoft.wdjava.ui.champs.saisie.ChampSaisie;

/**
 * Runs the exit code of a control that lost the focus.
 */
class FocusLostTask implements Runnable
{
	final ChampFocusListener outer;

	FocusLostTask(ChampFocusListener _outer)
	{
		outer=_outer;
	}

	public void run()
	{
		if(!outer.owner.isReleased())
			outer.owner.appelPCode(ChampSaisie.PCODE_SORTIE);
	}
}
