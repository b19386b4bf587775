package fr.pcsoft.wdjava.ui.champs.saisie;

import android.view.inputmethod.EditorInfo;

/**
 * The keyboard's action of a field, run once the key that asked for it is handled ({@link EditorActionListener}
 * posts it): the listener then runs the field's action code as for an action with no key.
 */
class EditorActionTask implements Runnable
{
	final EditorActionListener listener;

	EditorActionTask(EditorActionListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		if(!listener.champSaisie.isReleased())
			listener.onEditorAction(listener.champSaisie.editText, EditorInfo.IME_NULL, null);
	}
}
