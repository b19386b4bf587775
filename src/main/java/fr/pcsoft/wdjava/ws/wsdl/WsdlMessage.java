package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaTypes;

/**
 * Messages d'une opération : les parties de la requête et le type de la réponse.
 */
public class WsdlMessage
{
  private final WsdlDefinition m_definition;
  final WsdlParts m_input=new WsdlParts();
  final WsdlParts m_output=new WsdlParts();

  WsdlMessage( WsdlDefinition _definition )
  { m_definition=_definition;
  }

  public final WsdlParts getParts()
  { return( m_input );
  }

  /**
   * Retourne le type de la réponse : {@link SchemaTypes#VOID} sans réponse, l'unique élément simple d'une réponse
   * qui l'enveloppe, l'élément simple de la réponse, ou le type complexe de la réponse.
   */
  public final Object getReturnType()
  { if (m_output.getCount() == 0)
    { return( SchemaTypes.VOID );
    }
    SchemaElement element=m_output.getPartElement( 0 );
    if (element.isSimpleType())
    { return( element );
    }
    if ((element.getChildCount() == 1) && element.getChild( 0 ).isSimpleType() && (element.getChild( 0 ).getMaxOccurs() == 1))
    { return( element.getChild( 0 ) );
    }
    return( (SchemaComplexType)element.getType() );
  }

  public final String getReturnTypeName()
  { return( (m_output.getCount() == 0) ? "" : m_output.getPartName( 0 ) );
  }

  public final WsdlDefinition getSchemaContext()
  { return( m_definition );
  }
}
