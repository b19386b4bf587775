package fr.pcsoft.wdjava.ui.dialogue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;

import fr.pcsoft.wdjava.core.utils.CoreUtils;

/**
 * End of a box: ends the modal loop that waits for it and closes the blank activity that carried it.
 */
class DialogDismissListener implements DialogInterface.OnDismissListener {
	final WDMsgBoxManagerImpl owner;
	final Dialog dialog;
	final boolean modal;
	final int[] token;

	DialogDismissListener(WDMsgBoxManagerImpl owner,Dialog dialog,boolean modal,int[] token) {
		super();
		this.owner=owner;
		this.dialog=dialog;
		this.modal=modal;
		this.token=token;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface){
		owner.closeBlankActivity(dialog.getContext());
		if(modal){
			Message.obtain(CoreUtils.getHandler(),token[0]).sendToTarget();
		}
	}
}
