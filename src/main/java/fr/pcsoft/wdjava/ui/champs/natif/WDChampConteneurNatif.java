/*
 * Hosts a native Android view inside a WinDev field. The constructor creates a ConteneurNatifView
 * container on the current activity and gives it a generated view id, and that id is the field's
 * value. The same container serves as both main and container component, colour and transparency
 * changes do nothing, and the field never takes focus. Assigning a value always raises an error,
 * and treatment 1153 calls trtCreationVueNative, the hook where a subclass builds its native view.
 */
package fr.pcsoft.wdjava.ui.champs.natif;

import android.view.View;
import android.view.ViewGroup;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.Champ;

/**
 * Champ conteneur d'une vue native.
 */
public class WDChampConteneurNatif extends Champ {

  /**
   * Four templates: indices 2, 3 and 1 build the setValeur error, and index 0 gives the type name.
   */
  private static final String[] messages;

  private int viewId;
  private ViewGroup conteneurVue;

  public WDChampConteneurNatif() {
    super();

    // The container is tied to the activity that ActivityManager2 reports at the moment the field
    // is constructed.
    conteneurVue = new ConteneurNatifView(this, ActivityManager2.getActivite());

    // The id is kept in viewId as well as on the view, so getValeur can return it without the
    // view, even after release has cleared conteneurVue.
    viewId = View.generateViewId();
    conteneurVue.setId(viewId);
  }

  @Override
  public View getCompConteneur() {
    return getCompPrincipal();
  }

  @Override
  public View getCompPrincipal() {
    return conteneurVue;
  }

  @Override
  public boolean isChampFocusable() {
    return false;
  }

  @Override
  protected void appliquerTransparent() {
  }

  @Override
  protected void appliquerCouleur(int couleur) {
  }

  @Override
  public void setValeur(WDObjet _oVal) {
    // The value argument is ignored; the error text joins a message with the type name, then on a
    // new line one with the field name and type, then a fixed message.
    WDErreurManager
        .declencherErreur(MessageFormatter.formatMessage(messages[2], getNomType()) + "\n" + MessageFormatter.formatMessage(messages[3], getName(), getNomType()) + " " + MessageFormatter.formatMessage(messages[1], new String[0]));
  }

  @Override
  public WDObjet getValeur() {
    return new WDEntier4(viewId);
  }

  @Override
  protected WDObjet executerTraitement(int _idTraitement) {
    // Only treatment id 1153 is handled here, and it returns null; every other id goes to Champ's
    // handling.
    if (_idTraitement == 1153) {
      trtCreationVueNative();
      return null;
    }
    return super.executerTraitement(_idTraitement);
  }

  /**
   * Empty by default; executerTraitement calls it for treatment 1153.
   */
  public void trtCreationVueNative() {
    // A redéfinir dans la classe dérivée
  }

  @Override
  public void release() {
    super.release();
    // Only the view reference is dropped; viewId keeps its value.
    conteneurVue = null;
  }

  @Override
  public String getNomType() {
    return MessageFormatter.formatLabel(messages[0], new String[0]);
  }

  /**
   * Each char is XORed in place with one of five key values, chosen by its position modulo 5, and
   * the interned result is returned.
   */
  private static String decryptChars(char[] rawBuffer) {
    int bufferLength = rawBuffer.length;

    for (int i = 0; i < bufferLength; i++) {
      char currentChar;
      switch (i % 5) {
        case 0:
          currentChar = (char) 102;
          break;
        case 1:
          currentChar = (char) 121;
          break;
        case 2:
          currentChar = (char) 111;
          break;
        case 3:
          currentChar = (char) 99;
          break;
        default:
          currentChar = (char) 29;
      }

      rawBuffer[i] = (char) (rawBuffer[i] ^ currentChar);
    }

    return new String(rawBuffer).intern();
  }

  /**
   * Only a one-char string is changed, by XOR with 29; other lengths come back unchanged.
   */
  private static char[] prepareKey(String key) {
    char[] keyChars = key.toCharArray();
    if (keyChars.length == 1) {
      keyChars[0] = (char) (keyChars[0] ^ 29);
    }
    return keyChars;
  }

  static {
    // All four templates are built the same way when the class loads.
    messages = new String[]{decryptChars(prepareKey("")), decryptChars(prepareKey("")), decryptChars(prepareKey("")), decryptChars(prepareKey(""))};
  }
}
