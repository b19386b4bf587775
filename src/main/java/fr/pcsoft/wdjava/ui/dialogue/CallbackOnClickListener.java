/*
 * Dismisses the dialog on any button and then runs the optional callback with no arguments.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;

class CallbackOnClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;
	final WDCallback callback;

	CallbackOnClickListener(WDMsgBoxManagerImpl owner,WDCallback callback) {
		super();
		this.owner=owner;
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		dialog.dismiss();
		// A null callback only closes the dialog.
		if(callback!=null)callback.execute();
	}	
}
