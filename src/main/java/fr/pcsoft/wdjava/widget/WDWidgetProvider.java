/*
 * Base app-widget provider that routes widget broadcasts for a subclass's window and service. One
 * decoded action closes the window if it is open. Click-prefixed actions and the update action are
 * forwarded to the subclass's widget service, started as a foreground service from Oreo on. An
 * error action opens WDWidgetErrorActivity with the same extras, and any other action gets the
 * standard AppWidgetProvider handling. The constructor prepares, initializes and launches the
 * application as needed.
 */
package fr.pcsoft.wdjava.widget;

import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public abstract class WDWidgetProvider
  extends AppWidgetProvider
{
  protected abstract Class getClasseServiceWidget();
  
  protected abstract WDFenetreWidget getFenetre();
  
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String action = intent.getAction();
    if ((action != null) && (action.equals(STRINGS[3])))
    {
      WDFenetreWidget fenetre = getFenetre();
      if (fenetre.estOuverte()) {
        fenetre.ferme(true, true, null);
      }
      return;
    }
    if ((action != null) && ((action.startsWith(STRINGS[2])) || (action.equals(STRINGS[0]))))
    {
      // The incoming intent is copied, so the service receives the same action and extras,
      // retargeted only to the service class.
      Intent serviceIntent = new Intent(intent);
      serviceIntent.setClass(context, getClasseServiceWidget());
      if (DeviceUtils.isVersionAtLeast(AndroidVersion.OREO)) {
        // From Oreo on, background service starts are restricted, so the service is started as a
        // foreground service.
        ContextCompat.startForegroundService(context, serviceIntent);
      } else {
        context.startService(serviceIntent);
      }
    }
    else if ((action != null) && (action.equals(STRINGS[1])))
    {
      Intent errorIntent = new Intent(context, WDWidgetErrorActivity.class);
      errorIntent.putExtras(intent.getExtras());
      // A receiver's context is not an activity, so a new task is needed to start the activity
      // from here.
      errorIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      ActivityManager2.startActivity(errorIntent, context);
    }
    else
    {
      super.onReceive(context, intent);
    }
  }
  
  public WDWidgetProvider()
  {
    WDApplicationManager app = WDApplicationManager.getInstance();
    if (!app.isInitialized())
    {
      app.prepare();
      // If initialization fails, the constructor returns without launching the application.
      if (!app.initialize(false)) {
        return;
      }
    }
    if (!app.isLaunched()) {
      try
      {
        app.launch();
      }
      catch (WDException e)
      {
        // A launch failure is stored with WidgetHelper rather than thrown, so the provider is
        // still created.
        WidgetHelper.setLastException(e);
      }
    }
  }
  
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      // Same decode scheme with this class's key, e.g. index 5 gives pos 0 and key 31.
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 31 : pos == 1 ? 18 : pos == 2 ? 99 : pos == 3 ? 51 : 14));
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0xe;
    }
    return chars;
  }
}
