/*
 * Turns a click on a yes/no/cancel box into a number in the WDEntier4 it was given, then runs the
 * callback if there is one and dismisses the box.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Buttons of a yes/no/cancel box: 1 for yes (positive button), 0 for no (negative), 2 for cancel.
 */
class ThreeChoiceClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;
	final WDEntier4 resultat;
	final WDCallback callback;

	ThreeChoiceClickListener(WDMsgBoxManagerImpl owner,WDEntier4 resultat,WDCallback callback) {
		super();
		this.owner=owner;
		this.resultat=resultat;
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		// Positive gives 1, negative gives 0, and any other button gives 2; the callback then gets
		// this value as its one argument.
		resultat.setValeur(which==DialogInterface.BUTTON_POSITIVE?1:which==DialogInterface.BUTTON_NEGATIVE?0:2);
		if(callback!=null)callback.execute(new WDObjet[]{resultat});
		dialog.dismiss();
	}
}
