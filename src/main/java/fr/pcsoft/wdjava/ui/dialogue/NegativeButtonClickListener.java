package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

/**
 * Negative button of a box that only informs: closes it.
 */
class NegativeButtonClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;

	NegativeButtonClickListener(WDMsgBoxManagerImpl owner) {
		super();
		this.owner=owner;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		dialog.dismiss();
	}
}
