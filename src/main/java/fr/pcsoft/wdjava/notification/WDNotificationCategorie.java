/*
 * Models a notification channel's settings (identifier, name, description, priority, sound,
 * vibration, light and its colour, badge, lock-screen visibility) as a runtime object with typed
 * properties. setProp routes each property ID by kind to setPropString, setPropInt or
 * setPropBooleen, which hold the special conversions: colours go through ColorHelper, sounds
 * through setSon, and priority is a small 0 to 4 code rather than a platform importance. toChannel
 * and fromChannel translate between this object and an Android NotificationChannel, and fromJson
 * fills one from prefixed JSON keys. writeToParcel and the Parcel constructor move the object
 * between components in one fixed field order.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorHelper;

import org.json.JSONException;
import org.json.JSONObject;

@WDTypeAlias(value = "notificationCat\u00e9gorie")
public class WDNotificationCategorie
             extends WDObjetProprietes 
             implements Parcelable
{  
  /**
   * Indexed lookups: 0 is the text that stands for the system default sound, 1 is the no-value
   * error key, 2 is the JSON key prefix, 3 is the error key for a missing name or identifier, and
   * 4 is the type-name key.
   */
  private static final String[] chaines = { decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ) };
 
 /**
  * These initial values must match razVariable: badge and lock-screen display on, green light,
  * priority 0, no vibration, no light, and null strings and sound.
  */
 private boolean badgeActif = true;  
 private boolean visibleSurEcranVerrouillage = true;  
 /**
  * Stored in Android colour form; getProp converts it back to the language's colour form, and
  * setCouleurLed converts the other way.
  */
 private int couleurLed = Color.GREEN;  
 /**
  * Language-side priority code, 0 to 4, which is mapped to a platform importance only in
  * toChannel.
  */
 private int priorite = 0;  
 private boolean vibration = false;  
 private boolean affichageLed = false;  
 private String identifiant = null;  
 private String nom = null;  
 private String description = null;  
 /**
  * Null means no sound; for the default sound, the platform default URI object itself is kept so
  * that getSon can recognise it.
  */
 private Uri son = null;  
  
 public static final EWDPropriete[] proprietes = { 
      EWDPropriete.PROP_IDENTIFIANT,  
      EWDPropriete.PROP_NOM,  
      EWDPropriete.PROP_DESCRIPTION,
      EWDPropriete.PROP_PRIORITE,  
      EWDPropriete.PROP_SON,
      EWDPropriete.PROP_VIBRATION,  
      EWDPropriete.PROP_AFFICHAGELED,  
      EWDPropriete.PROP_COULEURLED,  
      EWDPropriete.PROP_BADGEACTIF,  
      EWDPropriete.PROP_VISIBLESURECRANVERROUILLAGE  
    }; 

 public WDNotificationCategorie()
  {
  }
 /**
  * Must read in the order writeToParcel writes: three strings, priority, light flag, colour,
  * vibration flag, a sound marker followed by the Uri only when the marker is positive, then the
  * badge and lock-screen flags.
  */
 public WDNotificationCategorie( Parcel source )
  {
   identifiant = source.readString();
   nom = source.readString();
   description = source.readString();
   priorite = source.readInt();
   // Booleans travel as ints: 0 is false and any other value is true.
   affichageLed = source.readInt() == 0 ? false : true;
   couleurLed = source.readInt();
   vibration = source.readInt() == 0 ? false : true;
   int hasSon = source.readInt();
   if( hasSon > 0 )
   {
     son = Uri.CREATOR.createFromParcel( source );
   }
   badgeActif = source.readInt() == 0 ? false : true;
   visibleSurEcranVerrouillage = source.readInt() == 0 ? false: true;
  }

 @Override
 protected int getTypeId()
  {
    return 2063;
  }
 
 /**
  * Retourne la valeur de la propriété désignée par son identifiant.
  * 
  * @return la valeur de la propriété
  */
 @Override
 public WDObjet getProp( final EWDPropriete propID )
 {
   switch( propID )
   {
     case PROP_IDENTIFIANT: return new WDChaine( identifiant );
     case PROP_NOM: return new WDChaine( nom );
     case PROP_DESCRIPTION: return new WDChaine( description );
     // getSon gives null when no sound is set, so the string then wraps null.
     case PROP_SON: return new WDChaine( getSon() );
     case PROP_PRIORITE: return new WDEntier4( priorite );
     case PROP_COULEURLED: return new WDEntier4( ColorHelper.toWDColor( couleurLed ) );
     case PROP_VIBRATION: return new WDBooleen( vibration );
     case PROP_AFFICHAGELED: return new WDBooleen( affichageLed );
     case PROP_BADGEACTIF: return new WDBooleen( badgeActif );
     case PROP_VISIBLESURECRANVERROUILLAGE: return new WDBooleen( visibleSurEcranVerrouillage );
   }
   return super.getProp( propID );
 }
 
 @Override public void setProp( final EWDPropriete propID, final WDObjet value ) 
 {
   switch( propID )
   {
     case PROP_IDENTIFIANT:
     case PROP_NOM:
     case PROP_DESCRIPTION:
     // Properties are grouped by kind so that each value is converted once, with getString, getInt
     // or getBoolean, and handed to the matching typed setter.
     case PROP_SON: setPropString( propID, value.getString() ); break;
     case PROP_PRIORITE:
     case PROP_COULEURLED: setPropInt( propID, value.getInt() ); break;
     case PROP_AFFICHAGELED: 
     case PROP_VIBRATION: 
     case PROP_BADGEACTIF: 
     case PROP_VISIBLESURECRANVERROUILLAGE: setPropBooleen( propID, value.getBoolean()); break;
     default: super.setProp( propID, value ); break;
   }
 }
  
  @Override
 protected void setPropString( final EWDPropriete propID, final String value )
  {
    switch( propID )
    {
      case PROP_IDENTIFIANT: identifiant = value; break;
      case PROP_NOM: nom = value; break;
      case PROP_DESCRIPTION: description = value; break;
      // Sound text is not stored as given but is turned into a Uri by setSon.
      case PROP_SON: setSon( value ); break;
      
      default: super.setPropString( propID, value );
    }
  }




 @Override
 public void setPropBooleen( final EWDPropriete propID, final boolean value )
  {
    switch( propID )
    {
    case PROP_VIBRATION: vibration = value; break;
    case PROP_AFFICHAGELED: affichageLed = value; break;
    case PROP_BADGEACTIF: badgeActif = value; break;
    case PROP_VISIBLESURECRANVERROUILLAGE: visibleSurEcranVerrouillage = value; break;
    
      default: super.setProp( propID, value );
    }
 }

 private void setCouleurLed( final int color )
 {
   // A colour of 0 counts as unset and falls back to green; any other value is converted from the
   // language form to an Android colour.
   couleurLed = ( color == 0 ? Color.GREEN : ColorHelper.toAndroidColor( color ));
 }

 @Override
 public void setPropInt( final EWDPropriete propID, final int value )
  {
    switch( propID )
    {
      case PROP_PRIORITE: priorite = value; break;
      case PROP_COULEURLED: 
        setCouleurLed( value ); break;
      default: super.setPropInt( propID, value );
    }
 }


@Override
 public EWDPropriete[] getProprietes()
  {
    return proprietes;
  }

 @Override
 public WDNotificationCategorie getClone()
  {
    return (WDNotificationCategorie)super.getClone();
  }

 /**
  * Signale une erreur : ce type n'a pas de valeur.
  * 
  * @return null
  */
 @Override
 public WDObjet getValeur()
 {
   // Reading the category as a single value is not supported, so an error is reported and null is
   // returned.
   WDErreurManager.signalerErreur( MessageFormatter.getErrorMessage( chaines[1], getNomType() ) );
   return null;
 }
 
 /**
  * Retourne le nom du type tel qu'il peut être utilisé via directement dans le code du projet WinDev;
  * 
  * @return le nom du type tel qu'il apparait dans le code du WinDev
  */
 @Override
 public String getNomType()
 {
   return MessageFormatter.getMessage( chaines[4], new String[] {}  );
 }
 

  /**
   * Définit la valeur de l'objet via un objet ayant un type compatible.
   * <br>
   * <i><u>Remarque</u> : si le type n'est pas compatible, la classe parente traite la valeur.</i>
   * 
   * @param nouvelleValeur 
   *          la valeur à définir dans l'objet
   */
 @Override
 public void setValeur( final WDObjet nouvelleValeur )
  {  
 	 // The Uri reference is shared with the source, not copied; when the value is not a category,
 	 // the parent class handles it.
 	 WDNotificationCategorie source = nouvelleValeur.checkType( WDNotificationCategorie.class );
    if( source != null )
    { 
        identifiant = source.identifiant; 
        nom = source.nom; 
        description = source.description; 
        priorite = source.priorite; 
        affichageLed = source.affichageLed; 
        couleurLed = source.couleurLed; 
        vibration = source.vibration; 
        son = source.son; 
        badgeActif = source.badgeActif; 
        visibleSurEcranVerrouillage = source.visibleSurEcranVerrouillage; 
    }
    else
    {
      super.setValeur( nouvelleValeur );
    }
  }

  /**
   * Remet les propriétés à leurs valeurs par défaut.
   */
  @Override
  public void razVariable()
  { 
    identifiant = null; 
   	nom = null; 
   	description = null; 
   	priorite = 0; 
   	affichageLed = false; 
   	couleurLed = Color.GREEN; 
   	vibration = false; 
   	son = null; 
   	badgeActif = true; 
   	visibleSurEcranVerrouillage = true; 
  }

  /**
  * Libère les références détenues par l'objet.
  */
  @Override
  public void release()
  {
    // Only reference fields are cleared; priority, colour and the flags keep their values.
    identifiant = null; 
    nom = null; 
    description = null; 
    son = null; 
  }


  
  public final boolean hasNom()
  {
    return StringUtils.isEmpty( nom ) == false;
  }

  public final boolean hasIdentifiant()
  {
    return StringUtils.isEmpty( identifiant ) == false;
  }
 
  private String getSon()
  {
    // The reference comparison recognises the exact URI object that setSon stores for the
    // default-sound text; any other non-null Uri is returned as its string form.
    if( son == Settings.System.DEFAULT_NOTIFICATION_URI )
    {
      return chaines[0];
    }
    else if( son != null )
    {
      return son.toString();
    }
    return null;
  }
  private void setSon( final String sSon )
  {
    // equals is called on the argument, so it must not be null; the default-sound text maps to the
    // platform default URI, other non-empty text maps to a resource URI through ResourceLoader,
    // and empty text clears the sound.
    if( sSon.equals( chaines[0] ))
    {
      son = Settings.System.DEFAULT_NOTIFICATION_URI;
    }
    else if( StringUtils.isEmpty( sSon ) == false )
    {
      son = ResourceLoader.getUri( sSon );
    }
    else
    {
      son = null;
    }
  }

  /**
   * Copies a platform channel's settings; the name becomes an empty string when the channel has
   * none.
   */
  public static WDNotificationCategorie fromChannel( NotificationChannel channel )
  {
    WDNotificationCategorie cat = new WDNotificationCategorie();
    
    cat.identifiant = channel.getId();
    cat.nom = channel.getName() != null ? channel.getName().toString() : "";
    cat.description = channel.getDescription();
    cat.couleurLed = channel.getLightColor();
    cat.vibration = channel.shouldVibrate();
    cat.affichageLed = channel.shouldShowLights();
    cat.priorite = channel.getImportance();
    
    // La priorité 0 correspond à l'importance par défaut
    switch( channel.getImportance() )
    {
      // Reverse of toChannel's mapping, except that IMPORTANCE_MAX gives 4 while toChannel maps
      // both 3 and 4 to IMPORTANCE_HIGH, so a priority of 4 comes back as 3 after a round trip.
      case NotificationManager.IMPORTANCE_MIN:
        cat.priorite = 1;
        break;
      case NotificationManager.IMPORTANCE_LOW:
        cat.priorite = 2;
        break;
      case NotificationManager.IMPORTANCE_HIGH:
        cat.priorite = 3;
        break;
      case NotificationManager.IMPORTANCE_MAX:
        cat.priorite = 4;
        break;
      default:
        cat.priorite = 0;
        break;
    }    
    cat.badgeActif = channel.canShowBadge();
    cat.son = channel.getSound(); 
    // Any visibility other than public, including private, reads as not visible.
    cat.visibleSurEcranVerrouillage = channel.getLockscreenVisibility() == Notification.VISIBILITY_PUBLIC;
    return cat;
  }

  NotificationChannel toChannel()
  {
    // A channel needs both a non-empty name and a non-empty identifier, otherwise an error is
    // reported.
    if( !hasNom() || !hasIdentifiant() )
    {
      WDErreurManager.signalerErreur( MessageFormatter.getErrorMessage( chaines[3],  new String[] {}  ) );
    }
    
    // Priority code to importance: 1 gives MIN, 2 gives LOW, 3 and 4 give HIGH, and 0 or any other
    // value keeps DEFAULT; for example, priorite 2 yields IMPORTANCE_LOW.
    int priorite = NotificationManager.IMPORTANCE_DEFAULT;
    switch( this.priorite )
    {
      case 1:
        priorite = NotificationManager.IMPORTANCE_MIN;
        break;
      case 2:
        priorite = NotificationManager.IMPORTANCE_LOW;
        break;
      case 3:
      case 4:
        priorite = NotificationManager.IMPORTANCE_HIGH;
        break;
    }
    
    NotificationChannel channel = new NotificationChannel( identifiant, nom, priorite);
    channel.enableVibration( vibration );
    channel.enableLights( affichageLed );
    channel.setLightColor( couleurLed );
    // With a sound, the audio is tagged as notification usage; without one, setSound(null, null)
    // makes the channel silent instead of keeping the platform's default sound.
    if( son != null )
    {
      AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage( android.media.AudioAttributes.USAGE_NOTIFICATION ).build();
      channel.setSound( son, audioAttributes );
    }
    else
    {
      channel.setSound( null, null );
    }
    // An empty description is not passed on, so the channel keeps no description.
    if( StringUtils.isEmpty( description ) == false )
    {
      channel.setDescription( description );
    }
    channel.setShowBadge( badgeActif );
    // Hidden on the lock screen maps to VISIBILITY_SECRET, which fromChannel reads back as false.
    channel.setLockscreenVisibility( visibleSurEcranVerrouillage ? Notification.VISIBILITY_PUBLIC : Notification.VISIBILITY_SECRET );
    return channel;
  }
 
@Override
public void writeToParcel( Parcel dest, int flags )
{
  dest.writeString( identifiant );
  dest.writeString( nom );
  dest.writeString( description );
  dest.writeInt( priorite );
  dest.writeInt( affichageLed ? 1 : 0 );
  dest.writeInt( couleurLed );
  dest.writeInt( vibration ? 1 : 0 );
  // A 1 or 0 marker comes before the optional Uri so that the reader knows whether one follows.
  if( son != null )
  {
    dest.writeInt( 1 );
    son.writeToParcel( dest, flags );
  }
  else
  {
    dest.writeInt( 0 );
  }
  dest.writeInt( badgeActif ? 1 : 0 );
  dest.writeInt( visibleSurEcranVerrouillage ? 1 : 0 );
  
}

/**
 * Each listed property is looked up under the prefix from chaines[2] followed by the enum
 * constant's name and applied through setPropString; missing keys leave the defaults in place.
 * Malformed JSON makes the JSONObject constructor throw JSONException to the caller.
 */
public static WDNotificationCategorie fromJson( String json ) throws JSONException
  {
    JSONObject jsonObject = new JSONObject( json );
    WDNotificationCategorie cat = new WDNotificationCategorie();
    String prefixe = chaines[2];
    String nomPropriete = null;
    for( EWDPropriete propriete : proprietes )
    {
      nomPropriete = prefixe + propriete.name();
      try
      {
        if( jsonObject.has( nomPropriete ) )
        {
          cat.setPropString( propriete, jsonObject.getString( nomPropriete ) );
        }
      }
      catch( JSONException e )
      {
        throw e;
      }
    }
    return cat;
  }

@Override
public int describeContents()
{
  return 0;
}

@Override
public boolean isEvaluable()
{
  return false;
}
 
 /**
  * Parcelable contract: the platform looks up this static CREATOR field to rebuild categories from
  * a Parcel.
  */
 public static final NotificationCategorieCreator CREATOR = new NotificationCategorieCreator();
 
 // Restitue une chaîne stockée sous forme chiffrée
 private static String decode( char[] cs )
  {
   // Each char is XORed with a key chosen by its index modulo 5, so running the loop twice
   // restores the input; the array passed in is changed in place and the result is interned.
   int length = cs.length;
   for( int i = 0; length > i; i++ )
    {
     int cle;
     switch( i % 5 )
     {
       case 0: cle = 81; break;
       case 1: cle = 47; break;
       case 2: cle = 24; break;
       case 3: cle = 53; break;
       default: cle = 57; break;
     }
     cs[i] = (char)( cs[i] ^ cle );
    }
   return new String( cs ).intern();
  }

 private static char[] toChars( String s )
  {
   // A one-char input gets one extra XOR before decode runs, and longer or empty inputs pass
   // through unchanged.
   char[] cs = s.toCharArray();
   if( cs.length == 1 )
    {
     cs[0] ^= 0x39;
    }
   return cs;
  }
 
 }
