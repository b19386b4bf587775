package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

/**
 * Posted when the token layout is asked for the focus: the layout keeps none itself, its edit text takes it back.
 */
class RestoreEditFocusTask implements Runnable
{
	final TagInputLayout layout;

	RestoreEditFocusTask(TagInputLayout layout)
	{
		this.layout = layout;
	}

	@Override
	public void run()
	{
		if(layout.hasFocus() && !layout.editText.hasFocus())
			layout.editText.requestFocus();
	}
}
