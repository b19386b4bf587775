/*
 * Base service that handles widget broadcasts for one widget window supplied by a subclass.
 * onStart classifies the action as a control click (prefix match) or an update (exact match). It
 * opens the window in widget mode if needed, runs the clicked control's code or the window's
 * update code, then refreshes the widgets. Construction registers ServiceWidgetCallbacks with the
 * application manager only if the manager is already initialized, and onDestroy removes them.
 * onBind returns null, so clients cannot bind to it.
 */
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
  public void onStart(Intent intent, int startId)
  {
    // Android may hand a restarted service a null intent, so after the assertion the method still
    // returns early.
    AssertionReporter.assertNotNull(intent, STRINGS[4]);
    if (intent == null) {
      return;
    }
    String action = intent.getAction();
    boolean clicChamp = action != null ? action.startsWith(STRINGS[3]) : false;
    // An action counts as an update only when it is not a click, so an action matching both tests
    // is handled as a click.
    boolean miseAJour = (!clicChamp) && (action != null) ? action.equals(STRINGS[0]) : false;
    if ((clicChamp) || (miseAJour))
    {
      try
      {
        WDFenetreWidget fenetre = getFenetre();
        AssertionReporter.assertNotNull(fenetre, STRINGS[2]);
        if (fenetre == null) {
          return;
        }
        // The window is opened once and reused for later broadcasts while it stays open.
        if (!fenetre.estOuverte()) {
          fenetre.ouvre(OpenMode.WIDGET);
        }
        // If an error is recorded, no code runs and the widgets are not refreshed.
        if (!WidgetHelper.hasError())
        {
          if (clicChamp)
          {
            Bundle extras = intent.getExtras();
            if (extras != null)
            {
              String nomChamp = extras.getString(STRINGS[1]);
              // The control is looked up by name through indirection first, then as a child of the
              // window.
              Champ champ = (Champ)WDIndirection.get2(nomChamp, 4);
              if (champ == null)
              {
                UIContext fils = fenetre.getFils(nomChamp);
                if ((fils instanceof Champ)) {
                  champ = (Champ)fils;
                }
              }
              AssertionReporter.assertNotNull(champ, STRINGS[6] + nomChamp + STRINGS[5]);
              if (champ != null) {
                champ.appelPCode(18);
              }
            }
          }
          else if (miseAJour)
          {
            fenetre.appelPCode(1140);
          }
          // The refresh follows either branch, so the widget shows any changes made by the code
          // that just ran.
          WidgetHelper.refreshWidgets(getFenetre(), false);
        }
      }
      catch (Exception e)
      {
        // Exceptions are reported here rather than propagated out of onStart.
        WDErreurManager.signalerException(e);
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
    // If the application manager is not yet initialized, callbacks stays null and onDestroy skips
    // the removal.
    WDApplicationManager app = WDApplicationManager.getInstance();
    if (app.isInitialized())
    {
      callbacks = new ServiceWidgetCallbacks(this);
      app.addListener(callbacks);
    }
  }
  
  @Override
  public IBinder onBind(Intent intent)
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
      // Same decode scheme with this class's key, e.g. index 4 is XORed with 121.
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
