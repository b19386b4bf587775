package fr.pcsoft.wdjava.ui.dialogue;

import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.io.File;

/**
 * Fabrique de dialogues.
 *
 */
public abstract class DialogFactory {
  /**
   * Construit une dialogue de saisie de texte.
   *
   * @return une dialogue définie par une interface {@link DialogHandle}.
   */
  public abstract DialogHandle createDialog(WindowControl windowParent, String title, String message,
                                            String initialValue, String extra);

  /**
   * Construit une dialogue de saisie de fichier.
   *
   * @return une dialogue définie par une interface {@link DialogHandle}.
   */
  public abstract DialogHandle createFileDialog(File defaultDirec, File filter);

  /**
   * Construit une dialogue de saisie de texte.
   *
   * @return une dialogue définie par une interface {@link DialogHandle}.
   */
  public abstract DialogHandle createTextDialog(String title, String legende, String initialValue, String clav, String finalName, int iTaille);

  /**
   * Construit une dialogue de saisie de texte.
   *
   * @return une dialogue définie par une interface {@link DialogHandle}.
   */
  public abstract DialogHandle createTextDialogAlt(String title, String sub, String user, String btnOk, String btnCancel, int limit);
}
