/*
 * Native side of the WL functions for sharing content, launching an external app, and reading or
 * changing the day/night theme. Each public entry point opens a WDContexte named by an entry of
 * encodedStrings, does its work, then releases the context in a finally block, so the release also
 * happens on exceptions. Shorter overloads fill in default arguments and delegate to the fullest
 * variant. encodedStrings is filled once by the static initializer, which passes each literal
 * through toCharsSafe and then decryptChars.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.LaunchException;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.file.FileException;

/**
 * <p>
 * Couche native des fonctions wllang externes de la famille Divers.
 * </p>
 *
 */
public class WDAPIDiversSTD extends WDAPIDiversSTD_Commun
{
  public static WDBooleen lancePartage(WDObjet... avParametres) 
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[4], ContextManager.FLAG_NEW_CONTEXT);

    try
    {
      WDAppUtils.share(avParametres);
      return new WDBooleen(true);
    }
    catch(FileException e)
    {
      WDErreurManager.signalError(LI_contexte,e.getMessage(),e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      LI_contexte.release();
    } 
  }  

  public static void changeTheme(int ai_theme, int ai_niveauContraste) {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[3]);
    try
    {
      // Maps the WL theme to the value given to applyNightMode: 1 becomes 3, 2 becomes 4, and any
      // other value becomes 2.
      int LI_theme = (ai_theme == 1 ? 3 : (ai_theme == 2 ? 4 : 2)) ;
      // Bit 8 is added only for contrast level 0; for example, theme 1 with contrast 0 gives 3 | 8
      // = 11.
      if (ai_niveauContraste == 0)
      {
        LI_theme |= 8;
      }
      WDApplicationManager.getInstance().applyNightMode(LI_theme);
    } finally {
      LI_contexte.release();
    }
   
  }

  public static void changeTheme(int ai_theme)
  {
    // The default contrast level 1 leaves bit 8 clear.
    changeTheme(ai_theme, 1);
  }

  public static final WDObjet lanceAppli(String source, int parametre2, int ai_modeconfirmation)
  {
    return lanceAppli(source, parametre2,ai_modeconfirmation, null);
  }
  
  public static final WDObjet lanceAppli(String source, int parametre2)
  {
    return lanceAppli(source, parametre2,0, null);
  }
  
  public static final WDObjet lanceAppli(String source)
  {
    // The defaults are parametre2 = 1, confirmation mode 0 and no fourth argument.
    return lanceAppli(source, 1,0, null);
  }

  public static final WDObjet lanceAppli(String source, int parametre2, int ai_modeconfirmation, String parametre4)
  {
    WDContexte LI_contexte = ContextManager.open(encodedStrings[1], ContextManager.FLAG_NEW_CONTEXT);
    try
    {
      // Tentative d'appel d'une application externe
      if (ai_modeconfirmation==1)
      { // ce mode lève une erreur.
        WDErreurManager.signalError(MessageFormatter.format(encodedStrings[0], new String[0]));
      }
      WDAppUtils.launchApp(source);
    }
    catch(LaunchException e) 
    {
      // A LaunchException is reported as an error, and the result still reports whether the app
      // was launched, as given by e.isLaunched().
      WDErreurManager.signalError((Throwable) e);
      return new WDBooleen(e.isLaunched());
    }
    finally 
    {
      LI_contexte.release();
    }
    // This line is reached only when no LaunchException was thrown.
    return new WDBooleen(true);
  }

  public static WDObjet recupereTheme()
  {
    WDContexte LI_cntxt = ContextManager.open(encodedStrings[2]);
    try
    {
      // Returns 1 when the night-mode flag is set and 2 otherwise.
      return new WDEntier4(WDApplicationManager.getInstance().isNightModeFlag()?1:2);
    } finally {
      LI_cntxt.release();
    }
  }

  private static final String[] encodedStrings;

  static {
    String[] STRINGS = {
      decryptChars(toCharsSafe("")),
      decryptChars(toCharsSafe("")),
      decryptChars(toCharsSafe("")),
      decryptChars(toCharsSafe("")),
      decryptChars(toCharsSafe("")),  };
    encodedStrings = STRINGS;
  }

  /**
   * Works in place on the given array: each char is XORed with one of five constants, chosen by
   * its index modulo 5. The resulting String is interned, so equal results share one instance.
   */
  private static String decryptChars(char[] EA) {
  
    int LI_decalage = 0;
    int LI_lg = EA.length;
    while(LI_lg>LI_decalage) {
      char cpt = EA[LI_decalage];
      switch(LI_decalage%5) {
        case 0:
          cpt = (char) ((cpt)^(char)0x59);
          break;
        case 1:
          cpt = (char) ((cpt)^(char)0x3);
          break;
        case 2:
          cpt = (char) ((cpt)^(char)0x34);
          break;
        case 3:
          cpt = (char) ((cpt)^(char)0x45);
          break;
        case 4:
          cpt = (char) ((cpt)^(char)0x1f);
          break;
      }
      EA[LI_decalage] = cpt;
      LI_decalage++;
    }
    return new String(EA).intern();
  }

  private static char[] toCharsSafe(String s) {
    char[] EA = s.toCharArray();
    // A one-char input gets this extra XOR before decryptChars also applies its index-0 constant
    // to the same char.
    if (EA.length==1) {
      EA[0] = (char) ((EA[0])^(char)0x1f);
    }
    return EA;
  }
}
