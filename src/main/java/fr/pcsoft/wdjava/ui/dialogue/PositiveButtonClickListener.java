package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

/**
 * Positive button of a box that only informs: closes it.
 */
class PositiveButtonClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;

	PositiveButtonClickListener(WDMsgBoxManagerImpl owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		dialog.dismiss();
	}
}
