/*
 * Supplies empty WDGPWUtilisateur instances through ObjectCreator and is exposed as
 * WDGPWUtilisateur.CREATOR.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class UtilisateurFactory implements ObjectCreator<WDGPWUtilisateur>
{

  UtilisateurFactory()
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDGPWUtilisateur create()
  {
    return new WDGPWUtilisateur();
  }

}
