package fr.pcsoft.wdjava.ws.wsdl.schema;

import fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType;

import java.util.HashMap;

/**
 * Types XSD prédéfinis, et le type de retour d'une opération sans réponse.
 */
public final class SchemaTypes
{
  /**
   * Type de retour d'une opération dont le message de sortie n'a pas de partie.
   */
  public static final Object VOID=new Object();

  private static final HashMap<String,XSDType> s_types=new HashMap<String,XSDType>();

  /**
   * Retourne le type simple XSD de ce nom.
   */
  public static synchronized XSDType get( String _name )
  { XSDType type=s_types.get( _name );
    if (type == null)
    { type=new XSDType( _name );
      s_types.put( _name, type );
    }
    return( type );
  }
}
