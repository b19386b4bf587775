package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.transport.marshal.ByteArrayMarshal;
import fr.pcsoft.wdjava.ws.transport.marshal.DateMarshal;
import fr.pcsoft.wdjava.ws.transport.marshal.StringMarshal;
import fr.pcsoft.wdjava.ws.wsdl.WsdlOperation;

import org.ksoap2clone.serialization.SoapObject;
import org.ksoap2clone.serialization.SoapSerializationEnvelope;

/**
 * Requête SOAP d'une opération : l'enveloppe envoyée (son corps reçoit les parties) puis reçue, et l'identification
 * de l'utilisateur.
 */
public class WsRequest
{
  private final WsdlOperation m_operation;
  private final String m_utilisateur;
  private final String m_motDePasse;
  private final SoapSerializationEnvelope m_envelope=new SoapSerializationEnvelope();
  private final SoapObject m_body;

  public WsRequest( WsdlOperation _operation, String _utilisateur, String _motDePasse )
  { m_operation=_operation;
    m_utilisateur=_utilisateur;
    m_motDePasse=_motDePasse;
    new StringMarshal().register( m_envelope );
    new ByteArrayMarshal().register( m_envelope );
    new DateMarshal().register( m_envelope );
    // En style rpc, les parties sont dans un élément du nom de l'opération ; en style document, directement dans le corps
    m_body=new SoapObject( _operation.getParent().getNamespace().getUri(), _operation.isRpc() ? _operation.getOperationName() : null );
    m_envelope.bodyOut=m_body;
  }

  public final SoapObject getRequestBody()
  { return( m_body );
  }

  public final SoapSerializationEnvelope getEnvelope()
  { return( m_envelope );
  }

  public final WsdlOperation getOperation()
  { return( m_operation );
  }

  public final String getUtilisateur()
  { return( m_utilisateur );
  }

  public final String getMotDePasse()
  { return( m_motDePasse );
  }
}
