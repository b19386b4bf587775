package fr.pcsoft.wdjava.widget;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import fr.pcsoft.wdjava.core.WDIndirection;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WindowCallbacks;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.widget.ui.WDFenetreWidget;

public abstract class WDServiceWidget
  extends Service
{
  protected abstract WDFenetreWidget getFenetre();
  
  private WindowCallbacks callbacks = null;
  
  @Override
  public void onStart(Intent paramIntent, int paramInt)
  {
    AssertionReporter.assertNotNull(paramIntent, STRINGS[4]);
    if (paramIntent == null) {
      return;
    }
    String str1 = paramIntent.getAction();
    boolean bool1 = str1 != null ? str1.startsWith(STRINGS[3]) : false;
    boolean bool2 = (!bool1) && (str1 != null) ? str1.equals(STRINGS[0]) : false;
    if ((bool1) || (bool2))
    {
      try
      {
        WDFenetreWidget localWDFenetreWidget = getFenetre();
        AssertionReporter.assertNotNull(localWDFenetreWidget, STRINGS[2]);
        if (localWDFenetreWidget == null) {
          return;
        }
        if (!localWDFenetreWidget.estOuverte()) {
          localWDFenetreWidget.ouvre(OpenMode.WIDGET);
        }
        if (!WidgetHelper.hasError())
        {
          if (bool1)
          {
            Bundle localBundle = paramIntent.getExtras();
            if (localBundle != null)
            {
              String str2 = localBundle.getString(STRINGS[1]);
              Champ localChamp = (Champ)WDIndirection.get2(str2, 4);
              if (localChamp == null)
              {
                UIContext localUIContext = localWDFenetreWidget.getFils(str2);
                if ((localUIContext instanceof Champ)) {
                  localChamp = (Champ)localUIContext;
                }
              }
              AssertionReporter.assertNotNull(localChamp, STRINGS[6] + str2 + STRINGS[5]);
              if (localChamp != null) {
                localChamp.appelPCode(18);
              }
            }
          }
          else if (bool2)
          {
            localWDFenetreWidget.appelPCode(1140);
          }
          WidgetHelper.refreshWidgets(getFenetre(), false);
        }
      }
      catch (Exception localException)
      {
        WDErreurManager.signalerException(localException);
      }
    }
  }
  
  @Override
  public void onDestroy()
  {
    super.onDestroy();
    if (callbacks != null) {
      WDApplicationManager.getInstance().removeListener(callbacks);
    }
  }
  
  public WDServiceWidget()
  {
    WDApplicationManager localWDApplicationManager = WDApplicationManager.getInstance();
    if (localWDApplicationManager.isInitialized())
    {
      callbacks = new ServiceWidgetCallbacks(this);
      localWDApplicationManager.addListener(callbacks);
    }
  }
  
  @Override
  public IBinder onBind(Intent paramIntent)
  {
    return null;
  }
  
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")) };
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 29 : pos == 1 ? 108 : pos == 2 ? 38 : pos == 3 ? 35 : 121));
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x79;
    }
    return chars;
  }
}
