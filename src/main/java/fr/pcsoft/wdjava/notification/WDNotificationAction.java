/*
 * Holds the five text settings of one notification action button (label, icon resource name, click
 * action, reply choices and question label) and exposes them to the language runtime through
 * property IDs. getProp, setProp and setPropString all read and write the same private fields. The
 * object can cross component boundaries as a Parcelable: writeToParcel and the Parcel constructor
 * move the five strings in one fixed order, and CREATOR rebuilds instances. buildAction turns the
 * stored strings into a NotificationCompat.Action with a broadcast PendingIntent and, when reply
 * choices are set, a RemoteInput.
 */
package fr.pcsoft.wdjava.notification;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;
import androidx.core.app.RemoteInput;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.Collection;
import java.util.LinkedList;

@WDTypeAlias(value = "notificationAction")
public class WDNotificationAction
              extends WDObjetProprietes
              implements Parcelable
{
  /**
   * Reply entry that, when found among the split reply choices in buildAction, turns on free-form
   * input instead of being offered as a fixed choice.
   */
  private static final String saisieLibreToken = decode( toChars( "" ) );
  /**
   * Indexed lookups: entry 0 is the message key for the no-value error in getValeur, entry 1 is
   * the result key of the RemoteInput, and entry 2 is the message key for the type name.
   */
  private static final String[] chaines = { decode( toChars( "" ) ), decode( toChars( "" ) ), decode( toChars( "" ) ) };

  /**
   * All five fields start empty, and razVariable restores that state; release sets them to null
   * instead.
   */
  private String libelle = "";
  private String icone = "";
  private String actionClic = "";
  private String choixReponse = "";
  private String libelleQuestion = "";

  /**
   * Order in which getProprietes reports the property IDs; each one is handled by the switch
   * statements of getProp, setProp and setPropString.
   */
  public static final EWDPropriete[] proprietes = {
                                                    EWDPropriete.PROP_LIBELLEACTION, EWDPropriete.PROP_ICONE, EWDPropriete.PROP_ACTIONCLIC, EWDPropriete.PROP_CHOIXREPONSE, EWDPropriete.PROP_LIBELLEQUESTION
   };

  public WDNotificationAction()
  {
  }

  /**
   * Reads the strings in exactly the order writeToParcel writes them; changing one side without
   * the other shifts every later field.
   */
  public WDNotificationAction( Parcel source )
  {
    libelle = source.readString();
    icone = source.readString();
    actionClic = source.readString();
    choixReponse = source.readString();
    libelleQuestion = source.readString();
  }

  @Override
  protected int getTypeId()
  {
    return 2030;
  }

  @Override
  public WDObjet getProp( EWDPropriete propertyID )
  {
    switch( propertyID )
    {
      case PROP_LIBELLEACTION:
        return new WDChaine( getLibelle() );
      case PROP_ICONE:
        return new WDChaine( getIcone() );
      case PROP_ACTIONCLIC:
        return new WDChaine( getActionClic() );
      case PROP_CHOIXREPONSE:
        return new WDChaine( getChoixReponse() );
      case PROP_LIBELLEQUESTION:
        return new WDChaine( getLibelleQuestion() );
    }
    // IDs other than the five action properties fall through to the parent class.
    return super.getProp( propertyID );
  }

  @Override
  public void setProp( EWDPropriete propID, WDObjet newVal )
  {
    switch( propID )
    {
      case PROP_LIBELLEACTION:
        // Every action property is text, so each value is converted with getString before it is
        // stored.
        setLibelle( newVal.getString() );
        break;
      case PROP_ICONE:
        setIcone( newVal.getString() );
        break;
      case PROP_ACTIONCLIC:
        setActionClic( newVal.getString() );
        break;
      case PROP_CHOIXREPONSE:
        setChoixReponse( newVal.getString() );
        break;
      case PROP_LIBELLEQUESTION:
        setLibelleQuestion( newVal.getString() );
        break;
      default:
        super.setProp( propID, newVal );
    }
  }

  @Override
  protected void setPropString( EWDPropriete propID, String newVal )
  {
    switch( propID )
    {
      case PROP_LIBELLEACTION:
        setLibelle( newVal );
        break;
      case PROP_ICONE:
        setIcone( newVal );
        break;
      case PROP_ACTIONCLIC:
        setActionClic( newVal );
        break;
      case PROP_CHOIXREPONSE:
        setChoixReponse( newVal );
        break;
      case PROP_LIBELLEQUESTION:
        setLibelleQuestion( newVal );
        break;
      default:
        super.setPropString( propID, newVal );
    }
  }

  @Override
  public EWDPropriete[] getProprietes()
  {
    return proprietes;
  }

  @Override
  public WDObjet getValeur()
  {
    // This type has no single value to read, so reading it reports an error and yields null.
    WDErreurManager.signalerErreur( MessageFormatter.getErrorMessage( chaines[0], getNomType() ) );
    return null;
  }

  @Override
  public void setValeur( WDObjet valeur )
  {
    // checkType gives null when the value is not an action, and the parent class then handles the
    // assignment; otherwise the five fields are copied one by one.
    WDNotificationAction source = valeur.checkType( WDNotificationAction.class );
    if( source != null )
    {
      libelle = source.libelle;
      icone = source.icone;
      actionClic = source.actionClic;
      choixReponse = source.choixReponse;
      libelleQuestion = source.libelleQuestion;
    }
    else
    {
      super.setValeur( valeur );
    }
  }

  @Override
  public void razVariable()
  {
    libelle = "";
    icone = "";
    actionClic = "";
    choixReponse = "";
    libelleQuestion = "";
  }

  @Override
  public void release()
  {
    libelle = null;
    icone = null;
    actionClic = null;
    choixReponse = null;
    libelleQuestion = null;
  }

  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  public WDObjet getClone()
  {
    return (WDNotificationAction) super.getClone();
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getMessage(chaines[2], new String[0]);
  }

  private final String getIcone()
  {
    return icone;
  }

  private final void setIcone( String icon )
  {
    icone = icon;
  }

  private final String getLibelle()
  {
    return libelle;
  }

  private final void setLibelle( String label )
  {
    libelle = label;
  }

  final String getActionClic()
  {
    return actionClic;
  }

  private final void setActionClic( String action )
  {
    actionClic = action;
  }

  private final String getChoixReponse()
  {
    return choixReponse;
  }

  public final void setChoixReponse( String reponse )
  {
    choixReponse = reponse;
  }

  private final String getLibelleQuestion()
  {
    return libelleQuestion;
  }

  public final void setLibelleQuestion( String question )
  {
    libelleQuestion = question;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public void writeToParcel( Parcel dest, int flags )
  {
    dest.writeString( libelle );
    dest.writeString( icone );
    dest.writeString( actionClic );
    dest.writeString( choixReponse );
    dest.writeString( libelleQuestion );
  }

  /**
   * Returns null unless the icon name resolves to a resource id above zero and the label is
   * non-empty; resIcone starts at -1, so an empty icon name also fails the test.
   */
  final NotificationCompat.Action buildAction( Intent pIntent )
  {
    int resIcone = -1;
    if( !StringUtils.isEmpty( icone ) )
    {
      resIcone = ResourceLoader.getResourceId( icone );
    }

    if( ( resIcone > 0 ) && !StringUtils.isEmpty( libelle ) )
    {
      // The broadcast PendingIntent uses request code 0 and FLAG_CANCEL_CURRENT, so an existing
      // matching PendingIntent is cancelled and replaced by one carrying pIntent's current extras.
      NotificationCompat.Action.Builder builder = new NotificationCompat.Action.Builder( new NotificationCompat.Action( resIcone, libelle
         , PendingIntent.getBroadcast( WDApplicationManager.getInstance().getContext(), 0, pIntent, PendingIntent.FLAG_CANCEL_CURRENT ) ) );

      if( !StringUtils.isEmpty( choixReponse ) )
      {
        // The reply text is stored under the key held in chaines[1], and the receiver of the
        // broadcast must read it back with that same key.
        RemoteInput.Builder remoteBuilder = new RemoteInput.Builder( chaines[1] );

        if( !StringUtils.isEmpty( libelleQuestion ) )
        {
          remoteBuilder.setLabel( libelleQuestion );
        }
        // Example: if the split yields three entries and one equals saisieLibreToken, the input
        // offers the other two as choices and also accepts free text; if only the token is
        // present, the choices array is empty.
        String[] listeChoixReponses = StringUtils.split( choixReponse );
        Collection<String> choix = new LinkedList<>();

        for( String choixReponse : listeChoixReponses )
        {
          if( choixReponse.equals( saisieLibreToken ) )
          {
            remoteBuilder.setAllowFreeFormInput( true );
          }
          else
          {
            choix.add( choixReponse );
          }
        }
        // The list keeps insertion order, so choices appear in the order they were written.
        remoteBuilder.setChoices( choix.toArray( new String[ choix.size() ] ) );
        builder.addRemoteInput( remoteBuilder.build() );
      }
      return builder.build();
    }
    return null;
  }

  /**
   * Parcelable contract: the platform looks up this static CREATOR field to rebuild instances from
   * a Parcel.
   */
  public static final NotificationActionCreator CREATOR = new NotificationActionCreator();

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
        case 0:
          cle = 80;
          break;
        case 1:
          cle = 90;
          break;
        case 2:
          cle = 7;
          break;
        case 3:
          cle = 84;
          break;
        default:
          cle = 39;
          break;
      }
      cs[i] = (char) ( cs[i] ^ cle );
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
      cs[0] ^= 0x27;
    }
    return cs;
  }
}
