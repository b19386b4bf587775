package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;

import java.util.ArrayList;

/**
 * Parties d'un message : pour chacune, l'élément qui la porte dans le corps SOAP.
 */
public class WsdlParts
{
  final ArrayList<SchemaElement> m_elements=new ArrayList<SchemaElement>();

  public final int getCount()
  { return( m_elements.size() );
  }

  public final SchemaElement getPartElement( int _index )
  { return( m_elements.get( _index ) );
  }

  /**
   * Retourne le nom de l'élément écrit pour la partie.
   */
  public final String getPartName( int _index )
  { return( m_elements.get( _index ).getName() );
  }
}
