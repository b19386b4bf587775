package fr.pcsoft.wdjava.ui.dialogue;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date box that keeps the title it is given (the date picker otherwise titles itself with the date).
 */
class TitledDatePickerDialog extends DatePickerDialog {
	final WDMsgBoxManagerImpl owner;
	final String strTitre;

	TitledDatePickerDialog(WDMsgBoxManagerImpl owner,Context context,
			OnDateSetListener listener,int year,int month,int dayOfMonth,String strTitre) {
		super(context,listener,year,month,dayOfMonth);
		this.owner=owner;
		this.strTitre=strTitre;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(strTitre!=null?strTitre:title);
	}
}
