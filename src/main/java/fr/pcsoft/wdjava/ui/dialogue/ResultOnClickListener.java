/*
 * Sets the shared result object to this button's fixed value, passes that object to the optional
 * callback, then dismisses. The value is written before the callback, so the callback always sees
 * the pressed button's code.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.DialogInterface;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;

class ResultOnClickListener implements DialogInterface.OnClickListener {
	final WDCallback callback;
	final WDEntier4 resultat;
	final int nValeurRetour;
	final WDMsgBoxManagerImpl owner;

	ResultOnClickListener(WDMsgBoxManagerImpl owner,WDEntier4 resultat,int nValeurRetour,WDCallback callback) {
		super();
		this.owner=owner;
		this.resultat=resultat;
		this.nValeurRetour=nValeurRetour;
		this.callback=callback;
	}

	@Override
	public void onClick(DialogInterface dialogInterface,int which){
		resultat.setValeur(nValeurRetour);
		if(callback!=null)callback.execute(new WDObjet[]{resultat});
		dialogInterface.dismiss();
	}
}
