/*
 * Button listener whose only action is to close the dialog, whichever button was pressed.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class DismissOnClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;

	DismissOnClickListener(WDMsgBoxManagerImpl owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialogInterface,int which){
		dialogInterface.dismiss();
	}
}
