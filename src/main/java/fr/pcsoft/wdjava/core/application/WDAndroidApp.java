package fr.pcsoft.wdjava.core.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import fr.pcsoft.wdjava.core.debug.AssertionReporter;

/**
 * Application Android : instancie le gestionnaire de l'application au lancement.
 */
public final class WDAndroidApp extends Application
{
	/**
	 * Constructeur.
	 */
	public WDAndroidApp()
	{
		super();
	}

	/**
	 * Méthode retournant la classe du projet associé à l'application.
	 * 
	 * @return Retour Classe du projet lié à l'APK.
	 */
	@SuppressWarnings("unchecked")
	public Class<WDProjet> getProjectClass()
	{
		try
		{
			return ( (Class<WDProjet>)Class.forName( AppSettings.getProperty( ConfigScope.APP, KEY_NOM_CLASSE_PROJET, "" ) ) ); //$NON-NLS-1$
		}
		catch( Exception e )
		{
			AssertionReporter.logWithCause( ST_CLASSE_PROJET_INTROUVABLE, e );
			return null;
		}
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// On instancie le manager application
		new WDApplicationManager( this );
	}

	@Override
	protected void attachBaseContext( Context base )
	{
		super.attachBaseContext( base );
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Sur un changement, on vérifie si le mode nuit a changé
		WDApplicationManager app = WDApplicationManager.getInstance();

		boolean mi_modeNuit = (newConfig.uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES;
		int modeNuitRequis=app.getNightMode();
		if( (modeNuitRequis&7)==2)
		{
			if( mi_modeNuit != app.isNightModeFlag() )
			{
				app.updateNightMode( mi_modeNuit );
			}
		}
	}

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
					cKeys = 73;
					break;
				case 1:
					cKeys = 105;
					break;
				case 2:
					cKeys = 66;
					break;
				case 3:
					cKeys = 65;
					break;
				default:
					cKeys = 49;
			}
			// On décode le caractère
			c = tabChars[i] ^ cKeys;
			tabChars[i] = (char)c;
		}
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
			tabC[0] = (char)( tabC[0] ^ 49 );
		}
		return ( tabC );
	}

	/**
	 * Constante représentant la clé utilisée pour récupèrer le nom de la classe Java du projet.
	 */
	private static final String KEY_NOM_CLASSE_PROJET = decodeChars( toDecodeArray( "" ) );

	/**
	 * Message d'erreur lorsque la classe du projet ne peut pas être chargée.
	 */
	private static final String ST_CLASSE_PROJET_INTROUVABLE = decodeChars( toDecodeArray( "" ) );
}
