/*
 * Static registry and gateway for web-service calls. declarerWebService stores an id-to-URL
 * mapping that getWDSLStream later reads to open the service description, so declaration must come
 * before that call. getClientWS keeps one WDWSClientJNI per address and user. The other methods
 * call native functions through WDJNIHelper with fixed module and function numbers and wrap any
 * returned handle in WDHTTPRequete or WDXSDEntiteJNI.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.KeyPaddedMap;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.net.http.WDHTTPRequete;

import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class WDWSManager
{
   private static final String[] strings = new String[]{decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),};

   public static final void declarerWebService(String id, String url)
   {
      // Asserts that the id has not been declared before, then stores its URL.
      AssertionReporter.assertNull((Object) serviceUrls.get(id), strings[2]);
      serviceUrls.put(id, url);
   }

   public static byte[] buildSOAPRequest(String id, WDObjet[] params) throws WDJNIException
   {
      // The native side builds the SOAP request for the declared service and returns it as bytes.
      return WDJNIHelper.callByteArrayFunction(4, 48, id, params);
   }

   private static final HashMap<String, String> serviceUrls = new KeyPaddedMap<>(4);

   @Deprecated
   public static final fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition getDocumentWSDL(String urlComplete)
   {
      // Always reports an assertion failure and returns null.
      AssertionReporter.fail(strings[0]);
      return null;
   }

   public static InputStream getWDSLStream(final String id)
   {
      // For an unknown id no stream is opened; an error is raised and null is returned.
      String urlComplete = serviceUrls.get(id);
      InputStream reader = null;
      if (urlComplete != null)
         reader = ResourceLoader.openStream(urlComplete);

      if (urlComplete == null)
      {
         WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[1], id));
      }

      return reader;
   }

   /**
    * Client cache, created on the first getClientWS call.
    */
   private static HashMap<String, WDWSClientJNI> ws          = null;

   private static HashMap<String, SoftReference<fr.pcsoft.wdjava.ws.wsdl.WsdlDefinition>> wsdl  = new KeyPaddedMap<>(4);

   public static WDXSDEntiteJNI getHeader(WDObjet ws, String nomHeader) throws WDJNIException
   {
      // Fetches a named header from the client's native object and wraps the returned handle in an
      // entity.
      return new WDXSDEntiteJNI(WDJNIHelper.callLongFunction(4, 47, ws.getIdentifiantJNI(), nomHeader));
   }

   public static final WDWSClientJNI getClientWS(String adresse, String user)
   {
      String key = adresse + user + "";
      WDWSClientJNI ws = null;

      if (WDWSManager.ws != null)
      {
         ws = WDWSManager.ws.get(key);
      }

      if (ws == null)
      {
         ws = new WDWSClientJNI(adresse, user);

         if (WDWSManager.ws == null)
         {
            WDWSManager.ws = new KeyPaddedMap<>(4);
         }
         WDWSManager.ws.put(key, ws);

      }

      return ws;
   }

   public static void addHeader(WDWSClientJNI ws, String nom, WDObjet valeur, String espace) throws WDJNIException
   {
      // Module 10, function 67 with name, value and namespace; the second addHeader uses the same
      // function with an entity handle and ignores its returned value.
      WDJNIHelper.callVoidFunction(10, 67, ws.getIdentifiantJNI(), nom, valeur, espace);
   }

   public static void addAttribute(WDXSDEntiteJNI xsdValeur, String attribut,String valeur) throws WDJNIException
   {
      WDJNIHelper.callVoidFunction(4, 49, xsdValeur.getIdentifiantJNI(), attribut, valeur);
   }

   public static void addHeader(WDWSClientJNI ws, WDXSDEntiteJNI xsd) throws WDJNIException
   {
      WDJNIHelper.callLongFunction(10, 67, ws.getIdentifiantJNI(), xsd.getIdentifiantJNI());
   }

   /**
    * Construit la requête HTTP correspondante à l'appel du WebService.
    * @param id Identifiant
    * @param params Les paramètres envoyés avec la requête.
    * @return la requête HTTP.
    * @throws WDJNIException
    */
   public static WDHTTPRequete buildHTTPRequest(String id, WDObjet[] params) throws WDJNIException
   {
      // The native side builds the HTTP request for the service, and its handle is wrapped in a
      // WDHTTPRequete.
      return new WDHTTPRequete(WDJNIHelper.callLongFunction(4, 56, id, params));
   }


   /**
    * XORs each character with one of five keys chosen by its index modulo 5 and interns the
    * result.
    */
   private static String decodeString(char[] tmp)
   {
      for (int i = 0, len = tmp.length; i < len; i++)
      {
         switch (i % 5)
         {
            case 0:
               tmp[i] ^= 0x5b;
               break;
            case 1:
               tmp[i] ^= 0x2f;
               break;
            case 2:
               tmp[i] ^= 0x39;
               break;
            case 3:
               tmp[i] ^= 0x77;
               break;
            default:
               tmp[i] ^= 0x3;
               break;
         }
      }
      return (new String(tmp)).intern();
   }

   private static char[] toPaddedChars(String str)
   {
      char[] tmp = str.toCharArray();
      if (tmp.length == 1)
         tmp[0] ^= 0x3;
      return tmp;
   }

}
