/*
 * Runnable posted by ContextClickListener that fires the click PCode of the right-click button it
 * was given.
 */
package fr.pcsoft.wdjava.ui.champs;

class RightClickRunnable implements Runnable
{
	final ContextClickListener outer;

	final Champ button;
	public void run()
	{
		button.appelPCode(Champ.PCODE_CLIC);
	}

	RightClickRunnable(ContextClickListener _outer,Champ _button)
	{
		outer=_outer;
		button=_button;
	}
}
