package fr.pcsoft.wdjava.uri;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class UriException
  extends WDException
{
  private int errorCode = 0;
  
  public UriException(String paramString)
  {
    super(paramString);
  }
  
  public UriException(String paramString1, String paramString2)
  {
    super(paramString1, paramString2);
  }
  
  public UriException(int paramInt, String paramString)
  {
    super(paramString);
    errorCode = paramInt;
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
