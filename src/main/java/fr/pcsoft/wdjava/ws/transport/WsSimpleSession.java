package fr.pcsoft.wdjava.ws.transport;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDBuffer;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.transport.marshal.ByteArrayMarshal;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;

/**
 * Noeud d'un élément de type simple : sa valeur sous forme de texte XSD.
 */
public class WsSimpleSession implements WsSession
{
  private final XSDType m_type;
  private String m_name=null;
  private String m_namespace="";
  private String m_text=null;
  private boolean m_set=false;
  WsSession m_item=null;

  public WsSimpleSession( XSDType _type )
  { m_type=_type;
  }

  @Override
  public Object getValue()
  { return( m_text );
  }

  @Override
  public boolean accepts( Object _value )
  { return( (_value == null) || (_value instanceof WDObjet) || (_value instanceof String) );
  }

  @Override
  public void setValue( WDObjet _value )
  { String type=m_type.getName();
    if (_value == null)
    { m_text=null;
    }
    else if (type.equals( "boolean" ))
    { m_text=_value.getBoolean() ? "true" : "false";
    }
    else if (type.equals( "base64Binary" ))
    { m_text=new String( StringUtils.encodeBytes( _value.getDonneeBinaire() ), StandardCharsets.US_ASCII );
    }
    else if (type.equals( "double" ) || type.equals( "float" ) || type.equals( "decimal" ))
    { m_text=type.equals( "decimal" ) ? BigDecimal.valueOf( _value.getDouble() ).toPlainString() : String.valueOf( _value.getDouble() );
    }
    else
    { m_text=_value.getString();
    }
    m_set=true;
  }

  @Override
  public void setValue( WsSession _node )
  { m_text=_node.getText();
    m_set=!_node.isReady();
  }

  @Override
  public Class getValueClass()
  { return( String.class );
  }

  @Override
  public boolean isReady()
  { return( !m_set );
  }

  @Override
  public boolean isNull()
  { return( m_set && (m_text == null) );
  }

  @Override
  public String getText()
  { return( m_text );
  }

  @Override
  public boolean isPartial()
  { return( false );
  }

  @Override
  public void setName( String _name )
  { m_name=_name;
  }

  @Override
  public String getName()
  { return( m_name );
  }

  @Override
  public void reset()
  { m_text=null;
    m_set=false;
  }

  @Override
  public WsSession copy()
  { WsSimpleSession copy=new WsSimpleSession( m_type );
    copy.m_name=m_name;
    copy.m_namespace=m_namespace;
    copy.m_text=m_text;
    copy.m_set=m_set;
    return( copy );
  }

  /**
   * Retourne la valeur du noeud dans le type du WLangage qui correspond à son type XSD (null sans valeur).
   */
  @Override
  public WDObjet getObjet()
  { if (m_text == null)
    { return( null );
    }
    String type=m_type.getName();
    String text=m_text.trim();
    try
    { if (type.equals( "int" ) || type.equals( "short" ) || type.equals( "byte" ) || type.equals( "unsignedShort" ) || type.equals( "unsignedByte" ))
      { return( new WDEntier4( Integer.parseInt( text ) ) );
      }
      if (type.equals( "long" ) || type.equals( "unsignedInt" ) || type.endsWith( "nteger" ))
      { return( new WDEntier8( Long.parseLong( text ) ) );
      }
      if (type.equals( "double" ) || type.equals( "float" ) || type.equals( "decimal" ))
      { return( new WDReel( Double.parseDouble( text ) ) );
      }
    }
    catch( NumberFormatException e )
    { return( new WDChaine( m_text ) );
    }
    if (type.equals( "boolean" ))
    { return( new WDBooleen( text.equals( "true" ) || text.equals( "1" ) ) );
    }
    if (type.equals( "base64Binary" ))
    { return( new WDBuffer( StringUtils.decodeBytes( text.getBytes( StandardCharsets.US_ASCII ) ) ) );
    }
    return( new WDChaine( m_text ) );
  }

  @Override
  public void close()
  { reset();
  }

  @Override
  public String getNamespace()
  { return( m_namespace );
  }

  @Override
  public void setNamespace( String _namespace )
  { m_namespace=_namespace;
  }

  @Override
  public Object getSoapType()
  { String type=m_type.getName();
    if (type.equals( "dateTime" ))
    { return( DateTimeValue.class );
    }
    if (type.equals( "date" ))
    { return( DateValue.class );
    }
    if (type.equals( "base64Binary" ))
    { return( ByteArrayMarshal.byteArrayType );
    }
    return( type.equals( "duration" ) ? DurationValue.class : StringValue.class );
  }

  @Override
  public Object getSoapValue()
  { if ((m_text != null) && m_type.getName().equals( "base64Binary" ))
    { return( StringUtils.decodeBytes( m_text.getBytes( StandardCharsets.US_ASCII ) ) );
    }
    return( m_text );
  }

  @Override
  public void parseSoap( Object _value )
  { if (_value instanceof byte[])
    { m_text=new String( StringUtils.encodeBytes( (byte[]) _value ), StandardCharsets.US_ASCII );
    }
    else
    { m_text=(_value != null) ? _value.toString() : null;
    }
    m_set=true;
  }

  @Override
  public WsSession newItem()
  { m_item=copy();
    m_item.reset();
    return( m_item );
  }
}
