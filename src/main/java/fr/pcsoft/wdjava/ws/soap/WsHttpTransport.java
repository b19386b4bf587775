package fr.pcsoft.wdjava.ws.soap;

import fr.pcsoft.wdjava.ws.WDWSException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.ksoap2clone.transport.ServiceConnection;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Transport HTTP d'une requête SOAP : poste l'enveloppe à l'adresse du service et lit l'enveloppe de la réponse.
 */
public class WsHttpTransport
{
  private final String m_url;
  private int m_options=0;
  private ServiceConnection m_connection=null;

  public WsHttpTransport( String _url )
  { m_url=_url;
  }

  /**
   * Définit les erreurs de certificat HTTPS ignorées.
   */
  public final void setOptions( int _options )
  { m_options=_options;
  }

  public final ServiceConnection getConnection()
  { return( m_connection );
  }

  /**
   * Accepte le certificat et le nom d'hôte du serveur sans les vérifier (erreurs de certificat HTTPS ignorées).
   */
  private static void ignorerErreursCertificat( HttpsURLConnection _connection ) throws IOException
  { TrustManager confiance=new X509TrustManager()
    { @Override
      public void checkClientTrusted( X509Certificate[] _chaine, String _type )
      {
      }

      @Override
      public void checkServerTrusted( X509Certificate[] _chaine, String _type )
      {
      }

      @Override
      public X509Certificate[] getAcceptedIssuers()
      { return( new X509Certificate[0] );
      }
    };
    try
    { SSLContext contexte=SSLContext.getInstance( "TLS" );
      contexte.init( null, new TrustManager[] { confiance }, null );
      _connection.setSSLSocketFactory( contexte.getSocketFactory() );
      _connection.setHostnameVerifier( (_hote, _session) -> true );
    }
    catch( GeneralSecurityException e )
    { throw new IOException( e );
    }
  }

  /**
   * Envoie la requête et lit la réponse dans son enveloppe (une faute SOAP devient le corps reçu).
   * 
   * @throws WDWSException si le service ne peut être joint ou ne répond pas par une enveloppe SOAP
   */
  public final void call( WsRequest _request ) throws WDWSException
  { try
    { ByteArrayOutputStream buffer=new ByteArrayOutputStream();
      KXmlSerializer writer=new KXmlSerializer();
      writer.setOutput( buffer, "UTF-8" );
      writer.startDocument( "UTF-8", null );
      _request.getEnvelope().write( writer );
      writer.endDocument();
      
      m_connection=new ServiceConnection( m_url );
      if ((m_options != 0) && (m_connection.getConnection() instanceof HttpsURLConnection))
      { ignorerErreursCertificat( (HttpsURLConnection)m_connection.getConnection() );
      }
      m_connection.setRequestProperty( "Content-Type", "text/xml; charset=utf-8" );
      m_connection.setRequestProperty( "SOAPAction", "\"" + _request.getOperation().getSoapAction() + "\"" );
      String utilisateur=_request.getUtilisateur();
      if ((utilisateur != null) && (utilisateur.length() > 0))
      { String motDePasse=(_request.getMotDePasse() != null) ? _request.getMotDePasse() : "";
        m_connection.setRequestProperty( "Authorization", "Basic " + Base64.getEncoder().encodeToString( (utilisateur + ":" + motDePasse).getBytes( StandardCharsets.UTF_8 ) ) );
      }
      OutputStream os=m_connection.openOutputStream();
      os.write( buffer.toByteArray() );
      os.close();
      
      int code=m_connection.getResponseCode();
      InputStream is=m_connection.openInputStream();
      try
      { KXmlParser parser=new KXmlParser();
        parser.setFeature( XmlPullParser.FEATURE_PROCESS_NAMESPACES, true );
        parser.setInput( is, null );
        _request.getEnvelope().parse( parser );
      }
      catch( XmlPullParserException e )
      { throw new WDWSException( "HTTP " + code, e.getMessage() );
      }
      finally
      { is.close();
      }
    }
    catch( IOException e )
    { throw new WDWSException( String.valueOf( e.getMessage() ), e.toString() );
    }
  }
}
