package fr.pcsoft.wdjava.ws.wsdl.xsd;

import fr.pcsoft.wdjava.ws.transport.WsSession;
import fr.pcsoft.wdjava.ws.transport.WsSimpleSession;

/**
 * Type XSD d'un élément : un type simple, désigné par le nom de son type de base XSD (int, string...).
 */
public class XSDType
{
  private final String m_name;

  public XSDType( String _name )
  { m_name=_name;
  }

  /**
   * Retourne le nom XSD du type (sans préfixe).
   */
  public final String getName()
  { return( m_name );
  }

  /**
   * Crée un noeud vide de ce type.
   */
  public WsSession createNode()
  { return( new WsSimpleSession( this ) );
  }

  /**
   * Indique si une valeur de ce type peut être copiée dans une valeur du type transmis.
   */
  public boolean isCompatibleWith( XSDType _type )
  { return( (_type == this) || ((_type != null) && (_type.getClass() == XSDType.class) && (getClass() == XSDType.class) && m_name.equals( _type.m_name )) );
  }
}
