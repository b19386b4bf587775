package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.transport.WsSession;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

/**
 * Déclaration d'un élément XSD : son nom qualifié, son type et ses occurrences.
 */
public class SchemaElement implements SchemaParticle
{
  private final String m_name;
  private final String m_namespace;
  XSDType m_type;
  int m_minOccurs=1;
  int m_maxOccurs=1;

  public SchemaElement( String _namespace, String _name, XSDType _type )
  { m_namespace=(_namespace != null) ? _namespace : "";
    m_name=_name;
    m_type=_type;
  }

  public final void setOccurs( int _min, int _max )
  { m_minOccurs=_min;
    m_maxOccurs=_max;
  }

  public final String getName()
  { return( m_name );
  }

  public final String getElementName()
  { return( m_name );
  }

  public final String getNamespace()
  { return( m_namespace );
  }

  public final XmlQualifiedName getQName()
  { return( new XmlQualifiedName( m_namespace, m_name ) );
  }

  public final XSDType getType()
  { return( m_type );
  }

  public final int getMinOccurs()
  { return( m_minOccurs );
  }

  @Override
  public final int getMaxOccurs()
  { return( m_maxOccurs );
  }

  @Override
  public final SchemaElement getParticleElement()
  { return( this );
  }

  public final boolean isSimpleType()
  { return( !(m_type instanceof SchemaComplexType) );
  }

  /**
   * Indique si l'élément ne porte aucune valeur (type complexe sans élément).
   */
  public final boolean hasNoValue()
  { return( !isSimpleType() && (getChildCount() == 0) );
  }

  public final int getChildCount()
  { return( isSimpleType() ? 0 : ((SchemaComplexType)m_type).getElementCount() );
  }

  public SchemaElement getChild( int _index )
  { return( ((SchemaComplexType)m_type).getElement( _index ) );
  }

  /**
   * Indique si l'élément transmis désigne le même élément, ou un élément de même type.
   */
  public final boolean matches( SchemaElement _element )
  { return( getQName().equals( _element.getQName() ) || (m_type == _element.m_type) );
  }

  /**
   * Crée le noeud vide de l'élément.
   */
  public final WsSession createNode()
  { WsSession node=m_type.createNode();
    node.setName( m_name );
    node.setNamespace( m_namespace );
    return( node );
  }
}
