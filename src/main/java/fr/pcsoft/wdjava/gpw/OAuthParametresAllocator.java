/*
 * Lets the allocation framework create gpwOAuthParamètres values. It builds an empty
 * WDGPWOAuthParametres, reports that class and the fixed type code 111, and declares the type not
 * dynamic.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.IWDAllocateur;

public class OAuthParametresAllocator implements IWDAllocateur
{
  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#creerInstance()
   */
  @Override
  public WDObjet creerInstance()
  {
    // Uses the no-argument constructor, so the identifier and type start at 0 and the strings at
    // null.
    return new WDGPWOAuthParametres();
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getClasseWD()
   */
  @Override
  public Class getClasseWD()
  {
    return WDGPWOAuthParametres.class;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#getTypeWL()
   */
  @Override
  public int getTypeWL()
  {
    return 111;
  }

  /*
   * (non-Javadoc)
   * 
   * @see fr.pcsoft.wdjava.core.allocation.IWDAllocateur#isDynamique()
   */
  @Override
  public boolean isDynamique()
  {
    return false;
  }

}
