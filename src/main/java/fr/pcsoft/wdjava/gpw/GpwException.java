package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.erreur.WDException;

public class GpwException extends WDException
{
  private int errorCode;

  /**
   * Constructeur.
   *
   * @param _errorCode Code d'erreur.
   * @param _message Message de l'exception.
   */
  GpwException(int _errorCode, String _message)
  {
    this( _message );
    errorCode = _errorCode;
  }

  /**
   * Constructeur.
   *
   * @param _message Message de l'exception.
   */
  GpwException(String _message)
  {
    super( _message );

  }

  @Override
  public int getErrorCode()
  {
    return errorCode;
  }
}
