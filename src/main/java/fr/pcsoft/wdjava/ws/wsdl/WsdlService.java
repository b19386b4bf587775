/*
 * Keeps a service's qualified name and its ports by name; the LinkedHashMap keeps insertion order,
 * so the first port put into m_ports is the default.
 */
package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.util.LinkedHashMap;

/**
 * Service d'un WSDL : ses ports, le premier étant le port par défaut.
 */
public class WsdlService
{
  private final XmlQualifiedName m_name;
  final LinkedHashMap<String,WsdlPort> m_ports=new LinkedHashMap<String,WsdlPort>();

  WsdlService( XmlQualifiedName _name )
  { m_name=_name;
  }

  public final XmlQualifiedName getServiceQName()
  { return( m_name );
  }

  /**
   * Returns null when the service has no port.
   */
  public final WsdlPort getDefaultPort()
  { return( m_ports.isEmpty() ? null : m_ports.values().iterator().next() );
  }

  /**
   * Returns null for an unknown port name.
   */
  public final WsdlPort getPort( String _name )
  { return( m_ports.get( _name ) );
  }
}
