/*
 * Time picker dialog that shows strTitre instead of any title passed to setTitle.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.app.TimePickerDialog;
import android.content.Context;

class TitledTimePickerDialog extends TimePickerDialog {
	final WDMsgBoxManagerImpl owner;
	final String strTitre;
	TitledTimePickerDialog(WDMsgBoxManagerImpl owner,Context context,
			OnTimeSetListener listener,int hourOfDay,int minute,boolean is24HourView,String strTitre) {
		super(context,listener,hourOfDay,minute,is24HourView);
		this.owner=owner;
		this.strTitre=strTitre;
	}

	@Override
	public void setTitle(CharSequence title) {
		// A null strTitre keeps the given title; otherwise every setTitle call shows strTitre.
		super.setTitle(strTitre!=null?strTitre:title);
	}
}
