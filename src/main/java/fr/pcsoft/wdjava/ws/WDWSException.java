package fr.pcsoft.wdjava.ws;

/**
 * Erreur d'un appel de Webservice : message et détail (le détail d'une faute SOAP, ou la cause de l'échec).
 */
public class WDWSException extends Exception
{
  private final String m_detail;

  public WDWSException( String _message )
  { this( _message, "" );
  }

  public WDWSException( String _message, String _detail )
  { super( _message );
    m_detail=_detail;
  }

  /**
   * Retourne le détail de l'erreur.
   */
  public final String getDetail()
  { return( m_detail );
  }
}
