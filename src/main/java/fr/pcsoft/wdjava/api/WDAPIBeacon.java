package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.beacon.BeaconException;
import fr.pcsoft.wdjava.beacon.BeaconGroupeAllocator;
import fr.pcsoft.wdjava.beacon.WDBeaconGroupe;
import fr.pcsoft.wdjava.beacon.WDBeaconManager;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

import java.util.LinkedList;
import java.util.List;

public class WDAPIBeacon
{
   private final static String[] encodedStrings = {
      decodeString( toScrambledChars( "" ) ),//0
      decodeString( toScrambledChars( "" ) ),//1
      decodeString( toScrambledChars( "" ) ),//2
      decodeString( toScrambledChars( "" ) ),//3
      decodeString( toScrambledChars( "" ) ),//4
      decodeString( toScrambledChars( "" ) ),//5
      decodeString( toScrambledChars( "" ) ),//6
      decodeString( toScrambledChars( "" ) )//7
   };
   /**
    * Cette fonction permet d'obtenir un objet BeaconGroupe à partir d'un
    * paramètre WLangage objet.
    * Une erreur est signalée si l'objet ne contient pas de beacon groupe.
    * @param objet Objet WLangage auquel on souhaite récupérer une
    *           instance de beacon groupe.
    * @param _nNumeroParam Numéro du paramètre, repris dans le message d'erreur.
    * @return WDBeaconGroupe Beacon groupe contenu dans l'objet WLangage ou null
    *         si il n'y a pas de beacon groupe associé.
    */
   private static final WDBeaconGroupe toBeaconGroupe( WDObjet objet, int _nNumeroParam )
   {
      WDBeaconGroupe beaconGroupeReturn = null;
      if( objet != null )
      {
         beaconGroupeReturn = objet.checkType( WDBeaconGroupe.class );
      }
      if( beaconGroupeReturn == null )
      {
         WDErreurManager.raiseError( new String[]{
            fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.formatMessage( encodedStrings[ 1 ], String.valueOf( _nNumeroParam ) ),
            fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.formatMessage( encodedStrings[ 2 ],
                                                           objet != null ? objet.getNomType() : "",
                                                           fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getMessage( encodedStrings[ 0 ], new String[0] ) )
         } );
      }
      return beaconGroupeReturn;
   }
   /**
    * <p>
    * Cette fonction arrête la détection d'un groupe de balise pour l'application en arrière plan.<br/>
    * L'objet peut être une collection de beacon groupe ou un beacon groupe seul.<br/>
    * <br/>
    * Nécessite la version Android 4.3 minimum.
    * </p>
    * 
    * @wlangage
    * @param balises Balises concernées, ou null
    * @return Booléen - VRAI si la recherche a pu s' arreter pour l' application en arrière plan, FAUX sinon.
    */
   public final static WDObjet beaconArreteDetectionEnArrierePlan( WDObjet balises )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 3 ], ContextManager.FLAG_DEFAULT, AndroidVersion.JELLY_BEAN_MR2.getNumero() );
      try
      {      
         List<WDBeaconGroupe> listeBeacon = null;
         if( balises != null ) 
         {
            listeBeacon = new LinkedList<WDBeaconGroupe>();
            IWDCollection collect = balises.checkType( IWDCollection.class );
            WDBeaconGroupe beacon = null;
            if( collect != null )
            {
               //L'objet passé en paramètre est une collection.
               int nTailleListe = ( int ) collect.getNbElementTotal();
               for( int i = 0; i < nTailleListe; i++ )
               {
                  beacon = collect.getElementByIndice( i ).checkType( WDBeaconGroupe.class );
                  if( beacon != null )
                  {
                     listeBeacon.add( beacon );
                  }
               }
            }else
            {
               listeBeacon.add( toBeaconGroupe( balises, 1 ) );
            }
         }
         WDBeaconManager.stopBackgroundDetection( listeBeacon );
               return new WDBooleen( true );
            } catch( BeaconException ce )
            {
               WDErreurManager.handleException( ce );
               return new WDBooleen( ce.getReturnValue() );
      }finally
      {
         contexte.release();
      }
   }
   /**
    * Arrête la détection en arrière plan, sans préciser de balises.<br/>
    * <br/>
    * <p>
    * Nécessite la version Android 4.3 minimum. 
    * </p>
    * 
    * @return Booléen - VRAI si la recherche a pu s'arrêter pour l' application, FAUX sinon.
    */
   public final static WDObjet beaconArreteDetectionEnArrierePlan()
   {
      return beaconArreteDetectionEnArrierePlan( null );
   }
   /**
    * Cette fonction permet d'arrêter la détection précise des balises.<br/>
    * <br/>
    * <p>
    * Nécessite la version Android 4.3 minimum. 
    * </p>
    */
   public final static WDObjet beaconArreteDetectionPrecise()
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 5 ], ContextManager.FLAG_DEFAULT, AndroidVersion.JELLY_BEAN_MR2.getNumero() );
      try
      {      
         WDBeaconManager.stopPreciseDetection();
         return new WDBooleen( true );
      } catch( BeaconException ce )
      {
         WDErreurManager.handleException( ce );
         return new WDBooleen( ce.getReturnValue() );
      }finally
      {
         contexte.release();
      }
   }
   /**
    * Cette fonction permet de démarrer la détection précise d'une balise.<br/>
    * <br/>
    * <p>
    * Nécessite la version Android 4.3 minimum. 
    * </p>
    *
    * @wlangage
    * @param balise poBaliseUUIDMajeurMineur Balise concernée par la mise à jour
    * @param marker pMarqueurEvenementBeacon Marqueur évènement proprement dit
    */
   public final static WDObjet beaconDetectePrecis( WDObjet balise, WDMarker marker )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 6 ], ContextManager.FLAG_DEFAULT, AndroidVersion.JELLY_BEAN_MR2.getNumero() );
      try 
      {      
          WDBeaconManager.startPreciseDetection( toBeaconGroupe( balise, 1 ), marker );
         return new WDBooleen( true );
      } catch( BeaconException ce )
      {
         WDErreurManager.handleException( ce );
         return new WDBooleen( ce.getReturnValue() );
      }finally
      {
         contexte.release();
      }
   }
   /**
    * Cette fonction permet de détecter un groupe de balises pour l'application en arrière plan.<br/>
    * L'objet peut être une collection de beacon groupe ou un beacon groupe seul.<br/>
    * <br/>
    * <p>
    * Nécessite la version Android 4.3 minimum. 
    * </p>
    *
    * @wlangage
    * @param balises pstListeBaliseUUIDMajeurMineur Collection de balises concernée par la mise à jour
    * @param marker pMarqueurEvenementBeacon Marqueur évènement proprement dit
    */
   public final static WDObjet beaconDetecteEnArrierePlan( WDObjet balises, WDMarker marker )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 4 ], ContextManager.FLAG_DEFAULT, AndroidVersion.JELLY_BEAN_MR2.getNumero() );
      try
      {      
         List<WDBeaconGroupe> listeBeacon = new LinkedList<WDBeaconGroupe>();
         IWDCollection collect = balises.checkType( IWDCollection.class );

         WDBeaconGroupe beacon = null;
         if( collect != null )
         {
            //L'objet passé en paramètre est une collection.
            int nTailleListe = ( int ) collect.getNbElementTotal();
            for( int i = 0; i < nTailleListe; i++ )
            {
               beacon = collect.getElementByIndice( i ).checkType( WDBeaconGroupe.class );
               if( beacon != null )
               {
                  listeBeacon.add( beacon );
               }
            }
         } else
         {
            listeBeacon.add( toBeaconGroupe( balises, 1 ) );
         }
         WDBeaconManager.startBackgroundDetection( listeBeacon, marker );
         return new WDBooleen( true );
      } catch( BeaconException ce )
      {
         WDErreurManager.handleException( ce );
         return new WDBooleen( ce.getReturnValue() );
      }finally
      {
         contexte.release();
      }
   }
   /**
    * <p>
    * 	Cette fonction retourne une collection de beacon groupe avec les balises ayant actuellement une recherche active en arrière plan.
    * </p>
    * <br/><br/>
    * <p>
    * Nécessite la version Android 4.3 minimum. 
    * </p>
    * 
    * @return Collection de balise avec une recherche active en arrière plan
    */
   public final static WDObjet beaconListeDetectionEnArrierePlan()
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 7 ], ContextManager.FLAG_DEFAULT, AndroidVersion.JELLY_BEAN_MR2.getNumero() );
      try
      {      
         List<WDBeaconGroupe> liste = WDBeaconManager.getBackgroundDetections();
         return new WDTableauSimple( liste, new BeaconGroupeAllocator() );
      }finally
      {
         contexte.release();
      }
   }
   private final static int defaultIndex = 1;
   private static String decodeString(final char[] chars) {
	   final int length = chars.length;
	   for (int i=0; length > i; i++) {
		   int c = chars[i];
		   switch (i % 5) {
			   case 0: c ^= 73; break;
			   case 1: c ^= 113; break;
			   case 2: c ^= 107; break;
			   case 3: c ^= 77; break;
			   default: c ^= 123;
		   }
		   chars[i] = (char)c;
	   }
	   
	   return new String(chars).intern();
   }
   private static char[] toScrambledChars(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 123);
		}
		return chars;
	}
}
