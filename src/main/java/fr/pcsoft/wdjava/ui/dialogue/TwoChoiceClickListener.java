/*
 * Turns a click on a yes/no box into 1 or 0 in the WDEntier4 it was given, then runs the callback
 * if there is one and dismisses the box.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Buttons of a yes/no box: 1 for yes (positive button), 0 for no.
 */
class TwoChoiceClickListener implements DialogInterface.OnClickListener {
	final WDMsgBoxManagerImpl owner;
	final WDEntier4 resultat;
	final WDCallback callback;

	TwoChoiceClickListener(WDMsgBoxManagerImpl owner,WDEntier4 resultat,WDCallback callback) {
		super();
		this.owner=owner;
		this.resultat=resultat;
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialog,int which){
		// Only the positive button gives 1; negative or any other button gives 0, which the
		// callback then receives.
		resultat.setValeur(which==DialogInterface.BUTTON_POSITIVE?1:0);
		if(callback!=null)callback.execute(new WDObjet[]{resultat});
		dialog.dismiss();
	}
}
