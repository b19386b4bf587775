package fr.pcsoft.wdjava.ws.wsdl.schema;

/**
 * Élément XSD de type complexe : ses éléments fils sont les particules de son type.
 */
public class SchemaComplexElement extends SchemaElement
{
  public SchemaComplexElement( String _namespace, String _name, SchemaComplexType _type )
  { super( _namespace, _name, _type );
    if (_type.m_root == null)
    { _type.m_root=this;
    }
  }

  /**
   * Indique si un seul des éléments fils est attendu (xsd:choice).
   */
  public final boolean isChoice()
  { return( ((SchemaComplexType)getType()).isChoice() );
  }
}
