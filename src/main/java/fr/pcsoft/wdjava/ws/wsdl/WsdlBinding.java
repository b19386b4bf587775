package fr.pcsoft.wdjava.ws.wsdl;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Binding SOAP d'un port : ses opérations.
 */
public class WsdlBinding
{
  final ArrayList<WsdlOperation> m_operations=new ArrayList<WsdlOperation>();

  public final Iterator<WsdlOperation> getOperations()
  { return( m_operations.iterator() );
  }
}
