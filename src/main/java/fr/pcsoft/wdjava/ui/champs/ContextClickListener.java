/*
 * Handles a context click on a control by trying, in order: its own context menu, then the
 * right-click button of the nearest enclosing control that has one, then its popup menu. Only when
 * none of these applies does it call appelPCode(65659) and report the click as unhandled.
 */
package fr.pcsoft.wdjava.ui.champs;

import android.view.View;

import fr.pcsoft.wdjava.thread.MainThread;

class ContextClickListener implements View.OnContextClickListener
{
	final Champ owner;

	public boolean onContextClick(View v)
	{
		if(owner.contextMenu!=null)
		{
			MainThread.post2(new ContextMenuTask(this));
			return true;
		}
		Champ p  = owner.getParentOfType(Champ.class);
		while(p!=null)
		{
			Champ b = p.getRightClickButton();
			if(b!=null)
			{
				MainThread.post2(new RightClickRunnable(this,b));
				return true;
			}
			p  = p.getParentOfType(Champ.class);
		}
		if(owner.popupMenu!=null&&owner.popupMenuEnabled)
		{
			// In action-bar mode, the menu's own result decides whether the click counts as
			// handled.
			if(owner.popupMenu.isModeActionBar())
				return owner.popupMenu.afficherCommeUneActionBar(owner);
			return true;
		}
		owner.appelPCode(65659);
		return false;
	}

	ContextClickListener(Champ _owner)
	{
		owner=_owner;
	}
}
