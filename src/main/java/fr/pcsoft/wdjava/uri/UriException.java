/*
 * Error type for URI operations that can carry a numeric error code, which stays 0 unless the int
 * constructor sets it. getInfo gives an empty string unless a subclass overrides it.
 */
package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class UriException
  extends WDException
{
  private int errorCode = 0;
  
  public UriException(String message)
  {
    super(message);
  }
  
  public UriException(String message, String details)
  {
    super(message, details);
  }
  
  public UriException(int errorCode, String message)
  {
    super(message);
    this.errorCode = errorCode;
  }
  
  /**
   * Information de l'URI portée par l'erreur (vide par défaut).
   */
  public fr.pcsoft.wdjava.core.WDObjet getInfo()
  {
    return new fr.pcsoft.wdjava.core.types.WDChaine("");
  }

  @Override
  public final int getErrorCode()
  {
    return errorCode;
  }
}
