/*
 * Holds one service port as three values set once by the package-private constructor: the port
 * name, the location string and the binding that defines its operations.
 */
package fr.pcsoft.wdjava.ws.wsdl;

/**
 * Port d'un service : son nom, son adresse et son binding.
 */
public class WsdlPort
{
  private final String m_name;
  private final String m_location;
  private final WsdlBinding m_binding;

  WsdlPort( String _name, String _location, WsdlBinding _binding )
  { m_name=_name;
    m_location=_location;
    m_binding=_binding;
  }

  public final String getPortName()
  { return( m_name );
  }

  public final String getLocation()
  { return( m_location );
  }

  public final WsdlBinding getBinding()
  { return( m_binding );
  }
}
