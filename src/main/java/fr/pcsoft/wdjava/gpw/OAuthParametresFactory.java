/*
 * Supplies empty WDGPWOAuthParametres instances through ObjectCreator and is exposed as
 * WDGPWOAuthParametres.CREATOR.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.allocation.ObjectCreator;

final class OAuthParametresFactory implements ObjectCreator<WDGPWOAuthParametres>
{

  OAuthParametresFactory()
  {
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.ObjectCreator#create()
   */
  @Override
  public WDGPWOAuthParametres create()
  {
    return new WDGPWOAuthParametres();
  }

}
