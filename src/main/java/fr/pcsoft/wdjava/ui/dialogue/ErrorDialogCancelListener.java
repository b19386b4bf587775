package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.ValueHolder;

/**
 * Cancel of the Google Play services error box: the holder then says the box was cancelled.
 */
class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
	final WDMsgBoxManagerImpl owner;
	final ValueHolder<Object> nonAnnulee;

	ErrorDialogCancelListener(WDMsgBoxManagerImpl owner,ValueHolder<Object> nonAnnulee) {
		super();
		this.owner=owner;
		this.nonAnnulee=nonAnnulee;
	}

	@Override
	public void onCancel(DialogInterface dialog){
		nonAnnulee.setValue(Boolean.FALSE);
	}
}
