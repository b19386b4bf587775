/*
 * Exposes the search bar of a window's action bar as static WLanguage entry points. Each public
 * call opens a WDContexte through ContextManager with a key from KEYS, CONTEXT_KIND and the Ice
 * Cream Sandwich version number. It then does its work and closes the context in a finally block,
 * so the context is released even when the body reports an error. getActionBar resolves the window
 * of the current call context, while findWindow resolves a window identifier passed by the caller
 * through ComponentLookup. Errors go to WDErreurManager with messages built from KEYS.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.TypeMismatchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.android.AndroidSince;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.ui.actionbar.ActionBar;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.searchbar.WDSearchHistory;
import fr.pcsoft.wdjava.ui.utils.ComponentLookup;

public class WDAPIActionBar
{
  /**
   * <pre>
   * Indique si la barre de recherche de la fenêtre en cours est visible.
   * </pre>
   */
  @AndroidSince(value = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static WDBooleen actionBarRechercheVisible()
  {
    // KEYS[0] is shared by the visibility getter and both setter overloads, so all three open the
    // same context name.
    WDContexte lvContexte = ContextManager.open(KEYS[0], CONTEXT_KIND, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      return new WDBooleen(getActionBar().isSearchBarVisible());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Supprime l'historique des recherches de la fenêtre en cours.
   * </pre>
   */
  @AndroidSince(value = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static void actionBarSupprimeHistoriqueRecherche()
  {
    // Delegates with a null identifier, which the one-argument overload hands unchanged to
    // findWindow and ComponentLookup.
    actionBarSupprimeHistoriqueRecherche(null);
  }

  /**
   * <pre>
   * Supprime l'historique des recherches de la fenêtre indiquée.
   * </pre>
   * @param nIdFenetre
   */
  @AndroidSince(value = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static void actionBarSupprimeHistoriqueRecherche(WDObjet nIdFenetre)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[2], CONTEXT_KIND, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      WindowControl lvWindow;
      // The 1 is the argument position quoted in the type mismatch message, and true is forwarded
      // as throwExceptionIfNotFound to ComponentLookup.find.
      lvWindow = findWindow(nIdFenetre, 1, true);

      // The window is cast to WDFenetre to reach its action bar.
      ActionBar lvActionBar = ((WDFenetre)lvWindow).getActionBar();

      if (lvActionBar == null)
      {
        // KEYS[3] formats the missing action bar message with the window name, the same message
        // that getActionBar builds.
        WDErreurManager.report(MessageFormatter.format(KEYS[3], lvWindow.getNomFenetre()));
      }

      // History is cleared by window name through WDSearchHistory, not through the action bar
      // object.
      WDSearchHistory.clearWindowHistory(lvWindow.getNomFenetre());
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Affiche ou masque la barre de recherche de la fenêtre en cours.
   * </pre>
   * @param nVisible
   */
  @AndroidSince(value = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static void actionBarRechercheVisible(boolean nVisible)
  {
    // An empty hint string is passed when the caller gives no hint.
    actionBarRechercheVisible(nVisible, "");
  }

  /**
   * <pre>
   * Affiche ou masque la barre de recherche de la fenêtre en cours.
   * </pre>
   * @param nVisible
   * @param nIndication
   */
  @AndroidSince(value = AndroidVersion.ICE_CREAM_SANDWICH)
  public final static void actionBarRechercheVisible(boolean nVisible, String nIndication)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[0], CONTEXT_KIND, AndroidVersion.ICE_CREAM_SANDWICH.getNumero());
    try
    {
      getActionBar().setSearchBarVisible(nVisible, nIndication);
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * Resolves a caller-supplied window identifier. A TypeMismatchException from the lookup is
   * reported as two messages: the argument position nIndex formatted with KEYS[1], then the
   * exception text. In that case lvWindow stays null when it is returned.
   */
  protected static final WindowControl findWindow(WDObjet nIdFenetre, int nIndex, boolean throwExceptionIfNotFound)
  {
    WindowControl lvWindow = null;
    try
    {
      lvWindow = ComponentLookup.find(nIdFenetre, true, throwExceptionIfNotFound);
    }
    catch(TypeMismatchException e)
    {
      WDErreurManager.report(new String[]{MessageFormatter.format(KEYS[1], String.valueOf(nIndex)),  e.getMessage()});
    }
    return lvWindow;
  }

  /**
   * Takes the window of the current call context from WDAppelContexte and returns its action bar.
   * KEYS[4] reports a missing window, and KEYS[3] reports a missing action bar together with the
   * window name.
   */
  private static final ActionBar getActionBar()
  {
    WDFenetre lvWindow = (WDFenetre) WDAppelContexte.getContexte().getWindow();
    if (lvWindow == null)
    {
      WDErreurManager.report(MessageFormatter.format(KEYS[4]));
    }
    
    ActionBar lvActionBar = lvWindow.getActionBar();

    if (lvActionBar == null)
    {
      WDErreurManager.report(MessageFormatter.format(KEYS[3], lvWindow.getName()));
    }

    return lvActionBar;
  }

  /**
   * Passed to every ContextManager.open call in this class, together with a key and the Android
   * version number.
   */
  private final static int CONTEXT_KIND = 4;

  /**
   * Context names and message keys: 0 for search bar visibility, 1 for the type mismatch, 2 for
   * history clearing, 3 for a missing action bar and 4 for the missing window report in
   * getActionBar.
   */
  private final static String[] KEYS = {
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars("")),
   decryptString(toChars(""))};

  /**
   * Rebuilds each key by XOR-ing every character with one of five constants chosen by its index
   * modulo 5; for example index 7 uses 7 % 5 = 2, so the constant 4. The result is interned.
   */
  static private String decryptString(char[]chars)
  {
   int n=chars.length;
   for (int i=0;n>i;i++) {final char c=chars[i];final int i0=i%5;chars[i]=(char)(c^(i0==0?48:i0==1?33:i0==2?4:i0==3?96:90));
   }
   return new String(chars).intern();
  }
  /**
   * A one-character input is XOR-ed with 90 here and again with 48 in decryptString; longer inputs
   * pass through unchanged.
   */
  static private char[] toChars(String str)
  {
   final char[]chars=str.toCharArray();
   if (chars.length == 1) chars[0]^=90;
   return chars;
  }
}
