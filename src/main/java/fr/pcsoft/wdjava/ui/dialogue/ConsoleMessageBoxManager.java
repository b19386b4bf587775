/*
 * Implements each abstract message box operation for console mode, where no dialog can be shown.
 * Plain messages go to standard output or standard error. Interactive boxes report an assertion
 * failure through AssertionReporter with a text from logMessages, then return a neutral value: 0,
 * -1, false, an empty string or null. Because showNativeBox answers RESULT_CALLBACK, the base
 * class's doShowMessageBox falls through to the per-type fallback methods here. Types 0, 1111, 1
 * and 4 reach the printing methods, and types 2, 3 and 5 reach the failing ones.
 * MessageBoxManager.getInstance creates this class in console mode, or when the configured
 * implementation class cannot be instantiated.
 */
package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.report.ErrorReport;
import fr.pcsoft.wdjava.core.types.WDDate;
import fr.pcsoft.wdjava.core.types.WDHeure;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.io.File;

public class ConsoleMessageBoxManager extends MessageBoxManager
{
  /** Contenu des messages de log. */
  private final static String[] logMessages = {
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays("")),
          decodeChars(toCharArrays(""))
  };

  @Override
  public int showListBox(String strTitle, WDObjet objListe, String[] labels, int[] values, int defaultBtn, int cancelBtn, int iFlags, String strTypeMessage, int textAlign, int fontSize)
  {
    AssertionReporter.fail(logMessages[0]);
    // The cancel button's value is the answer, as if the list had been dismissed. From
    // showObjectBox with three buttons and cancelIndex -1, cancelBtn is clamped to 2, so this
    // returns values[2], which is 3. A cancelBtn outside values throws
    // ArrayIndexOutOfBoundsException.
    return values[cancelBtn];
  }

  @Override
  public boolean confirmBox(int iFlags, String strMessage)
  {
    // Nothing can be confirmed without a dialog, so the question is only echoed to standard error
    // and the answer is always no.
    System.err.println(strMessage);
    return false;
  }

  @Override
  public void showTripleText(String strJson, String strText, String strHtml)
  {
    AssertionReporter.fail(logMessages[4]);
  }

  /**
   * Affiche le message d'état sur la sortie d'erreur.
   */
  @Override
  public void showStatusText(String statusText, int vitesse)
  {
    // The speed argument has no use on a console and is ignored.
    System.err.println(statusText);
  }

  @Override
  public String showTextBox(DialogFactory factory, String strMessage, String strDefault, String btn, String sub)
  {
    AssertionReporter.fail(logMessages[6]);
    // After the assertion report, an empty string is returned as the entered text.
    return "";
  }

  @Override
  public String showTextBoxEx(DialogFactory factory, String strMessage, String strPromptInit, String primary, String secondary, String strOk, int iFlags)
  {
    AssertionReporter.fail(logMessages[5]);
    return "";
  }

  @Override
  protected void printMessage(String strMessage, WDCallback callback, boolean waitForResult)
  {
    // Fallback for type 4 boxes; the callback and waitForResult are not used.
    System.out.println(strMessage);
  }

  @Override
  public void showErrorReport(ErrorReport error)
  {
    // Afficher l'erreur.
    System.err.println(error.toString());
    // Et bon on sort définitivement.
    WDApplicationManager.getInstance().quit(false);
  }

  @Override
  public void printToConsole(String strMessage, WDCallback callback, boolean waitForResult)
  {
    System.out.println(strMessage);
  }

  @Override
  public int showCallbackBoxCode(String strMessage, int iFlags, WDCallback callback, boolean waitForResult)
  {
    AssertionReporter.fail(logMessages[3]);
    // For a type 2 box, doShowMessageBox returns this 0 as is, the same value it gives when a
    // native box answers anything other than RESULT_YES.
    return 0;
  }

  @Override
  public WDObjet showInputBox(String strMessage, WDObjet objDefVal)
  {
    AssertionReporter.fail(logMessages[7]);
    return null;
  }

  @Override
  public int showChoiceBox(String[] choices)
  {
    AssertionReporter.fail(logMessages[1]);
    // -1 stands for no selected index, since valid indices start at 0.
    return -1;
  }

  @Override
  protected int showNativeBox(int iType, String strMessage, int iDefaultBtn, WindowControl win, WDCallback callback, boolean waitForResult)
  {
    // Pas de boite native en mode console : l'appelant se replie sur l'affichage de repli.
    AssertionReporter.fail(logMessages[3]);
    // RESULT_CALLBACK (0x10000) matches none of the button result codes, so doShowMessageBox can
    // tell it from a real answer. Because the assertion above runs for every box, plain messages
    // of types 0, 1 and 4 also report a failure before they are printed.
    return RESULT_CALLBACK;
  }

  @Override
  public int showFileBox(DialogFactory factory, File fileDefault, File filSelected)
  {
    AssertionReporter.fail(logMessages[3]);
    return 0;
  }

  @Override
  public WDHeure showTimeBox(WDHeure h, boolean milliSec, String strMessage)
  {
    AssertionReporter.fail(logMessages[2]);
    return null;
  }

  @Override
  public void showListBoxAsync(String strTitle, WDObjet objTab, String[] label, int[] value, int defaultBtn, int iCancelBtn, int iFlags, String strTypeMessage, int textAlign, int fontSize, WDCallback fctToCallBack)
  {
    AssertionReporter.fail(logMessages[0]);
  }

  @Override
  protected void logMessage(String strMessage, WDCallback fctCallback, boolean bModalWdPrgr)
  {
    // Type 1 fallback, written to standard error, unlike types 0 and 4, which go to standard
    // output.
    System.err.println(strMessage);
  }

  @Override
  public boolean showCallbackBox(String strMessage, int iFlags, WDCallback callback, boolean waitForResult)
  {
    AssertionReporter.fail(logMessages[3]);
    // doShowMessageBox turns this false into 0 for a type 5 box.
    return false;
  }

  @Override
  public WDDate showDateBox(WDDate dt, String strMessage)
  {
    AssertionReporter.fail(logMessages[9]);
    return null;
  }

  @Override
  public String showTextBoxCode(DialogFactory factory, String strTitle, String strMessage, String strPrompt, String strLabelButton, String strLabelSecondButton, int iFlags)
  {
    AssertionReporter.fail(logMessages[8]);
    return "";
  }

  @Override
  protected int showCallbackBoxAlt(String strMessage, int iFlags, WDCallback callback, boolean waitForResult)
  {
    AssertionReporter.fail(logMessages[3]);
    // For a type 3 box, this 0 is returned as is, the same value as a native RESULT_NO answer.
    return 0;
  }

  /**
   * Each character is XORed in place with one of five keys chosen by its position modulo 5, so the
   * key sequence repeats every five characters. The array passed in is overwritten, and the
   * interned result lets equal strings share one instance.
   */
  private static String decodeChars(char[] chars) {
    int charsLength = chars.length;
    for (int i = 0; charsLength > i; i++) {
      char decryptedChar = chars[i];
      switch (i % 5) {
        case 0:
          decryptedChar = (char) (decryptedChar ^ 26);
          break;
        case 1:
          decryptedChar = (char) (decryptedChar ^ 111);
          break;
        case 2:
          decryptedChar = (char) (decryptedChar ^ 30);
          break;
        case 3:
          decryptedChar = (char) (decryptedChar ^ 11);
          break;
        default:
          decryptedChar = (char) (decryptedChar ^ 113);
          break;
      }
      chars[i] = decryptedChar;
    }
    return new String(chars).intern();
  }

  /**
   * Returns the input as a new char array; only a one-character input has that character XORed
   * with a key before decoding.
   */
  private static char[] toCharArrays(String input) {
    char[] inputChars = input.toCharArray();
    if (inputChars.length == 1) {
      inputChars[0] = (char) (inputChars[0] ^ 0x71);
    }
    return inputChars;
  }
}
