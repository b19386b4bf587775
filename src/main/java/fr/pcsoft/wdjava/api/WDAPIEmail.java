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
  private static final String[] STRINGS = new String[48];

  private static final int LAST_POSITION = 4;

  private static final String DEFAULT_STRING;

  static
  {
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
  private static final WDEmail checkEmail(WDObjet oWDObjet, int nInd)
  {
    WDEmail oWDEmail;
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
      WDErreurManager.raiseError(new String[]
      {MessageFormatter.formatMessage(STRINGS[39], String.valueOf(nInd)), MessageFormatter.formatMessage(STRINGS[38], (oWDObjet != null ? oWDObjet.getNomType() : ""), MessageFormatter.getMessage(STRINGS[37], new String[0]))});
    }
    return oWDEmail;
  }

  // Single-character strings get an extra XOR with 0x19 before decoding
  private static char[] prepare(String sValeur)
  {
    char[] cTab = sValeur.toCharArray();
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

      cTab[nInd] = (char) (cCar ^ cMasque);
    }
    return new String(cTab).intern();
  }

  // Returns the object as an IMAP session, raising an error for the given parameter index when it is not one
  private static final WDEmailSessionIMAP checkSessionIMAP(WDObjet oWDObjet, int nInd)
  {
    WDEmailSessionIMAP oWDEmailSessionIMAP;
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
      WDErreurManager.raiseError(new String[]
      {MessageFormatter.formatMessage(STRINGS[39], String.valueOf(nInd)), MessageFormatter.formatMessage(STRINGS[38], (oWDObjet != null ? oWDObjet.getNomType() : ""), MessageFormatter.getMessage(STRINGS[43], new String[0]))});
    }
    return oWDEmailSessionIMAP;
  }

  public static final void emailRAZ()
  {
    emailRAZ(null);
  }

  public static final void emailRAZ(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[36], 16);
    try
    {
      EmailManager.reset(oWDObjet != null ? checkEmail(oWDObjet, 1) : null);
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

  public static void emailOuvreMessagerie()
  {
    emailOuvreMessagerie(null, null, null);
  }

  public static void emailOuvreMessagerie(String sDefaut1)
  {
    emailOuvreMessagerie(sDefaut1, null, null);
  }

  public static void emailOuvreMessagerie(String sDefaut1, String sDefaut2)
  {
    emailOuvreMessagerie(sDefaut1, sDefaut2, null);
  }

  public static void emailOuvreMessagerie(String sDefaut1, String sDefaut2, String sDefaut3)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[45], 32);
    try
    {
      EmailManager.openMailClient(sDefaut1, sDefaut2, sDefaut3);
    }
    catch (LaunchException oInfoProcedureException)
    {
      WDErreurManager.reportError(oWDContexteOp, oInfoProcedureException.getMessage(), oInfoProcedureException.getErrorCode());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static void emailLanceAppli()
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[21], 32);
    try
    {
      EmailManager.launchApplication(new String[0]);
    }
    catch (LaunchException oInfoProcedureException)
    {
      WDErreurManager.reportError(oWDContexteOp, oInfoProcedureException.getMessage(), oInfoProcedureException.getErrorCode());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDEntier4 emailChargeFichierAttache(WDObjet oWDObjet, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[32], 16);
    try
    {
      int nVal = EmailManager.loadAttachment(checkEmail(oWDObjet, 1), sDefaut);
      return new WDEntier4(nVal);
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

  public static final void emailChangeTimeOut(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[20], 16);
    try
    {
      EmailManager.setTimeOut(ValueConverter.getIntFromDuree(oWDObjet, DateUnit.SECOND));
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

  public static final WDObjet emailChangeDossier(WDObjet oWDObjet, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[17], 16);
    try
    {
      boolean bVal = EmailManager.changeFolder(oWDObjet, sDefaut);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailChangeEtat(WDObjet oWDObjet, int nInd)
  {
    return emailChangeEtat(null, oWDObjet, nInd);
  }

  public static final WDObjet emailChangeEtat(WDObjet oWDObjet1, WDObjet oWDObjet2, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[2], 16);
    try
    {
      boolean bVal = EmailManager.changeState((oWDObjet1 != null ? checkSessionIMAP(oWDObjet1, 1) : null), checkEmail(oWDObjet2, 2), nInd);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailCherchePremier(WDObjet oWDObjet, int nInd, String sDefaut)
  {
    return emailCherchePremier(oWDObjet, null, nInd, sDefaut, DEFAULT_STRING);
  }

  public static final WDObjet emailCherchePremier(WDObjet oWDObjet1, WDObjet oWDObjet2, int nInd, String sDefaut)
  {
    return emailCherchePremier(oWDObjet1, oWDObjet2, nInd, sDefaut, DEFAULT_STRING);
  }

  public static final WDObjet emailCherchePremier(WDObjet oWDObjet, int nInd, String sDefaut1, String sDefaut2)
  {
    return emailCherchePremier(oWDObjet, null, nInd, sDefaut1, sDefaut2);
  }

  public static final WDObjet emailCherchePremier(WDObjet oWDObjet1, WDObjet oWDObjet2, int nInd, String sDefaut1, String sDefaut2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[44], 16);
    try
    {
      boolean bVal = EmailManager.findFirst(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), nInd, sDefaut1, sDefaut2);
      return new WDBooleen(bVal);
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
    return emailConstruitSource(null, 0);
  }

  public static final WDObjet emailConstruitSource(WDObjet oWDObjet)
  {
    if (oWDObjet.checkType(WDNumerique.class) != null)
    {
      return emailConstruitSource(null, oWDObjet.getInt());
    }
    return emailConstruitSource(oWDObjet, 0);
  }

  public static final WDObjet emailConstruitSource(WDObjet oWDObjet, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[31], 16);
    try
    {
      boolean bVal = EmailManager.buildSource((oWDObjet != null ? checkEmail(oWDObjet, 1) : null), nInd);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailCopie(WDObjet oWDObjet, String sDefaut)
  {
    return emailCopie(null, oWDObjet, sDefaut);
  }

  public static final WDObjet emailCopie(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[0], 16);
    try
    {
      boolean bVal = EmailManager.copyMessage((oWDObjet1 != null ? checkSessionIMAP(oWDObjet1, 1) : null), checkEmail(oWDObjet2, 2), sDefaut);
      return new WDBooleen(bVal);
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

  public static final void emailFermeSession(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[18], 16);
    try
    {
      EmailManager.closeSession(oWDObjet);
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

  public static final WDObjet emailDossierCourant(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[30], 16);
    try
    {
      String sVal = EmailManager.getCurrentFolder(oWDObjet);
      return new WDChaine(sVal);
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

  public static final void emailImporteHTML(String sDefaut1, String sDefaut2)
  {
    emailImporteHTML(null, sDefaut1, sDefaut2, 0);
  }

  public static final void emailImporteHTML(WDObjet oWDObjet1, String sDefaut, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet1.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      emailImporteHTML(oWDEmail, sDefaut, oWDObjet2.getString(), 0);
    }
    else
    {
      emailImporteHTML(null, oWDObjet1.getString(), sDefaut, oWDObjet2.getInt());
    }
  }

  public static final void emailImporteHTML(WDObjet oWDObjet1, String sDefaut1, String sDefaut2, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[41], 16);
    try
    {
      EmailManager.importHTML((oWDObjet1 != null ? checkEmail(oWDObjet1, 1) : null), sDefaut1, sDefaut2, nInd);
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
    return emailImporteSource(null);
  }

  public static final WDObjet emailImporteSource(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[8], 16);
    try
    {
      boolean bVal = EmailManager.importSource((oWDObjet != null ? checkEmail(oWDObjet, 1) : null));
      return new WDBooleen(bVal);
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

  public static final void emailJauge(WDMarker oWDMarker)
  {
    emailJauge(oWDMarker, 10000);
  }

  public static final void emailJauge(WDMarker oWDMarker, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[47], 16);
    try
    {
      EmailManager.setGauge(oWDMarker, nInd);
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

  public static final WDObjet emailAjouteDossier(WDObjet oWDObjet, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[5], 16);
    try
    {
      boolean bVal = EmailManager.addFolder(oWDObjet, sDefaut);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailDetruit(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[7], 16);
    try
    {
      boolean bVal = EmailManager.destroy(checkSessionIMAP(oWDObjet, 1));
      return new WDBooleen(bVal);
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

  public static final WDObjet emailEnvoie(String sDefaut1, String sDefaut2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[16], 16);
    try
    {
      boolean bVal = EmailManager.send(sDefaut1, sDefaut2);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailEnvoieMessage(WDObjet oWDObjet)
  {
    return emailEnvoieMessage(oWDObjet, null, 0);
  }

  public static final WDObjet emailEnvoieMessage(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    if (oWDObjet2.checkType(WDNumerique.class) != null)
    {
      return emailEnvoieMessage(oWDObjet1, null, oWDObjet2.getInt());
    }
    return emailEnvoieMessage(oWDObjet1, checkEmail(oWDObjet2, 2), 0);
  }

  public static final WDObjet emailEnvoieMessage(WDObjet oWDObjet1, WDObjet oWDObjet2, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[35], 16);
    try
    {
      boolean bVal = EmailManager.sendMessage(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 2) : null), nInd);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitDernier(WDObjet oWDObjet)
  {
    return emailLitDernier(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitDernier(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitDernier(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitDernier(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitDernier(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[25], 16);
    try
    {
      boolean bVal = EmailManager.readMessage(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 4);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitEnteteDernier(WDObjet oWDObjet)
  {
    return emailLitEnteteDernier(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEnteteDernier(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEnteteDernier(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEnteteDernier(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitEnteteDernier(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[6], 16);
    try
    {
      boolean bVal = EmailManager.readHeader(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 4);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitEnteteMessage(WDObjet oWDObjet, int nInd)
  {
    return emailLitEnteteMessage(oWDObjet, null, nInd);
  }

  public static final WDObjet emailLitEnteteMessage(WDObjet oWDObjet1, WDObjet oWDObjet2, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[24], 16);
    try
    {
      boolean bVal = EmailManager.readHeaderNumber(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), nInd);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitEntetePremier(WDObjet oWDObjet)
  {
    return emailLitEntetePremier(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEntetePremier(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEntetePremier(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEntetePremier(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitEntetePremier(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[26], 16);
    try
    {
      boolean bVal = EmailManager.readHeader(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 1);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitEntetePrecedent(WDObjet oWDObjet)
  {
    return emailLitEntetePrecedent(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEntetePrecedent(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEntetePrecedent(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEntetePrecedent(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitEntetePrecedent(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[34], 16);
    try
    {
      boolean bVal = EmailManager.readHeader(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 3);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitEnteteSuivant(WDObjet oWDObjet)
  {
    return emailLitEnteteSuivant(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitEnteteSuivant(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitEnteteSuivant(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitEnteteSuivant(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitEnteteSuivant(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[3], 16);
    try
    {
      boolean bVal = EmailManager.readHeader(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 2);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitMessage(WDObjet oWDObjet, int nInd)
  {
    return emailLitMessage(oWDObjet, null, nInd);
  }

  public static final WDObjet emailLitMessage(WDObjet oWDObjet1, WDObjet oWDObjet2, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[33], 16);
    try
    {
      boolean bVal = EmailManager.readMessageNumber(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), nInd);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitPremier(WDObjet oWDObjet)
  {
    return emailLitPremier(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitPremier(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitPremier(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitPremier(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitPremier(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[46], 16);
    try
    {
      boolean bVal = EmailManager.readMessage(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 1);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitPrecedent(WDObjet oWDObjet)
  {
    return emailLitPrecedent(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitPrecedent(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitPrecedent(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitPrecedent(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitPrecedent(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[12], 16);
    try
    {
      boolean bVal = EmailManager.readMessage(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 3);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailLitSuivant(WDObjet oWDObjet)
  {
    return emailLitSuivant(oWDObjet, null, DEFAULT_STRING);
  }

  public static final WDObjet emailLitSuivant(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDEmail oWDEmail = oWDObjet2.checkType(WDEmail.class);
    if (oWDEmail != null)
    {
      return emailLitSuivant(oWDObjet1, oWDEmail, DEFAULT_STRING);
    }
    return emailLitSuivant(oWDObjet1, null, oWDObjet2.getString());
  }

  public static final WDObjet emailLitSuivant(WDObjet oWDObjet1, WDObjet oWDObjet2, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[29], 16);
    try
    {
      boolean bVal = EmailManager.readMessage(oWDObjet1, (oWDObjet2 != null ? checkEmail(oWDObjet2, 1) : null), sDefaut, 2);
      return new WDBooleen(bVal);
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
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[19], 16);
    try
    {
      int nVal = EmailManager.getTimeOut();
      return new WDEntier4(nVal);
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

  public static final WDObjet emailListeDossier(WDObjet oWDObjet)
  {
    return emailListeDossier(oWDObjet, 0);
  }

  public static final WDObjet emailListeDossier(WDObjet oWDObjet, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[27], 16);
    try
    {
      String sVal = EmailManager.listFolders(oWDObjet, nInd);
      return new WDChaine(sVal);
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

  public static final WDObjet emailMsgErreur(int nId)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[13], 16);
    try
    {
      String sVal = EmailManager.getErrorMessage(nId);
      return new WDChaine(sVal);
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

  public static final WDObjet emailNbMessage(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[23], 16);
    try
    {
      int nVal = EmailManager.getMessageCount(oWDObjet);
      return new WDEntier4(nVal);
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

  public static final WDObjet emailOuvreSessionSMTP(String sDefaut1, String sDefaut2, WDObjet oWDObjet, WDObjet oWDObjet2)
  {
    if (oWDObjet.checkType(WDNumerique.class) != null)
    {
      return emailOuvreSessionSMTP(sDefaut1, "", sDefaut2, oWDObjet.getInt(), oWDObjet2.getBoolean(), 0);
    }
    return emailOuvreSessionSMTP(sDefaut1, sDefaut2, oWDObjet.getString(), oWDObjet2.getInt(), false, 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sDefaut1, String sDefaut2, WDObjet oWDObjet)
  {
    if (oWDObjet.checkType(WDNumerique.class) != null)
    {
      return emailOuvreSessionSMTP(sDefaut1, "", sDefaut2, oWDObjet.getInt(), false, 0);
    }
    return emailOuvreSessionSMTP(sDefaut1, sDefaut2, oWDObjet.getString(), 25, false, 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sDefaut1, String sDefaut2)
  {
    return emailOuvreSessionSMTP(sDefaut1, "", sDefaut2, 25, false, 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sDefaut1, String sDefaut2, WDObjet oWDObjet1, WDObjet oWDObjet2, WDObjet oWDObjet3)
  {
    if (oWDObjet1.checkType(WDNumerique.class) != null)
    {
      return emailOuvreSessionSMTP(sDefaut1, "", sDefaut2, oWDObjet1.getInt(), oWDObjet2.getBoolean(), oWDObjet3.getInt());
    }
    return emailOuvreSessionSMTP(sDefaut1, sDefaut2, oWDObjet1.getString(), oWDObjet2.getInt(), oWDObjet3.getBoolean(), 0);
  }

  public static final WDObjet emailOuvreSessionSMTP(String sDefaut1, String sDefaut2, String sDefaut3, int nInd, boolean bVal, int nVal)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[14], 16);
    try
    {
      boolean bValTmp = EmailManager.openSessionSMTP(sDefaut1, sDefaut2, sDefaut3, nInd, bVal, nVal);
      return new WDBooleen(bValTmp);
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

  public static final WDObjet emailOuvreSession(String sDefaut1, String sDefaut2, String sDefaut3)
  {
    return emailOuvreSession(sDefaut1, sDefaut2, sDefaut3, "", 110, 25);
  }

  public static final WDObjet emailOuvreSession(String sDefaut1, String sDefaut2, String sDefaut3, String sDefaut4)
  {
    return emailOuvreSession(sDefaut1, sDefaut2, sDefaut3, sDefaut4, 110, 25);
  }

  public static final WDObjet emailOuvreSession(String sDefaut1, String sDefaut2, String sDefaut3, String sDefaut4, int nInd)
  {
    return emailOuvreSession(sDefaut1, sDefaut2, sDefaut3, sDefaut4, nInd, 25);
  }

  public static final WDObjet emailOuvreSession(String sDefaut1, String sDefaut2, String sDefaut3, String sDefaut4, int nInd1, int nInd2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[1], 16);
    try
    {
      boolean bVal = EmailManager.openSession(sDefaut1, sDefaut2, sDefaut3, sDefaut4, nInd1, nInd2);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailOuvreSession(WDObjet oWDObjet)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[1], 16);
    try
    {
      boolean bVal = EmailManager.openSessionWithParameters(oWDObjet);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailOuvreSessionIMAP(String sDefaut1, String sDefaut2, String sDefaut3, int nInd)
  {
    return emailOuvreSessionIMAP(sDefaut1, sDefaut2, sDefaut3, nInd, 0);
  }

  public static final WDObjet emailOuvreSessionIMAP(String sDefaut1, String sDefaut2, String sDefaut3)
  {
    return emailOuvreSessionIMAP(sDefaut1, sDefaut2, sDefaut3, 143, 0);
  }

  public static final WDObjet emailOuvreSessionIMAP(String sDefaut1, String sDefaut2, String sDefaut3, int nInd1, int nInd2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[15], 16);
    try
    {
      boolean bVal = EmailManager.openSessionIMAP(sDefaut1, sDefaut2, sDefaut3, nInd1, nInd2);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailOuvreSessionPOP3(String sDefaut1, String sDefaut2, String sDefaut3)
  {
    return emailOuvreSessionPOP3(sDefaut1, sDefaut2, sDefaut3, 110, 0);
  }

  public static final WDObjet emailOuvreSessionPOP3(String sDefaut1, String sDefaut2, String sDefaut3, int nInd)
  {
    return emailOuvreSessionPOP3(sDefaut1, sDefaut2, sDefaut3, nInd, 0);
  }

  public static final WDObjet emailOuvreSessionPOP3(String sDefaut1, String sDefaut2, String sDefaut3, int nInd1, int nInd2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[28], 16);
    try
    {
      boolean bVal = EmailManager.openSessionPOP3(sDefaut1, sDefaut2, sDefaut3, nInd1, nInd2);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailRecupereIndicateur(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[40], 16);
    try
    {
      String[] sTab = EmailManager.getFlags(checkSessionIMAP(oWDObjet1, 1), checkEmail(oWDObjet2, 2));
      WDTableauSimple oWDTableauSimple1 = new WDTableauSimple(1, new int[]{0}, 0, WDChaine.getElementType());
      int j = 0;
      try
      {
        if (false)
        {
          throw (WDCoreException) null;
        }
        while (j < sTab.length)
        {
          oWDTableauSimple1.ajouter(new WDChaine(sTab[j]), 0);
          j++;
        }
        WDTableauSimple oWDTableauSimple2 = oWDTableauSimple1;
        return oWDTableauSimple2;
      } catch (WDCoreException oWDException) {
        throw oWDException;
      }
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDTableauSimple(1, new int[]{0}, 0, new EmailElementType());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailRecupereTout(WDObjet oWDObjet)
  {
    return emailRecupereTout(oWDObjet, 4);
  }

  public static final WDObjet emailRecupereTout(WDObjet oWDObjet, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[9], 16);
    try
    {
      long[] nTab = EmailManager.retrieveAll(oWDObjet, nInd);
      WDTableauSimple oWDTableauSimple1 = new WDTableauSimple(1, new int[]{0}, 0, new EmailElementType(), true);
      int j = 0;
      try
      {
        if (false)
        {
          throw (WDCoreException) null;
        }
        while (j < nTab.length)
        {
          oWDTableauSimple1.ajouter(new WDEmail(nTab[j]), 1);
          j++;
        }
        WDTableauSimple oWDTableauSimple2 = oWDTableauSimple1;
        return oWDTableauSimple2;
      } catch (WDCoreException oWDException) {
        throw oWDException;
      }
    }
    catch (WDCoreException oWDException)
    {
      WDErreurManager.handleError(oWDException);
      return new WDTableauSimple(1, new int[]{0}, 0, new EmailElementType());
    }
    finally
    {
      oWDContexteOp.leaveFunction();
    }
  }

  public static final WDObjet emailTailleMessage(WDObjet oWDObjet)
  {
    return emailTailleMessage(oWDObjet, -1);
  }

  public static final WDObjet emailTailleMessage(WDObjet oWDObjet, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[42], 16);
    try
    {
      int nVal = EmailManager.getMessageSize(oWDObjet, nInd);
      return new WDEntier4(nVal);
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

  public static final WDObjet emailSauveFichierAttache(WDObjet oWDObjet, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[4], 16);
    try
    {
      boolean bVal = EmailManager.saveAttachment(oWDObjet, sDefaut);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailSupprimeDossier(WDObjet oWDObjet, String sDefaut)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[10], 16);
    try
    {
      boolean bVal = EmailManager.deleteFolder(oWDObjet, sDefaut);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailSupprimeMessage(WDObjet oWDObjet)
  {
    return emailSupprimeMessage(oWDObjet, null);
  }

  public static final WDObjet emailSupprimeMessage(WDObjet oWDObjet1, WDObjet oWDObjet2)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[11], 16);
    try
    {
      boolean bVal = EmailManager.deleteMessage(oWDObjet1, oWDObjet2);
      return new WDBooleen(bVal);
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

  public static final WDObjet emailVerifieAdresse(String sDefaut)
  {
    return emailVerifieAdresse(sDefaut, 0);
  }

  public static final WDObjet emailVerifieAdresse(String sDefaut, int nInd)
  {
    WDContexte oWDContexteOp = ContextManager.enterFunction(STRINGS[22], 16);
    try
    {
      int nVal = EmailManager.checkAddress(sDefaut, nInd);
      return new WDEntier4(nVal);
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
