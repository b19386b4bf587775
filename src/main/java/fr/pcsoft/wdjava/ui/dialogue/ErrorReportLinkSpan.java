/*
 * Clickable text that opens WDErrorReportActivity for an error report. The click serialises the
 * report to JSON and passes it, the report's text form, its screenshot path, a formatted subject
 * built from the application name and the project's e-mail address to the activity as Intent
 * extras. The extra keys and the subject template come from the labels table.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReportKey;
import fr.pcsoft.wdjava.core.erreur.report.WDErrorReportActivity;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import org.json.JSONException;

class ErrorReportLinkSpan extends ClickableSpan {
	final ErrorReport errorReport;
	final Context context;
	final WDMsgBoxManagerImpl owner;

	ErrorReportLinkSpan(WDMsgBoxManagerImpl owner,ErrorReport errorReport,Context context) {
		super();
		this.owner=owner;
		this.errorReport=errorReport;
		this.context=context;
	}

	@Override
	public void onClick(View widget){
		String szDetail=null;
		// If JSON serialisation fails, the failure is logged and no activity is started.
		try{
			szDetail=errorReport.toJson();
		}catch(JSONException e){
			AssertionReporter.logWithCause(labels[1],e);
			return;
		}
		final WDApplicationManager oApp=WDApplicationManager.getInstance();
		Intent oIntent=new Intent(context,WDErrorReportActivity.class);
		// NEW_TASK lets the activity start from a Context that is not an Activity;
		// EXCLUDE_FROM_RECENTS keeps it out of the recent tasks list.
		int nFlags=Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS;
		oIntent.putExtra(labels[2],szDetail);
		oIntent.putExtra(labels[5], errorReport.toString());
		oIntent.putExtra(labels[4], errorReport.getValue(ErrorReportKey.SCREENSHOT_PATH));
		oIntent.putExtra(labels[3],MessageFormatter.format(labels[6],oApp.getApplicationName()));
		oIntent.putExtra(labels[0],oApp.getProject().getAdresseEmail());
		// setFlags replaces any flags already on the Intent rather than adding to them.
		oIntent.setFlags(nFlags);
		ActivityManager2.startActivity(oIntent,context);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Keeps ClickableSpan's default link styling unchanged.
		super.updateDrawState(ds);
	}

	// Tableau contenant les libellés du service de rapport d'erreur
	private static final String[] labels={
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray("")),
		decodeString(toCharArray(""))
	};


	// Décodage des libellés par XOR avec une clé cyclique
		private static String decodeString(char []szShared){
		// Each character is XORed in place with one of five fixed values, picked by its index
		// modulo 5, and the resulting string is interned.
		for(int i=0,l=szShared.length;l>i;++i){
			final int c;
			switch(i%5){
				case 0:c=84;break;
				case 1:c=70;break;
				case 2:c=41;break;
				case 3:c=17;break;
				default:c=91;break;
			}
			szShared[i]^=c;
		}
		return new String(szShared).intern();
	}

	private static char []toCharArray(final String szChaine){
		final char []szSource=szChaine.toCharArray();
		// A one-character input gets an extra XOR here before decodeString applies its own key.
		if(szSource.length == 1)szSource[0]^=91;
		return szSource;
	}
}
