/*
 * Runnable that calls the owner control's PCode 66050 when run.
 */
package fr.pcsoft.wdjava.ui.champs;

class FocusPCodeTask implements Runnable
{
	final Champ owner;

	public void run()
	{
		this.owner.appelPCode(66050);
	}

	FocusPCodeTask(Champ _owner)
	{
		owner=_owner;
	}
}
