package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.transport.WsCompositeSession;
import fr.pcsoft.wdjava.ws.transport.WsSession;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType;

import java.util.ArrayList;

/**
 * Type complexe XSD : la suite (ou le choix) de ses éléments, et l'élément qui l'a déclaré le premier.
 */
public class SchemaComplexType extends XSDType
{
  final ArrayList<SchemaElement> m_elements=new ArrayList<SchemaElement>();
  boolean m_choice=false;
  SchemaElement m_root=null;

  public SchemaComplexType( String _name )
  { super( _name );
  }

  public final SchemaElement getRootElement()
  { return( m_root );
  }

  public final boolean isChoice()
  { return( m_choice );
  }

  public final int getElementCount()
  { return( m_elements.size() );
  }

  public final SchemaElement getElement( int _index )
  { return( m_elements.get( _index ) );
  }

  /**
   * Retourne l'élément de ce nom, ou null.
   */
  public final SchemaElement getElement( String _name )
  { for( SchemaElement element : m_elements )
    { if (element.getName().equals( _name ))
      { return( element );
      }
    }
    return( null );
  }

  /**
   * Un type à un seul élément a cet élément pour élément par défaut.
   */
  public final boolean hasDefaultElement()
  { return( m_elements.size() == 1 );
  }

  public final SchemaElement getDefaultElement()
  { return( m_elements.get( 0 ) );
  }

  public final void addElement( SchemaElement _element )
  { m_elements.add( _element );
  }

  public final void setChoice( boolean _choice )
  { m_choice=_choice;
  }

  @Override
  public WsSession createNode()
  { return( new WsCompositeSession( this ) );
  }
}
