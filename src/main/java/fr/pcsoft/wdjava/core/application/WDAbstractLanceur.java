package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.debug.WDDbg;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.color.ColorHelper;
import fr.pcsoft.wdjava.ui.style.degrade.IWDDegrade;

/**
 * Activité chargée d'instancier le projet WinDev et de lancer l'éventuel
 * splash.
 */
public abstract class WDAbstractLanceur extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback
{
	private AsyncTask loadTask = null;
	private Drawable backgroundDrawable = null;
	private WindowCallbacks lifecycleListener = null;

	@Override
	protected void onCreate( final Bundle pSavedInstanceState )
	{
		requestWindowFeature( Window.FEATURE_NO_TITLE );
		final WDApplicationManager mi_app = WDApplicationManager.getInstance();
		final Window mi_window = getWindow();
		mi_window.addFlags( android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS );
		super.onCreate( pSavedInstanceState );
		if( mi_app.shouldFinish() )
		{
			finish();
			return;
		}
		// On récupère les données liées à l'intent reçue
		final Intent mi_intent = getIntent();
		final Bundle mi_data = mi_intent != null ? mi_intent.getExtras() : null;
		if( mi_data != null && mi_data.getBoolean( INTENT_ATTACHDBG_SWITCH, false ) )
		{
			// L'utilisateur requiert un attachement au debugger avant le
			// lancement de l'application
			WDDbg.attach();
		}
		if( mi_data != null && mi_data.getParcelable( INTENT_BROADCAST_RECEIVER_CLASS ) != null )
		{
			// Si on doit gérer un broadcast, on le force sur le receveur
			// initial (on le transforme en intent)
			final String st_action = mi_intent.getAction();
			Class<?> mi_class;
			try
			{
				mi_class = Class.forName( ST_CLASS_RECEIVER_BROADCAST );
			}
			catch( ClassNotFoundException mi_erreur )
			{
				fr.pcsoft.wdjava.core.debug.AssertionReporter.logWithCause( ST_BROADCAST_FORWARDING_EXCEPTION, mi_erreur );
				finish();
				return;
			}
			final Intent mi_intentBroadcast = new Intent( this, mi_class );
			mi_intentBroadcast.setAction( st_action );
			mi_intentBroadcast.putExtras( mi_data );
			if( mi_app.isBroadcastRelay() )
			{
				// On relaie l'intent jusqu'au receiver initial
				sendBroadcast( mi_intentBroadcast );
				finish();
				return;
			}
			if( !mi_app.isLaunchable() )
			{
				// On "sauvegarde" l'intent pour le renvoyer plus tard
				mi_app.addPendingIntent( PendingIntent.getBroadcast( this, 0, mi_intentBroadcast, 0 ) );
			}
		}
		// On gère ici la première fenêtre à ouvrir
		String ST_NOM_FEN = mi_data != null ? mi_data.getString( INTENT_WINDOWTOOPEN ) : null;
		if( mi_data != null && mi_app.isLaunchable() && !StringUtils.isEmpty( ST_NOM_FEN ) )
		{
			openWindow( ST_NOM_FEN, ActivityManager2.getParameters( mi_data ) );
			finish();
			return;
		}
		// Projet déjà lancé : on ouvre la première fenêtre suivant l'état de
		// lancement
		else if( mi_app.isLaunchable() )
		{
			if( WDApplicationManager.getInstance().getLaunchState() == 0 )
			{
				openWindow( mi_app.getProject().getNomPremiereFenetre(), null );
			}
			finish();
			return;
		}
		// Vue vide par défaut
		LinearLayout mi_layout = new LinearLayout( this );
		mi_window.setBackgroundDrawable( null );
		ActivityManager2.initActivity( this );
		// On lance ensuite l'Application
		final boolean bl_forcerStart = mi_data != null && mi_data.getBoolean( INTENT_FORCESTART_SWITCH, false );
		mi_app.setProjectClass( getClasseProjet() );
		if( !mi_app.checkAndInit( bl_forcerStart ) )
		{
			finish();
			return;
		}
		final boolean bl_splashDesactive = mi_app.isSplashDisabled();
		IWDSplashScreen mi_splashObject = null;
		// On essaie de déclencher le splashscreen lié au projet s'il doit s'en
		// produire un
		if( !bl_splashDesactive )
		{
			try
			{
				mi_splashObject = (IWDSplashScreen)Class.forName( getClass().getPackage().getName() + "" + ST_MODULE_CLASS_SPLASH ).newInstance(); //$NON-NLS-1$
			}
			catch( Exception e )
			{
				fr.pcsoft.wdjava.core.debug.AssertionReporter.logWithCause( ST_MODULE_CLASS_ERROR, e );
				mi_splashObject = null;
			}
		}
		if( !bl_splashDesactive && mi_splashObject != null )
		{
			// Dans ce cas de figure, c'est à moi de gérer l'orientation de mon
			// activité
			String st_cleParamEcran;
			if( DeviceUtils.isAndroidNougatOrLater() )
			{
				st_cleParamEcran = ST_CLE_PARAM_ORIENTATION;
			}
			else
			{
				st_cleParamEcran = ST_CLE_PARAM_ORIENTATION_LEGACY;
			}
			final int i_orientation = mi_app.getIntSetting( st_cleParamEcran, -1 );
			if( i_orientation >= 0 && (i_orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR || i_orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || i_orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) )
			{
				try
				{
					switch( i_orientation )
					{
						case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
							setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT );
							break;
						case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
							setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE );
							break;
						case ActivityInfo.SCREEN_ORIENTATION_SENSOR:
							setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_SENSOR );
							break;
					}
				}
				catch( IllegalStateException e )
				{
					fr.pcsoft.wdjava.core.debug.AssertionReporter.logWithCause( ST_EXCEPTION_ORIENTATION_ECRAN, e );
				}
			}
			setContentView( buildSplashView( this, mi_splashObject ) );
			// puis on démarre le thread de gestion du projet
			lifecycleListener = new ActivityAppListener( this );
			mi_app.addListener( lifecycleListener );
			loadTask = new LaunchTask( this, mi_data, mi_app );
			loadTask.execute();
		}
		else
		{
			setContentView( mi_layout );
			// On différe le lancement du projet après onCreate
			final Handler mi_handlerTimer = new Handler();
			final Runnable mi_d = new ExtrasLaunchRunnable( this, mi_data );
			mi_handlerTimer.postDelayed( mi_d, 0 );
			return;
		}
	}

	/**
	 * Classe du projet que le lanceur démarre : le lanceur généré du projet la nomme.
	 * 
	 * @return la classe du projet, null pour la lire dans le réglage de l'application
	 */
	public Class<? extends WDProjet> getClasseProjet()
	{
		return null;
	}

	/**
	 * Méthode gérant la construction de la vue d'accueil du lanceur.
	 * 
	 * @param splashScreen Objet permettant de récupèrer tous les éléments clés de la vue.
	 * 
	 * @return Retour Vue racine ajoutée à l'activité qui recevra en enfant également toutes les vues
	 *         construite par cette méthode.
	 */
	private ViewGroup buildSplashView( final Activity activity, final IWDSplashScreen splashScreen )
	{
		ViewGroup mi_layout = new RelativeLayout( activity );

		// Le titre de l'application s'il est renseigné
		final int ii_tvId = 1;
		final int ii_idLibelleAppli = splashScreen.getIdNomApplication();
		TextView mi_tv = new TextView( activity );
		mi_tv.setId( ii_tvId );
		if( ii_idLibelleAppli > 0 )
		{
			String st_strTitreApp = activity.getString( ii_idLibelleAppli );
			if( st_strTitreApp.indexOf( ST_VAR_TITLE ) >= 0 )
				st_strTitreApp = StringUtils.replace( st_strTitreApp, ST_VAR_TITLE, activity.getString( WDApplicationManager.getInstance().getProject().getIdNomApplication() ) );
			mi_tv.setText( st_strTitreApp );
			mi_tv.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 30 );
			mi_tv.setTextColor( ColorHelper.toAndroidColor( splashScreen.getCouleurLibelle() ) );
			mi_tv.setGravity( Gravity.CENTER );
		}
		else
		{
			mi_tv.setVisibility( View.INVISIBLE );
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
		lp.addRule( RelativeLayout.CENTER_VERTICAL );
		lp.addRule( RelativeLayout.CENTER_HORIZONTAL );
		mi_layout.addView( mi_tv, lp );

		// Le logo de l'application s'il est renseigné, sinon on affiche
		// uniquement le titre
		final int ii_idLogo = splashScreen.getIdLogo();
		final int ii_viewLogoId = 2;
		if( ii_idLogo > 0 )
		{
			final ImageView iv = new ImageView( activity );
			iv.setId( ii_viewLogoId );
			iv.setImageResource( ii_idLogo );
			iv.setScaleType( ScaleType.CENTER_INSIDE );
			// Si un titre est affiché, alors l'image doit figurer au dessus du
			// titre, sinon elle doit apparaître au centre du splashscreen
			RelativeLayout.LayoutParams lpLogo;
			if( ii_idLibelleAppli > 0 )
			{
				lpLogo = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			}
			else
			{
				lpLogo = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			}
			lpLogo.addRule( RelativeLayout.ABOVE, ii_tvId );
			lpLogo.addRule( RelativeLayout.CENTER_HORIZONTAL );
			if( ii_idLibelleAppli > 0 )
				lpLogo.topMargin = lpLogo.bottomMargin = 20;
			mi_layout.addView( iv, lpLogo );
		}

		// On ajoute les éléments en lien avec l'attente du chargement du
		// projet
		final int PROGRESSBAR_ID = 3;
		int ind = 0;
		final LinearLayout layoutAttenteChargement = new LinearLayout( activity );
		// On affiche la progressBar s'ils est indiqué dans le splash
		if( splashScreen.isAvecAnimationChargement() )
		{
			final int style;
			if( ColorHelper.isDarkColor( ColorHelper.toAndroidColor( splashScreen.getCouleurLibelle() ) ) )
			{
				style = android.R.attr.progressBarStyleInverse;
			}
			else
			{
				style = android.R.attr.progressBarStyle;
			}
			final ProgressBar pb = new ProgressBar( activity, null, style );
			pb.setIndeterminate( true );
			LinearLayout.LayoutParams lpPB = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			++ind;
			layoutAttenteChargement.addView( pb, lpPB );
			lpPB.bottomMargin = 20;
		}
		// On construit le message à afficher s'il est renseigné
		final int ii_idTextePrincipal = splashScreen.getIdMessageChargement();
		if( ii_idTextePrincipal > 0 )
		{
			// Construction du TextView
			TextView mi_tvPrincipal = new TextView( activity );
			mi_tvPrincipal.setId( PROGRESSBAR_ID );
			mi_tvPrincipal.setText( ii_idTextePrincipal );
			mi_tvPrincipal.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 15 );
			mi_tvPrincipal.setTextColor( ColorHelper.toAndroidColor( splashScreen.getCouleurLibelle() ) );
			// Ajout du TextView dans la Vue
			LinearLayout.LayoutParams lpalp = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			lpalp.topMargin = 20;
			layoutAttenteChargement.addView( mi_tvPrincipal, lpalp );
			// On marque le fait que l'on a construit quelque chose
			ind++;
		}
		if( ind > 0 )
		{
			layoutAttenteChargement.setOrientation( LinearLayout.VERTICAL );
			layoutAttenteChargement.setGravity( Gravity.CENTER );
			RelativeLayout.LayoutParams lplal = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
			// On ajout la vue contenant les deux textview suivant la logique
			// en cours
			if( ii_idLibelleAppli > 0 || ii_idLogo > 0 )
			{
				lplal.addRule( RelativeLayout.BELOW, ii_tvId );
				lplal.addRule( RelativeLayout.CENTER_HORIZONTAL );
			}
			else
			{
				lplal.addRule( RelativeLayout.CENTER_VERTICAL );
				lplal.addRule( RelativeLayout.CENTER_HORIZONTAL );
			}
			mi_layout.addView( layoutAttenteChargement, lplal );
		}

		// On indique le numero de version sur le SplashScreen s'il est demandé
		final int ii_idInfoVersion = splashScreen.getIdInfoVersion();
		if( ii_idInfoVersion > 0 )
		{
			String st_infoVersion = activity.getString( ii_idInfoVersion );
			if( st_infoVersion.indexOf( ST_VAR_VERSION ) >= 0 )
			{
				st_infoVersion = StringUtils.replace( st_infoVersion, ST_VAR_VERSION, WDApplicationManager.getInstance().getProject().getVersionApplication() );
			}
			TextView mi_tvVersion = new TextView( activity );
			mi_tvVersion.setText( st_infoVersion );
			mi_tvVersion.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 10 );
			mi_tvVersion.setTextColor( ColorHelper.toAndroidColor( splashScreen.getCouleurLibelle() ) );
			lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
			lp.addRule( RelativeLayout.ALIGN_PARENT_BOTTOM );
			lp.leftMargin = 5;
			mi_layout.addView( mi_tvVersion, lp );
		}

		// On ajoute l'image de fond si elle est renseignée
		final int ii_imageId = splashScreen.getIdImageFond();
		if( ii_imageId > 0 )
		{
			// On crée l'objet pour mesurer l'image
			BitmapFactory.Options options = new BitmapFactory.Options();
			// On va chercher a connaître les dimensions réelle, pour savoir si
			// on doit la sampler...
			options.inJustDecodeBounds = true;
			options.inScaled = false;
			BitmapFactory.decodeResource( activity.getResources(), ii_imageId, options );
			if( options.outHeight > 0 && options.outWidth > 0 )
			{
				// On récupère la taille réelle de l'ecran...
				final WindowManager wm = activity.getWindowManager();
				final Display display = wm.getDefaultDisplay();
				final int sw = display.getWidth();
				final int sh = display.getHeight();
				// Et on la compare à celle de l'image
				if( options.outHeight > sh || options.outWidth > sw )
				{
					// Si l'image est plus grande que l'écran, alors on va
					// diviser par slampleSize pour optimiser l'espace mémoire
					// utilisé + rapidité...
					final int resfH = Math.round( (float)options.outHeight / (float)sh );
					final int resfV = Math.round( (float)options.outWidth / (float)sw );
					options.inSampleSize = Math.max( resfH, resfV );
				}
				// du coup, on essaie d'ouvrir en option réelle...
				options.inJustDecodeBounds = false;
				Bitmap bt = BitmapFactory.decodeResource( activity.getResources(), ii_imageId, options );
				if( bt != null )
				{
					// On a réussi a charger l'image, donc on va la scaler en
					// fonction du mode demandé par l'utilisateur
					final Resources res = activity.getResources();
					backgroundDrawable = new BitmapDrawable( res, bt );
					FrameLayout iconAppli = new FrameLayout( activity );
					final ImageView mi_imageView = new ImageView( activity );
					HardwareLayerManager.getInstance().configureView( mi_imageView );
					mi_imageView.setImageDrawable( backgroundDrawable );
					ScaleType mi_sc;
					if( splashScreen.getModeAffichageImageFond() == 8 )
					{
						mi_sc = ScaleType.CENTER_CROP;
					}
					else
					{
						mi_sc = ScaleType.FIT_CENTER;
					}
					mi_imageView.setScaleType( mi_sc );
					FrameLayout.LayoutParams mi_lpImg = new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT );
					iconAppli.addView( mi_imageView, mi_lpImg );
					iconAppli.addView( mi_layout, mi_lpImg );
					mi_layout = iconAppli;
				}
			}
		}

		// On gère la couleur ou image de fond du splashscreen si elle existe
		final IWDDegrade dg = splashScreen.getFondDegrade();
		if( dg != null )
		{
			final GradientDrawable drawable = dg.toDrawable();
			drawable.setDither( true );
			// On applique le dégradé en fond
			mi_layout.setBackgroundDrawable( drawable );
			// Format 32 bits pour le rendu du dégradé
			Window window = getWindow();
			window.setFormat( PixelFormat.RGBA_8888 );
			// Activation du tramage
			window.addFlags( WindowManager.LayoutParams.FLAG_DITHER );
		}
		else if( !ColorHelper.isTransparent( splashScreen.getCouleurFond() ) )
		{
			mi_layout.setBackgroundColor( ColorHelper.toAndroidColor( splashScreen.getCouleurFond() ) );
		}

		return mi_layout;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult( final int requestCode, final int resultCode, final Intent data )
	{
		super.onActivityResult( requestCode, resultCode, data );
		WDApplicationManager.getInstance().dispatchActivityResult( this, requestCode, resultCode, data );
	}

	@Override
	protected void onDestroy()
	{
		// Destruction du drawable s'il a été créé
		super.onDestroy();
		if( backgroundDrawable != null && backgroundDrawable instanceof BitmapDrawable )
		{
			final BitmapDrawable db = (BitmapDrawable)backgroundDrawable;
			db.getBitmap().recycle();
			backgroundDrawable = null;
		}
		if( lifecycleListener != null )
		{
			WDApplicationManager.getInstance().removeListener( lifecycleListener );
		}
	}

	/**
	 * Procédure qui va ouvrir la fenêtre dont le nom est passé en paramètre.
	 * 
	 * @param pNomFenetre
	 *            Nom de la fenêtre dont nous voulons provoquer l'ouverture.
	 * @param pParams
	 *            Valeur(s) des params d'ouverture de la fenêtre (null si aucun).
	 */
	private final void openWindow( String pNomFenetre, WDObjet[] pParams )
	{
		if( StringUtils.isEmpty( pNomFenetre ) )
			return;
		final WindowControl mi_fen = WDAppelContexte.getContexte().getGestionnaireFenetre().getFenetre( pNomFenetre, false );
		AssertionReporter.assertNotNull( mi_fen, ST_FENETRE_INTROUVABLE_DEBUT + pNomFenetre + ST_FENETRE_INTROUVABLE_FIN );
		if( mi_fen != null )
		{
			if( mi_fen.estOuverteEtAffichee() )
			{
				mi_fen.afficherPremierPlan();
			}
			else
			{
				// On ouvre en mode non modal
				mi_fen.ouvre( OpenMode.NON_MODALE, pParams );
			}
		}
	}

	@Override
	public boolean onKeyDown( final int keyCode, final KeyEvent pEvent )
	{
		if( keyCode == KeyEvent.KEYCODE_BACK )
		{
			if( loadTask != null && !loadTask.isCancelled() )
			{
				loadTask.cancel( true );
			}
		}
		return super.onKeyDown( keyCode, pEvent );
	}

	@Override
	public void onRequestPermissionsResult( final int requestCode, final String[] permissions, final int[] grantResults )
	{
		WDApplicationManager.sendPermissionResult( this, requestCode, permissions, grantResults );
	}

	// //////////////////////////////////////////////////////////////////////////
	// //// GESTION DE L'OBFUSCATION DES CHAINES ////
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Décode une chaîne de caractère codée.
	 * 
	 * @param tabChars
	 *            Tableau de caractères contenant la chaine encodée.
	 * @return Retour Chaine décodée.
	 */
	private static String decodeChars( final char[] tabChars )
	{
		int c;
		final int iLg = tabChars.length;
		char cKeys;
		for( int i = 0; iLg > i; i++ )
		{
			// On calcule la clé du caractère
			switch( i % 5 )
			{
				case 0:
					cKeys = 74;
					break;
				case 1:
					cKeys = 88;
					break;
				case 2:
					cKeys = 102;
					break;
				case 3:
					cKeys = 2;
					break;
				default:
					cKeys = 15;
			}
			// On décode le caractère
			c = tabChars[i] ^ cKeys;
			tabChars[i] = (char)c;
		}
		// On retourne la chaine décodée
		return new String( tabChars ).intern();
	}

	/**
	 * Prépare le tableau de caractères à décoder.
	 * 
	 * @param st_chaine
	 *            Chaine encodée.
	 * @return Retour Tableau de caractères à décoder.
	 */
	private static char[] toDecodeArray( final String st_chaine )
	{
		final char[] tabC = st_chaine.toCharArray();
		if( tabC.length == 1 )
		{
			tabC[0] = (char)( tabC[0] ^ 15 );
		}
		return ( tabC );
	}

	// //////////////////////////////////////////////////////////////////////////
	// //// CONSTANTES STATIQUES ////
	// //////////////////////////////////////////////////////////////////////////

	private final static int DELAI_COURT_DEMARRAGE_PROJET = 1000;
	private final static int DELAI_LONG_DEMARRAGE_PROJET = 2000;

	private final static int LIMIT_INCREMENT_BASE_REQUESTCODE = 2;
	private final static int FIRST_REQUEST_CODE = 1;
	private final static int ID_MESSAGE_CHARGEMENT = 3;

	// //////////////////////////////////////////////////////////////////////////
	// //// CONSTANTES STATIQUES EN MODE OBFUSQUE ////
	// //////////////////////////////////////////////////////////////////////////

	/**
	 * Suffixe du nom de la classe du splash screen.
	 */
	private static final String ST_MODULE_CLASS_SPLASH = decodeChars( toDecodeArray( "" ) );
	/**
	 * Clés de paramètre donnant l'orientation de l'écran du lanceur.
	 */
	private static final String ST_CLE_PARAM_ORIENTATION_LEGACY = decodeChars( toDecodeArray( "" ) );
	private static final String ST_CLE_PARAM_ORIENTATION = decodeChars( toDecodeArray( "" ) );

	/**
	 * Marqueurs remplacés dans les textes du splash screen.
	 */
	private static final String ST_VAR_VERSION = decodeChars( toDecodeArray( "" ) );
	private static final String ST_VAR_TITLE = decodeChars( toDecodeArray( "" ) );

	/**
	 * Message de vérification lorsque la fenêtre à ouvrir est introuvable.
	 */
	private static final String ST_FENETRE_INTROUVABLE_DEBUT = decodeChars( toDecodeArray( "" ) );
	private static final String ST_FENETRE_INTROUVABLE_FIN = decodeChars( toDecodeArray( "" ) );

	/**
	 * Clé de l'extra demandant l'attachement au debugger.
	 */
	private static final String INTENT_ATTACHDBG_SWITCH = decodeChars( toDecodeArray( "" ) );
	/**
	 * Clé de l'extra indiquant un broadcast à relayer.
	 */
	private static final String INTENT_BROADCAST_RECEIVER_CLASS = decodeChars( toDecodeArray( "" ) );
	/**
	 * Clé de l'extra donnant la fenêtre à ouvrir.
	 */
	private static final String INTENT_WINDOWTOOPEN = decodeChars( toDecodeArray( "" ) );
	/**
	 * Clé de l'extra demandant le forçage du lancement du projet.
	 */
	private static final String INTENT_FORCESTART_SWITCH = decodeChars( toDecodeArray( "" ) );

	private static final String ST_CLASS_RECEIVER_BROADCAST = decodeChars( toDecodeArray( "" ) );
	private static final String ST_BROADCAST_FORWARDING_EXCEPTION = decodeChars( toDecodeArray( "" ) );
	private static final String ST_MODULE_CLASS_ERROR = decodeChars( toDecodeArray( "" ) );
	private static final String ST_EXCEPTION_ORIENTATION_ECRAN = decodeChars( toDecodeArray( "" ) );
}
