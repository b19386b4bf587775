/*
 * Turns a click on a two-choice box into a WL boolean: the positive button gives true, and every
 * other button gives false.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;

/**
 * Buttons of a two-choice box answered by true (positive button) or false.
 */
class BooleanChoiceClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;
	final WDBooleen resultat;
	final WDCallback callback;

	BooleanChoiceClickListener(WDMsgBoxManagerImpl owner,WDBooleen resultat,WDCallback callback) {
		super();
		this.owner=owner;
		this.resultat=resultat;
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		resultat.setValeur(which==DialogInterface.BUTTON_POSITIVE);
		// The answer is written first so that the callback, if any, gets it as its one argument;
		// the box is dismissed after.
		if(callback!=null)callback.execute(new WDObjet[]{resultat});
		dialog.dismiss();
	}
}
