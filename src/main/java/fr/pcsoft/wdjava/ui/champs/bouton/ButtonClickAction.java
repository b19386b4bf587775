package fr.pcsoft.wdjava.ui.champs.bouton;

/**
 * The click code of a button clicked with a key, run on the main thread once the key event is over.
 */
class ButtonClickAction implements Runnable
{
	private final ButtonClickListener listener;

	ButtonClickAction(final ButtonClickListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void run()
	{
		if(!listener.button.isReleased())
			listener.button.appelPCode_TLM(WDBouton.PCODE_CLIC, 1);
	}
}
