/*
 * Holds the state and behaviour shared by the panes (volets) of a WDOnglet tab field: the owning
 * tab field, the pane's zero-based index, label, image, visibility and state. Child fields and the
 * project context are passed through to the tab field. Names are built from the tab field's name
 * and the index plus one, so they depend on setOnglet and setIndice having been called. Reading or
 * writing a pane's value raises an error. setImage and setEtat store the value first and then call
 * the hooks appliquerImageVolet and applyState, which subclasses implement to show it.
 */
package fr.pcsoft.wdjava.ui.champs.onglet;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.image.DrawableUtils;

/**
 * Classe permettant de centraliser les méthodes utilisées par une class volet.
 * @see VoletContainer
 */
public abstract class AbstractVoletOnglet extends UIContext implements VoletContainer {

  /**
   * Six templates: indices 2, 4 and 3 build the setValeur error, 1 and 0 the getValeur error, and
   * 5 the type name.
   */
  private static final String[] messages;

  /**
   * After UIContext's release, the tab field, label and image references are dropped; the index,
   * visibility and state fields keep their values.
   */
  @Override
  public void release() {
    super.release();
    onglet = null;
    libelle = null;
    image = null;
  }

  public final WDOnglet getOnglet() {
    return onglet;
  }

  /**
   * Children are registered on the owning tab field, so onglet must be set first; WDVoletOnglet
   * also adds each child's view to its panel.
   */
  @Override
  public void ajouterFils(String _sNomFils, Champ _oFils) {
    onglet.ajouter(_sNomFils, _oFils);
  }

  /**
   * Uses the one-based position indice + 1, so the pane at index 2 is numbered 3, and an unset
   * index (-1) gives 0; without a tab field, the fallback literal is returned.
   */
  @Override
  public String getName() {
    if (onglet != null)
      return onglet.getName() + "" + (indice + 1) + "";
    return "";
  }

  /**
   * The new image name is passed straight to the subclass hook.
   */
  @Override
  public void setImage(String _sImage) {
    image = _sImage;
    appliquerImageVolet(image);
  }

  @Override
  public final void setIndice(int _iIndice) {
    indice = _iIndice;
  }

  @Override
  public WDChaine getLibelle() {
    return new WDChaine(_getLibelle());
  }

  /**
   * Built like getName, but from the tab field's full name.
   */
  @Override
  public WDChaine getNomComplet() {
    if (onglet != null)
      return new WDChaine(onglet.getNomComplet().getString() + "" + (indice + 1) + "");
    return new WDChaine("");
  }

  @Override
  public boolean isEvaluable() {
    return false;
  }

  @Override
  public boolean isVoletOnglet() {
    return true;
  }

  /**
   * Returns null while no tab field is attached.
   */
  @Override
  public ProjectContext getElementProjet() {
    return onglet != null ? onglet.getElementProjet() : null;
  }

  public final boolean _isVisible() {
    return visible;
  }

  public final String _getLibelle() {
    return libelle;
  }

  @Override
  public void setValeur(WDObjet _oVal) {
    WDErreurManager
        .declencherErreur(MessageFormatter.formatMessage(messages[2], getNomType()) + "\n" + MessageFormatter.formatMessage(messages[4], getName(), getNomType()) + " " + MessageFormatter.formatMessage(messages[3], new String[0]));
  }

  /**
   * Always raises an error and returns null, since a pane has no value.
   */
  @Override
  public WDObjet getValeur() {
    WDErreurManager
        .declencherErreur(MessageFormatter.formatMessage(messages[1], getNomType()) + "\n" + MessageFormatter.formatMessage(messages[0], getNomType()));
    return null;
  }

  /**
   * Returns the path resolved by DrawableUtils, not the raw stored name.
   */
  @Override
  public WDChaine getImage() {
    return new WDChaine(DrawableUtils.getCheminImage(image));
  }

  /**
   * Only stores the label; WDVoletOnglet also sends it to the tab bar.
   */
  @Override
  public void setLibelle(String _sLibelle) {
    libelle = _sLibelle;
  }

  @Override
  public String getNomType() {
    return MessageFormatter.formatLabel(messages[5], new String[0]);
  }

  public final int getIndiceVolet() {
    return indice;
  }

  /**
   * Permet d'associer l'onglet au volet.
   * @param _oOnglet L'onglet (tabs).
   */
  public void setOnglet(WDOnglet _oOnglet) {
    onglet = _oOnglet;
  }

  @Override
  public WDBooleen getVisibleInitial() {
    return new WDBooleen(visibleInitial);
  }

  @Override
  public WDBooleen getVisible() {
    return new WDBooleen(_isVisible());
  }

  /**
   * Applique l'image du volet.
   * @param _sImage L'image à afficher.
   */
  protected abstract void appliquerImageVolet(String _sImage);

  static {
    messages = new String[]{decryptChars(prepareKey("")), decryptChars(prepareKey("")),
        decryptChars(prepareKey("")), decryptChars(prepareKey("")),
        decryptChars(prepareKey("")), decryptChars(prepareKey("")) };
  }

  private static String decryptChars(char[] rawBuffer) {
    int bufferLength = rawBuffer.length;

    for (int i = 0; i < bufferLength; i++) {
      char currentChar;
      switch (i % 5) {
        case 0:
          currentChar = (char) 24;
          break;
        case 1:
          currentChar = (char) 30;
          break;
        case 2:
          currentChar = (char) 111;
          break;
        case 3:
          currentChar = (char) 93;
          break;
        default:
          currentChar = (char) 32;
      }

      rawBuffer[i] = (char) (rawBuffer[i] ^ currentChar);
    }

    return new String(rawBuffer).intern();
  }

  private static char[] prepareKey(String key) {
    char[] keyChars = key.toCharArray();
    if (keyChars.length == 1) {
      keyChars[0] = (char) (keyChars[0] ^ 32);
    }
    return keyChars;
  }

  /**
   * The owning tab field, set by setOnglet and cleared by release.
   */
  protected WDOnglet onglet;
  /**
   * Zero-based position in the tab field; it stays -1 until WDOnglet.ajouterVolet calls setIndice.
   */
  protected int indice = -1;
  protected String libelle = "";
  protected boolean visible = true;
  protected boolean visibleInitial = true;
  protected String image = null;

  /** State of the pane (0 active, 4 greyed…), and the state it starts in. */
  protected int etat = 0;
  protected int etatInitial = 0;

  public void setEtatInitial(int _iEtat) {
    etatInitial = _iEtat;
  }

  /**
   * WDOnglet.ajouterVolet reads this to apply the starting state through setEtat.
   */
  public final int getInitalState() {
    return etatInitial;
  }

  public final int _getEtat() {
    return etat;
  }

  /**
   * Gives the pane a state and shows it.
   */
  public void setEtat(int _iEtat) {
    // etat is updated before applyState runs, so code reached from the hook already sees the new
    // state.
    etat = _iEtat;
    applyState(_iEtat);
  }

  /**
   * Shows the state of the pane.
   */
  protected void applyState(int _sEtat) {
  }

  /**
   * Sets both the current and the initial visibility without updating any view;
   * WDOnglet.ajouterVolet later reads visibleInitial to hide the pane.
   */
  @Override
  public void setVisibleInitial(boolean b) {
    this.visible = b;
    visibleInitial = b;
  }
}
