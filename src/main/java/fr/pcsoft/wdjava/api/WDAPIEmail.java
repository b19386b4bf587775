/*
 * Exposes the email functions of the runtime as static entry points that check and sort out their
 * arguments, then hand the real work to EmailManager. Each method that calls
 * ContextManager.enterFunction enters a named function context, calls one EmailManager operation
 * and leaves the context in a finally block, so the context is closed on success, on error and on
 * an early return. Methods that return a value wrap the result in a WDBooleen, WDEntier4, WDChaine
 * or WDTableauSimple. On a WDCoreException they call WDErreurManager.handleError and return the
 * fallback value carried by the exception; the two functions that start external applications
 * catch LaunchException instead. Shorter overloads fill in defaults, or tell loosely typed
 * arguments apart at run time, before calling the full form. Function names and error message keys
 * come from a string table that the static initializer builds once.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.WDCoreException;
import fr.pcsoft.wdjava.core.exception.LaunchException;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.types.DateUnit;
import fr.pcsoft.wdjava.core.types.WDNumerique;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.email.WDEmail;
import fr.pcsoft.wdjava.email.WDEmailSessionIMAP;
import fr.pcsoft.wdjava.email.EmailElementType;
import fr.pcsoft.wdjava.email.EmailManager;

public class WDAPIEmail
{
  /**
   * Table of 48 strings filled by the static initializer. Each public entry point passes one fixed
   * slot to ContextManager.enterFunction as its function identity, and slots 37, 38, 39 and 43
   * supply the argument-type error messages in checkEmail and checkSessionIMAP. It is declared and
   * allocated before the static block, so the block can write into it. Slot numbers are referenced
   * literally at every call site, so inserting or reordering entries shifts the names that
   * functions report.
   */
  private static final String[] STRINGS = new String[48];

  private static final int LAST_POSITION = 4;

  /**
   * Option string used by the read and search overloads when the caller gives no option. A static
   * final field with no initializer must be assigned exactly once, which the static block does.
   */
  private static final String DEFAULT_STRING;

  static
  {
    // Each entry is built by passing prepare's fresh char array to decode. Because toCharArray
    // copies, decode can overwrite the array in place without touching the literal.
    DEFAULT_STRING = decode(prepare(""))
    ;
    STRINGS[0] = decode(prepare(""))
    ;
    STRINGS[1] = decode(prepare(""));
    STRINGS[2] = decode(prepare(""))
    ;
    STRINGS[3] = decode(prepare(""));
    STRINGS[4] = decode(prepare(""));
    STRINGS[5] = decode(prepare(""));
    STRINGS[6] = decode(prepare(""))
    ;
    STRINGS[7] = decode(prepare(""));
    STRINGS[8] = decode(prepare(""));
    STRINGS[9] = decode(prepare(""))
    ;
    STRINGS[10] = decode(prepare(""));
    STRINGS[11] = decode(prepare(""));
    STRINGS[12] = decode(prepare(""))
    ;
    STRINGS[13] = decode(prepare(""));
    STRINGS[14] = decode(prepare(""));
    STRINGS[15] = decode(prepare(""));
    STRINGS[16] = decode(prepare(""));
    STRINGS[17] = decode(prepare(""));
    STRINGS[18] = decode(prepare(""));
    STRINGS[19] = decode(prepare(""));
    STRINGS[20] = decode(prepare(""));
    STRINGS[21] = decode(prepare(""));
    STRINGS[22] = decode(prepare(""));
    STRINGS[23] = decode(prepare(""));
    STRINGS[24] = decode(prepare(""));
    STRINGS[25] = decode(prepare(""));
    STRINGS[26] = decode(prepare(""));
    STRINGS[27] = decode(prepare(""));
    STRINGS[28] = decode(prepare(""));
    STRINGS[29] = decode(prepare(""));
    STRINGS[30] = decode(prepare(""));
    STRINGS[31] = decode(prepare(""));
    STRINGS[32] = decode(prepare(""));
    STRINGS[33] = decode(prepare(""));
    STRINGS[34] = decode(prepare(""));
    STRINGS[35] = decode(prepare(""));
    STRINGS[36] = decode(prepare(""));
    STRINGS[37] = decode(prepare(""));
    STRINGS[38] = decode(prepare(""));
    STRINGS[39] = decode(prepare(""));
    STRINGS[40] = decode(prepare(""));
    STRINGS[41] = decode(prepare(""));
    STRINGS[42] = decode(prepare(""));
    STRINGS[43] = decode(prepare(""));
    STRINGS[44] = decode(prepare(""));
    STRINGS[45] = decode(prepare(""));
    STRINGS[46] = decode(prepare(""));
    STRINGS[47] = decode(prepare(""));
  }

  // Returns the object as an email, raising an error for the given parameter index when it is not one
  private static final WDEmail checkEmail(WDObjet oWDObjet, int nIndiceParam)
  {
    WDEmail oWDEmail;
    // A null argument skips checkType and goes straight to the error path, where the type name in
    // the message becomes the empty string.
    if (oWDObjet != null)
    {
      oWDEmail = oWDObjet.checkType(WDEmail.class);
    }
    else
    {
      oWDEmail = null;
    }
    if (oWDEmail == null)
    {
      // The error carries two messages. Slot 39 is formatted with the 1-based parameter position,
      // for example 2 for the email in emailChangeEtat, whose session is position 1. Slot 38 is
      // formatted with the actual type name and the expected-type text from slot 37.
      WDErreurManager.raiseError(new String[]
      {MessageFormatter.formatMessage(STRINGS[39], String.valueOf(nIndiceParam)), MessageFormatter.formatMessage(STRINGS[38], (oWDObjet != null ? oWDObjet.getNomType() : ""), MessageFormatter.getMessage(STRINGS[37], new String[0]))});
    }
    // Null reaches this return only if raiseError comes back instead of throwing; callers then
    // pass that null on to EmailManager.
    return oWDEmail;
  }

  // Single-character strings get an extra XOR with 0x19 before decoding
  private static char[] prepare(String sValeur)
  {
    // toCharArray returns a new array, which decode then modifies in place.
    char[] cTab = sValeur.toCharArray();
    // For a one-character string, this extra 0x19 combines with the 0x1A mask that decode applies
    // at index 0, a net XOR of 0x03. Longer strings reach decode unchanged.
    if (cTab.length == 1)
    {
      cTab[0] ^= 0x19;
    }
    return cTab;
  }

  // Decodes a string with a XOR mask cycling over five values
  private static String decode(char[] cTab)
  {
    int nTaille = cTab.length;
    for (int nInd = 0;
         nTaille > nInd;
            nInd++)
    {
      char cCar = cTab[nInd];
      // This starting value is kept only when nInd % 5 is 4, because no case covers that
      // remainder. For example index 9 keeps '\031', while index 7 (7 % 5 = 2) takes '\r'.
      char cMasque = '\031';
      switch (nInd % 5)
      {
        case 0:
          cMasque = '\032';
          break;
        case 1:
          cMasque = '$';
          break;
        case 2:
          cMasque = '\r';
          break;
        case 3:
          cMasque = 'x';
      }

      // The XOR is applied per position, so each character depends only on its own value and its
      // index modulo 5.
      cTab[nInd] = (char) (cCar ^ cMasque);
    }
    // intern() makes equal decoded strings share a single instance.
    return new String(cTab).intern();
  }

  // Returns the object as an IMAP session, raising an error for the given parameter index when it is not one
  private static final WDEmailSessionIMAP checkSessionIMAP(WDObjet oWDObjet, int nIndiceParam)
  {
    WDEmailSessionIMAP oWDEmailSessionIMAP;
    // A null session takes the error path directly, with an empty type name in the message.
    if (oWDObjet != null)
    {
      oWDEmailSessionIMAP = oWDObjet.checkType(WDEmailSessionIMAP.class);
    }
    else
    {
      oWDEmailSessionIMAP = null;
    }
    if (oWDEmailSessionIMAP == null)
    {
      // Same two-message error as checkEmail, except that the expected-type text comes from slot
      // 43.
      WDErreurManager.raiseError(new String[]
      {MessageFormatter.formatMessage(STRINGS[39], String.valueOf(nIndiceParam)), MessageFormatter.formatMessage(STRINGS[38], (oWDObjet != null ? oWDObjet.getNomType() : ""), MessageFormatter.getMessage(STRINGS[43], new String[0]))});
    }
    return oWDEmailSessionIMAP;
  }

  /**
   * Passes null, so EmailManager.reset receives no particular email.
   */
  public static final void emailRAZ()
  {
    emailRAZ(null);
  }

  public static final void emailRAZ(WDObjet oEmail)
  {
    // FLAG_CHECK_DEBUG is used by every function here except emailOuvreMessagerie and
    // emailLanceAppli, which start external applications and use FLAG_NEW_CONTEXT.
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[36], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Only a supplied argument is type-checked; null stays null instead of raising the
      // parameter-1 error.
      EmailManager.reset(oEmail != null ? checkEmail(oEmail, 1) : null);
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
    }
    finally
    {
      // Pairs with enterFunction above, whether reset succeeds or handleError runs.
      oWDContexteOp.leaveFunction();
    }
  }

  /**
   * The shorter overloads pass null for each of recipient, subject and message they do not take,
   * so all four forms share one implementation.
   */
  public static void emailOuvreMessagerie()
  {
    emailOuvreMessagerie(null, null, null);
  }

  public static void emailOuvreMessagerie(String sDestinataire)
  {
    emailOuvreMessagerie(sDestinataire, null, null);
  }

  public static void emailOuvreMessagerie(String sDestinataire, String sSujet)
  {
    emailOuvreMessagerie(sDestinataire, sSujet, null);
  }

  public static void emailOuvreMessagerie(String sDestinataire, String sSujet, String sMessage)
  {
    // Enters a new context, and its failure type is LaunchException rather than WDCoreException.
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[45], ContextManager.FLAG_NEW_CONTEXT);
    try
    {
      EmailManager.openMailClient(sDestinataire, sSujet, sMessage);
    }
    catch (LaunchException oLaunchException)
    {
      // The launch failure is reported against this context with the exception's own message and
      // error code instead of going through handleError. The method then returns normally.
      WDErreurManager.reportError(oWDContexteOp, oLaunchException.getMessage(), oLaunchException.getErrorCode());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static void emailLanceAppli()
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[21], ContextManager.FLAG_NEW_CONTEXT);
    try
    {
      // The application is launched with an empty argument array.
      EmailManager.launchApplication(new String[0]);
    }
    catch (LaunchException oLaunchException)
    {
      WDErreurManager.reportError(oWDContexteOp, oLaunchException.getMessage(), oLaunchException.getErrorCode());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDEntier4 emailChargeFichierAttache(WDObjet oEmail, String sFichier)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[32], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The email is mandatory here: a null or wrongly typed argument raises the parameter-1
      // error. The returned integer comes straight from loadAttachment.
      return new WDEntier4(EmailManager.loadAttachment(checkEmail(oEmail, 1), sFichier));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      // On failure the integer comes from the exception's getErrorInt.
      return new WDEntier4(oWDException.getErrorInt());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final void emailChangeTimeOut(WDObjet oTimeOut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[20], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The duration argument is converted to an int in DateUnit.SECOND before
      // EmailManager.setTimeOut receives it.
      EmailManager.setTimeOut(ValueConverter.getIntFromDuree(oTimeOut, DateUnit.SECOND));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailChangeDossier(WDObjet oSession, String sDossier)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[17], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The session goes through as a plain WDObjet with no IMAP check, unlike emailDetruit and
      // emailRecupereIndicateur.
      return new WDBooleen(EmailManager.changeFolder(oSession, sDossier));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  /**
   * Omits the session; the three-argument form then passes null instead of checking it.
   */
  public static final WDObjet emailChangeEtat(WDObjet oEmail, int nEtat)
  {
    return emailChangeEtat(null, oEmail, nEtat);
  }

  public static final WDObjet emailChangeEtat(WDObjet oSession, WDObjet oEmail, int nEtat)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[2], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Parameter positions in errors follow the full argument order: the optional session is 1
      // and the required email is 2, so a missing email reports position 2.
      return new WDBooleen(EmailManager.changeState((oSession != null ? checkSessionIMAP(oSession, 1) : null), checkEmail(oEmail, 2), nEtat));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  /**
   * The three shorter forms default the email to null and the option to DEFAULT_STRING, and all
   * end in the five-argument form.
   */
  public static final WDObjet emailCherchePremier(WDObjet oSession, int nRubrique, String sValeur)
  {
    return emailCherchePremier(oSession, null, nRubrique, sValeur, DEFAULT_STRING);
  }

  public static final WDObjet emailCherchePremier(WDObjet oSession, WDObjet oEmail, int nRubrique, String sValeur)
  {
    return emailCherchePremier(oSession, oEmail, nRubrique, sValeur, DEFAULT_STRING);
  }

  public static final WDObjet emailCherchePremier(WDObjet oSession, int nRubrique, String sValeur, String sOption)
  {
    return emailCherchePremier(oSession, null, nRubrique, sValeur, sOption);
  }

  public static final WDObjet emailCherchePremier(WDObjet oSession, WDObjet oEmail, int nRubrique, String sValeur, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[44], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The session is passed untyped. The email, when given, must be a WDEmail. The field code
      // nRubrique, the search value and the option pass through unchanged.
      return new WDBooleen(EmailManager.findFirst(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), nRubrique, sValeur, sOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailConstruitSource()
  {
    // No email and option 0.
    return emailConstruitSource(null, 0);
  }

  public static final WDObjet emailConstruitSource(WDObjet oEmailOuOption)
  {
    // A numeric argument is read as the option with no email; anything else is taken as the email
    // with option 0. So emailConstruitSource(2) becomes (null, 2).
    if (oEmailOuOption.checkType(WDNumerique.class) != null)
    {
      return emailConstruitSource(null, oEmailOuOption.getInt());
    }
    return emailConstruitSource(oEmailOuOption, 0);
  }

  public static final WDObjet emailConstruitSource(WDObjet oEmail, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[31], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // A null email is passed on as null without error; a non-null one must be a WDEmail.
      return new WDBooleen(EmailManager.buildSource((oEmail != null ? checkEmail(oEmail, 1) : null), nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailCopie(WDObjet oEmail, String sDossier)
  {
    // No session, so the copy runs without an IMAP session argument.
    return emailCopie(null, oEmail, sDossier);
  }

  public static final WDObjet emailCopie(WDObjet oSession, WDObjet oEmail, String sDossier)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[0], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Uses the same indexing as emailChangeEtat: an optional IMAP session at position 1 and a
      // required email at position 2.
      return new WDBooleen(EmailManager.copyMessage((oSession != null ? checkSessionIMAP(oSession, 1) : null), checkEmail(oEmail, 2), sDossier));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final void emailFermeSession(WDObjet oSession)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[18], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The session object is handed over without a type check.
      EmailManager.closeSession(oSession);
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailDossierCourant(WDObjet oSession)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[30], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The folder name is returned as a WDChaine; on failure, getErrorString supplies the text.
      return new WDChaine(EmailManager.getCurrentFolder(oSession));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDChaine(oWDException.getErrorString());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final void emailImporteHTML(String sHTML, String sRepertoire)
  {
    // Two strings mean there is no email object: the arguments are HTML and directory, with option
    // 0.
    emailImporteHTML(null, sHTML, sRepertoire, 0);
  }

  public static final void emailImporteHTML(WDObjet oEmailOuHTML, String sHTMLOuRepertoire, WDObjet oRepertoireOuOption)
  {
    // The first argument's run-time type decides the layout. A WDEmail means (email, HTML,
    // directory) with option 0; anything else means (HTML, directory, option). For example, a
    // string first argument and a numeric third become (null, first, second, third as int).
    WDEmail oWDEmail = oEmailOuHTML.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      emailImporteHTML(oWDEmail, sHTMLOuRepertoire, oRepertoireOuOption.getString(), 0);
    }
    else
    {
      emailImporteHTML(null, oEmailOuHTML.getString(), sHTMLOuRepertoire, oRepertoireOuOption.getInt());
    }
  }

  public static final void emailImporteHTML(WDObjet oEmail, String sHTML, String sRepertoire, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[41], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The email is optional. When absent, importHTML receives null together with the HTML text,
      // directory and option.
      EmailManager.importHTML((oEmail != null ? checkEmail(oEmail, 1) : null), sHTML, sRepertoire, nOption);
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailImporteSource()
  {
    // Imports into no particular email.
    return emailImporteSource(null);
  }

  public static final WDObjet emailImporteSource(WDObjet oEmail)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[8], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The boolean result of importSource is wrapped; on failure the exception's getErrorBoolean
      // is returned instead.
      return new WDBooleen(EmailManager.importSource((oEmail != null ? checkEmail(oEmail, 1) : null)));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final void emailJauge(WDMarker oProcedure)
  {
    // The default option 10000 is forwarded unchanged.
    emailJauge(oProcedure, 10000);
  }

  public static final void emailJauge(WDMarker oProcedure, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[47], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The WDMarker procedure and the option are passed straight to setGauge; nothing is returned
      // to the caller.
      EmailManager.setGauge(oProcedure, nOption);
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailAjouteDossier(WDObjet oSession, String sDossier)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[5], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The session is untyped here. The folder name goes through as given, and the boolean
      // outcome is wrapped.
      return new WDBooleen(EmailManager.addFolder(oSession, sDossier));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailDetruit(WDObjet oSession)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[7], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Unlike the folder functions, this requires an IMAP session: null or any other type raises
      // the parameter-1 error.
      return new WDBooleen(EmailManager.destroy(checkSessionIMAP(oSession, 1)));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailEnvoie(String sSession, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[16], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Both session and option arrive as strings and are passed through unchanged.
      return new WDBooleen(EmailManager.send(sSession, sOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailEnvoieMessage(WDObjet oSession)
  {
    // No email and option 0.
    return emailEnvoieMessage(oSession, null, 0);
  }

  public static final WDObjet emailEnvoieMessage(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A numeric second argument is the option. Any other value must be a WDEmail: it is checked
    // here as parameter 2 and checked again in the three-argument form.
    if (oEmailOuOption.checkType(WDNumerique.class) != null)
    {
      return emailEnvoieMessage(oSession, null, oEmailOuOption.getInt());
    }
    return emailEnvoieMessage(oSession, checkEmail(oEmailOuOption, 2), 0);
  }

  public static final WDObjet emailEnvoieMessage(WDObjet oSession, WDObjet oEmail, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[35], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // A null email stays null here and is not reported as an error.
      return new WDBooleen(EmailManager.sendMessage(oSession, (oEmail != null ? checkEmail(oEmail, 2) : null), nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitDernier(WDObjet oSession)
  {
    // Reads with no target email and DEFAULT_STRING as the option.
    return emailLitDernier(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitDernier(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail second argument is the target, with the default option; any other value is
    // converted with getString and used as the option.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitDernier(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitDernier(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitDernier(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[25], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Position code 4 is the only difference from emailLitPremier (1), emailLitSuivant (2) and
      // emailLitPrecedent (3), which all call readMessage the same way.
      return new WDBooleen(EmailManager.readMessage(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 4));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitEnteteDernier(WDObjet oSession)
  {
    // Header counterpart of emailLitDernier, with the same defaults.
    return emailLitEnteteDernier(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEnteteDernier(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // Same run-time split as emailLitDernier: a WDEmail is the target, and anything else becomes
    // the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEnteteDernier(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEnteteDernier(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitEnteteDernier(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[6], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readHeader with position code 4, as emailLitDernier uses with readMessage.
      return new WDBooleen(EmailManager.readHeader(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 4));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitEnteteMessage(WDObjet oSession, int nNumero)
  {
    // Reads into no particular email.
    return emailLitEnteteMessage(oSession, null, nNumero);
  }

  public static final WDObjet emailLitEnteteMessage(WDObjet oSession, WDObjet oEmail, int nNumero)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[24], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Selects the message by number through readHeaderNumber rather than by a position code.
      return new WDBooleen(EmailManager.readHeaderNumber(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), nNumero));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitEntetePremier(WDObjet oSession)
  {
    // No email and the default option.
    return emailLitEntetePremier(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEntetePremier(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail is the target; anything else is the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEntetePremier(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEntetePremier(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitEntetePremier(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[26], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readHeader with position code 1, matching emailLitPremier.
      return new WDBooleen(EmailManager.readHeader(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 1));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitEntetePrecedent(WDObjet oSession)
  {
    // No email and the default option.
    return emailLitEntetePrecedent(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEntetePrecedent(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail is the target; anything else is the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEntetePrecedent(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEntetePrecedent(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitEntetePrecedent(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[34], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readHeader with position code 3, matching emailLitPrecedent.
      return new WDBooleen(EmailManager.readHeader(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 3));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitEnteteSuivant(WDObjet oSession)
  {
    // No email and the default option.
    return emailLitEnteteSuivant(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEnteteSuivant(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail is the target; anything else is the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEnteteSuivant(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEnteteSuivant(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitEnteteSuivant(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[3], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readHeader with position code 2, matching emailLitSuivant.
      return new WDBooleen(EmailManager.readHeader(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 2));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitMessage(WDObjet oSession, int nNumero)
  {
    // Reads into no particular email.
    return emailLitMessage(oSession, null, nNumero);
  }

  public static final WDObjet emailLitMessage(WDObjet oSession, WDObjet oEmail, int nNumero)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[33], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Full-message counterpart of emailLitEnteteMessage, selecting by number through
      // readMessageNumber.
      return new WDBooleen(EmailManager.readMessageNumber(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), nNumero));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitPremier(WDObjet oSession)
  {
    // No email and the default option.
    return emailLitPremier(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitPremier(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail is the target; anything else is the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitPremier(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitPremier(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitPremier(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[46], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readMessage with position code 1.
      return new WDBooleen(EmailManager.readMessage(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 1));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitPrecedent(WDObjet oSession)
  {
    // No email and the default option.
    return emailLitPrecedent(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitPrecedent(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail is the target; anything else is the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitPrecedent(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitPrecedent(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitPrecedent(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[12], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readMessage with position code 3.
      return new WDBooleen(EmailManager.readMessage(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 3));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitSuivant(WDObjet oSession)
  {
    // No email and the default option.
    return emailLitSuivant(oSession, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitSuivant(WDObjet oSession, WDObjet oEmailOuOption)
  {
    // A WDEmail is the target; anything else is the option string.
    WDEmail oWDEmail = oEmailOuOption.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitSuivant(oSession, oWDEmail, DEFAULT_STRING);
    }
    return emailLitSuivant(oSession, null, oEmailOuOption.getString());
  }

  public static final WDObjet emailLitSuivant(WDObjet oSession, WDObjet oEmail, String sOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[29], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // readMessage with position code 2.
      return new WDBooleen(EmailManager.readMessage(oSession, (oEmail != null ? checkEmail(oEmail, 1) : null), sOption, 2));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailLitTimeOut()
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[19], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Returns whatever EmailManager.getTimeOut holds, as a WDEntier4; on failure, getErrorInt
      // supplies the value.
      return new WDEntier4(EmailManager.getTimeOut());
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDEntier4(oWDException.getErrorInt());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailListeDossier(WDObjet oSession)
  {
    // Option 0 by default.
    return emailListeDossier(oSession, 0);
  }

  public static final WDObjet emailListeDossier(WDObjet oSession, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[27], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The folder list comes back as a single string and is wrapped in a WDChaine.
      return new WDChaine(EmailManager.listFolders(oSession, nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDChaine(oWDException.getErrorString());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailMsgErreur(int nCode)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[13], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Maps the numeric code to its message text through EmailManager.
      return new WDChaine(EmailManager.getErrorMessage(nCode));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDChaine(oWDException.getErrorString());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailNbMessage(WDObjet oSession)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[23], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The count is wrapped in a WDEntier4; on failure, getErrorInt gives the value.
      return new WDEntier4(EmailManager.getMessageCount(oSession));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDEntier4(oWDException.getErrorInt());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailOuvreSessionSMTP(String sUtilisateur, String sMotDePasseOuServeur, WDObjet oServeurOuPort, WDObjet oPortOuSSL)
  {
    // A numeric third argument means no password was given: the arguments are (server, port, SSL
    // flag) and the password becomes "". Otherwise they are (password, server, port) with SSL off.
    // For example (user, srv, 465, true) becomes (user, "", srv, 465, true, 0).
    if (oServeurOuPort.checkType(WDNumerique.class) != null)
    {
      return emailOuvreSessionSMTP(sUtilisateur, "", sMotDePasseOuServeur, oServeurOuPort.getInt(), oPortOuSSL.getBoolean(), 0);
    }
    return emailOuvreSessionSMTP(sUtilisateur, sMotDePasseOuServeur, oServeurOuPort.getString(), oPortOuSSL.getInt(), false, 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sUtilisateur, String sMotDePasseOuServeur, WDObjet oServeurOuPort)
  {
    // A numeric third argument gives (server, port). A textual one gives (password, server) on
    // port 25, the standard SMTP port.
    if (oServeurOuPort.checkType(WDNumerique.class) != null)
    {
      return emailOuvreSessionSMTP(sUtilisateur, "", sMotDePasseOuServeur, oServeurOuPort.getInt(), false, 0);
    }
    return emailOuvreSessionSMTP(sUtilisateur, sMotDePasseOuServeur, oServeurOuPort.getString(), 25, false, 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sUtilisateur, String sServeur)
  {
    // Server only: empty password, port 25, no SSL, option 0.
    return emailOuvreSessionSMTP(sUtilisateur, "", sServeur, 25, false, 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sUtilisateur, String sMotDePasseOuServeur, WDObjet oServeurOuPort, WDObjet oPortOuSSL, WDObjet oSSLOuOption)
  {
    // Same test on the third argument. When it is numeric, the fifth argument is the option;
    // otherwise the fifth is the SSL flag and the option is 0.
    if (oServeurOuPort.checkType(WDNumerique.class) != null)
    {
      return emailOuvreSessionSMTP(sUtilisateur, "", sMotDePasseOuServeur, oServeurOuPort.getInt(), oPortOuSSL.getBoolean(), oSSLOuOption.getInt());
    }
    return emailOuvreSessionSMTP(sUtilisateur, sMotDePasseOuServeur, oServeurOuPort.getString(), oPortOuSSL.getInt(), oSSLOuOption.getBoolean(), 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sUtilisateur, String sMotDePasse, String sServeur, int nPort, boolean bSSL, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[14], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // All six resolved values go to openSessionSMTP, and its boolean outcome is wrapped.
      return new WDBooleen(EmailManager.openSessionSMTP(sUtilisateur, sMotDePasse, sServeur, nPort, bSSL, nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailOuvreSession(String sUtilisateur, String sMotDePasse, String sServeurPOP3)
  {
    // Defaults to an empty SMTP server, POP3 port 110 and SMTP port 25, the standard ports of
    // those protocols.
    return emailOuvreSession(sUtilisateur, sMotDePasse, sServeurPOP3, "", 110, 25);
  }

  public static final WDObjet emailOuvreSession(String sUtilisateur, String sMotDePasse, String sServeurPOP3, String sServeurSMTP)
  {
    // The SMTP server is given; the ports keep their defaults of 110 and 25.
    return emailOuvreSession(sUtilisateur, sMotDePasse, sServeurPOP3, sServeurSMTP, 110, 25);
  }

  public static final WDObjet emailOuvreSession(String sUtilisateur, String sMotDePasse, String sServeurPOP3, String sServeurSMTP, int nPortPOP3)
  {
    // Only the SMTP port keeps its default of 25.
    return emailOuvreSession(sUtilisateur, sMotDePasse, sServeurPOP3, sServeurSMTP, nPortPOP3, 25);
  }

  public static final WDObjet emailOuvreSession(String sUtilisateur, String sMotDePasse, String sServeurPOP3, String sServeurSMTP, int nPortPOP3, int nPortSMTP)
  {
    // Shares function slot 1 with the one-argument overload below, so both report under the same
    // function name.
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[1], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      return new WDBooleen(EmailManager.openSession(sUtilisateur, sMotDePasse, sServeurPOP3, sServeurSMTP, nPortPOP3, nPortSMTP));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailOuvreSession(WDObjet oSession)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[1], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Takes all connection settings from a single session object through
      // openSessionWithParameters.
      return new WDBooleen(EmailManager.openSessionWithParameters(oSession));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailOuvreSessionIMAP(String sUtilisateur, String sMotDePasse, String sServeur, int nPort)
  {
    // Option 0 by default.
    return emailOuvreSessionIMAP(sUtilisateur, sMotDePasse, sServeur, nPort, 0);
  }

  public static final WDObjet emailOuvreSessionIMAP(String sUtilisateur, String sMotDePasse, String sServeur)
  {
    // Port 143, the standard IMAP port, and option 0.
    return emailOuvreSessionIMAP(sUtilisateur, sMotDePasse, sServeur, 143, 0);
  }

  public static final WDObjet emailOuvreSessionIMAP(String sUtilisateur, String sMotDePasse, String sServeur, int nPort, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[15], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The boolean outcome of openSessionIMAP is wrapped; the session opened here is the kind
      // that checkSessionIMAP accepts elsewhere.
      return new WDBooleen(EmailManager.openSessionIMAP(sUtilisateur, sMotDePasse, sServeur, nPort, nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailOuvreSessionPOP3(String sUtilisateur, String sMotDePasse, String sServeur)
  {
    // Port 110, the standard POP3 port, and option 0.
    return emailOuvreSessionPOP3(sUtilisateur, sMotDePasse, sServeur, 110, 0);
  }

  public static final WDObjet emailOuvreSessionPOP3(String sUtilisateur, String sMotDePasse, String sServeur, int nPort)
  {
    // Option 0 by default.
    return emailOuvreSessionPOP3(sUtilisateur, sMotDePasse, sServeur, nPort, 0);
  }

  public static final WDObjet emailOuvreSessionPOP3(String sUtilisateur, String sMotDePasse, String sServeur, int nPort, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[28], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      return new WDBooleen(EmailManager.openSessionPOP3(sUtilisateur, sMotDePasse, sServeur, nPort, nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailRecupereIndicateur(WDObjet oSession, WDObjet oEmail)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[40], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // Both arguments are required and strictly typed: an IMAP session at position 1 and an email
      // at position 2.
      String[] sTab = EmailManager.getFlags(checkSessionIMAP(oSession, 1), checkEmail(oEmail, 2));
      // The result array holds WDChaine elements.
      WDTableauSimple oIndicateurs = new WDTableauSimple(1, new int[]{0}, 0, WDChaine.getElementType());
      int j = 0;
      try
      {
        if (false)
        {
          throw (WDCoreException) null;
        }
        // Each flag string is appended in the order getFlags returned it, so an empty array from
        // getFlags produces an array with nothing added.
        while (j < sTab.length)
        {
          oIndicateurs.ajouter(new WDChaine(sTab[j]), 0);
          j++;
        }
        return oIndicateurs;
      } catch (WDCoreException oWDException) {
        throw oWDException;
      }
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      // After handleError, an array built with EmailElementType is returned instead of the flag
      // list.
      return new WDTableauSimple(1, new int[]{0}, 0, new EmailElementType());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailRecupereTout(WDObjet oSession)
  {
    // Default option 4 is forwarded to retrieveAll.
    return emailRecupereTout(oSession, 4);
  }

  public static final WDObjet emailRecupereTout(WDObjet oSession, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[9], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // retrieveAll returns one long per message.
      long[] nTab = EmailManager.retrieveAll(oSession, nOption);
      WDTableauSimple oEmails = new WDTableauSimple(1, new int[]{0}, 0, new EmailElementType(), true);
      int j = 0;
      try
      {
        if (false)
        {
          throw (WDCoreException) null;
        }
        // Each long becomes a new WDEmail, appended in the same order as the array.
        while (j < nTab.length)
        {
          oEmails.ajouter(new WDEmail(nTab[j]), 1);
          j++;
        }
        return oEmails;
      } catch (WDCoreException oWDException) {
        throw oWDException;
      }
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      // On failure the caller gets this array after handleError has run.
      return new WDTableauSimple(1, new int[]{0}, 0, new EmailElementType());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailTailleMessage(WDObjet oSession)
  {
    // Without a number, -1 is passed as the message number.
    return emailTailleMessage(oSession, -1);
  }

  public static final WDObjet emailTailleMessage(WDObjet oSession, int nNumero)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[42], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The size is wrapped in a WDEntier4; on failure, getErrorInt provides the value.
      return new WDEntier4(EmailManager.getMessageSize(oSession, nNumero));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDEntier4(oWDException.getErrorInt());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailSauveFichierAttache(WDObjet oAttache, String sFichier)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[4], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The attachment object is passed on without a type check.
      return new WDBooleen(EmailManager.saveAttachment(oAttache, sFichier));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailSupprimeDossier(WDObjet oSession, String sDossier)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[10], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The session is untyped here; the boolean outcome of deleteFolder is wrapped.
      return new WDBooleen(EmailManager.deleteFolder(oSession, sDossier));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailSupprimeMessage(WDObjet oSession)
  {
    // Passes null as the email.
    return emailSupprimeMessage(oSession, null);
  }

  public static final WDObjet emailSupprimeMessage(WDObjet oSession, WDObjet oEmail)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[11], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // oEmail reaches deleteMessage exactly as given, without checkEmail, including the null from
      // the one-argument form.
      return new WDBooleen(EmailManager.deleteMessage(oSession, oEmail));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDBooleen(oWDException.getErrorBoolean());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailVerifieAdresse(String sAdresse)
  {
    // Option 0 by default.
    return emailVerifieAdresse(sAdresse, 0);
  }

  public static final WDObjet emailVerifieAdresse(String sAdresse, int nOption)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[22], ContextManager.FLAG_CHECK_DEBUG);
    try
    {
      // The check yields an integer rather than a boolean, so it is wrapped in a WDEntier4, and
      // failures return getErrorInt.
      return new WDEntier4(EmailManager.checkAddress(sAdresse, nOption));
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDEntier4(oWDException.getErrorInt());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }
}
