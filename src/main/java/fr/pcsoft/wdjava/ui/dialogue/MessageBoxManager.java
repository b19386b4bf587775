package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.utils.UIModeUtils;

import java.io.File;

public abstract class MessageBoxManager
{
  public final static int FLAG_DEFAULT = 0x00000000;

  public final static int FLAG_NONE = 0x00000000;

  public final static int FLAG_OK = 0x00000001;

  public final static int FLAG_CALLBACK = 0x00010000;

  public final static int FLAG_ABORT = 0x00000004;

  public final static int FLAG_RETRY = 0x00000004;

  public final static int TYPE_YES_NO_CANCEL = 3;

  public final static int TYPE_YES_NO = 3;

  public final static int TYPE_OK = 1;

  public final static int TYPE_OK_CANCEL = 2;

  public final static int TYPE_RETRY_CANCEL = 4;

  public final static int TYPE_CANCEL = 2;

  public final static int ICON_INFO = 0x40;

  public final static int ICON_WARNING = 0x30;

  public final static int ICON_QUESTION = 0x20;

  public final static int RESULT_CANCEL = 2;

  public final static int RESULT_OK_FLAG = 1;

  public final static int RESULT_RETRY = 5;

  public static final int RESULT_IGNORE = 5;

  public static final int RESULT_YES = 6;

  public static final int RESULT_NO = 7;

  public static final int RESULT_NONE = 0;

  public static final int RESULT_CUSTOM = 1111;

  protected static final int FIRST_BUTTON = 1;

  /** code d'un backspace. */
  public static final char CHAR_BACKSPACE = (char) 8;

  /** Code renvoyé par la boite native quand l'affichage doit être délégué aux méthodes de repli. */
  public static final int RESULT_CALLBACK = 0x00010000;

  public static final String DEFAULT_TITLE;

  public static final String APP_TITLE_FALLBACK;
  /** Constantes indiquant le type de messages. */
  public static final String LABEL_WARNING, LABEL_QUESTION, LABEL_ERROR;
  /** Classe d'implémentation. */
  public static String implClassName;

  /** L'instance courante. */
  protected static MessageBoxManager instance;

  /** Titre de la prochaine boite (TitreSuivant), null pour le titre par défaut. */
  private String titreSuivant = null;

  /**
   * Donne le titre de la prochaine boite de message (TitreSuivant).
   */
  public void setTitreSuivant(String titre)
  {
    titreSuivant = titre;
  }

  private final static String[] logMessages;

  static
  {
    String[] messages = new String[3];
    // Chargement des libellés
    LABEL_WARNING = decodeChars(toCharArrays(""));
    LABEL_QUESTION = decodeChars(toCharArrays(""));
    LABEL_ERROR = decodeChars(toCharArrays(""));

    messages[0] = decodeChars(toCharArrays(""));
    messages[1] = decodeChars(toCharArrays(""));
    messages[2] = decodeChars(toCharArrays(""));
    logMessages = messages;

    // Initialisation des labels par défaut.
    DEFAULT_TITLE = DeviceUtils.getPlatform() == PlatformType.ANDROID?decodeChars(toCharArrays("")):decodeChars(toCharArrays(""));
    APP_TITLE_FALLBACK = DeviceUtils.getPlatform() == PlatformType.ANDROID?decodeChars(toCharArrays("")):decodeChars(toCharArrays(""));
    // implémentation.
    implClassName = (decodeChars(toCharArrays("")));

    // Pas encore initialisé.
    instance = null;
  }

  /**
   * Affiche une message box du type donné et, si la boite native n'est pas disponible, se replie sur les
   * méthodes spécifiques à chaque type.
   *
   * @return le code du résultat, <code>-1</code> si le type est inconnu.
   */
  private int doShowMessageBox(int iType, String strMessage, String[] details, int iDefault, WDMarker procedure, boolean waitForResult)
  {
    WDCallback callback = procedure != null && !StringUtils.isEmpty(procedure.toString())
            ? WDCallback.resolveCallbackBool(procedure, iType != 0 && iType != 4 && iType != 1 ? 1 : 0, true) : null;
    String strFullMessage;
    if(details != null && details.length > 0)
    {
      strFullMessage = strMessage + "\n" + StringUtils.join(details, "\n");
    }
    else
    {
      strFullMessage = strMessage;
    }
    switch(iType)
    {
      case 1:
      {
        if(showNativeBox(1, strFullMessage, 1, null, callback, waitForResult) == RESULT_CALLBACK)
        {
          logMessage(strFullMessage, callback, waitForResult);
        }
        return 1;
      }
      case 2:
      {
        int iDefaultBtn = iDefault != 0 ? 0 : 1;
        int iResult = showNativeBox(2, strFullMessage, iDefaultBtn + 1, null, callback, waitForResult);
        if(iResult == RESULT_YES)
        {
          return 1;
        }
        if(iResult != RESULT_CALLBACK)
        {
          return 0;
        }
        return showCallbackBoxCode(strFullMessage, iDefaultBtn, callback, waitForResult);
      }
      case 3:
      {
        int iDefaultBtn = iDefault == 0 ? 1 : iDefault == 2 ? 2 : 0;
        int iResult = showNativeBox(3, strFullMessage, iDefaultBtn + 1, null, callback, waitForResult);
        if(iResult == RESULT_YES)
        {
          return 1;
        }
        if(iResult == RESULT_NO)
        {
          return 0;
        }
        if(iResult != RESULT_CALLBACK)
        {
          return 2;
        }
        return showCallbackBoxAlt(strFullMessage, iDefaultBtn, callback, waitForResult);
      }
      case 4:
      {
        if(showNativeBox(4, strFullMessage, 1, null, callback, waitForResult) == RESULT_CALLBACK)
        {
          printMessage(strFullMessage, callback, waitForResult);
        }
        return 1;
      }
      case 5:
      {
        int iDefaultBtn = iDefault != 0 ? 0 : 1;
        int iResult = showNativeBox(5, strFullMessage, iDefaultBtn + 1, null, callback, waitForResult);
        if(iResult == 1)
        {
          return 1;
        }
        if(iResult != RESULT_CALLBACK)
        {
          return 0;
        }
        return showCallbackBox(strFullMessage, iDefaultBtn, callback, waitForResult) ? 1 : 0;
      }
      case 0:
      case 1111:
      {
        if(showNativeBox(0, strFullMessage, 1, null, callback, waitForResult) == RESULT_CALLBACK)
        {
          printToConsole(strFullMessage, callback, waitForResult);
        }
        return 1;
      }
      default:
        return -1;
    }
  }

  /**
   * Effectue la sélection d'un item dans une liste de boutons.
   *
   * @param strTitle le titre de la dialogue.
   * @param objListe l'objet à afficher.
   * @param objButtons les libellés des boutons (une collection ou une valeur simple), <code>null</code> pour les boutons par défaut.
   * @param strTypeMessage libellé indiquant le type de message box: {@link #LABEL_WARNING}, {@link #LABEL_ERROR} ou {@link #LABEL_QUESTION}.
   * @return la valeur du bouton sélectionné.
   */
  public final int showObjectBox(String strTitle, WDObjet objListe, WDObjet objButtons, int defaultIndex, int cancelIndex, String strTypeMessage)
  {
    int nbButtons = 1;
    String[] labels;
    if(objButtons == null)
    {
      labels = new String[]{MessageFormatter.getMessage(logMessages[2], new String[0]),
              MessageFormatter.getMessage(logMessages[1], new String[0])};
      nbButtons = 2;
    }
    else
    {
      IWDCollection collection = objButtons.checkType(IWDCollection.class);
      if(collection != null)
      {
        int count = (int) collection.getNbElementTotal();
        if(count == 0)
        {
          labels = new String[]{MessageFormatter.getMessage(logMessages[2], new String[0])};
        }
        else
        {
          labels = new String[count];
          for(int index = 0; index < count; index++)
          {
            labels[index] = collection.getElementByIndice(index).getString();
          }
          nbButtons = count;
        }
      }
      else
      {
        labels = new String[]{objButtons.getString()};
      }
    }
    int defaultBtn = defaultIndex >= 0 && defaultIndex < nbButtons ? defaultIndex : defaultIndex < 0 ? 0 : nbButtons - 1;
    int cancelBtn = cancelIndex >= 0 && cancelIndex < nbButtons ? cancelIndex : nbButtons - 1;
    // Les valeurs des boutons commencent à 1.
    int[] values = new int[nbButtons];
    for(int index = 0; index < nbButtons; index++)
    {
      values[index] = index + 1;
    }
    return showListBox(strTitle, objListe, labels, values, defaultBtn, cancelBtn,
            strTypeMessage.equals(LABEL_QUESTION) ? ICON_QUESTION : strTypeMessage.equals(LABEL_WARNING) || strTypeMessage.equals(LABEL_WARNING) ? ICON_WARNING : 0,
            strTypeMessage, 0, 0);
  }

  /**
   * Renvoie l'instance courante, créée au premier appel.
   * En mode console, ou si la classe d'implémentation ne peut pas être instanciée, c'est la version console qui est utilisée.
   */
  public static synchronized MessageBoxManager getInstance()
  {
    if(instance == null)
    {
      if(UIModeUtils.isConsoleMode())
      {
        instance = new ConsoleMessageBoxManager();
      }
      else
      {
        try
        {
          instance = (MessageBoxManager) Class.forName(implClassName).newInstance();
        }
        catch(Exception e)
        {
          AssertionReporter.reportException(logMessages[0], e);
          instance = new ConsoleMessageBoxManager();
        }
      }
    }
    return instance;
  }

  /**
   * Récupère sous la forme d'une chaine le titre en cours pour la fenêtre donnée.<br>
   * Cette information vient du titre de l'application si elle est définie, sinon c'est le titre
   * de la fenêtre (hors Android) ou une chaine vide.
   *
   * @param win la fenêtre pour laquelle récupérer le titre.
   * @return le titre à utiliser.
   */
  public String getWindowTitle(WindowControl win)
  {
    if(titreSuivant != null)
    {
      // TitreSuivant : le titre ne vaut que pour la boite suivante
      String titre = titreSuivant;
      titreSuivant = null;
      return titre;
    }
    String strDlgTitle = WDApplicationManager.getInstance().getAppTitle();
    if(strDlgTitle == null)
    {
      // Hors Android, on récupère le titre de la fenêtre si elle est créée.
      if(DeviceUtils.getPlatform() != PlatformType.ANDROID && win != null && win.isFenetreCree())
      {
        strDlgTitle = win.getTitreFenetre();
      }
      else
      {
        strDlgTitle = "";
      }
    }
    return strDlgTitle;
  }

  public final int showMessageBox(int iType, String strMessage, String[] details, int iDefault)
  {
    return doShowMessageBox(iType, strMessage, details, iDefault, null, true);
  }

  public final int showMessageBoxWait(int iType, String strMessage, String[] details, int iDefault, WDMarker procedure)
  {
    return doShowMessageBox(iType, strMessage, details, iDefault, procedure, true);
  }

  public final void showMessageBoxAsync(int iType, String strMessage, String[] details, int iDefault, WDMarker procedure)
  {
    doShowMessageBox(iType, strMessage, details, iDefault, procedure, false);
  }

  /**
   * Affiche la boite native du type donné.
   *
   * @return le code du résultat, ou {@link #RESULT_CALLBACK} si l'affichage doit être délégué aux méthodes de repli.
   */
  protected abstract int showNativeBox(int iType, String strMessage, int iDefaultBtn, WindowControl win, WDCallback callback, boolean waitForResult);

  /**
   * Ouvre une dialogue de sélection de fichier.
   *
   * @param factory la fabrique de dialogues à utiliser.
   */
  public abstract int showFileBox(DialogFactory factory, File fileDefault, File filSelected);

  /**
   * Effectue la sélection d'un item dans une liste de boutons.
   *
   * @return la valeur du bouton sélectionné.
   */
  public abstract int showListBox(String strTitle, WDObjet objListe, String[] labels, int[] values, int defaultBtn, int cancelBtn, int iFlags, String strTypeMessage, int textAlign, int fontSize);

  /**
   * Effectue la sélection d'un item dans une liste de choix.
   *
   * @return l'indice de l'item sélectionné.
   */
  public abstract int showChoiceBox(String[] choices);

  /**
   * Ouvre une dialogue permettant de saisir une valeur.
   */
  public abstract WDObjet showInputBox(String strMessage, WDObjet objDefVal);

  /**
   * Ouvre une dialogue permettant de saisir une date.
   */
  public abstract WDDate showDateBox(WDDate dt, String strMessage);

  /**
   * Ouvre une dialogue permettant de saisir une heure.
   */
  public abstract WDHeure showTimeBox(WDHeure h, boolean milliSec, String strMessage);

  public abstract String showTextBox(DialogFactory factory, String strMessage, String strDefault, String btn, String sub);

  public abstract String showTextBoxEx(DialogFactory factory, String strMessage, String strPromptInit, String primary, String secondary, String strOk, int iFlags);

  /**
   * Affiche une erreur sous la forme de boite de dialogue pour un rapport d'erreur.
   *
   * @param error le rapport d'erreur à afficher.
   */
  public abstract void showErrorReport(final ErrorReport error);

  /**
   * Affiche un message d'état.
   *
   * @param statusText le message à afficher
   */
  public abstract void showStatusText(String statusText, final int vitesse);

  /**
   * Affichage de repli d'un message de type 4.
   */
  protected abstract void printMessage(String strMessage, WDCallback callback, boolean waitForResult);

  public abstract void showListBoxAsync(String strTitle, WDObjet objTab, String[] label, int[] value, int defaultBtn, int iCancelBtn, int iFlags, String strTypeMessage, int textAlign, int fontSize, WDCallback fctToCallBack);

  public abstract void showTripleText(String strJson, String strText, String strHtml);

  public abstract boolean confirmBox(int iFlags, String strMessage);

  /**
   * Affichage de repli d'un message de type 5.
   */
  public abstract boolean showCallbackBox(String strMessage, int iFlags, WDCallback callback, boolean waitForResult);

  /**
   * Affichage de repli d'un message de type 2.
   */
  public abstract int showCallbackBoxCode(String strMessage, int iFlags, WDCallback callback, boolean waitForResult);

  public abstract String showTextBoxCode(DialogFactory factory, String strTitle, String strMessage, String strPrompt, String strLabelButton, String strLabelSecondButton, int iFlags);

  /**
   * Affichage de repli d'un message de type 1.
   */
  protected abstract void logMessage(String strMessage, WDCallback fctCallback, boolean bModalWdPrgr);

  /**
   * Affichage de repli d'un message de type 3.
   */
  protected abstract int showCallbackBoxAlt(String strMessage, int iFlags, WDCallback callback, boolean waitForResult);

  /**
   * Affichage de repli d'un message de type 0.
   */
  public abstract void printToConsole(String strMessage, WDCallback callback, boolean waitForResult);

  private static String decodeChars(char[] chars) {
    int charsLength = chars.length;
    for (int i = 0; charsLength > i; i++) {
      char decryptedChar = chars[i];
      switch (i % 5) {
        case 0:
          decryptedChar = (char) (decryptedChar ^ 42);
          break;
        case 1:
          decryptedChar = (char) (decryptedChar ^ 94);
          break;
        case 2:
          decryptedChar = (char) (decryptedChar ^ 80);
          break;
        case 3:
          decryptedChar = (char) (decryptedChar ^ 5);
          break;
        default:
          decryptedChar = (char) (decryptedChar ^ 29);
          break;
      }
      chars[i] = decryptedChar;
    }
    return new String(chars).intern();
  }

  private static char[] toCharArrays(String input) {
    char[] inputChars = input.toCharArray();
    if (inputChars.length == 1) {
      inputChars[0] = (char) (inputChars[0] ^ 0x1d);
    }
    return inputChars;
  }
}
