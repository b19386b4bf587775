/*
 * Copies the Android button id into the caller's one-element array before dismissing, so the
 * creator can read which button was pressed.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

class ResultCaptureListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;
	final int []nResultat;

	ResultCaptureListener(WDMsgBoxManagerImpl owner,int []nResultat) {
		super();
		this.owner=owner;
		this.nResultat=nResultat;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		nResultat[0]=which;
		dialog.dismiss();
	}
}
