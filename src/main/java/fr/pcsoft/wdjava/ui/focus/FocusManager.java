package fr.pcsoft.wdjava.ui.focus;

import android.view.View;

import java.lang.ref.WeakReference;

import fr.pcsoft.wdjava.ui.FocusableUI;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Knows the control that has the focus (the controls tell it when they get it) and moves the focus on to the
 * next control.
 */
public final class FocusManager
{
	private static final FocusManager instance = new FocusManager();

	private WeakReference<Champ> champEnFocus = null;

	private FocusManager()
	{
	}

	public static FocusManager getInstance()
	{
		return instance;
	}

	/**
	 * The control <code>champ</code> got the focus.
	 */
	public void setFocusedChamp(Champ champ)
	{
		champEnFocus = champ != null ? new WeakReference<Champ>(champ) : null;
	}

	/**
	 * @return the control that has the focus, null if none (or if it was released)
	 */
	public FocusableUI getChampEnFocus()
	{
		final Champ champ = champEnFocus != null ? champEnFocus.get() : null;
		return champ != null && !champ.isReleased() ? champ : null;
	}

	/**
	 * A view of the window got the focus without its control telling which: the control with the focus is no
	 * longer known.
	 */
	public void onFocusGained()
	{
		champEnFocus = null;
	}

	/**
	 * Moves the focus from the control that has it to the next one of its screen.
	 * @return true if a control took the focus
	 */
	public boolean focusNext()
	{
		final Champ champ = champEnFocus != null ? champEnFocus.get() : null;
		final View vue = champ != null && !champ.isReleased() ? champ.getCompPrincipal() : null;
		if(vue == null)
			return false;
		final View suivante = vue.focusSearch(View.FOCUS_FORWARD);
		return suivante != null && suivante.requestFocus();
	}
}
