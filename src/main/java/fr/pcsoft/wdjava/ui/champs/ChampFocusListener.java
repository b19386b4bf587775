/*
 * Reacts to focus changes on a control's view. Gaining focus registers the control with
 * FocusManager and, once the window has finished opening, posts a gain task. Losing focus after
 * opening notifies the nearest enclosing RepeteeOwner and posts a loss task.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.champs.repetition.RepeteeOwner;
import fr.pcsoft.wdjava.ui.focus.FocusManager;

class ChampFocusListener implements View.OnFocusChangeListener
{
	final Champ owner;

	public void onFocusChange(View v, boolean hasFocus)
	{
		if(owner.isReleased())
			return;
		if(hasFocus)
		{
			// A nonzero focusState skips the gain handling entirely, including the FocusManager
			// update.
			if(owner.focusState!=0)
				return;
			FocusManager.getInstance().setFocusedChamp(owner);
			if(owner.fenetre!=null&&owner.fenetre.getFinOuverture())
				MainThread.post2(new FocusGainedTask(this));
		}
		else if(owner.fenetre!=null&&owner.fenetre.getFinOuverture())
		{
			RepeteeOwner h = owner.getParentOfType(RepeteeOwner.class);
			if(h!=null)
				h.notifFinFocus(owner);
			MainThread.post2(new FocusLostTask(this));
		}
	}

	ChampFocusListener(Champ _owner)
	{
		owner=_owner;
	}
}
