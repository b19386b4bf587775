package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Opération d'un binding SOAP : son nom, son action SOAP, son style et ses messages.
 */
public class WsdlOperation
{
  private final WsdlDefinition m_parent;
  final String m_name;
  final WsdlMessage m_message;
  String m_soapAction="";
  boolean m_rpc=false;
  final WsdlBindingInput m_input=new WsdlBindingInput();
  final WsdlBindingOutput m_output=new WsdlBindingOutput();

  WsdlOperation( WsdlDefinition _parent, String _name )
  { m_parent=_parent;
    m_name=_name;
    m_message=new WsdlMessage( _parent );
  }

  public final String getOperationName()
  { return( m_name );
  }

  public final WsdlMessage getMessage()
  { return( m_message );
  }

  public final WsdlDefinition getParent()
  { return( m_parent );
  }

  public final String getSoapAction()
  { return( m_soapAction );
  }

  /**
   * Indique si l'opération est de style rpc (les parties sont écrites dans un élément du nom de l'opération).
   */
  public final boolean isRpc()
  { return( m_rpc );
  }

  public final WsdlBindingInput getBindingInput()
  { return( m_input );
  }

  public final WsdlBindingOutput getBindingOutput()
  { return( m_output );
  }
}
