package fr.pcsoft.wdjava.ui.dialogue;

/**
 * Définition de l'interface associée à un dialogue.
 *
 */
public interface DialogHandle {
  /**
   * Détruit la dialogue.
   *
   * @see DialogHandle#show()
   */
  public void dismiss();

  /**
   * Récupère le code de résultat de la dialogue.
   *
   * @return le code de résultat.
   */
  public int getResult();

  /**
   * Ouvre la dialogue.
   *
   * @see DialogHandle#dismiss()
   */
  public void show();

  /**
   * Récupère la chaine saisie par l'utilisateur via la dialogue.
   */
  public String getText();
}
