package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Sortie d'une opération dans le binding SOAP : le header attendu dans la réponse.
 */
public class WsdlBindingOutput
{
  WsdlHeader m_header=null;

  public final WsdlHeader getOutputHeader()
  { return( m_header );
  }
}
