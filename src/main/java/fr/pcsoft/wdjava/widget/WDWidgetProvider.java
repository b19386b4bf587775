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
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String str = paramIntent.getAction();
    if ((str != null) && (str.equals(STRINGS[3])))
    {
      WDFenetreWidget localWDFenetreWidget = getFenetre();
      if (localWDFenetreWidget.estOuverte()) {
        localWDFenetreWidget.ferme(true, true, null);
      }
      return;
    }
    if ((str != null) && ((str.startsWith(STRINGS[2])) || (str.equals(STRINGS[0]))))
    {
      Intent localIntent = new Intent(paramIntent);
      localIntent.setClass(paramContext, getClasseServiceWidget());
      if (DeviceUtils.isVersionAtLeast(AndroidVersion.OREO)) {
        ContextCompat.startForegroundService(paramContext, localIntent);
      } else {
        paramContext.startService(localIntent);
      }
    }
    else if ((str != null) && (str.equals(STRINGS[1])))
    {
      Intent localIntent = new Intent(paramContext, WDWidgetErrorActivity.class);
      localIntent.putExtras(paramIntent.getExtras());
      localIntent.setFlags(268435456);
      ActivityManager2.startActivity(localIntent, paramContext);
    }
    else
    {
      super.onReceive(paramContext, paramIntent);
    }
  }
  
  public WDWidgetProvider()
  {
    WDApplicationManager localWDApplicationManager = WDApplicationManager.getInstance();
    if (!localWDApplicationManager.isInitialized())
    {
      localWDApplicationManager.prepare();
      if (!localWDApplicationManager.initialize(false)) {
        return;
      }
    }
    if (!localWDApplicationManager.isLaunched()) {
      try
      {
        localWDApplicationManager.launch();
      }
      catch (WDException localWDException)
      {
        WidgetHelper.setLastException(localWDException);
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
