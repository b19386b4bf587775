/*
 * Runnable that puts a formatted value into a ChampSaisie's edit text and refreshes its display.
 * For a change not made by code, it also commits the text and can move focus to the next field. It
 * does nothing once the field is released, and a null formattedText skips only the text update.
 */
package fr.pcsoft.wdjava.ui.champs.saisie;

import fr.pcsoft.wdjava.ui.focus.FocusManager;

class FormattedTextUpdater implements Runnable
{
	final ChampSaisie champSaisie;
	final String formattedText;
	final boolean transferFocus;
	
	@Override
	public void run()
	{
		if( champSaisie.isReleased() )
			return;
		
		if( formattedText != null )
		{
			// Text that already matches is only refreshed, with no commit and no focus move.
			if( champSaisie.editText.getText().toString().equals( formattedText ) )
			{
				champSaisie.refreshText();
				return;
			}
			champSaisie.setTextProgrammatically( formattedText );
		}
		champSaisie.refreshText();
		
		// On propage la modification si ce n'est pas une modification programmatique
		if( !champSaisie.isProgrammaticallyChanged() )
		{
			champSaisie.onTextCommitted();
			if( transferFocus )
				FocusManager.getInstance().focusNext();
		}	
	}
	
	FormattedTextUpdater( ChampSaisie champSaisie, String formattedText, boolean transferFocus )
	{
		this.champSaisie = champSaisie;
		this.formattedText = formattedText;
		this.transferFocus = transferFocus;
	}
}
