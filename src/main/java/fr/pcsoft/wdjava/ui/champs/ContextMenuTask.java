package fr.pcsoft.wdjava.ui.champs;

/**
 * Opens the context menu of a control that was right-clicked.
 */
class ContextMenuTask implements Runnable
{
	final ContextClickListener outer;

	ContextMenuTask(ContextClickListener _outer)
	{
		outer=_outer;
	}

	public void run()
	{
		outer.owner.showContextMenu();
	}
}
