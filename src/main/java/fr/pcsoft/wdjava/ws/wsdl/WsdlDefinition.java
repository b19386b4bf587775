package fr.pcsoft.wdjava.ws.wsdl;

import fr.pcsoft.wdjava.ws.WDWSException;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaTypes;
import fr.pcsoft.wdjava.ws.wsdl.xsd.XSDType;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Définition WSDL 1.1 d'un Webservice (SOAP) : les types de son schéma XSD, ses messages, ses bindings SOAP et ses
 * services.
 */
public class WsdlDefinition
{
  /**
   * Espace de noms cible du WSDL.
   */
  public static final class Namespace
  { private final String m_uri;

    Namespace( String _uri )
    { m_uri=_uri;
    }

    public String getUri()
    { return( m_uri );
    }
  }

  private final Namespace m_namespace;
  private final HashMap<XmlQualifiedName,SchemaComplexType> m_complexTypes=new HashMap<XmlQualifiedName,SchemaComplexType>();
  private final HashMap<XmlQualifiedName,Element> m_typeNodes=new HashMap<XmlQualifiedName,Element>();
  private final HashMap<XmlQualifiedName,XSDType> m_simpleTypes=new HashMap<XmlQualifiedName,XSDType>();
  private final HashMap<XmlQualifiedName,Element> m_globalNodes=new HashMap<XmlQualifiedName,Element>();
  private final HashMap<XmlQualifiedName,SchemaElement> m_globals=new HashMap<XmlQualifiedName,SchemaElement>();
  private final HashMap<String,ArrayList<SchemaElement>> m_messages=new HashMap<String,ArrayList<SchemaElement>>();
  private final HashMap<String,WsdlBinding> m_bindings=new HashMap<String,WsdlBinding>();
  private final HashMap<String,WsdlService> m_services=new HashMap<String,WsdlService>();

  /**
   * Lit le WSDL.
   */
  public WsdlDefinition( InputStream _wsdl ) throws WDWSException
  { Element root;
    try
    { DocumentBuilderFactory factory=DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware( true );
      DocumentBuilder builder=factory.newDocumentBuilder();
      builder.setEntityResolver( new EntityResolver()
      { public InputSource resolveEntity( String _publicId, String _systemId )
        { return( new InputSource( new StringReader( "" ) ) );
        }
      } );
      Document document=builder.parse( _wsdl );
      root=document.getDocumentElement();
    }
    catch( Exception e )
    { throw new WDWSException( e.getMessage(), e.toString() );
    }
    String tns=root.getAttribute( "targetNamespace" );
    m_namespace=new Namespace( tns );
    
    // Schéma : les types nommés d'abord, puis les éléments globaux (lus à la demande)
    for( Element types : children( root, "types" ) )
    { for( Element schema : children( types, "schema" ) )
      { String schemaNs=schema.getAttribute( "targetNamespace" );
        for( Element type : children( schema, "complexType" ) )
        { m_complexTypes.put( new XmlQualifiedName( schemaNs, type.getAttribute( "name" ) ), new SchemaComplexType( type.getAttribute( "name" ) ) );
          m_typeNodes.put( new XmlQualifiedName( schemaNs, type.getAttribute( "name" ) ), type );
        }
        for( Element type : children( schema, "simpleType" ) )
        { Element restriction=first( type, "restriction" );
          m_simpleTypes.put( new XmlQualifiedName( schemaNs, type.getAttribute( "name" ) ), 
              SchemaTypes.get( (restriction != null) ? qname( restriction, restriction.getAttribute( "base" ) ).getLocalPart() : "string" ) );
        }
        for( Element element : children( schema, "element" ) )
        { m_globalNodes.put( new XmlQualifiedName( schemaNs, element.getAttribute( "name" ) ), element );
        }
      }
    }
    for( Element types : children( root, "types" ) )
    { for( Element schema : children( types, "schema" ) )
      { String schemaNs=schema.getAttribute( "targetNamespace" );
        for( Element type : children( schema, "complexType" ) )
        { fillNamed( new XmlQualifiedName( schemaNs, type.getAttribute( "name" ) ) );
        }
      }
    }
    
    // Messages : l'élément qui porte chaque partie
    for( Element message : children( root, "message" ) )
    { ArrayList<SchemaElement> parts=new ArrayList<SchemaElement>();
      for( Element part : children( message, "part" ) )
      { if (part.hasAttribute( "element" ))
        { parts.add( global( qname( part, part.getAttribute( "element" ) ) ) );
        }
        else
        { parts.add( newElement( "", part.getAttribute( "name" ), type( qname( part, part.getAttribute( "type" ) ) ) ) );
        }
      }
      m_messages.put( message.getAttribute( "name" ), parts );
    }
    
    // Bindings SOAP, sur les opérations de leur portType
    for( Element binding : children( root, "binding" ) )
    { Element portType=null;
      String portTypeName=qname( binding, binding.getAttribute( "type" ) ).getLocalPart();
      for( Element pt : children( root, "portType" ) )
      { if (pt.getAttribute( "name" ).equals( portTypeName ))
        { portType=pt;
        }
      }
      Element soapBinding=first( binding, "binding" );
      boolean rpc=(soapBinding != null) && soapBinding.getAttribute( "style" ).equals( "rpc" );
      WsdlBinding wsdlBinding=new WsdlBinding();
      for( Element op : children( binding, "operation" ) )
      { WsdlOperation operation=new WsdlOperation( this, op.getAttribute( "name" ) );
        Element soapOperation=first( op, "operation" );
        operation.m_rpc=rpc;
        if (soapOperation != null)
        { operation.m_soapAction=soapOperation.getAttribute( "soapAction" );
          if (soapOperation.hasAttribute( "style" ))
          { operation.m_rpc=soapOperation.getAttribute( "style" ).equals( "rpc" );
          }
        }
        Element input=first( op, "input" );
        Element output=first( op, "output" );
        operation.m_input.m_header=header( input );
        operation.m_output.m_header=header( output );
        if (portType != null)
        { for( Element abstractOp : children( portType, "operation" ) )
          { if (abstractOp.getAttribute( "name" ).equals( operation.m_name ))
            { parts( first( abstractOp, "input" ), operation.m_message.m_input );
              parts( first( abstractOp, "output" ), operation.m_message.m_output );
            }
          }
        }
        wsdlBinding.m_operations.add( operation );
      }
      m_bindings.put( binding.getAttribute( "name" ), wsdlBinding );
    }
    
    // Services et leurs ports
    for( Element service : children( root, "service" ) )
    { WsdlService wsdlService=new WsdlService( new XmlQualifiedName( tns, service.getAttribute( "name" ) ) );
      for( Element port : children( service, "port" ) )
      { WsdlBinding binding=m_bindings.get( qname( port, port.getAttribute( "binding" ) ).getLocalPart() );
        Element address=first( port, "address" );
        if (binding != null)
        { wsdlService.m_ports.put( port.getAttribute( "name" ), new WsdlPort( port.getAttribute( "name" ), (address != null) ? address.getAttribute( "location" ) : "", binding ) );
        }
      }
      m_services.put( service.getAttribute( "name" ), wsdlService );
    }
  }

  public final Namespace getNamespace()
  { return( m_namespace );
  }

  /**
   * Retourne le service de ce nom, ou null.
   */
  public final WsdlService getService( String _name )
  { return( m_services.get( _name ) );
  }

  /**
   * Retourne la déclaration de l'élément global, ou du type complexe, de ce nom ; null s'il n'existe pas.
   */
  public final SchemaElement findDeclaration( Object _name )
  { for( XmlQualifiedName qname : m_globalNodes.keySet() )
    { if (qname.getLocalPart().equals( _name ))
      { return( global( qname ) );
      }
    }
    for( XmlQualifiedName qname : m_complexTypes.keySet() )
    { if (qname.getLocalPart().equals( _name ))
      { SchemaComplexType type=m_complexTypes.get( qname );
        return( (type.getRootElement() != null) ? type.getRootElement() : new SchemaComplexElement( qname.getNamespaceUri(), qname.getLocalPart(), type ) );
      }
    }
    return( null );
  }

  private void parts( Element _io, WsdlParts _parts )
  { if (_io != null)
    { ArrayList<SchemaElement> parts=m_messages.get( qname( _io, _io.getAttribute( "message" ) ).getLocalPart() );
      if (parts != null)
      { _parts.m_elements.addAll( parts );
      }
    }
  }

  private WsdlHeader header( Element _io )
  { Element header=(_io != null) ? first( _io, "header" ) : null;
    if (header == null)
    { return( null );
    }
    ArrayList<SchemaElement> parts=m_messages.get( qname( header, header.getAttribute( "message" ) ).getLocalPart() );
    if (parts != null)
    { for( SchemaElement part : parts )
      { if ((parts.size() == 1) || part.getName().equals( header.getAttribute( "part" ) ))
        { return( new WsdlHeader( part.getQName() ) );
        }
      }
    }
    return( null );
  }

  private SchemaElement global( XmlQualifiedName _qname )
  { SchemaElement element=m_globals.get( _qname );
    Element node=m_globalNodes.get( _qname );
    if ((element == null) && (node != null))
    { element=readElement( node, _qname.getNamespaceUri(), true );
      m_globals.put( _qname, element );
    }
    return( element );
  }

  private SchemaElement readElement( Element _element, String _schemaNs, boolean _global )
  { if (_element.hasAttribute( "ref" ))
    { return( global( qname( _element, _element.getAttribute( "ref" ) ) ) );
    }
    Element schema=_element;
    while (!schema.getLocalName().equals( "schema" ))
    { schema=(Element)schema.getParentNode();
    }
    String ns=(_global || schema.getAttribute( "elementFormDefault" ).equals( "qualified" )) ? _schemaNs : "";
    XSDType type;
    Element inline=first( _element, "complexType" );
    if (_element.hasAttribute( "type" ))
    { type=type( qname( _element, _element.getAttribute( "type" ) ) );
    }
    else if (inline != null)
    { type=new SchemaComplexType( _element.getAttribute( "name" ) );
      SchemaElement element=newElement( ns, _element.getAttribute( "name" ), type );
      if (_global)
      { m_globals.put( new XmlQualifiedName( _schemaNs, _element.getAttribute( "name" ) ), element );
      }
      fillType( inline, (SchemaComplexType)type );
      return( occurs( _element, element ) );
    }
    else
    { Element simple=first( _element, "simpleType" );
      Element restriction=(simple != null) ? first( simple, "restriction" ) : null;
      type=SchemaTypes.get( (restriction != null) ? qname( restriction, restriction.getAttribute( "base" ) ).getLocalPart() : "string" );
    }
    return( occurs( _element, newElement( ns, _element.getAttribute( "name" ), type ) ) );
  }

  private static SchemaElement occurs( Element _element, SchemaElement _decl )
  { String min=_element.getAttribute( "minOccurs" );
    String max=_element.getAttribute( "maxOccurs" );
    _decl.setOccurs( min.isEmpty() ? 1 : Integer.parseInt( min ), max.isEmpty() ? 1 : (max.equals( "unbounded" ) ? -1 : Integer.parseInt( max )) );
    return( _decl );
  }

  private static SchemaElement newElement( String _ns, String _name, XSDType _type )
  { return( (_type instanceof SchemaComplexType) ? new SchemaComplexElement( _ns, _name, (SchemaComplexType)_type ) : new SchemaElement( _ns, _name, _type ) );
  }

  /**
   * Ajoute au type complexe les éléments de sa définition (sequence, all, choice, extension d'un type de base).
   */
  private void fillType( Element _node, SchemaComplexType _type )
  { String schemaNs=_node.getOwnerDocument().getDocumentElement().getAttribute( "targetNamespace" );
    for( Node n=_node; n != null; n=n.getParentNode() )
    { if ((n instanceof Element) && "schema".equals( n.getLocalName() ))
      { schemaNs=((Element)n).getAttribute( "targetNamespace" );
        break;
      }
    }
    for( Node child=_node.getFirstChild(); child != null; child=child.getNextSibling() )
    { if (!(child instanceof Element))
      { continue;
      }
      Element element=(Element)child;
      String name=element.getLocalName();
      if (name.equals( "element" ))
      { _type.addElement( readElement( element, schemaNs, false ) );
      }
      else if (name.equals( "extension" ))
      { XmlQualifiedName baseName=qname( element, element.getAttribute( "base" ) );
        fillNamed( baseName );
        XSDType base=type( baseName );
        if (base instanceof SchemaComplexType)
        { for( int i=0; i < ((SchemaComplexType)base).getElementCount(); i++ )
          { _type.addElement( ((SchemaComplexType)base).getElement( i ) );
          }
        }
        fillType( element, _type );
      }
      else if (name.equals( "sequence" ) || name.equals( "all" ) || name.equals( "choice" ) || name.equals( "complexContent" ))
      { if (name.equals( "choice" ))
        { _type.setChoice( true );
        }
        fillType( element, _type );
      }
    }
  }

  private void fillNamed( XmlQualifiedName _qname )
  { Element node=m_typeNodes.remove( _qname );
    if (node != null)
    { fillType( node, m_complexTypes.get( _qname ) );
    }
  }

  private XSDType type( XmlQualifiedName _qname )
  { if (m_complexTypes.containsKey( _qname ))
    { return( m_complexTypes.get( _qname ) );
    }
    if (m_simpleTypes.containsKey( _qname ))
    { return( m_simpleTypes.get( _qname ) );
    }
    return( SchemaTypes.get( _qname.getLocalPart() ) );
  }

  private static XmlQualifiedName qname( Element _context, String _value )
  { int colon=_value.indexOf( ':' );
    String prefix=(colon > 0) ? _value.substring( 0, colon ) : null;
    String uri=_context.lookupNamespaceURI( prefix );
    return( new XmlQualifiedName( (uri != null) ? uri : "", _value.substring( colon+1 ) ) );
  }

  private static ArrayList<Element> children( Element _parent, String _localName )
  { ArrayList<Element> list=new ArrayList<Element>();
    for( Node child=_parent.getFirstChild(); child != null; child=child.getNextSibling() )
    { if ((child instanceof Element) && _localName.equals( child.getLocalName() ))
      { list.add( (Element)child );
      }
    }
    return( list );
  }

  private static Element first( Element _parent, String _localName )
  { ArrayList<Element> list=children( _parent, _localName );
    return( list.isEmpty() ? null : list.get( 0 ) );
  }
}
