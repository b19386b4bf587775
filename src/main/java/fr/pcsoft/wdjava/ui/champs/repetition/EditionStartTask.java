package fr.pcsoft.wdjava.ui.champs.repetition;

/**
 * Starts, on the main thread, the edition of the cell selected: the row is selected, the renderer places the
 * editor.
 */
class EditionStartTask implements Runnable
{
	final AbstractRepeteeSelection selection;

	EditionStartTask(AbstractRepeteeSelection selection)
	{
		this.selection = selection;
	}

	@Override
	public void run()
	{
		if(selection.hasSelection())
		{
			selection.selectCurrentItem();
			final WDAbstractZRRenderer renderer = selection.zone.getRenderer();
			if(renderer != null)
				renderer.prepareEdition(true);
		}
	}
}
