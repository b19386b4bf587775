/*
 * WDWSClient lets script code call SOAP operations described by a WSDL definition. The constructor
 * picks a service and its default port, and properties then set the endpoint address, the port
 * name and the option value passed to the transport. invoquerMethode finds an operation by name
 * and argument count through findOperation, maps the arguments onto the WSDL input parts as SOAP
 * properties, sends the request over HTTP, keeps the response headers and converts the reply
 * through parseResponse. Headers kept in m_headers after one call are attached by addHeaders to
 * later calls whose input header expects them, until razVariable or release clears them.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDClasse;
import fr.pcsoft.wdjava.core.poo.WDStructure;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ws.transport.WsCompositeSession;
import fr.pcsoft.wdjava.ws.soap.WsHttpTransport;
import fr.pcsoft.wdjava.ws.soap.WsRequest;
import fr.pcsoft.wdjava.ws.transport.WsSession;
import fr.pcsoft.wdjava.ws.wsdl.WsdlBindingInput;
import fr.pcsoft.wdjava.ws.wsdl.WsdlBindingOutput;
import fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition;
import fr.pcsoft.wdjava.ws.wsdl.WsdlHeader;
import fr.pcsoft.wdjava.ws.wsdl.WsdlMessage;
import fr.pcsoft.wdjava.ws.wsdl.WsdlOperation;
import fr.pcsoft.wdjava.ws.wsdl.WsdlParts;
import fr.pcsoft.wdjava.ws.wsdl.WsdlPort;
import fr.pcsoft.wdjava.ws.wsdl.WsdlService;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaComplexType;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaElement;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaParticle;
import fr.pcsoft.wdjava.ws.wsdl.schema.SchemaTypes;
import fr.pcsoft.wdjava.xml.XmlQualifiedName;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;

import org.ksoap2clone.SoapFault;
import org.ksoap2clone.serialization.PropertyInfo;
import org.ksoap2clone.serialization.SoapPrimitive;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;
import org.ksoap2clone.transport.ServiceConnection;
import org.kxml2.kdom.Element;

/**
 * Représente un WebService client.
 */
@WDTypeAlias( name = "wsClient" )
public class WDWSClient
  extends WDObjetPOO
{
  /**
   * Message keys for MessageFormatter, built once when the class loads by running each literal
   * through decodeChars then decodeString; the rest of the class reads them only by index, such as
   * _ws[9] for an empty service name.
   */
  private static final String[] _ws=new String[] { decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ) };
  
  /**
   * Liste des propriétés supportées par l'objet.
   */
  public static final EWDPropriete[] supportedProps;
  
  /**
   * Parsed WSDL that setService searches; it must be set before setService runs, and release drops
   * it.
   */
  private WsdlDefinition m_wsdlDefinition=null;
  
  private WsdlService m_wsdlService=null;
  /**
   * Selected WsdlPort despite its name: findOperation reads its binding, and invoquerMethode falls
   * back to its location when no address is set.
   */
  private WsdlPort m_operation=null;
  
  /**
   * Endpoint URL set through PROP_ADRESSE; when null or empty, the port's location is used
   * instead.
   */
  private String m_adresse=null;
  private String m_utilisateur=null;
  private String m_motDePasse=null;
  
  /**
   * Integer passed to WsHttpTransport.setOptions on every call; PROP_IGNOREERREUR reads and writes
   * it directly.
   */
  private int m_port=0;
  
  /**
   * Response headers kept across calls and keyed by element QName, created lazily by
   * registerHeaders; null means none are stored.
   */
  private HashMap<XmlQualifiedName,Element> m_headers=null;
  
  static
  { supportedProps=new EWDPropriete[] { EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_UTILISATEUR, EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_PORT, EWDPropriete.PROP_IGNOREERREUR  };
  }
  
  /**
   * Constructeur interne
   */
  public WDWSClient( WsdlDefinition _wsdlDefinition, String _service)
  { if (_service.equals( "" ))
    { WDErreurManager.signalerErreur( 
        MessageFormatter.getMessage( _ws[9] ) );
    }
    
    m_wsdlDefinition= _wsdlDefinition;
    
    // Runs after m_wsdlDefinition is assigned because setService looks the service up in that
    // definition.
    setService( _service );
    
    // The project-wide HTTPS certificate setting only seeds the default; a later PROP_IGNOREERREUR
    // assignment overwrites m_port.
    if (WDApplicationManager.getInstance().getProject().isIgnoreErreurCertificatHTTPS())
    { m_port=39;
    }
  }
  
  /**
   * Constructeur interne.
   */
  public WDWSClient( String _wsdlPath, String _serviceName)
  { this( WDWSManager.getDocumentWSDL( _wsdlPath), _serviceName );
  }
  
  /**
   * Définit le nom du service.
   */
  public final void setService(String _serviceName)
  { if (m_wsdlService != null)
    { if (m_wsdlService.getServiceQName().getLocalPart().equals( _serviceName ))
      { return;
      }
    }
    
    // Reached when no service is selected yet or the requested name differs from the current one;
    // the early return above keeps the current port when the name is unchanged.
    m_wsdlService=m_wsdlDefinition.getService( _serviceName );
    if (m_wsdlService == null)
    { WDErreurManager.signalerErreur( 
          MessageFormatter.getMessage( _ws[13] ) );
    }
    
    // Selecting a service always resets the port to that service's default, dropping any name
    // chosen earlier through setNomOperation.
    m_operation=m_wsdlService.getDefaultPort();
    if (m_operation == null)
    { WDErreurManager.signalerErreur( 
          MessageFormatter.getMessage( _ws[14] ) );
    }
  }
  
  @Override
  public boolean isEvaluable()
  {
    return( false );
  }

  @Override
  public EWDPropriete[] getListeProprietes()
  {
    return( supportedProps );
  }

  @Override
  public void setProp(EWDPropriete _prop, int _val)
  { switch( _prop )
    { case PROP_IGNOREERREUR:
        m_port=_val;
        // Stores the raw integer; the object overload converts with getInt and delegates here, so
        // both paths end up in m_port.
        break;
      
      default:
        super.setProp( _prop, _val );
        break;
    }
  }
  
  @Override
  public void setProp(EWDPropriete _prop, WDObjet _value)
  { switch( _prop )
    { case PROP_ADRESSE:
        setAdresse( _value.getString() );
        break;
      
      case PROP_PORT:
        // PROP_PORT selects a port by name within the current service, not an operation.
        setNomOperation( _value.getString() );
        break;
      
      case PROP_IGNOREERREUR:
        setProp( _prop, _value.getInt() );
        break;
      
      default:
        super.setProp( _prop, _value );
        break;
    }
  }
  
  @Override
  public WDObjet getProp(EWDPropriete _prop)
  { switch( _prop )
    { case PROP_ADRESSE:
        return( getAdresse() );
      
      case PROP_PORT:
        return( getNomOperation() );
      
      case PROP_IGNOREERREUR:
        return( new WDEntier4( m_port ) );
      
      default:
        return( super.getProp( _prop ) );
    }
  }
  
  /**
   * Définit l'adresse du client.
   */
  private void setAdresse(String _url)
  { m_adresse=_url;
  }
  
  /**
   * Retourne l'adresse du client.
   */
  private WDChaine getAdresse()
  { return( new WDChaine( m_adresse ) );
  }
  
  /**
   * Sélectionne, dans le service, le port portant le nom transmis.
   */
  public final void setNomOperation(String _operation)
  { WsdlPort result=null;
    // With no service the lookup is skipped, so the error below is reported and m_operation stays
    // as it was.
    if (m_wsdlService != null)
    { result=m_wsdlService.getPort( _operation );
    }
    
    if (result != null)
    { m_operation=result;
    }
    else
    { WDErreurManager.signalerErreur( 
          MessageFormatter.getMessage( _ws[8], _operation ) );
    }
  }
  
  /**
   * Retourne le nom du port sélectionné.
   */
  public final WDChaine getNomOperation()
  { String nom=""; 
    
    // Returns an empty name rather than failing when no port is selected.
    WsdlPort operation=m_operation;
    if (operation != null)
    { nom=operation.getPortName();
    }
    
    return( new WDChaine( nom ) );
  }
  
  @Override
  public WDObjet getValeur()
  { WDErreurManager.signalerErreur( 
        MessageFormatter.getMessage( _ws[6], getNomType() ) );
    // A web-service client has no value of its own: reading it reports _ws[6] with the type name
    // and yields null, and writing reports the same error.
    return( null );
  }

  @Override
  public void setValeur(WDObjet _value)
  { WDErreurManager.signalerErreur( 
        MessageFormatter.getMessage( _ws[6], getNomType() ) );
  }

  @Override
  public void release()
  { m_wsdlDefinition=null;
    // Clearing the map before dropping it empties it for any other holder of the reference.
    m_wsdlService=null;
    m_operation=null;
    
    if (m_headers != null)
    { m_headers.clear();
      m_headers=null;
    }
  }

  @Override
  protected int getTypeId()
  {
    return( 2008 );
  }

  @Override
  public String getNomType()
  { return( MessageFormatter.getLibelle( _ws[7] ) );
  }
  
  @Override
  public void setUtilisateur(String _utilisateur)
  { m_utilisateur=_utilisateur;
  }

  @Override
  public WDChaine getUtilisateur()
  { return( new WDChaine( m_utilisateur ) );
  }

  @Override
  public void setMotDePasse(WDObjet _motDePasse)
  { m_motDePasse=_motDePasse.getString();
  }

  @Override
  public WDObjet getMotDePasse()
  { return( new WDChaine( m_motDePasse ) );
  }
  
  @Override
  public WDObjet invoquerMethode(String _name, WDObjet... _params)
  { String adresse=m_adresse;
    // Address precedence: an explicit m_adresse wins; otherwise the location declared by the
    // selected port is used.
    if ((adresse == null) || (adresse.equals( "" )))
    { adresse=m_operation.getLocation();
    }
      
    if ((adresse == null) || (adresse.equals( "" )))
    {	WDErreurManager.signalerErreur( 
          MessageFormatter.getMessage( _ws[3] ) );
    }
    
    // Client HTTP
    WsHttpTransport client=null;
    
    try
    { // Recherche de l'opération
      // A null argument array counts as zero arguments, which matches operations with no parts or
      // a single valueless part.
      WsdlOperation operation=findOperation( _name, (_params != null) ? _params.length : 0 );
      
      // Instanciation du lecteur/écrivain XML
      WsRequest writer=new WsRequest( operation, m_utilisateur, m_motDePasse );
      
      // Construction de la requête
      WsdlParts wsdlInputs=operation.getMessage().getParts();
      int nbInputs=wsdlInputs.getCount();
      
      // Index of the next argument not yet consumed; one part may consume several arguments, so it
      // advances separately from i.
      int iParam=0;
      
      for( int i=0; i < nbInputs; i++ )
      { AssertionReporter.assertNotNull( _params, _ws[2] );
        
        SchemaElement wsdlInput=wsdlInputs.getPartElement( i );
        PropertyInfo property=new PropertyInfo();
        property.setName( wsdlInputs.getPartName( i ) );
        
        String namespace;
        
        // Parts without a value consume no argument; once the arguments run out, the remaining
        // parts are left out of the request.
        if (!wsdlInput.hasNoValue())
        { if (iParam >= _params.length)
          { break;
          }
        
          int iNext=iParam+1;
          WDObjet objet=_params[iParam];
          WsSession refNode;
          
          // A simple-type part takes exactly one argument, written straight into a fresh node.
          if (wsdlInput.isSimpleType())
          { refNode=wsdlInput.createNode();
            refNode.setValue( objet );
          }
          else
          { WDWSEntiteXSD entite=objet.checkType( WDWSEntiteXSD.class );
            if (entite != null)
            { boolean isElementValider=true;
              
              // A WDWSEntiteXSD declared with the part's own QName supplies its node directly,
              // with no copy.
              if (entite.getDeclaration().getQName().equals( wsdlInput.getQName() ))
              { refNode=entite.getNode();
              }
              else
              { // On regarde si le noeud n'est pas dedans
                refNode=wsdlInput.createNode();
                
                // Otherwise the part's element tree is walked down through single-child complex
                // levels until a child matches the entity's declaration; any level that is not a
                // single-child complex element ends the walk and reports _ws[5].
                SchemaElement pl=wsdlInput;
                
                // Cas particulier : Optimisation WSDL. On saute éventuellement l'unique noeud perso
                while (true)
                { if (!(pl instanceof SchemaComplexElement) || (((SchemaComplexElement)pl).getChildCount() != 1))
                  { isElementValider=false;
                    break;
                  }
                  
                  pl=((SchemaComplexElement)pl).getChild( 0 ).getParticleElement();
                  if (pl.matches( entite.getDeclaration() ))
                  { ((WsCompositeSession)refNode).setChildNode( entite.getNode(), 0 );
                    isElementValider=true;
                    break;
                  }
                  
                  // Descends one wrapper level so the next match, if any, is inserted at the
                  // deeper node.
                  refNode=((WsCompositeSession)refNode).getProperty( 0 );
                }
              }
              
              if (!isElementValider)
              { throw new WDWSException( 
                    MessageFormatter.getMessage( _ws[5], entite.getDeclaration().getElementName(), wsdlInput.getElementName() ) );
              }
            }
            else
            { refNode=wsdlInput.createNode();
              
              // A composite node with several children is filled child by child; a single-child or
              // simple node simply receives the whole argument.
              if ((refNode instanceof WsCompositeSession) && (((WsCompositeSession)refNode).getPropertyCount() > 1))
              { WsCompositeSession compositeNode=(WsCompositeSession)refNode;
                // Class and structure instances fill the children by member name; any other
                // argument fills the children positionally from the argument list.
                boolean isEntite=(objet.checkType( WDClasse.class ) != null) || (objet.checkType( WDStructure.class ) != null);
                
                for( int j=0, nb=compositeNode.getPropertyCount(); j < nb; j++)
                { // Sans objet composé, chaque élément suivant prend le paramètre suivant
                  // Positional mapping: child 0 takes the current argument and child 1 takes the
                  // next; from child 2 on, iNext advances first. With arguments a, b, c and three
                  // children: child 0 gets a, child 1 gets b, child 2 gets c. If the arguments run
                  // out, the remaining children stay unset.
                  if (!isEntite && (j >= 1))
                  { if (j != 1)
                    { iNext++;
                    }
                    if (iNext >= _params.length)
                    { break;
                    }
                    
                    objet=_params[iNext];
                  }
                  
                  WsSession childNode=compositeNode.getProperty( j );
                  AssertionReporter.assertNotNull( childNode, _ws[4] );
                  
                  if (childNode == null)
                  { break;
                  }
                  
                  if (isEntite)
                  { WDObjet objetElement=objet.getElement( childNode.getName() );
                    // An array member fills the child with its first element; each further element
                    // is written into a new item from newItem and added to the composite.
                    if (objetElement instanceof IWDCollection)
                    { int size=(int)((IWDCollection)objetElement).getNbElementTotal();
                      
                      for( int loop=0; loop < size; loop++)
                      { if (loop == 0)
                        {	childNode.setValue( ((IWDCollection)objetElement).getElementByIndice( 0L ) );
                        }
                        else
                        { childNode.newItem().setValue( ((IWDCollection)objetElement).getElementByIndice( loop ) );
                          compositeNode.addChildNode( childNode );
                        }
                      }
                    }
                    else
                    { childNode.setValue( objetElement );
                    }
                  }
                  else
                  { childNode.setValue( objet );
                  }
                }
              }
              else
              { refNode.setValue( objet );
              }
            }
          }
          
          // SOAP type and value come from the node built above, whichever branch produced it.
          property.setType( refNode.getSoapType() );
          property.setValue( refNode.getSoapValue() );
          namespace=refNode.getNamespace();
          
          // Moves past every argument this part consumed.
          iParam=iNext;
        }
        else
        { // Élément sans valeur : on reprend l'espace de noms de la requête
          namespace=writer.getRequestBody().getNamespace();
        }
        
        // Null or empty namespaces fall back to the namespace URI of the operation's parent.
        if (StringUtils.isNullOrEmpty( namespace ))
        { namespace=operation.getParent().getNamespace().getUri();
        }
        
        property.setNamespace( namespace );
        
        writer.getRequestBody().addProperty( property );
      }
      
      // Instanciation du client HTTP
      client=new WsHttpTransport( adresse );
      // The option value must be set before the call so it applies to this request.
      client.setOptions(m_port);
      
      // Enregistrement du bloc Header si nécessaire
      addHeaders( writer, operation );
      
      // Transaction
      try
      { client.call( writer );
      }
      catch( WDWSException e )
      { WDErreurManager.signalerErreurContexte( 
            WDAppelContexte.getContexte(), 
            e.getMessage(), 
            e.getDetail() );
      }
      
      // récupération des headers de réponse
      registerHeaders( writer.getEnvelope().headerIn, operation );
      
      // Lecture du message de réponse
      return( parseResponse( writer, operation.getMessage() ) );
    }
    catch( WDWSException e )
    { WDErreurManager.signalerException( e );
    }
    finally
    { if (client != null)
      { // On tente une déconnexion propre du service http
        // Disconnection runs whether the call succeeded or failed; an IOException while closing is
        // swallowed so it cannot mask the result.
        ServiceConnection connexion=client.getConnection();
        if (connexion != null)
        { try
          { connexion.disconnect();
          }
          catch( IOException e )
          { // échec de la déconnexion ignoré
          }
        }
      }
    }
    
    return( null );
  }
 
  /**
   * Enregistre l'éventuel header de corps de commande.
   */
  private void registerHeaders(Element[] _headers, WsdlOperation _input)
  { int nb=(_headers != null) ? _headers.length : 0;
    // Response headers are kept only when the operation's binding output declares a header, and
    // only the entries whose namespace and name equal that header's QName.
    if (nb > 0)
    { WsdlBindingOutput input=_input.getBindingOutput();
      if (input != null)
      { WsdlHeader expectedEntete=input.getOutputHeader();
        if (expectedEntete != null)
        { for( int i=0; i < nb; i++)
          { Element headerBody=_headers[i];
            if (headerBody == null)
            { continue;
            }
            
            XmlQualifiedName qname=new XmlQualifiedName( headerBody.getNamespace(), headerBody.getName() );
            if (expectedEntete.getElementQName().equals( qname ))
            { if (m_headers == null)
              { m_headers=new HashMap<XmlQualifiedName,Element>();
              }
              // A header with the same QName replaces the one kept from an earlier call.
              m_headers.put( qname, headerBody );
            }
          }
        }
      }
    }
  }
  
  /**
   * Ajoute un éventuel header au corps de la commande.
   */
  private void addHeaders(WsRequest _writer, WsdlOperation _operation)
  { if (m_headers != null)
    { WsdlBindingInput output=_operation.getBindingInput();
      // Only the header whose QName matches the binding input header is sent; others kept in
      // m_headers are ignored for this operation.
      if (output != null)
      { WsdlHeader expectedEntryHeader=output.getInputHeader();
        if (expectedEntryHeader != null)
        { Element header=m_headers.get( expectedEntryHeader.getElementQName() );
          if (header != null)
          { if (_writer.getEnvelope().headerOut == null)
            { _writer.getEnvelope().headerOut=new Element[] { header };
            }
            else
            { Element[] headersOut=new Element[ _writer.getEnvelope().headerOut.length+1 ];
              // Grows the outgoing header array by one, keeping existing headers first and
              // appending the kept one last.
              System.arraycopy( _writer.getEnvelope().headerOut, 0, headersOut, 0, _writer.getEnvelope().headerOut.length );
              
              headersOut[ headersOut.length-1 ]=header;
              
              _writer.getEnvelope().headerOut=headersOut;
            }
          }
        }
      }
    }
  }
  
  /**
   * Traite le message de réponse.
   * 
   * @return la réponse
   */
  private WDObjet parseResponse(WsRequest _parser, WsdlMessage _operation)
  { SoapSerializationEnvelope soapEnvelope=_parser.getEnvelope();
    Object result=null;
    
    // A primitive body is used as it is; otherwise getResponse extracts the result, and a SOAP
    // fault is reported with _ws[11] and turns the result into null.
    if ((soapEnvelope.bodyIn instanceof SoapPrimitive))
    { result=soapEnvelope.bodyIn;
    }
    else
    { try
      { result=soapEnvelope.getResponse();
      }
      catch( SoapFault e )
      { WDErreurManager.signalerErreurContexte( 
          WDAppelContexte.getContexte(), 
          MessageFormatter.getMessage( _ws[11], e.getMessage() ), 
          "" );
      
        result=null;
      }
    }
    
    Object type=_operation.getReturnType();

    // A void return type gives a WDVoid carrying the declared type name, whatever the body held.
    if (type == SchemaTypes.VOID)
    { return( new WDVoid( _operation.getReturnTypeName() ) );
    }
    
    if (type instanceof SchemaComplexType)
    { SchemaComplexType elementTypeComplexe=(SchemaComplexType)type;
      WsSession node=elementTypeComplexe.getRootElement().createNode();
      
      WDWSEntiteXSD entite=new WDWSEntiteXSD( _operation.getSchemaContext(), elementTypeComplexe );
      // Complex types parse the whole incoming body rather than the extracted result; the entity
      // is flagged only when a result existed, and an unflagged entity still carries an empty
      // node.
      if (result != null)
      { node.parseSoap( soapEnvelope.bodyIn );
        entite.setFlagged( true );
      }
      
      entite.setNode( node );
      
      return( entite );
    }
    
    if (type instanceof SchemaElement)
    { WsSession node=((SchemaElement)type).createNode();
      if (result != null)
      { node.parseSoap( result );
      }
  
      WDObjet objet=node.getObjet();
      
      AssertionReporter.assertNotNull( objet, _ws[12] );
      
      // Falls back to an empty string when the node produced no object, so callers never get null
      // from this branch.
      if (objet == null)
      { objet=new WDChaine();
      }
    
      return( objet );
    }
    
    // Return types other than void, complex type or element only trip an assertion and give an
    // empty string.
    AssertionReporter.fail( _ws[10] );
    
    return( new WDChaine() );
  }

  /**
   * Recherche l'opération dont le nom est transmis en paramètre.
   * 
   * @return l'opération trouvée
   */
  private final WsdlOperation findOperation(String _operationName, int _operationNbParams) throws WDWSException
  { WsdlPort operationCategory=m_operation;
    
    WsdlOperation operation=null;
    
    if ((operationCategory != null) &&
        (operationCategory.getBinding() != null))
    { Iterator<WsdlOperation> listOperations=operationCategory.getBinding().getOperations();
      if (listOperations != null)
      { boolean good=false;
        
        while( listOperations.hasNext() )
        { operation=listOperations.next();
          
          // Operation names match ignoring case; the first operation in binding order that passes
          // a test is returned.
          if (operation.getOperationName().equalsIgnoreCase( _operationName ))
          { WsdlMessage oc=operation.getMessage();
            if (oc != null)
            { WsdlParts wsdlInputs=oc.getParts();
              // Accepted regardless of argument count: an operation with no parts, or a single
              // part without a value.
              if (wsdlInputs.getCount() == 0)
              { good=true;
                break;
              }
              else if (wsdlInputs.getCount() == 1)
              { if (wsdlInputs.getPartElement( 0 ).hasNoValue())
                { good=true;
                  break;
                }
              }
  
              // Accepted when the part count equals the argument count; for example, three parts
              // for three arguments.
              if (wsdlInputs.getCount() == _operationNbParams)
              { good=true;
                break;
              }
              else if (wsdlInputs.getCount() == 1)
              { SchemaElement wsdlInput=wsdlInputs.getPartElement( 0 );
                
                // Cas particulier : si l'élement est de type complexe et qu'il n'a que des éléments de type atomique,
                // un par paramètre, alors on l'autorise
                if (wsdlInput instanceof SchemaComplexElement)
                { SchemaComplexElement wsdlEntite=(SchemaComplexElement)wsdlInput;
                  // A single complex part may also take its children as separate arguments:
                  // calling with 2 arguments matches an element that is not a choice and has
                  // exactly 2 children, each occurring once with a simple type.
                  int nb=wsdlEntite.getChildCount();
                  if (nb == _operationNbParams)
                  { if (!wsdlEntite.isChoice())
                    { boolean impliciteEntite=true;
                    
                      for( int i=0; i < nb; i++)
                      { SchemaParticle element=wsdlEntite.getChild( i );
                        if ((element == null) || (element.getMaxOccurs() != 1) || (!element.getParticleElement().isSimpleType()))
                        { impliciteEntite=false;
                          break;
                        }
                      }
                    
                      if (impliciteEntite)
                      { good=true;
                        
                        break;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      
        if (good)
        { return( operation );
        }
      }
    }
    
    // After a failed search, operation holds the last one iterated, whatever its name, so _ws[0]
    // with name and count is used when the binding listed any operation and _ws[1] with the name
    // alone otherwise.
    if (operation != null)
    { throw new WDWSException( MessageFormatter.getMessage( _ws[0], _operationName, String.valueOf( _operationNbParams ) ) );
    }
    else
    { throw new WDWSException( MessageFormatter.getMessage( _ws[1], _operationName ) );
    }
  }
  
  /**
   * Retourne la définition du Wsdl.
   * 
   * @return la définition du Wsdl
   */
  public final WsdlDefinition getDefinition()
  {
    return( m_wsdlDefinition );
  }

  
  @Override
  public void razVariable()
  { if (m_headers != null)
    { m_headers.clear();
      // Dropping the map means the next call sends no headers kept from earlier responses.
      m_headers=null;
    }
  }

  
  // -------------------------------------------------------------------------
  
  static private char[] decodeChars( String _txt )
  { final char[] chars=_txt.toCharArray();
    // Only single-character literals get this extra XOR with 0x58 before decodeString.
    if (chars.length == 1)
    { chars[0]^=0x58;
    }
    return( chars );
  }
  
  static private String decodeString( char[] _chars )
  { char c;
    
    for( int i=0, taille=_chars.length; i < taille; i++)
    { c=_chars[i];
      // Each character is XORed with a key chosen by its position modulo 5; position 7, for
      // instance, uses 7 % 5 = 2, key 2.
      switch( ( i % 5 ) )
      {
        case 0:
          c^=14;
          break;
        case 1:
          c^=49;
          break;
        case 2:
          c^=2;
          break;
        case 3:
          c^=9;
          break;
        default:
          c^=88;
          break;
      }
      _chars[i]=c;
    }
    // Interned so equal keys share one String instance.
    return( new String( _chars ).intern() );
  }
}
