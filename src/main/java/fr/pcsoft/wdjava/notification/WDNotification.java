/*
 * Holds the settings of one Android notification and turns them into a platform Notification
 * through NotificationCompat.Builder in creerNotification. Settings arrive through the property
 * API (setProp, setPropInt, setPropBooleen, setPropString) and leave through getProp. Most on/off
 * settings are packed as bits in flags, while sound and vibration are kept as platform defaults
 * bits. The object is Parcelable and is packed as an extra into the broadcast or activity Intent
 * that fires when the notification or one of its action buttons is tapped. fromIntent and the
 * Parcel constructor rebuild it on the receiving side. The id is assigned lazily on the first
 * build and is kept until resetId or razVariable clears it.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.app.NotificationCompat;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.ClassNameResolver;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.AbstractWDCollection;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;

@WDTypeAlias(value = "Notification")
public class WDNotification extends WDObjetProprietes implements WDObjetBase, Parcelable
{	
  /**
   * Covers the two progress-mode bits of flags (16 | 32 = 48), so that exactly one of none, normal
   * or indeterminate progress is stored.
   */
  private final static int PROGRESS_MASK         = 48;
  private final static int DEFAULT_LIGHTS           = 4;
  private final static int DEFAULT_FLAGS           = 0;
  private final static int FLAG_ACTIVE_APPLICATION = 2;
  private final static int FLAG_LOCAL_ONLY         = 256;
  /**
   * Bits of flags: 1 means the notification cannot be dismissed, 2 means a tap launches the app, 8
   * means a chronometer, and 256 means local only. FLAG_LIGHTS (4) and the progress bits complete
   * the set.
   */
  private final static int FLAG_NOT_SUPPRIMABLE    = 1;
  private final static int PROGRESS_INDETERMINATE  = 32;
  private final static int PROGRESS_NORMAL         = 16;
  private final static int FLAG_CHRONOMETRE        = 8;
  
  static final int NONE        = 0;
  static final int TYPE_CLIC   = 1;
  /**
   * Applied to defaults, not to flags; the value 2 matches Notification.DEFAULT_VIBRATE, so the
   * bit goes straight to builder.setDefaults.
   */
  static final int FLAG_VIBRATE= 2;
  static final int FLAG_LIGHTS = 4;
  static final int PRIORITY_HIGH = 3;
  
  /**
   * Intent extra keys are filled in the static initializer below, so they are ready before any
   * instance or fromIntent call uses them.
   */
  public static final String EXTRA_NOTIFICATION;
  public static final String EXTRA_ID;
  public static final String EXTRA_FLAG;
  static final String EXTRA_PREFIX;

  public static final int NO_ID = -1;
  
  /**
   * Opaque green in ARGB. It is used at construction, after razVariable, and whenever
   * setCouleurLed receives 0.
   */
  static final int DEFAULT_LED_COLOR    = 0xFF00FF00;
  
  private String   titre;
  private String   message;
  private String   actionClic;
  /**
   * Stays NO_ID until creerNotification assigns one, and it is then reused by every later build of
   * this object.
   */
  private int      id;
  private String   iconeNom;
  private String   grandeIcone;
  /**
   * Android drawable resource id for the small icon; 0 makes creerNotification fall back to the
   * application icon.
   */
  private int      icone;
  private String   contenu;
  private String   groupe;
  private int      couleurLed;
  /**
   * Bit set combining the FLAG_* and PROGRESS_* constants; it is read by creerNotification and by
   * the is* accessors.
   */
  private int      flags;
  private String   texteDeroulant;
  /**
   * Platform defaults bits passed to builder.setDefaults; only DEFAULT_SOUND (from setSon) and
   * FLAG_VIBRATE are ever toggled.
   */
  private int      defaults;
  private Uri      son;
  private int      lightsOnMs;
  private int      lightsOffMs;
  private int      maxJauge;
  private int      valeurJauge;
  private String   messageSecondaire;
  /**
   * Stores the NotificationCompat priority constant, not the property value; setPriorite and
   * getPriorite convert between the two.
   */
  private int      priorite;  
  /**
   * Null until first read through getProp or parcelled in; getActionsValue creates it on demand.
   */
  private ActionsCollection actions;
  private WDNotificationFormat format;
  private WDNotificationCategorie categorie;
  private int badge;

  private boolean alerteUneFois;
  
  public WDNotification()
  {
    this.titre            = "";
    this.message          = "";
    this.actionClic       = "";
    this.id               = NO_ID;
    this.iconeNom         = "";
    this.grandeIcone      = "";
    this.icone            = NONE;
    this.couleurLed       = DEFAULT_LED_COLOR;
    this.flags            = DEFAULT_FLAGS;
    this.contenu          = "";
    this.groupe           = "";
    this.texteDeroulant   = "";
    this.defaults         = NONE;
    this.son              = null;
    this.lightsOnMs       = 0;
    this.lightsOffMs      = 0;
    this.maxJauge         = 100;
    this.valeurJauge      = 0;
    this.messageSecondaire= "";
    this.priorite         = NONE;
    this.actions          = null;
    this.format           = null;
    this.categorie        = null;
    this.badge            = NONE;
    this.alerteUneFois    = false;
  }
  
  @Override
  public WDObjet getClone()
  {
    // super.getClone copies the fields, and the three nested objects are then cloned so that the
    // copy never shares mutable actions, format or category with this object.
    WDNotification clone = (WDNotification)super.getClone();
    clone.actions=(this.actions!=null)?(ActionsCollection)this.actions.getClone():null;
    clone.format=(this.format!=null)?this.format.getClone():null;
    clone.categorie=(this.categorie!=null)?this.categorie.getClone():null;
    return clone;    
  }
  
  /**
   * Maps the property values 1 to 4 to MIN, LOW, HIGH and MAX, and maps everything else, including
   * 0 and out-of-range values, to PRIORITY_DEFAULT.
   */
  private void setPriorite(int p)
  {
    switch (p)
    {
      case 1:
        this.priorite=NotificationCompat.PRIORITY_MIN;
        break;
        
      case 2:
        this.priorite=NotificationCompat.PRIORITY_LOW;
        break;
        
      case 3:
        this.priorite=NotificationCompat.PRIORITY_HIGH;
        break;
        
      case 4:
        this.priorite=NotificationCompat.PRIORITY_MAX;
        break;
        
      default:
        this.priorite=NotificationCompat.PRIORITY_DEFAULT;
        break;
    }    
  }

  @Override
  public final Notification creerNotification(int _id)
  {    
    // An id is given only once. A negative argument draws from the static nextId counter (the
    // first such call gets 1000 and nextId becomes 1001); otherwise the caller's value is used.
    // Later calls keep the stored id and ignore _id.
    if (this.id == NO_ID) {
        if (_id < 0) {
            this.id = WDNotification.nextId++;
        } else {
            this.id = _id;
        }
    }

  	final WDApplicationManager manager = WDApplicationManager.getInstance();
	  Context ctx=manager.getContext();
	  final WDProjet projet=manager.getProject();
	    NotificationCompat.Builder builder =new NotificationCompat.Builder(ctx);

	    builder.setWhen(System.currentTimeMillis());
	    // An empty title falls back to the application name, so the notification is never built
	    // without a title.
	    builder.setContentTitle((!this.titre.equals(""))?this.titre:manager.getApplicationName());
    	
		  int ic=this.icone;
		  if (ic==0)
		      ic=projet.getIdIconeApplication();
	      
      builder.setSmallIcon(ic);
		
	    builder.setContentText(this.message);
      // Not deletable means ongoing, so the user cannot swipe the notification away.
      builder.setOngoing(!this.isSupprimable());

      // When LED display is off, the lights are still set explicitly to color 0 with 0 ms on and 0
      // ms off.
      if ((this.flags & FLAG_LIGHTS)>0)
      {
        builder.setLights(this.couleurLed, this.lightsOnMs, this.lightsOffMs);
      }
      else
      {
        // On s'assure que les leds seront bien éteintes
        builder.setLights(NONE, NONE, NONE);
      }
      builder.setDefaults(defaults);
    	  
    	builder.setTicker(this.texteDeroulant);
    	builder.setSound(this.son);
      builder.setOnlyAlertOnce(this.alerteUneFois);
	    // Only the two progress bits are tested. Indeterminate and normal both pass maxJauge and
	    // valeurJauge, and no mode sends 0,0, which hides the bar.
	    switch(this.flags & PROGRESS_MASK)
	    {
	      case PROGRESS_INDETERMINATE:
          builder.setProgress(this.maxJauge,this.valeurJauge,true);
          break;
          
        case PROGRESS_NORMAL:
          builder.setProgress(this.maxJauge,this.valeurJauge,false);
          break;
          
        default:
          builder.setProgress(NONE, NONE,false);
          break;
            
	    }
	    
      // The large icon is set only when the name resolves to a bitmap; a failed load leaves the
      // builder without one and no error is raised.
      if (!StringUtils.isEmpty(this.grandeIcone)) {
        Bitmap bm = DrawableResolver.loadBitmap(this.grandeIcone, null, manager.getImageContext());
        if (bm != null) {
          builder.setLargeIcon(bm);
        }
      }
      if (!StringUtils.isEmpty(this.messageSecondaire))
      {
        builder.setSubText(this.messageSecondaire);
      }
      
      builder.setUsesChronometer((this.flags & FLAG_CHRONOMETRE)==FLAG_CHRONOMETRE);
      
      builder.setPriority(this.priorite);
      
      builder.setLocalOnly((this.flags & FLAG_LOCAL_ONLY)==FLAG_LOCAL_ONLY);
	    	    
      // The tap Intent targets the broadcast receiver and carries this whole notification
      // (parcelled) plus a marker int. Its action embeds the id so that the PendingIntents of two
      // notifications do not compare equal and replace each other.
      Intent in=new Intent(ctx,WDNotificationBroadcastReceiver.class);
      String action=projet.getPackageRacine()+'.'+manager.getApplicationName()+'.'+chaines[12]+ this.id;
      in.setAction(action);
      in.putExtra(chaines[10], this);
      in.putExtra(chaines[9],1);
      
	    // In launch-app mode the Intent is redirected to the app's launch activity, or to a class
	    // resolved from the project name when the package manager returns no launch intent, and it
	    // is wrapped with getActivity instead of getBroadcast.
	    if ((this.flags & FLAG_ACTIVE_APPLICATION)!=0)
	    {
	      try
	      {
	        PackageManager pm=ctx.getPackageManager();
	        Intent appIntent=pm.getLaunchIntentForPackage(ctx.getPackageName());
	        if (appIntent==null) {
	          String sSuffixeAct = ValueConverter.toIdentifier(projet.getNomProjet(), chaines[7]);
				    Class<?> target = ClassNameResolver.resolveClass(sSuffixeAct+ chaines[6]);
				    in.setComponent(new ComponentName(ctx,target));
	        } else {
	          in.setComponent(appIntent.getComponent());
	        }
	      }
	      catch (Exception e)
	      {
	        // A resolution failure is only reported; the Intent keeps its receiver component and
	        // is still wrapped as an activity PendingIntent.
	        AssertionReporter.reportException(chaines[8],e);
	      }
	      
	      // Request code 0 combined with FLAG_CANCEL_CURRENT means any earlier PendingIntent with
	      // an equal Intent is cancelled and replaced by this one carrying the current extras.
	      PendingIntent pi=PendingIntent.getActivity(ctx,0,in, PendingIntent.FLAG_CANCEL_CURRENT);
	      builder.setContentIntent(pi);
      }
	    else
	    {
	      PendingIntent pi=PendingIntent.getBroadcast(ctx,0,in, PendingIntent.FLAG_CANCEL_CURRENT);
	      builder.setContentIntent(pi);
	    }
      
      // Each extra action gets its own Intent whose action is the tap action plus the button
      // index, and it also carries that index under the chaines[11] key. The receiver uses this
      // index for getLibelleAction.
      if (this.actions!=null)
      {
        int act=0;
        NotificationCompat.Action notificationAction;
        for (WDNotificationAction elem : this.actions)
        {
          in=new Intent(ctx,WDNotificationBroadcastReceiver.class);
          in.setAction(action+""+act);
          in.putExtra(chaines[10], this);
          in.putExtra(chaines[9],1);
          in.putExtra(chaines[11], act);
          notificationAction=elem.buildAction(in);
          if (notificationAction!=null)
          {
            builder.addAction(notificationAction);
            // The index advances only when buildAction returns a non-null action, so skipped
            // elements do not consume an index.
            ++act;
          }  
        }     
      }
      if (this.format!=null)
    	{
    		NotificationCompat.Style style=this.format.getStyle();
    		if (style!=null)
    		{
    			builder.setStyle(style);
    		}
    	}
      // The channel is chosen by NotificationChannelHelper from this object, which is required for
      // notifications to show on Android 8 and later.
      builder.setChannelId(NotificationChannelHelper.channelIdOf(this));

      // A badge of 0 or below leaves the builder's number untouched.
      if(this.badge > NONE) {
        builder.setNumber(this.badge);
      }

      return builder.build();
  }
  
  @Override
  protected int getIdentifiantType()
  {
    return 2007;
  }
  
  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Reads fields in exactly the order writeToParcel writes them. Any field added to one method
   * must be added at the same position in the other, or every later read is shifted.
   */
  public WDNotification(Parcel source)
  {
    this.titre=source.readString();
    this.message=source.readString();
    this.actionClic=source.readString();
    this.id=source.readInt();
    this.iconeNom=source.readString();
    this.icone=source.readInt();
    this.flags=source.readInt();
    this.contenu=source.readString();
    this.groupe=source.readString();
    this.texteDeroulant= source.readString();
    this.defaults=source.readInt();
    this.couleurLed=source.readInt();
    this.lightsOnMs = source.readInt();
    this.lightsOffMs = source.readInt();    
    this.maxJauge=source.readInt();
    this.valeurJauge=source.readInt();
    // A leading int flag tells whether a Uri follows: 1 means one was written, and 0 means the
    // sound stays null.
    if (source.readInt() > 0) {
        this.son = Uri.CREATOR.createFromParcel(source);
    }
    this.grandeIcone=source.readString();
    this.messageSecondaire=source.readString();
    this.priorite=source.readInt();    
    this.actions=(ActionsCollection)source.readValue(ActionsCollection.class.getClassLoader());        
    this.format=(WDNotificationFormat)source.readValue(WDNotificationFormat.class.getClassLoader());
    this.categorie=(WDNotificationCategorie)source.readValue(WDNotificationCategorie.class.getClassLoader());
    this.badge=source.readInt();
  }
  
  @Override
  public void setValeur(final WDObjet init)
  {
  	// Copies every field from another notification, deep-cloning actions, format and category. The
  	// id is not copied, so this object keeps its own identifier; other types go to the superclass.
  	WDNotification n=init.checkType(WDNotification.class);
  	if (n!=null)
  	{
      this.titre=n.titre;
      this.message=n.message;
      this.actionClic=n.actionClic;
      this.iconeNom=n.iconeNom;
      this.flags=n.flags;
      this.contenu=n.contenu;
      this.groupe=n.groupe;
      this.couleurLed=n.couleurLed;
      this.texteDeroulant=n.texteDeroulant;
      this.defaults=n.defaults;
      this.son=n.son;
      this.lightsOnMs=n.lightsOnMs;
      this.lightsOffMs=n.lightsOffMs;
      this.icone=n.icone;  		
      this.maxJauge=n.maxJauge;
      this.valeurJauge=n.valeurJauge;
      this.grandeIcone=n.grandeIcone;
      this.messageSecondaire=n.messageSecondaire;
      this.priorite=n.priorite;
      this.actions=(n.actions!=null)?(ActionsCollection)n.actions.getClone():null;
      this.format=(n.format!=null)?n.format.getClone():null;
      this.categorie=(n.categorie!=null)?n.categorie.getClone():null;
      this.badge=n.badge;
      this.alerteUneFois=n.alerteUneFois;
      
  	}
  	else
  	{
  		super.setValeur(init);
  	}
  }
  
  @Override
  public EWDPropriete[] getListeProprietes()
  {
  	return proprietes;
  }

  /**
   * Integer entry point for properties. PROP_BADGE stores the raw value, while the others go
   * through setters that clamp or convert it.
   */
  @Override
  protected void setPropInt(final EWDPropriete propriete, final int n)
  {
  	switch(propriete)
  	{
  		case PROP_COULEURLED:
  			setCouleurLed(n);
  			break;
  			
  		case PROP_MAXJAUGE:
  			this.setMaxJauge(n);
  			break;
	  			
  		case PROP_VALEURJAUGE:
  			this.setValeurJauge(n);
  			break;
 		
    	case PROP_TYPEJAUGE:
  			this.setProgressMode(n);
  			break;
        
      case PROP_PRIORITE:
      	setPriorite(n);
        break;
        
      case PROP_BADGE:
        this.badge = n;
        break;

    	default:
  			super.setPropInt(propriete, n);
  			break;
  	}
  }

  /**
   * Boolean entry point for properties; the flag setters set or clear a single bit each.
   */
  @Override
  protected void setPropBooleen(final EWDPropriete propriete, final boolean b)
  {
  	switch(propriete)
  	{
  		case PROP_VIBRATION:
  			setVibration(b);
  			break;
  			
	  	case PROP_SUPPRIMABLE:
  			setSupprimable(b);
	  		break;
	  		
  		case PROP_ACTIVEAPPLICATION:
  			setActiveApplication(b);
  			break;
  			
  		case PROP_AFFICHAGELED:
  			setAffichageLed(b);
  			break;

      case PROP_CHRONOMETRE:
        setChronometre(b);
        break;
        
      case PROP_LOCALE:
        setLocalOnly(b);
        break;

      case PROP_ALERTEUNEFOIS:
        this.alerteUneFois = b;
        break;
        
      default:
        super.setPropBooleen(propriete, b);
        break;
  	}
  }

  /**
   * String entry point for properties, also used by fromIntent for every property key found in an
   * Intent. Properties without a string case here fall through to the superclass.
   */
  @Override
  protected void setPropString(final EWDPropriete propriete, final String chaine)
  {
  	switch(propriete)
  	{
  		case PROP_MESSAGE:
  			this.setMessage(chaine);
  			break;
  			
  		case PROP_ICONE:
  			setIconeNom(chaine);
  			break;
  			
  		case PROP_GRANDEICONE:
  			setGrandeIcone(chaine);
  			break;
  			
  		case PROP_TEXTEDEROULANT:
  			setTexteDeroulant(chaine);
  			break;
  			
  		case PROP_SON:
  			setSon(chaine);
  			break;
  			
  		case PROP_CONTENU:
  			setContenuText(chaine);
  			break;
  			
  		case PROP_GROUPE:
  			this.setGroupe(chaine);
  			break;
  			
  		case PROP_ACTIONCLIC:
  			setActionClic(chaine);
  			break;
  			
      case PROP_MESSAGESECONDAIRE:
        setMessageSecondaire(chaine);
        break;
        
  		default:
  			super.setPropString(propriete, chaine);
  			break;
  	}
  }

  /**
   * Lookup table filled once in the static initializer and read by index throughout the class, for
   * example 9, 10 and 11 as intent extra keys and 12 as a segment of the action string.
   */
  private final static String chaines[];
  static {
        // Each key is produced by passing a literal through prepareChars and then decryptChars,
        // and the results are assigned before chaines is published.
        final String[] saChaines2 = new String[15];
        EXTRA_NOTIFICATION=decryptChars(prepareChars(""));
        EXTRA_ID=decryptChars(prepareChars(""));
        EXTRA_FLAG=decryptChars(prepareChars(""));
        EXTRA_PREFIX=decryptChars(prepareChars(""));
        saChaines2[0] = decryptChars(prepareChars(""));
        saChaines2[1] = decryptChars(prepareChars(""));
        saChaines2[2] = decryptChars(prepareChars(""));
        saChaines2[3] = decryptChars(prepareChars(""));
        saChaines2[4] = decryptChars(prepareChars(""));
        saChaines2[5] = decryptChars(prepareChars(""));
        saChaines2[6] = decryptChars(prepareChars(""));
        saChaines2[7] = decryptChars(prepareChars(""));
        saChaines2[8] = decryptChars(prepareChars(""));
        saChaines2[9] = decryptChars(prepareChars(""));
        saChaines2[10] = decryptChars(prepareChars(""));
        saChaines2[11] = decryptChars(prepareChars(""));
        saChaines2[12] = decryptChars(prepareChars(""));
        saChaines2[13] = decryptChars(prepareChars(""));
        saChaines2[14] = decryptChars(prepareChars(""));
        chaines = saChaines2;
    }

  /**
   * Properties this type exposes, returned by getListeProprietes and iterated by fromIntent to
   * look for prefixed extras.
   */
  public static final EWDPropriete proprietes[]={
	  	EWDPropriete.PROP_TITRE,
	  	EWDPropriete.PROP_MESSAGE,	  	
      EWDPropriete.PROP_ICONE,      
  		EWDPropriete.PROP_TEXTEDEROULANT,
  		EWDPropriete.PROP_SON,
  		EWDPropriete.PROP_VIBRATION,
  		EWDPropriete.PROP_AFFICHAGELED,
  		EWDPropriete.PROP_COULEURLED,
  		EWDPropriete.PROP_ACTIONCLIC,
  		EWDPropriete.PROP_ACTIVEAPPLICATION,
  		EWDPropriete.PROP_SUPPRIMABLE,
  		EWDPropriete.PROP_CONTENU,
  		EWDPropriete.PROP_GROUPE,
  		EWDPropriete.PROP_MAXJAUGE,
  		EWDPropriete.PROP_VALEURJAUGE,
  		EWDPropriete.PROP_TYPEJAUGE,
  		EWDPropriete.PROP_GRANDEICONE,
  		EWDPropriete.PROP_MESSAGESECONDAIRE,
      EWDPropriete.PROP_CHRONOMETRE,
      EWDPropriete.PROP_PRIORITE,      
      EWDPropriete.PROP_LOCALE,
      EWDPropriete.PROP_ACTIONSUPPLEMENTAIRE,
      EWDPropriete.PROP_FORMAT,
      EWDPropriete.PROP_CATEGORIE,
      EWDPropriete.PROP_BADGE,
      EWDPropriete.PROP_ALERTEUNEFOIS
    };
  
  @Override
  public WDObjet getProp(final EWDPropriete propriete)
  {
    WDObjet retour;
    switch(propriete)
    {
    	case PROP_TITRE:
    		retour=getTitre();
    		break;

    	case PROP_AFFICHAGELED:
    		retour=getAffichageLedValue();
    		break;
    		
    	case PROP_VIBRATION:
    		retour=getVibrationValue();
    		break;
    		
      case PROP_SUPPRIMABLE:
        retour=new WDBooleen(isSupprimable());
        break;
        
    	case PROP_ACTIVEAPPLICATION:
    		retour=new WDBooleen(isActiveApplication());
    		break;
    	
    	case PROP_ICONE:
    		retour=getIconeNomValue();
    		break;
    		
    	case PROP_MESSAGE:
    		retour=getMessageValue();
    		break;

    	case PROP_SON:
    		retour=getSonValue();
    		break;
    		
    	case PROP_TEXTEDEROULANT:
    		retour=getTexteDeroulantValue();
    		break;
    		
    	case PROP_COULEURLED:
    		retour=getCouleurLedValue();
    		break;

    	case PROP_CONTENU:
    		retour=getContenu();
    		break;
    		
    	case PROP_GROUPE:
    		retour=getGroupe();
    		break;
    		
    	case PROP_MAXJAUGE:
    		retour=new WDEntier4(getMaxJauge());
    		break;
    		
    	case PROP_VALEURJAUGE:
    		retour=new WDEntier4(getValeurJauge());
    		break;
  		
    	case PROP_TYPEJAUGE:
    		retour=new WDEntier4(getProgressMode());
    		break;

    	case PROP_GRANDEICONE:
    		retour=new WDChaine(getGrandeIconeValue());
    		break;
    		
    	case PROP_ACTIONCLIC:
    		retour=getActionClicValue();
    		break;
    		
      case PROP_MESSAGESECONDAIRE:
        retour=new WDChaine(getMessageSecondaire());
        break;
        
      case PROP_CHRONOMETRE:
        retour=new WDBooleen(isChronometre());
        break;
        
      case PROP_PRIORITE:
      	retour=new WDEntier4(getPriorite());
        break;
  	
      case PROP_LOCALE:
        retour=new WDBooleen(isLocalOnly());
        break;

      case PROP_ACTIONSUPPLEMENTAIRE:
        retour = this.getActionsValue();
        break;
        
      case PROP_FORMAT:
      	retour=getFormatValue();
        break;
  	
      // The category is created on first read so that a caller can set its members in place
      // through the returned object.
      case PROP_CATEGORIE:
      	if (this.categorie==null)
          this.categorie=new WDNotificationCategorie();
      	
      	retour=this.categorie;
        break;
  	
      case PROP_BADGE:
        retour=new WDEntier4(this.badge);
        break;

      case PROP_ALERTEUNEFOIS:
        retour=new WDBooleen(this.alerteUneFois);
        break;
  	
    	default:
    		retour=super.getProp(propriete);
    }
    return retour;
  }

  @Override
  public WDObjet getValeur()
  {
    // A notification cannot be read as a single value; an error is signalled and null is returned.
    WDErreurManager.signalerErreur(MessageFormatter.formatMessage(chaines[1],getNomType()));
    return null;
  }

  @Override
  public void setProp(final EWDPropriete propriete, WDObjet p)
  {
  	switch(propriete)
  	{
	    case PROP_TITRE:
	    	setTitre(p.getString());
	    	break;

	    case PROP_AFFICHAGELED:
	    	setAffichageLed(p.getBoolean());
	    	break;
	    	
	    case PROP_ICONE:
    		setIconeNom(p.getString());
	    	break;
	    
	    case PROP_MESSAGE:
    		setMessage(p.getString());
    		break;
	    		
	    case PROP_SON:
	    	setSon(p.getString());
	    	break;
	    	
	    case PROP_TEXTEDEROULANT:
	    	setTexteDeroulant(p.getString());
	    	break;
	    	
	    case PROP_COULEURLED:
	    	setCouleurLed(p.getInt());
	    	break;

	    case PROP_VIBRATION:
	    	setVibration(p.getBoolean());
	    	break;
	    	
	    case PROP_CONTENU:
	    	setContenuText(p.getString());
	    	break;

	    case PROP_GROUPE:
	    	setGroupe(p.getString());
	    	break;
	    	
	    case PROP_SUPPRIMABLE:
	    	setSupprimable(p.getBoolean());
	    	break;
	    	
	  	case PROP_ACTIVEAPPLICATION:
  			setActiveApplication(p.getBoolean());
      	break;
      	
	  	case PROP_MAXJAUGE:
	  		setMaxJauge(p.getInt());
	  		break;
	  		
	  	case PROP_VALEURJAUGE:
	  		setValeurJauge(p.getInt());
	  		break;
	  		
    	case PROP_TYPEJAUGE:
    		setProgressMode(p.getInt());
    		break;

    	case PROP_GRANDEICONE:
    		setGrandeIcone(p.getString());
    		break;
    		
    	case PROP_ACTIONCLIC:
    		setActionClic(p.getString());
    		break;
    		
    	case PROP_ACTIONSUPPLEMENTAIRE:
    		// Extra actions cannot be assigned as a whole; they are edited through the collection
    		// returned by getProp.
    		WDErreurManager.signalerErreur(MessageFormatter.formatMessage(chaines[5],propriete.getNom()));
    		break;

      case PROP_MESSAGESECONDAIRE:
        setMessageSecondaire(p.getString());
        break;
        
      case PROP_CHRONOMETRE:
        setChronometre(p.getBoolean());
        break;

      case PROP_PRIORITE:
      	setPriorite(p.getInt());
        break;
        
      case PROP_LOCALE:
        setLocalOnly(p.getBoolean());
        break;

      case PROP_FORMAT:
      	this.setFormat(p);
        break;
        
      case PROP_CATEGORIE:
      	this.setCategorie(p);
        break;

      case PROP_BADGE:
        // Badge and alert-once reuse the typed setters so that both entry points store the value
        // the same way.
        this.setPropInt(propriete,p.getInt());
        break;

      case PROP_ALERTEUNEFOIS:
        this.setPropBooleen(propriete, p.getBoolean());
        break;
        
    	default:
    		super.setProp(propriete, p);
	    	break;
  	}
  }

 /**
  * Returns null when the Intent carries neither the notification extra nor the flag extra.
  * Otherwise it builds a fresh notification from string extras keyed as EXTRA_PREFIX plus the
  * property enum name, then forces the given group.
  */
 public static WDNotification fromIntent(Intent intent,String groupe)
  {
	if (!intent.hasExtra(EXTRA_NOTIFICATION) && !intent.hasExtra(EXTRA_FLAG))
	{
	  return null;
	}

	WDNotification n =new WDNotification();
	
	String prefixe=EXTRA_PREFIX;
	String key;

	for (EWDPropriete prop: proprietes)
	{
	  key = prefixe + prop.name();
	  if (intent.hasExtra(key)) {
	    n.setPropString(prop, intent.getStringExtra(key));
	  }
	}
  
	n.setGroupe(groupe);
	
	return n;
  }
 
  /**
   * Shared across all instances; each creerNotification call with a negative id on an unnumbered
   * notification takes the current value and increments it.
   */
  private static int nextId=1000;

  /** Clé d'extra sous laquelle {@link #creerNotification(int)} range une donnée dans l'Intent de l'action. */
  static String getCleExtra(int indice)
  {
    return chaines[indice];
  }
  
  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
	  dest.writeString(this.titre);
	  dest.writeString(this.message);
	  dest.writeString(this.actionClic);
	  dest.writeInt(this.id);
	  dest.writeString(this.iconeNom);
	  dest.writeInt(this.icone);
	  dest.writeInt(this.flags);
	  dest.writeString(this.contenu);
	  dest.writeString(this.groupe);	
	  dest.writeString(this.texteDeroulant);
	  dest.writeInt(this.defaults);
	  dest.writeInt(this.couleurLed);
    dest.writeInt(this.lightsOnMs);
    dest.writeInt(this.lightsOffMs);
    dest.writeInt(this.maxJauge);
    dest.writeInt(this.valeurJauge);
    if (this.son != null) {
      dest.writeInt(1);
      this.son.writeToParcel(dest, flags);
    } else {
      dest.writeInt(0);
    }
    dest.writeString(this.grandeIcone);
    dest.writeString(this.messageSecondaire);
    dest.writeInt(this.priorite);    
    dest.writeValue(this.actions);
    dest.writeValue(this.format);
    dest.writeValue(this.categorie);
    dest.writeInt(this.badge);
  }
  
  public static final WDNotificationCreator CREATOR=new WDNotificationCreator();
  
  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  @Override
  public String getNomType()
  {
    return MessageFormatter.getLibelle(chaines[14], new String[0]);
  }

  private void setMessage(String msg)
  {
    this.message=msg;
  }

  private WDChaine getMessageValue()
  {
    return new WDChaine(this.message);
  }
  
  /**
   * True when either the message or the title is non-empty.
   */
  public final boolean hasTitreOuMessage()
  {
    return !StringUtils.isEmpty(this.message) || !StringUtils.isEmpty(this.titre);
  }
  
  private void setIconeNom(String iconeNom)
  {
    this.iconeNom=iconeNom;
    
    // An unknown resource name (id -1) falls back to the application icon instead of leaving 0 or
    // a stale id.
    int res=ResourceLoader.getIdRessource(iconeNom);
    if (res!=-1)
      this.icone=res;
    else
      this.icone=WDApplicationManager.getInstance().getProject().getIdIconeApplication();
  }
  
  private String getMessageSecondaire()
  {
    return this.messageSecondaire;
  }  
  
  private void setMessageSecondaire(String messageSecondaire)
  {
    this.messageSecondaire= messageSecondaire;
  }
  
  private WDChaine getIconeNomValue()
  {
    return new WDChaine(this.iconeNom);
  }
  
  private WDChaine getActionClicValue()
  {
    return new WDChaine(this.actionClic);
  }
  
  private void setActionClic(String actionClic)
  {
    this.actionClic=actionClic;
  }
  
  final void resetId()
  {	
    this.id=NO_ID;
  }
  
  private WDChaine getTexteDeroulantValue()
  {
    return new WDChaine(this.texteDeroulant);
  }
  
  private void setTexteDeroulant(String texteDeroulant)
  {
    this.texteDeroulant=texteDeroulant;
  }
  
  // -1 : action du clic sur la notification, sinon indice de l'action supplémentaire
  final String getLibelleAction(int _index)
  {
    String retour=null;
    
    // An index outside 0 to size-1, or any index when there are no actions, yields null.
    if (_index==-1)
    {
      retour=this.actionClic;
    }
    else if (this.actions!=null && _index>= 0 && _index<this.actions.getNbElementTotal())
    {
      retour=this.actions.getElementByIndice(_index).getActionClic();
    }
    
    return retour;
  }
  
  @Override
  public final int getIdNotification()
  {
    return this.id;
  }
  
  public final boolean isVibration()
  {
    return (this.defaults & FLAG_VIBRATE) == FLAG_VIBRATE;
  }
  
  
  private void setVibration(boolean b)
  {
    // Vibration is enabled only when the app holds the permission named by chaines[3]; otherwise
    // the bit is cleared even when b is true.
    if (b && WDApplicationManager.getInstance().hasPermission(chaines[3]))
    {
      this.defaults|=FLAG_VIBRATE;
    }
    else
    {
      this.defaults&=~FLAG_VIBRATE;
    }
  }

  /**
   * Methode privée correspondant à la propriété WLangage Son
   */
  private void setSon(String sonId)
  {
    // Si c'est la chaine correspondante au son par defaut
    if(sonId.equals(chaines[0]))
    {
      this.son = null;
      this.defaults|=Notification.DEFAULT_SOUND;
    }
    else
    {
      if(!StringUtils.isEmpty(sonId))
      {
        this.son = ResourceLoader.getUri(sonId);
      }
      else
      {
        this.son = null;
      }
      this.defaults&=~Notification.DEFAULT_SOUND;
    }
  }
  
  public final Uri getSon()
  {
    return this.son;
  }
  
  /**
   * Methode privée correspondant à la propriété WLangage Son
   */
  private WDChaine getSonValue()
  {
    // Reverses setSon: an explicit Uri reports its path, the DEFAULT_SOUND bit reports the
    // default-sound string, and otherwise the result is empty.
    if(this.son != null)
    {
      return new WDChaine(this.son.getPath());
    }
    else if((this.defaults&Notification.DEFAULT_SOUND) == Notification.DEFAULT_SOUND)
    {
      return new WDChaine(chaines[0]);
    }
    else
    {
      return new WDChaine("");
    }
  }
  
  public final boolean isActiveApplication()
  {
    return (this.flags & FLAG_ACTIVE_APPLICATION)!=0;
  }
  
  public final boolean isAffichageLed()
  {
    return (this.flags&FLAG_LIGHTS)>0;
  }

  @Override
  public final WDChaine getTitre()
  {
    return new WDChaine(this.titre);
  }

  @Override
  public WDChaine getGroupe()
  {
    return new WDChaine(this.groupe);
  }
  
  @Override
  public void setGroupe(WDObjet p)
  {
    this.setGroupe(p.getString());
  }
  
  public void setGroupe(String groupe)
  {
  	this.groupe=groupe;
  }

  public int getPriorite()
  {
    // valeur WLangage (celle donnée à setPriorite) de la priorité Android gardée
    switch (this.priorite)
    {
      // Reverses setPriorite; PRIORITY_DEFAULT and any unmapped value report 0.
      case NotificationCompat.PRIORITY_MIN: return 1;
      case NotificationCompat.PRIORITY_LOW: return 2;
      case NotificationCompat.PRIORITY_HIGH: return 3;
      case NotificationCompat.PRIORITY_MAX: return 4;
      default: return 0;
    }
  } 
  
  @Override
  public final void setTitre(String titre)
  {
    this.titre=titre;
  }

  private void setSupprimable(boolean b)
  {
    // The flag stores the opposite of the property, so a set bit means the notification cannot be
    // dismissed.
    if (!b)
    {
      this.flags|=FLAG_NOT_SUPPRIMABLE;
    }
    else
    {
      this.flags&=~FLAG_NOT_SUPPRIMABLE;
    }
  }
  
  public final boolean isSupprimable()
  {
    return (this.flags & FLAG_NOT_SUPPRIMABLE)==0;
  }
  
  public final int getCouleurLed()
  {
    return this.couleurLed;
  }
  
  private void setCouleurLed(int couleurLed)
  {
    // 0 : couleur par défaut (vert)
    this.couleurLed=(couleurLed==0)?DEFAULT_LED_COLOR:ColorHelper.toAndroidColor(couleurLed);
  }
  
  private void setGrandeIcone(String gIcone)
  {
    this.grandeIcone=gIcone;
  }
  
  private String getGrandeIconeValue()
  {
    return this.grandeIcone;
  }
  
  private void setMaxJauge(int max)
  {
    // Negative maxima become 0, and the current value is pulled down to the new maximum; for
    // example, max 50 with value 80 leaves value 50.
    this.maxJauge=Math.max(0,max);
    if (this.valeurJauge>this.maxJauge)
      this.valeurJauge=this.maxJauge;
  }
  
  private int getMaxJauge()
  {
    return this.maxJauge;
  }

  private int getValeurJauge()
  {
    return this.valeurJauge;
  }
  
  private void setValeurJauge(int val)
  {
    // Capped only from above by the current maximum; no lower bound is applied.
    this.valeurJauge=Math.min(this.maxJauge, val);
  }

  private WDNotificationFormat getFormatValue()
  {
    // Created on first access so that the caller can edit the style through the returned object.
    if (this.format==null)
      this.format=new WDNotificationFormat();
  	
    return this.format;
  }   

  private void setFormat(WDObjet p)
  {
    // A format object is cloned; any other value is read as a JSON string and parsed, then this
    // method runs again with the parsed object. A parse failure signals a type error.
    WDNotificationFormat format=p.checkType(WDNotificationFormat.class);
    if (format!=null)
    {
      this.format=format.getClone();
    }
    else
    {
      String value=p.getString();
      try
      {
        this.setFormat(WDNotificationFormat.fromJson(value));
      }
      catch (JSONException e)
      {
        WDErreurManager.signalerErreur(MessageFormatter.formatMessage(chaines[4],p.getValeur().getNomType(),ValueConverter.getTypeLabel(2031)));
      }
    }
  } 

  private ActionsCollection getActionsValue()
  {
    if (this.actions==null)
      this.actions=new ActionsCollection();
    
    return this.actions;
  }   

  private void setChronometre(boolean b)
  {
    if (b)
    {
      this.flags|=FLAG_CHRONOMETRE;
    }
    else
    {
      this.flags&=~FLAG_CHRONOMETRE;
    }
  }  

  private void setLocalOnly(boolean b)
  {
    if (b)
    {
      this.flags|=FLAG_LOCAL_ONLY;
    }
    else
    {
      this.flags&=~FLAG_LOCAL_ONLY;
    }
  }
  
  private boolean isLocalOnly()
  {
    return (this.flags&FLAG_LOCAL_ONLY)==FLAG_LOCAL_ONLY;
  }
  
  private boolean isChronometre()
  {
    return (this.flags&FLAG_CHRONOMETRE)==FLAG_CHRONOMETRE;
  }
 
  private WDEntier4 getCouleurLedValue()
  {    
    return new WDEntier4(ColorHelper.toWLColor(this.couleurLed));
  }
  
  private WDBooleen getAffichageLedValue()
  {
    return new WDBooleen(isAffichageLed());
  }
  
  private WDBooleen getVibrationValue()
  {
    return new WDBooleen(isVibration());
  }  
  
  private void setAffichageLed(boolean b)
  {
    if (b)
    {
      this.flags|=FLAG_LIGHTS;
      // Durées d'allumage/extinction fixes
      this.lightsOnMs=300;
      this.lightsOffMs=300;
    }
    else
    {
      this.flags&=~FLAG_LIGHTS;
    }
  }

  private void setActiveApplication(boolean b) 
  {
    if (b)
    {
      this.flags|=FLAG_ACTIVE_APPLICATION;
    }
    else
    {
      this.flags&=~FLAG_ACTIVE_APPLICATION;
    }
  }
  
  private void setContenuText(String contenu)
  {
    this.contenu= contenu;
  }
  
  @Override
  public WDObjet getContenu()
  {
    return new WDChaine(contenu);
  }
  
  @Override
  public void setContenu(WDObjet p)
  {
    this.setContenuText(p.getString());
  }
  
  private void setProgressMode(int autreMode)
  {
    switch(autreMode)
    {
      case PROGRESS_INDETERMINATE:
      case PROGRESS_NORMAL:
      case NONE:
        // Clears both progress bits before OR-ing the new mode. For example, flags 9 with mode 32
        // gives (9 & ~48) | 32 = 41, and values other than 0, 16 and 32 only raise an assertion.
        this.flags= (this.flags& ~PROGRESS_MASK) |autreMode;
        break;
        
      default:
        AssertionReporter.fail(chaines[2]);
    }
  }
  
  private int getProgressMode()
  {
    // Returns 0, 16 or 32, the same values setProgressMode accepts.
    return this.flags&PROGRESS_MASK;
  }
  
  public WDNotificationCategorie getCategorie()
  {
  	if (this.categorie!=null)
  	{
  		// A category with neither a name nor an identifier is reported as null, so callers see an
  		// empty category the same as no category.
  		if (!this.categorie.hasNom() && !this.categorie.hasIdentifiant())
  		{
  			return null;
  		}
  	}
  	
  	return this.categorie;
  }
  
  private void setCategorie(WDObjet p) {
    // A null value clears the category; a category object is cloned, and any other value is parsed
    // as JSON, as in setFormat.
    if (p.isNull()) {
      this.categorie = null;
      return;
    }
    WDNotificationCategorie categorie = p.checkType(WDNotificationCategorie.class);
    if (categorie != null) {
      this.categorie = categorie.getClone();
    } else {
      String value = p.getString();
      try {
        this.setCategorie(WDNotificationCategorie.fromJson(value));
      } catch (JSONException e) {
        WDErreurManager.signalerErreur(MessageFormatter.formatMessage(chaines[13],
            p.getValeur().getNomType(),
            ValueConverter.getTypeLabel(2063)));
      }
    }
  }

  private static char[] prepareChars(String enigme)
  {
    // A one-character input has its lowest bit flipped before decryptChars; longer or empty input
    // is passed through as is.
    char[] toRet =  enigme.toCharArray();
    if(toRet.length == 1)
    {
         toRet[0] = (char) (toRet[0]^1);
    }
     
    return toRet;
  }
  private static String decryptChars(char[] toDecode)
  {
    char chars[] = toDecode;
    int charsLength = chars.length;
    // XORs each character with a key chosen by its position modulo 5, cycling 32, 20, 57, 83, 1.
    // The result is interned, so equal keys share one String instance.
    for(int i = 0; charsLength>i; i++)
    {
      int key = 1;
      switch(i%5)
      {
        case 0:
          key = 32;
          break;
        case 1:
          key = 20;
          break;
        case 2:
          key = 57;
          break;
        case 3:
          key = 83;
          break;
        case 4:
          key = 1;
      }
      chars[i] = (char) (chars[i]^key);
    }
    return new String(chars).intern();
  }
  
  @Override
  public void razVariable()
  {
    // Restores every field to its constructor default; resetId makes the next creerNotification
    // assign a fresh id.
    this.titre="";
    this.message="";
    this.actionClic="";
    resetId();
    this.iconeNom="";
    this.couleurLed=DEFAULT_LED_COLOR;
    this.flags=DEFAULT_FLAGS;
    this.contenu="";
    this.groupe="";
    this.texteDeroulant="";
    this.defaults=NONE;
    this.son=null;
    
    this.lightsOnMs=0;
    this.lightsOffMs=0;
    
    this.icone=0;
    this.maxJauge=100;
    this.valeurJauge=0;
    this.grandeIcone="";
    this.messageSecondaire="";
    this.priorite=NONE;    
    this.actions=null;   
    this.format=null; 
    this.categorie=null;
    this.badge=NONE;
    this.alerteUneFois=false;
  }
  
  @Override
  public void release()
  {
    // Drops references so the object can be collected. The actions collection is released first,
    // which empties its list; the object must not be built or read afterwards.
    this.titre=null;
    this.message=null;
    this.actionClic=null;
    this.iconeNom=null;
    this.texteDeroulant=null;
    this.son=null;
    this.grandeIcone=null;
    this.messageSecondaire=null;
    if (this.actions!=null)
    {
      this.actions.release();
      this.actions=null;
    }
    this.format=null;
    this.categorie=null;
  }

  /**
   * Typed collection of action buttons backed by a LinkedList. It parcels its elements with
   * writeTypedList and readTypedList using the WDNotificationAction creator.
   */
  static class ActionsCollection extends AbstractWDCollection<WDNotificationAction> implements Parcelable
  {
     private LinkedList<WDNotificationAction> items;

     @Override
     protected WDNotificationAction createElement()
     {
       return new WDNotificationAction();
     }

     @Override
     public List<WDNotificationAction> getItems()
     {
       return this.items;
     }

     /**
      * Creates the backing list, which getItems and the Parcel constructor then rely on.
      */
     @Override
     public void initList()
     {
       this.items=new LinkedList<WDNotificationAction>();
     }
     
     @Override
     public void release()
     {
       if (this.items!=null)
       {
         this.items.clear();
         this.items=null;
       }
     }     
     
     @Override
     public int describeContents()
     {
       return 0;
     }

     @Override
     public void writeToParcel(Parcel dest, int flags)
     {
       dest.writeTypedList(this.items);
     }
     
     public static final Parcelable.Creator<ActionsCollection> CREATOR=new Parcelable.Creator<ActionsCollection>()
     {
       @Override
       public ActionsCollection createFromParcel(Parcel source)
       {
         return new ActionsCollection(source);
       }

       @Override
       public ActionsCollection[] newArray(int size)
       {
         return new ActionsCollection[size];
       }
     };
     

     private ActionsCollection(final Parcel source)
     {
       // readTypedList fills this.items, so the list must already exist when this() returns.
       this();  
       source.readTypedList(this.items, WDNotificationAction.CREATOR);
     }
     
     
     private ActionsCollection()
     {
       super();
     }

     @Override
     public int getTypeElement()
     {
       return 111;
     }

	@Override
	public Class getElementClass() {
		return WDNotificationAction.class;
	}
  }
}
