package fr.pcsoft.wdjava.ui.champs;

/**
 * Runs the entry code of a control that took the focus.
 */
class FocusGainedTask implements Runnable
{
	final ChampFocusListener outer;

	FocusGainedTask(ChampFocusListener _pp)
	{
		outer=_pp;
	}

	public void run()
	{
		if(!outer.owner.isReleased())
			outer.owner.appelPCode(12);
	}
}
