package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Entrée d'une opération dans le binding SOAP : le header attendu dans la requête.
 */
public class WsdlBindingInput
{
  WsdlHeader m_header=null;

  public final WsdlHeader getInputHeader()
  { return( m_header );
  }
}
