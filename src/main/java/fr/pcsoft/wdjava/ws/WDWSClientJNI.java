/*
 * Wraps a web-service client whose state lives on the native side and is reached through the
 * handle held by JniIdentified. Property reads and writes are routed by EWDPropriete code:
 * address, credentials and port go through string accessors, the three option codes through
 * integer accessors, and WS-Addressing and WS-Security through object accessors.
 * getIndicePropriete supplies the native slot number for each read. Method calls are forwarded by
 * name to the native object, and unknown property codes raise an error through WDErreurManager.
 */
package fr.pcsoft.wdjava.ws;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.JniIdentified;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDVoid;
import fr.pcsoft.wdjava.jni.WDJNIException;
import fr.pcsoft.wdjava.jni.WDJNIHelper;

@WDTypeAlias(name = "wsClient")
public class WDWSClientJNI extends JniIdentified
{
   /**
    * Message keys for the errors and the type name below, each built at class load by passing a
    * literal through toPaddedChars and then decodeString. Index 0 reports an unsupported property,
    * 3 a wrong value type (with 1 or 2 as the expected type), and 4 is the name returned by
    * getNomType.
    */
   private static final String[] strings = new String[]{decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars("")),
                                                        decodeString(toPaddedChars(""))};

   /**
    * Order matches the slot numbers 0 to 8 from getIndicePropriete, so a property's position here
    * equals its native slot.
    */
   public static final EWDPropriete[] propertyList = new EWDPropriete[]{EWDPropriete.PROP_UTILISATEUR,
                                                                        EWDPropriete.PROP_MOTDEPASSE,
                                                                        EWDPropriete.PROP_ADRESSE,
                                                                        EWDPropriete.PROP_IGNOREERREUR,
                                                                        EWDPropriete.PROP_PORT,
                                                                        EWDPropriete.PROP_METHODEHTTP,
                                                                        EWDPropriete.PROP_AUTHENTIFICATION,
                                                                        EWDPropriete.PROP_WSADDRESSING,
                                                                        EWDPropriete.PROP_WSSECURITY};

   public static final ObjectCreator<WDWSClientJNI> CREATOR = new WDWSClientJNICreator();

   /**
    * defaut constructor
    */
   public WDWSClientJNI()
   {
      super();
   }

   /**
    * constructor
    * @param adresse String
    * @param user String
    */
   public WDWSClientJNI(String adresse, String user)
   {
      // Creates a new native client from address and user; WDWSManager.getClientWS calls this and
      // caches the result per address and user.
      super(new String[]{adresse, user}, true);
   }

   /**
    * Ce constructeur prend un identifiant JNI en paramètre.
    * @param identifiant identifiant JNI
    */
   public WDWSClientJNI(long identifiant)
   {
      // Wraps an already existing native object by its handle instead of creating a new one.
      super(identifiant);
   }

   /**
    * Retourne le numero de propriete en fonction du code de propriete "PC".
    * @param code provient de EWDPropriete
    * @return int
    */
   @Override
   protected int getIndicePropriete(EWDPropriete code)
   {
      // Slot numbers follow propertyList order; for example PROP_PORT gives 4, which getProp then
      // passes to WDJNIHelper.getStringProperty.
      switch (code)
      {
         case PROP_UTILISATEUR:
            return 0;
         case PROP_MOTDEPASSE:
            return 1;
         case PROP_ADRESSE:
            return 2;
         case PROP_IGNOREERREUR:
            return 3;
         case PROP_PORT:
            return 4;
         case PROP_METHODEHTTP:
            return 5;
         case PROP_AUTHENTIFICATION:
            return 6;
         case PROP_WSADDRESSING:
            return 7;
         case PROP_WSSECURITY:
            return 8;
      }
      // The 0 after the error is only reached if raiseError returns to the caller.
      WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0]));
      return 0;
   }

   /**
    * retourne la liste des propriétés de la classe référencées dans PC
    * @return un tableau de EWDPropriete.
    */
   @Override
   public EWDPropriete[] getPropertyList()
   {
      return propertyList;
   }

   /**
    * Affecte une valeur à une des propriétés de la variable.
    * @param prop EWDPropriete : provient de la classe EWDPropriete (code PC)
    */
   @Override
   public void setProp(EWDPropriete prop, WDObjet value)
   {
      // Port is grouped with the string properties, so a numeric value is converted through
      // getString before it is stored.
      switch (prop)
      {
         case PROP_ADRESSE:
         case PROP_MOTDEPASSE:
         case PROP_UTILISATEUR:
         case PROP_PORT:
            setPropString(prop, value.getString());
            break;

         // These three are stored as integers, taken from the value with getInt.
         case PROP_IGNOREERREUR:
         case PROP_METHODEHTTP:
         case PROP_AUTHENTIFICATION:
            setPropInt(prop, value.getInt());
            break;

         case PROP_WSADDRESSING:
            // checkType returns null when the value is not an addressing object; the error then
            // reports the actual type name next to the expected one.
            WDWSAddressingJNI addressing = value.checkType(WDWSAddressingJNI.class);
            if (addressing != null)
            {
               setPropObject(prop, addressing);
            }
            else
            {
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3], value.getNomType(),
                     MessageFormatter.getMessage(strings[1])));
            }
            break;
         case PROP_WSSECURITY:
            WDWSSecurityJNI security = value.checkType(WDWSSecurityJNI.class);
            if (security != null)
            {
               setPropObject(prop, security);
            }
            else
            {
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[3], value.getNomType(),
                     MessageFormatter.getMessage(strings[2])));
            }
            break;

         // Any property outside the nine listed ones ends here, including codes that
         // getIndicePropriete would also reject.
         default:
            WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0]));
      }
   }

   /**
    * Obtient la valeur d'une des propriétés de la variable système
    * @param prop EWDPropriete : provient de la classe EWDPropriete (code PC)
    * @return WDObjet: de type WDChaine, WDEntier4...
    */
   @Override
   public WDObjet getProp(EWDPropriete prop)
   {
      // A WDJNIException from any native read is turned into a WLangage exception, and the method
      // then falls through to return null.
      try
      {
         switch (prop)
         {
            case PROP_ADRESSE:
            case PROP_MOTDEPASSE:
            case PROP_UTILISATEUR:
            case PROP_PORT:
               return new WDChaine(WDJNIHelper.getStringProperty(handle, getIndicePropriete(prop)));

            case PROP_IGNOREERREUR:
            case PROP_METHODEHTTP:
            case PROP_AUTHENTIFICATION:
               return new WDEntier4(WDJNIHelper.getIntProperty(handle, getIndicePropriete(prop)));

            case PROP_WSADDRESSING:
            {
               // Each read builds a new wrapper around the handle the native side returns.
               long adressing = WDJNIHelper.getObjectProperty(handle, getIndicePropriete(prop));

               return new WDWSAddressingJNI(adressing);
            }
            case PROP_WSSECURITY:
            {
               long security = WDJNIHelper.getObjectProperty(handle, getIndicePropriete(prop));

               return new WDWSSecurityJNI(security);
            }
            default:
               WDErreurManager.raiseError(MessageFormatter.getErrorMessage(strings[0]));
         }
      }
      catch (WDJNIException e)
      {
         WDErreurManager.raiseException(e);
      }
      // Reached only after an error or a caught exception.
      return null;
   }

   /**
    * appel de méthode dans PC
    * @param nomMethode String
    * @param params WDObjet[] nombre varible (0, 1, ...)
    * @return WDObjet
    */
   @Override
   public WDObjet invoquerMethode(String nomMethode, WDObjet... params)
   {
      try
      {
         // The method name and arguments are passed as they are to the native object behind the
         // handle.
         WDObjet result = WDJNIHelper.invokeMethod(handle, nomMethode, params);

         if (result == null)
         {
            // A null result becomes a WDVoid carrying the method name, so callers always get an
            // object back.
            result = new WDVoid(nomMethode);
         }
         return result;
      }
      catch (WDJNIException e)
      {
         WDErreurManager.raiseException((Throwable) e);
         // After the exception is raised, the native result code is returned as a boolean.
         return new WDBooleen(e.getResult());
      }
   }

   /**
    * Retourne le nom WLangage du type
    * @return String
    */
   @Override
   public String getNomType()
   {
      return MessageFormatter.getMessage(strings[4]);
   }

   /**
    * XORs each character in place with one of five keys chosen by its index modulo 5, then interns
    * the result so equal keys share one String instance.
    */
   private static String decodeString(char[] tmp)
   {
      for (int i = 0, len = tmp.length; i < len; i++)
      {
         switch (i % 5)
         {
            case 0:
               tmp[i] ^= 0x3E;
               break;
            case 1:
               tmp[i] ^= 0x34;
               break;
            case 2:
               tmp[i] ^= 0x63;
               break;
            case 3:
               tmp[i] ^= 0x3a;
               break;
            default:
               tmp[i] ^= 0x17;
               break;
         }
      }
      return (new String(tmp)).intern();
   }

   private static char[] toPaddedChars(String str)
   {
      char[] tmp = str.toCharArray();
      // A one-character input gets an extra XOR with the same key the default branch uses before
      // decodeString runs.
      if (tmp.length == 1)
         tmp[0] ^= 0x17;
      return tmp;
   }

   @Override
   protected int getIdModule()
   {
      // Fixed identifiers handed to the base class: module 4 and class index 14; WDWSManager also
      // passes module 4 to its native calls.
      return 4;
   }

   @Override
   protected int getIndiceClasse()
   {
      return 14;
   }

   @Override
   protected int getTypeCode()
   {
      // Type code 2008; the entity class WDWSEntiteXSD uses 2009.
      return 2008;
   }

}
