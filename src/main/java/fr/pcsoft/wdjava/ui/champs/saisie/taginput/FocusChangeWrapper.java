package fr.pcsoft.wdjava.ui.champs.saisie.taginput;

import android.view.View;

/**
 * Focus listener of the edit text: forwards to the previous listener and
 * clears the tag selection when the focus is lost.
 */
class FocusChangeWrapper
	implements View.OnFocusChangeListener
{
	final TagInputLayout layout;
	private View.OnFocusChangeListener wrappedListener;

	/* (non-Javadoc)
	 * @see android.view.View.OnFocusChangeListener#onFocusChange(android.view.View, boolean)
	 */
	@Override
	public void onFocusChange(
		View view,
		boolean hasFocus)
	{
		if(wrappedListener!=null)
		{
			wrappedListener.onFocusChange(
				view,
				hasFocus);
		}
		if(hasFocus==false)
		{
			layout.clearSelection();
		}
	}
	FocusChangeWrapper(TagInputLayout layout)
	{
		super();
		this.layout= layout;
		wrappedListener= this.layout.editText.getOnFocusChangeListener();
	}
}
