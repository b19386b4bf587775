package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.android.AndroidSince;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager2;

public class WDAPIBluetooth
{
   /**
    * Collection of decoded strings.
    */
   private final static String[] encodedStrings = {
      decodeString( toScrambledChars( "" ) ),//0
      decodeString( toScrambledChars( "" ) ),//1
      decodeString( toScrambledChars( "" ) ),//2
      decodeString( toScrambledChars( "" ) ),//3
      decodeString( toScrambledChars( "" ) ),//4
      decodeString( toScrambledChars( "" ) ),//5
      decodeString( toScrambledChars( "" ) )//6
   };
   /**
    * Interroge la liste des périphériques Bluetooth selon différentes conditions.
    * 
    * @param _nMode Condition selon laquelle rechercher les périphériques Bluetooth (1 : tout périphérique).
    * @param _nDuree Durée de recherche en secondes des périphériques Bluetooth.
    * @param _nNombreMaxPériphérique Nombre maximal de périphériques pouvant être recherchés.
    * @param _nFiltre Caractéristique des périphériques recherchés.
    * @return Une chaîne contenant la liste des périphériques, chaîne vide en cas d'erreur.
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDChaine btListePeripherique( int _nMode, int _nDuree, int _nNombreMaxPériphérique, int _nFiltre )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 0 ], true, false, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDChaine(
            BluetoothManager2.getInstance().scanDevices( _nMode == 1 ? true : false, _nDuree, _nNombreMaxPériphérique ) );
      }catch( BluetoothException e)
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
         return new WDChaine( "" );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Indique si l&#146;appareil est visible en Bluetooth.
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDBooleen btEstVisible()
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 6 ], true, false, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDBooleen( BluetoothManager2.getInstance().isDiscoverable() );
      }catch( BluetoothException e )
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
         return new WDBooleen( false );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Demande l&#146;état du module Bluetooth avec une procédure de rappel.
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static void btEtat( WDMarker _pFctBTCallBack )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 1 ], true, false,
         AndroidVersion.ECLAIR.getNumero() );
      try
      {
         BluetoothManager2.getInstance().registerCallback( _pFctBTCallBack );
      }catch( BluetoothException e )
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Indique si l&#146;unité Bluetooth est réceptive aux demandes d&#146;autres unités Bluetooth.
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDBooleen btAccepteConnexion()
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 2 ], true, false, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDBooleen( BluetoothManager2.getInstance().isConnectable() );
      }catch( BluetoothException e)
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
         return new WDBooleen( false );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Change la visibilité de l&#146;appareil Bluetooth.
    * 
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDBooleen btChangeVisibilite( boolean _bRendreVisible, int _nDurée )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 5 ], ContextManager.FLAG_NEW_CONTEXT, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDBooleen( BluetoothManager2.getInstance().setDiscoverable( _bRendreVisible, _nDurée ) );
      }catch( BluetoothException e )
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
         return new WDBooleen( false );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Active le module Bluetooth. Renvoie -1 en cas d&#146;erreur.
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDEntier4 btActive( boolean _bActiveSyncVisible )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 3 ], true, false, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDEntier4( BluetoothManager2.getInstance().setEnabled( _bActiveSyncVisible ) );
      }catch( BluetoothException e )
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
         return new WDEntier4( -1 );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Renvoie l&#146;état du module Bluetooth, -1 en cas d&#146;erreur.
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDEntier4 btEtat()
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 1 ], true, false, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDEntier4( BluetoothManager2.getInstance().getState2() );
      }catch( BluetoothException e)
      {
         WDErreurManager.raiseContextError( contexte, e.getMessage(), e.getErrorCode() );
         return new WDEntier4( -1 );
      }
      finally
      {
         contexte.release();
      }
   }
   /**
    * Obtient des informations particulières sur un périphérique de la dernière liste obtenue.
    * 
    */
   @AndroidSince( version = AndroidVersion.ECLAIR )
   public static WDChaine btInfoPeripherique( int _nNumeroTableau, int _nNumeroInformation )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 4 ], true, false, AndroidVersion.ECLAIR.getNumero() );
      try
      {
         return new WDChaine( BluetoothManager2.getInstance().getDeviceInfo( _nNumeroTableau, _nNumeroInformation ) );
      }finally
      {
         contexte.release();
      }
   }
   /**
    * Interroge la liste des périphériques Bluetooth avec les valeurs par défaut
    * (mode 0, durée 240 secondes, 10 périphériques, filtre 0).
    * 
    * @see #btListePeripherique(int, int, int, int)
    */
   public static WDChaine btListePeripherique()
   {
      return btListePeripherique( 0, 240, 10, 0 );
   }
   /**
    * Interroge la liste des périphériques Bluetooth (filtre 0 par défaut).
    * 
    * @param _nMode Condition selon laquelle rechercher les périphériques Bluetooth.
    * @param _nDuree Durée de recherche en secondes.
    * @param _nNombreMaxPériphérique Nombre maximal de périphériques.
    * @see #btListePeripherique(int, int, int, int)
    */
   public static WDChaine btListePeripherique( int _nMode, int _nDuree, int _nNombreMaxPériphérique )
   {
      return btListePeripherique( _nMode, _nDuree, _nNombreMaxPériphérique, 0 );
   }
   /**
    * Interroge la liste des périphériques Bluetooth (10 périphériques et filtre 0 par défaut).
    * 
    * @param _nMode Condition selon laquelle rechercher les périphériques Bluetooth.
    * @param _nDuree Durée de recherche en secondes.
    * @see #btListePeripherique(int, int, int, int)
    */
   public static WDChaine btListePeripherique( int _nMode, int _nDuree )
   {
      return btListePeripherique( _nMode, _nDuree, 10, 0 );
   }
   /**
    * Interroge la liste des périphériques Bluetooth (durée 240 secondes, 10 périphériques et filtre 0 par défaut).
    * 
    * @param _nMode Condition selon laquelle rechercher les périphériques Bluetooth.
    * @see #btListePeripherique(int, int, int, int)
    */
   public static WDChaine btListePeripherique( int _nMode )
   {
      return btListePeripherique( _nMode, 240, 10, 0 );
   }
   /**
    * Change la visibilité de l&#146;appareil Bluetooth pour une durée par défaut de 120 secondes.
    * 
    * @param _bRendreVisible Accessible ou Non_Accessible.
    * @return VRAI si ok, FAUX sinon
    */
   public static WDBooleen btChangeVisibilite( boolean _bRendreVisible )
   {
      return btChangeVisibilite( _bRendreVisible, 120 );
   }
   /**
    * Active le module Bluetooth avec la valeur par défaut (vrai).
    */
   public static WDEntier4 btActive()
   {
      return btActive( true );
   }
   private static String decodeString(final char[] chars) {
	   final int length = chars.length;
	   for (int i=0; length > i; i++) {
		   int c = chars[i];
		   switch (i % 5) {
			   case 0: c ^= 63; break;
			   case 1: c ^= 23; break;
			   case 2: c ^= 90; break;
			   case 3: c ^= 35; break;
			   default: c ^= 126;
		   }
		   chars[i] = (char)c;
	   }
	   
	   return new String(chars).intern();
   }
   private static char[] toScrambledChars(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 126);
		}
		return chars;
	}
}
