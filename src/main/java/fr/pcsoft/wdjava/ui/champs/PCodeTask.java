package fr.pcsoft.wdjava.ui.champs;

class PCodeTask implements Runnable
{
	final Champ owner;

	public void run()
	{
		this.owner.appelPCode(66049);
	}

	PCodeTask(Champ _owner)
	{
		owner=_owner;
	}
}
