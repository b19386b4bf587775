/*
 * Static helpers shared by widget windows and controls. They push RemoteViews to every home-screen
 * instance of a provider, build broadcast PendingIntents that carry the clicked control's id,
 * raise unsupported-property errors, and hold the last WDException recorded. Intent actions, extra
 * keys and the message key are strings produced at class load by decodeString. Loading the class
 * needs the application context to be ready, because the static block builds a TextView from it.
 */
package fr.pcsoft.wdjava.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public class WidgetHelper {
  /**
   * Single placeholder view returned by widget controls in place of a real Android view; the
   * static block creates it from the application context.
   */
  public static final TextView dummyView;

  private static final String decodedStrings[];
  static {
    decodedStrings = new String[4];
    decodedStrings[0] = decodeString(stringToChars(""));
    decodedStrings[1] = decodeString(stringToChars(""));
    decodedStrings[2] = decodeString(stringToChars(""));
    decodedStrings[3] = decodeString(stringToChars(""));
  }

  /**
   * One slot shared by all callers for the most recent exception; null means no error is pending.
   */
  public static WDException lastException;

  static final String actionClick = decodeString(stringToChars(""));
  static final String extraLabel = decodeString(stringToChars(""));
  static final String extraText = decodeString(stringToChars(""));
  static final String sharedKey = decodeString(stringToChars(""));

  static {
    dummyView = new TextView(WDApplicationManager.getInstance().getContext());
    lastException = null;
  }

  /**
   * Looks up every widget id registered for the window's provider class. With forcerWidget, it
   * broadcasts an intent carrying those ids to the provider so the provider's own handling runs;
   * otherwise it pushes the window's current RemoteViews straight to each id. When no ids are
   * registered, it sends a broadcast with an empty array or updates nothing.
   */
  public static final void refreshWidgets(WDFenetreWidget fenetre,boolean forcerWidget) {
    Context context = WDApplicationManager.getInstance().getContext();
    AppWidgetManager wm = AppWidgetManager.getInstance(context);
    int[] idWidgets = wm.getAppWidgetIds(new ComponentName(context,fenetre.getClasseWidgetProvider()));
    if(forcerWidget) {
      Intent intent = new Intent(context, fenetre.getClasseWidgetProvider());
      intent.setAction(decodedStrings[1]);
      intent.putExtra(decodedStrings[0], idWidgets);
      context.sendBroadcast(intent);
    }
    else {
      for (int widgetId : idWidgets) {
        wm.updateAppWidget(widgetId, fenetre.getRemoteViews());
      }
    }
  }

  /**
   * The action and request code 0 are the same on every call, and PendingIntent identity ignores
   * extras. FLAG_UPDATE_CURRENT therefore rewrites one shared intent, and the last control id
   * given is the one delivered.
   */
  public static final PendingIntent createClickIntent(String champId,Class<?> classeWidgetProvider) {
    Context context = WDApplicationManager.getInstance().getContext();
    Intent	intent	= new Intent(context, classeWidgetProvider);
    intent.setAction(actionClick);
    intent.putExtra(extraText, champId);
    return PendingIntent.getBroadcast(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Appending the control id to the action gives each control its own PendingIntent. Without it,
   * FLAG_UPDATE_CURRENT would merge all controls into one intent reporting the last id.
   */
  public static final PendingIntent createNamedIntent(String champId,Class<?> classeWidgetProvider) {
    Context context = WDApplicationManager.getInstance().getContext();
    Intent intent = new Intent(context, classeWidgetProvider);
    intent.setAction(decodedStrings[2]+champId);
    intent.putExtra(extraLabel, champId);
    return PendingIntent.getBroadcast(context, 0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
  }

  /**
   * Formats the message with the property name and the control's type name, then hands it to
   * WDErreurManager.raiseError.
   */
  public static final void reportUnsupportedProperty(EWDPropriete nomPropriete, Champ champ) {
    WDErreurManager.raiseError(MessageFormatter.formatMessage(decodedStrings[3],nomPropriete.getNom(), champ.getNomType()));
  }

  public static final void setLastException(WDException exception) {
    lastException = exception;
  }

  public static final boolean hasError() {
    return lastException != null ;
  }
  
  public static final WDException getLastException() {
    return lastException;
  }

	/**
	 * Works on the array in place: each char is XORed with a key value chosen by its index modulo
	 * 5, so the key repeats every five characters. The result is interned so equal results share
	 * one String instance.
	 */
	private static String decodeString(char[] strChar) {
		final int len = strChar.length;
		for(int i=0;len>i;i++) {
			strChar[i] ^= (i%5==0)?37:(i%5==1)?52:(i%5==2)?77:(i%5==3)?64:30;
		}
		return new String(strChar).intern();
	}

	/**
	 * A single-character input gets one extra XOR before decodeString; longer or empty inputs pass
	 * through unchanged.
	 */
	private static char[] stringToChars(String str) {
		char ret[] =str.toCharArray();
		if (ret.length == 1) {
			 ret[0] ^= 30;
		}
		return ret;
	}
}
