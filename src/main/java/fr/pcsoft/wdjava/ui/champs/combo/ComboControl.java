package fr.pcsoft.wdjava.ui.champs.combo;

import fr.pcsoft.wdjava.ui.champs.ListControl;

public interface ComboControl extends ListControl
{
  /**
   * Permet de créer un item pour la combo box
   * 
   * @param nomItem
   *          description de l'item
   * @param valeur
   *          valeur associée à l'item
   * @return l'objet item créé
   */
  public Object creerItem(String nomItem,String valeur);

  /**
   * Déroule la combo box
   */
  public void deroule();

  /**
   * Enroule la combo box
   */
  public void enroule();
}
