/*
 * Acts as the single Android-side application object of the runtime. It holds the application
 * context, works out the storage directories, reads package metadata and preferences, and drives
 * the project through start, background and foreground, restart and termination. The constructor
 * records the instance, sets the flag bits from resources and settings, and applies the first
 * night mode. startApplication then creates the main project, and start() runs it, sends the
 * pending intents queued by scheduleRestart and chooses background or foreground from startupMode.
 * Permission checks, lock-task control, night-mode switching and the mapping of internal event
 * codes to broadcasts all go through the stored context.
 */
package fr.pcsoft.wdjava.core.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.debug.WDDbg;
import fr.pcsoft.wdjava.core.erreur.ErreurHandler;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.service.ServiceHandle;
import fr.pcsoft.wdjava.core.service.WDServiceLocal;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.CoreUtils;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.gpw.GpwException;
import fr.pcsoft.wdjava.gpw.GpwManager;
import fr.pcsoft.wdjava.hardware.layer.HardwareLayerManager;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.activite.ActivityListener;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;
import fr.pcsoft.wdjava.ui.dialogue.MessageBoxManager;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class WDApplicationManager extends AbstractApplication
{
	/**
	 * Values of startupMode: MODE_STARTUP is set by startApplication(true), and MODE_RESUME has a
	 * bit inside MASK_MODAL, so hasModalFlags is true for it.
	 */
	public static final int MODE_STARTUP = 1;
	public static final int MODE_RESUME = 2;

	public static final String NIGHT_MODE_KEY = decryptChars(encodedToChars("")); 
	
	public static final int MODE_NONE = 0;
	private static final int FLAG_ONE = 1;
	private static final int FLAG_DESIGN = 2;
	public static final int FLAG_DEBUG = 4;
	public static final int FLAG_STORAGE = 8;
	public static final int MODE_ACTIVE = 2;
	public static final int MODE_THREE = 3;
	public static final int MODE_BLOCKED = 6;
	public static final int MODE_LOCKED = 4;
	public static final int MODE_TEN = 10;

	public static final int MODE_DEFAULT = 0;
	/**
	 * Bit of flags that the constructor sets when its application setting is non-empty;
	 * startApplication then extends a static field by reflection.
	 */
	private static final int FLAG_PERMISSION_CHECK = 16;
	/**
	 * Extra bit of nightMode; while it is set, updateNightMode skips the call into the project,
	 * and applyNightMode clears it after each change it completes.
	 */
	private static final int FLAG_NIGHT_8 = 8;
	/**
	 * Bit of flags set by restartTask and cleared by isRestartRequested once the application is
	 * launched.
	 */
	private static final int FLAG_RESTART = 4;
	/**
	 * Covers bits 2, 4 and 8 of startupMode: a mode of 1 (MODE_STARTUP) falls outside it, while 2
	 * (MODE_RESUME) or 6 fall inside.
	 */
	private static final int MASK_MODAL = 14;
	/**
	 * FLAG_X and FLAG_ONE share the value 1, so the constructor's flags = FLAG_X makes isFlagOne
	 * true until setFlagOne(false) is called.
	 */
	public static final int FLAG_X = 1;
	/**
	 * FLAG_Y shares bit 8 with FLAG_STORAGE; the constructor sets it from a boolean resource and
	 * isFlag8 reads it.
	 */
	public static final int FLAG_Y = 8;
	/**
	 * The low three bits of nightMode select the case in applyNightMode: 1 leaves night handling
	 * off, 2 follows the system, 3 forces dark and 4 forces light.
	 */
	public static final int MASK_NIGHT = 7;


	/**
	 * Text constants that the class reads by index; the static initializer fills each entry once
	 * at class load through encodedToChars and then decryptChars.
	 */
	private static final String[] strings = new String[0x54];
	static
	{
		strings[0x00] = decryptChars(encodedToChars(""));
		strings[0x01] = decryptChars(encodedToChars(""));
		strings[0x02] = decryptChars(encodedToChars(""));
		strings[0x03] = decryptChars(encodedToChars(""));
		strings[0x04] = decryptChars(encodedToChars(""));
		strings[0x05] = decryptChars(encodedToChars(""));
		strings[0x06] = decryptChars(encodedToChars(""));
		strings[0x07] = decryptChars(encodedToChars(""));
		strings[0x08] = decryptChars(encodedToChars(""));
		strings[0x09] = decryptChars(encodedToChars(""));
		strings[0x0a] = decryptChars(encodedToChars(""));
		strings[0x0b] = decryptChars(encodedToChars(""));
		strings[0x0c] = decryptChars(encodedToChars(""));
		strings[0x0d] = decryptChars(encodedToChars(""));
		strings[0x0e] = decryptChars(encodedToChars(""));
		strings[0x0f] = decryptChars(encodedToChars(""));
		strings[0x10] = decryptChars(encodedToChars(""));
		strings[0x11] = decryptChars(encodedToChars(""));
		strings[0x12] = decryptChars(encodedToChars(""));
		strings[0x13] = decryptChars(encodedToChars(""));
		strings[0x14] = decryptChars(encodedToChars(""));
		strings[0x15] = decryptChars(encodedToChars(""));
		strings[0x16] = decryptChars(encodedToChars(""));
		strings[0x17] = decryptChars(encodedToChars(""));
		strings[0x18] = decryptChars(encodedToChars(""));
		strings[0x19] = decryptChars(encodedToChars(""));
		strings[0x1a] = decryptChars(encodedToChars(""));
		strings[0x1b] = decryptChars(encodedToChars(""));
		strings[0x1c] = decryptChars(encodedToChars(""));
		strings[0x1d] = decryptChars(encodedToChars(""));
		strings[0x1e] = decryptChars(encodedToChars(""));
		strings[0x1f] = decryptChars(encodedToChars(""));
		strings[0x20] = decryptChars(encodedToChars(""));
		strings[0x21] = decryptChars(encodedToChars(""));
		strings[0x22] = decryptChars(encodedToChars(""));
		strings[0x23] = decryptChars(encodedToChars(""));
		strings[0x24] = decryptChars(encodedToChars(""));
		strings[0x25] = decryptChars(encodedToChars(""));
		strings[0x26] = decryptChars(encodedToChars(""));
		strings[0x27] = decryptChars(encodedToChars(""));
		strings[0x28] = decryptChars(encodedToChars(""));
		strings[0x29] = decryptChars(encodedToChars(""));
		strings[0x2a] = decryptChars(encodedToChars(""));
		strings[0x2b] = decryptChars(encodedToChars(""));
		strings[0x2c] = decryptChars(encodedToChars(""));
		strings[0x2d] = decryptChars(encodedToChars(""));
		strings[0x2e] = decryptChars(encodedToChars(""));
		strings[0x2f] = decryptChars(encodedToChars(""));
		strings[0x30] = decryptChars(encodedToChars(""));
		strings[0x31] = decryptChars(encodedToChars(""));
		strings[0x32] = decryptChars(encodedToChars(""));
		strings[0x33] = decryptChars(encodedToChars(""));
		strings[0x34] = decryptChars(encodedToChars(""));
		strings[0x35] = decryptChars(encodedToChars(""));
		strings[0x36] = decryptChars(encodedToChars(""));
		strings[0x37] = decryptChars(encodedToChars(""));
		strings[0x38] = decryptChars(encodedToChars(""));
		strings[0x39] = decryptChars(encodedToChars(""));
		strings[0x3a] = decryptChars(encodedToChars(""));
		strings[0x3b] = decryptChars(encodedToChars(""));
		strings[0x3c] = decryptChars(encodedToChars(""));
		strings[0x3d] = decryptChars(encodedToChars(""));
		strings[0x3e] = decryptChars(encodedToChars(""));
		strings[0x3f] = decryptChars(encodedToChars(""));
		strings[0x40] = decryptChars(encodedToChars(""));
		strings[0x41] = decryptChars(encodedToChars(""));
		strings[0x42] = decryptChars(encodedToChars(""));
		strings[0x43] = decryptChars(encodedToChars(""));
		strings[0x44] = decryptChars(encodedToChars(""));
		strings[0x45] = decryptChars(encodedToChars(""));
		strings[0x46] = decryptChars(encodedToChars(""));
		strings[0x47] = decryptChars(encodedToChars(""));
		strings[0x48] = decryptChars(encodedToChars(""));
		strings[0x49] = decryptChars(encodedToChars(""));
		strings[0x4a] = decryptChars(encodedToChars(""));
		strings[0x4b] = decryptChars(encodedToChars(""));
		strings[0x4c] = decryptChars(encodedToChars(""));
		strings[0x4d] = decryptChars(encodedToChars(""));
		strings[0x4e] = decryptChars(encodedToChars(""));
		strings[0x4f] = decryptChars(encodedToChars(""));
		strings[0x50] = decryptChars(encodedToChars(""));
		strings[0x51] = decryptChars(encodedToChars(""));
		strings[0x52] = decryptChars(encodedToChars(""));
		strings[0x53] = decryptChars(encodedToChars(""));
	}

	/**
	 * The constructor sets this and throws IllegalStateException for a second instance; the static
	 * accessors return it, and it is null before construction.
	 */
	static WDApplicationManager instance = null;
	/**
	 * Static, so one helper serves the whole process; getContentDatabaseHelper creates it on its
	 * first call.
	 */
	private static ContentDatabaseHelper contentDatabaseHelper = null;
	private long               startTime = 0;
	/**
	 * Parent of filesDir, or null when getFilesDir returned null; getRootDirectory, getDataPath
	 * and isInRootDirectory rely on it.
	 */
	private File rootDir = null;
	private File filesDir = null;
	/**
	 * Bit set made of FLAG_ONE/FLAG_X, FLAG_DESIGN, FLAG_RESTART, FLAG_Y and
	 * FLAG_PERMISSION_CHECK.
	 */
	private int	               flags;
	private Context context;
	/**
	 * Created by the first permission request; incrementAndGet hands out request codes 1, 2, 3 and
	 * so on to successive requests.
	 */
	private AtomicInteger requestCounter;
	/**
	 * Queued by scheduleRestart through addPendingIntent; start() sends them and drops the list
	 * after a successful start.
	 */
	private List<PendingIntent> pendingIntents = null; 
	/**
	 * Returned by resolveService and stopped by terminate.
	 */
	WDServiceLocal serviceLocal = null;
	/**
	 * Low three bits hold the requested mode (MASK_NIGHT); bit 8 is FLAG_NIGHT_8.
	 */
	private int nightMode = 0;
	/**
	 * Whether the dark appearance is in effect now; updateNightMode pushes it to every open
	 * window.
	 */
	private boolean nightModeActive = false;
	/**
	 * MODE_NONE, MODE_STARTUP or the mode given to scheduleRestart; hasModalFlags tests its
	 * MASK_MODAL bits.
	 */
	private int startupMode = 0;
	/**
	 * Set by isSingleInstance when it finds an existing instance or open windows.
	 */
	private boolean modalFlag = false;
	private WDAndroidApp androidApp;
	// Classe du projet nommée par le lanceur
	private Class<? extends WDProjet> launcherProjectClass = null;
	// Niveau d'erreur en cours (0 : aucun traitement d'erreur en cours)
	private int errorLevel = 0;
	// Faux une fois l'application désactivée : ses traitements sont interrompus
	private boolean enabled = true;

	
	/**
	 * The instance is published before anything else so that getInstance works for the code called
	 * below. The context and filesDir are taken next because getExecutableDirectory reads
	 * filesDir, and applyNightMode runs last, once the flags are set.
	 */
	WDApplicationManager(WDAndroidApp androidApp)
	{
		super();

		if (instance != null)
		{
			throw new IllegalStateException(strings[0x45]);
		}

		instance = this;

		this.androidApp = androidApp;
		
		this.context = androidApp.getApplicationContext();

		startTime = System.currentTimeMillis();
		ErreurHandler.init();
		this.filesDir = this.context.getFilesDir();
		if (this.filesDir != null)
		{
			this.rootDir = this.filesDir.getParentFile();
		}

		// currentDirectory starts at filesDir, or at external storage when filesDir is null.
		currentDirectory = getExecutableDirectory();

		// Example: flags starts at 1, a true boolean resource raises it to 9, and a non-empty
		// setting below adds 16, giving 25.
		flags = FLAG_X;

		// The boolean resource is looked up only from KitKat on; a missing resource gives id 0 and
		// leaves FLAG_Y clear.
		if (DeviceUtils.getSdkVersion() >= AndroidVersion.KIT_KAT.getNumero())
		{
			Resources resources = getResources();		
			int        id = resources.getIdentifier(strings[0x49], strings[0x44], strings[0x47]);
			if (id > 0)
			{
				if (resources.getBoolean(id))
				{
					flags |= FLAG_Y;
				}
			}
		}

		// A non-empty setting is written into a static field of a class found by name. It also
		// sets FLAG_PERMISSION_CHECK, so startApplication later appends to that same field.
		String s = AppSettings.getProperty(ConfigScope.APP, strings[0x48], "");
		if (!StringUtils.isEmpty(s))
		{
			flags |= FLAG_PERMISSION_CHECK;
			try
			{
				Field f = Class.forName(strings[0x42]).getDeclaredField(strings[0x46]);
				f.setAccessible(true);
				f.set(null, s);
			}
			catch (Exception ex)
			{
				AssertionReporter.reportException("", ex);
			}
		}

		// The first night mode is 1 unless the boolean setting below asks for 2, which follows the
		// system.
		int mode = 1;

		SharedPreferences pref = getAppPreferences();
		if (pref != null)
		{
			// When the stored preference is on, a static method found by reflection is invoked
			// with true. If the class or method is missing, the preference is switched off and
			// committed so later launches do not try again; every failure is reported.
			if (pref.getBoolean(NIGHT_MODE_KEY, false))
			{
				try
				{
					Method method = Class.forName(strings[0x4b]).getMethod("", Boolean.TYPE);
					method.invoke(null, Boolean.TRUE);					
				}
				catch (Exception e)
				{
					if ((e instanceof ClassNotFoundException) || (e instanceof NoSuchMethodException))
					{
						SharedPreferences.Editor editor = pref.edit();
						editor.putBoolean(NIGHT_MODE_KEY, false);
						editor.commit();						
					}
					AssertionReporter.reportException(strings[0x4a], e);
				}
			}			
		}
		
		if (AppSettings.getBooleanProperty(ConfigScope.APP, strings[0x43], false))
		{
			mode = 2;
		}
		
		applyNightMode(mode);
	}
	
	/**
	 * Example: startupMode 1 gives 1 & 14 = 0, so false; startupMode 2 gives 2, so true.
	 */
	public final boolean hasModalFlags()
	{
		return (startupMode & MASK_MODAL) > 0;
	}
	
	@Override
	protected void onTerminate()
	{
		WDApplicationManager app = getInstance();
		if (app.isAndroidLockTaskRunning())
		{
			// Relancer le processus
			Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			PendingIntent pintent = PendingIntent.getActivity(app.getContext(), 0, intent, PendingIntent.FLAG_ONE_SHOT);
			AlarmManager mgr = (AlarmManager)app.getSystemService(strings[0x40]);
			mgr.set(AlarmManager.RTC, System.currentTimeMillis()+100, pintent);
		}

		// tue proprement le process
		android.os.Process.killProcess(android.os.Process.myPid());		
	}
	
	@Override
	protected boolean checkPreconditions()
	{
		boolean bStart = false;
		try
		{
			GpwManager.initialize();		
		}
		catch (GpwException e)
		{
			WDErreurManager.signalError(e.getMessage(), new String[]{MessageFormatter.format(strings[0x1c], new String[0])});
			return false;
		}
		
		WindowControl prfFenetre = findWindow(strings[0x1e], false);
		AssertionReporter.assertNotNull(prfFenetre, strings[0x1d]);
		if (prfFenetre != null)
		{
			BackgroundTask<Boolean> task = new LoginWindowTask(this, prfFenetre);
			try
			{
				task.execute2();
				bStart = task.getResult().booleanValue();
			}
			catch (Exception e)
			{
				AssertionReporter.reportException(strings[0x1f], e);
			}
		}

		return bStart;
	}
	
	@Override
	public final File getWorkDirectory()
	{
		File storage = getDatabaseFile();
		File dir = new File(storage, strings[0x3f]);

		dir.mkdirs();
		boolean exists = dir.exists();
		AssertionReporter.assertTrue(exists, strings[0x3e]);
		if (!exists)
		{
			dir = getCacheDir();
		}
		return dir;
	}
		
	@Override
	public final File getExecutableDirectory()
	{
		try
		{
			AssertionReporter.assertNotNull(filesDir, strings[0x29]);
			if (filesDir == null)
			{
				try
				{
					return DeviceUtils.getExternalStorageDirectory();
				}
				catch (FileException e)
				{
					WDErreurManager.handleException(e);
				}
			}
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
		return filesDir;
	}

	public final File getDatabaseFile()
	{
		String dbName = strings[0x28];
		File file = getContext().getDatabasePath(dbName);
		String p = file.getPath();
		try
		{
			String sPath = StringUtils.replace(p, dbName, ""); 
			String sNormalise = PathResolver.normalize(sPath);
			return new File(sNormalise);					
		}
		catch (IllegalStateException e)
		{
			throw e;
		}
	}
		
	public final File getCacheDir()
	{
		return context.getCacheDir();
	}

	public final long getLongVersionCode()
	{
		try
		{
			PackageInfo info = getPackageInfo();
			return PackageInfo.class.getField(strings[0x2c]).getLong(info);
		}
		catch (Exception e)
		{
			AssertionReporter.reportException(strings[0x2d], e);
			return 0L;
		}
	}
	
	public final int getMetaInt(String key, int defValue)
	{
		int value = defValue;
		
		ApplicationInfo info = getApplicationInfo(true);
		if (info != null)
		{
			if (info.metaData != null)
			{
				value = info.metaData.getInt(key, defValue);
			}			
		}
		
		return value;
	}

	public final String getMetaString(String key)
	{
		String value = null;
		
		ApplicationInfo info = getApplicationInfo(true);
		if (info != null)
		{
			if (info.metaData != null)
			{
				value = info.metaData.getString(key);
			}			
		}
		
		return value;		
	}

	public final boolean getMetaBoolean(String key)
	{
		boolean value = false;
		
		ApplicationInfo info = getApplicationInfo(true);
		if (info != null)
		{
			if (info.metaData != null)
			{
				value = info.metaData.getBoolean(key);
			}			
		}
		
		return value;
	}
	
	public final PackageInfo getPackageInfo()
	{
		PackageInfo packageInfo = null;
		try
		{
			packageInfo = getPackageManager().getPackageInfo(context.getPackageName(), 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			AssertionReporter.reportException(strings[0x15], e);
		}
		return packageInfo;
	}

	
	public final SharedPreferences getAppPreferences()
	{
		String appName = "";
		PackageInfo packageInfo = getPackageInfo();
		if (packageInfo != null)
		{
			appName = packageInfo.packageName + "" + packageInfo.applicationInfo.name;
		}
		return getPreferences(appName);
	}	
	
	public final SharedPreferences getPreferences(String fileName)
	{
		return context.getSharedPreferences(fileName, Context.MODE_MULTI_PROCESS);
	}

	public final Context getContext()
	{
		return context;
	}

	/**
	 * @return vrai si l'appareil n'a pas de NFC
	 */
	public final boolean isNfcUnsupported()
	{
		return !context.getPackageManager().hasSystemFeature(android.content.pm.PackageManager.FEATURE_NFC);
	}

	/**
	 * @return le message affiché pendant l'attente d'un tag NFC ; null : celui de la fenêtre d'attente
	 */
	public final String getNfcMessage()
	{
		return null;
	}

	/**
	 * @return le contexte dans lequel les images du projet (fichiers relatifs) sont cherchées
	 */
	public final Context getImageContext()
	{
		return context;
	}
	
	public final String getPackageName()
	{
		return context.getPackageName();
	}

	/**
	 * @return l'autorité des URI de contenu de l'application (celle de son fournisseur de contenu : le nom du package).
	 */
	public final String getContentAuthority()
	{
		return getPackageName();
	}

	/**
	 * Mémorise la classe du projet que nomme le lanceur : le démarrage l'utilise avant celle que donne
	 * le réglage de l'application ({@link WDAndroidApp#getProjectClass()}).
	 * 
	 * @param projectClass classe du projet, null si le lanceur n'en nomme pas
	 */
	public final void setProjectClass(Class<? extends WDProjet> projectClass)
	{
		if (projectClass != null)
		{
			launcherProjectClass = projectClass;
		}
	}

	/**
	 * @return le réglage <code>name</code> de l'application (fichier de configuration de l'application),
	 *         "" s'il n'est pas donné
	 */
	public final String getSetting(String name)
	{
		return AppSettings.getProperty(ConfigScope.APP, name, "");
	}

	/**
	 * @return le réglage entier <code>name</code> de l'application, <code>defValue</code> s'il n'est pas
	 *         donné
	 */
	public final int getIntSetting(String name, int defValue)
	{
		return AppSettings.getIntProperty(ConfigScope.APP, name, defValue);
	}

	/**
	 * @return vrai : l'application s'exécute en mode restreint, les achats intégrés sont refusés. Aucune
	 *         licence de l'application ne peut être vérifiée ici : rien ne lève ce mode.
	 */
	public final boolean isRestrictedMode()
	{
		return true;
	}

	/**
	 * @return le nom du jeu de caractères de l'application (chaînes ANSI, conversions)
	 */
	public final String getCharset()
	{
		return getCharsetName();
	}

	public final String getDefaultCharset()
	{
		return getCharsetName();
	}

	/**
	 * @return l'ensemble qui tient le contexte HF du code qui n'appartient à aucun projet : le projet
	 *         principal
	 */
	public final IWDEnsembleElement getDefaultEnsemble()
	{
		return getProject();
	}

	/**
	 * @return vrai une fois le projet démarré (son code d'initialisation exécuté)
	 */
	public final boolean isStartupComplete()
	{
		return isRunning();
	}

	public final boolean isReady()
	{
		return isStartupComplete();
	}

	/**
	 * @return vrai une fois l'application lancée
	 */
	public final boolean isInitialized()
	{
		return isLaunched();
	}

	/**
	 * @return la description du projet principal (nom, adresse de support...)
	 */
	public final WDProjet getConfiguration()
	{
		return getProject();
	}

	/**
	 * @return les préférences de l'application
	 */
	public final SharedPreferences getPreferences()
	{
		return getAppPreferences();
	}

	/**
	 * @return vrai si le projet principal ou un projet embarqué est de la classe donnée
	 */
	public final boolean isProjectLoaded(Class<? extends WDProjet> projectClass)
	{
		// The main project must be of exactly that class, so a subclass does not match; embedded
		// projects are checked through findProject.
		return (mainProject != null && mainProject.getClass() == projectClass) || findProject(projectClass) != null;
	}

	public final WDProjet getProjet()
	{
		return getProject();
	}

	public final WDProjet getMainProject()
	{
		return getProject();
	}

	public final Iterator<WDProjet> getProjetsIterator()
	{
		return projectIterator();
	}

	/**
	 * @return la collection de procédures <code>name</code> (nom de sa classe ou nom WLangage) des
	 *         projets de l'application, null si aucun ne l'a
	 */
	public final WDCollProc getCollProc(String name)
	{
		// Projects are searched in projectIterator order. Within each project, the simple class
		// names of its collections are tried before the project's own lookup by name, and the
		// first match anywhere wins.
		Iterator<WDProjet> it = projectIterator();
		while (it.hasNext())
		{
			WDProjet projet = it.next();
			for (WDCollProc collection : projet.getLstCollectionsProcedures())
			{
				if (collection.getClass().getSimpleName().equals(name))
				{
					return collection;
				}
			}
			WDCollProc collection = projet.getCollectionByName(name);
			if (collection != null)
			{
				return collection;
			}
		}
		return null;
	}

	public final ContentDatabaseHelper getDatabaseHelper()
	{
		return getContentDatabaseHelper();
	}

	public final void unregisterReceiver(BroadcastReceiver receiver)
	{
		unregister(receiver);
	}

	public final Context getAppContext()
	{
		return getContext();
	}

	public final Context getContexteApplication()
	{
		return getContext();
	}

	public final boolean isInBackground()
	{
		return isBackground();
	}

	/**
	 * @return vrai si l'application s'exécute dans le simulateur (mode conception)
	 */
	public final boolean isSimulatorMode()
	{
		return isDesignMode();
	}

	/**
	 * @return le type d'affichage de l'appareil : 1 pour un téléphone, 2 pour une tablette (plus petite
	 *         largeur d'écran d'au moins 600 dp)
	 */
	public final int getTypeAffichage()
	{
		// Example: a smallest width of 720 dp gives 2, and 411 dp gives 1.
		return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600 ? 2 : 1;
	}

	/**
	 * @return vrai si le débogueur est attaché à l'application
	 */
	public final boolean isDebugMode()
	{
		return WDDbg.isAttached();
	}

	public final boolean isModeDebug()
	{
		return isDebugMode();
	}

	/**
	 * @return l'adresse de support du projet (rapport d'erreur)
	 */
	public final String getEmailSupport()
	{
		return getProject() != null ? getProject().getAdresseEmail() : "";
	}

	/**
	 * @return le titre des boîtes de message : le nom de l'application
	 */
	public final String getAppTitle()
	{
		return getApplicationName();
	}

	/**
	 * Transmet le résultat d'une activité reçu par le lanceur aux écouteurs d'activité de la fenêtre en
	 * cours de l'application.
	 */
	public final void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
	{
		// Only a WDFenetre current window has listeners; any other window type, or no window at
		// all, drops the result. Every listener receives it, in list order.
		WindowControl fenetre = getCurrentWindow();
		if (fenetre instanceof WDFenetre)
		{
			for (ActivityListener ecouteur : ((WDFenetre) fenetre).getEcouteursActivite())
			{
				ecouteur.onActivityResult(activity, requestCode, resultCode, data);
			}
		}
	}

	public final int getNiveauErreur()
	{
		return errorLevel;
	}

	public final void setNiveauErreur(int level)
	{
		errorLevel = level;
	}

	/**
	 * Active ou désactive l'application : une application désactivée interrompt ses traitements (par
	 * exemple après la perte définitive de la connexion à un serveur de données).
	 */
	public final void setActif(boolean actif)
	{
		enabled = actif;
	}

	/**
	 * @return faux si l'application a été désactivée : ses traitements doivent s'interrompre
	 */
	public final boolean isActif()
	{
		return enabled;
	}

	/**
	 * @return le user-agent par défaut des requêtes HTTP : celui du système
	 */
	public final String getUserAgent()
	{
		String agent = System.getProperty("http.agent");
		return agent != null ? agent : "";
	}

	/**
	 * Demande la libération de la mémoire inutilisée (après un manque de mémoire).
	 */
	public final void freeMemory()
	{
		System.gc();
	}

	/**
	 * @return le message d'attente par défaut, null : l'application n'en donne pas
	 */
	public final String getDefaultWaitMessage()
	{
		return null;
	}

	/**
	 * Quitte l'application (Ferme de la dernière fenêtre, erreur fatale).
	 */
	public final void quit(boolean confirm)
	{
		terminate(confirm);
	}

	/**
	 * @return vrai si le lanceur n'a rien à faire : l'application s'arrête
	 */
	public final boolean shouldFinish()
	{
		return isStopping();
	}

	/**
	 * @return vrai si le projet est démarré et peut ouvrir ses fenêtres
	 */
	public final boolean isLaunchable()
	{
		return isRunning() && isActive();
	}

	/**
	 * @return vrai si un broadcast reçu par le lanceur peut être relayé tout de suite à son receveur : le
	 *         projet est démarré
	 */
	public final boolean isBroadcastRelay()
	{
		return isLaunchable();
	}

	/**
	 * @return le nombre de fenêtres ouvertes : 0, le lanceur ouvre la première fenêtre du projet
	 */
	public final int getLaunchState()
	{
		return windows.size();
	}

	/**
	 * Crée le projet principal si l'application n'est pas déjà lancée.
	 * 
	 * @param forceStart vrai si le lancement du projet est demandé explicitement
	 * @return vrai si le projet est créé et doit être démarré
	 */
	public final boolean checkAndInit(boolean forceStart)
	{
		// Short-circuits: an application that is already launched returns false without calling
		// startApplication; otherwise startApplication(true) sets MODE_STARTUP.
		return !isLaunched() && startApplication(true);
	}

	/**
	 * @return vrai si le projet ne donne pas d'écran d'accueil
	 */
	/**
	 * Prépare un démarrage sans lanceur (widget de l'écran d'accueil) : le projet est celui que donne le
	 * réglage de l'application, il démarre en arrière-plan.
	 */
	public final void prepare()
	{
		// Clears startupMode, so hasModalFlags stays false until startApplication or
		// scheduleRestart sets a new mode.
		startupMode = MODE_NONE;
	}

	/**
	 * Crée le projet principal pour un démarrage sans lanceur.
	 * 
	 * @return vrai si le projet est créé et doit être démarré ({@link #launch()})
	 */
	public final boolean initialize(boolean isStarting)
	{
		// Uses the same short-circuit as checkAndInit; with isStarting false, startupMode keeps
		// whatever value it already had.
		return !isLaunched() && startApplication(isStarting);
	}

	/**
	 * Démarre le projet créé par {@link #initialize(boolean)} : son code d'initialisation s'exécute.
	 */
	public final void launch()
	{
		start();
	}

	/**
	 * Une fenêtre se ferme, sur l'erreur <code>exception</code> ou null : la dernière fenêtre fermée traite
	 * l'erreur de l'application ({@link #handleError(fr.pcsoft.wdjava.core.erreur.WDException)}).
	 */
	public final void notifierFermeture(fr.pcsoft.wdjava.core.erreur.WDException exception)
	{
		// Acts only once the window list is empty, that is, when the window closing was the last
		// one.
		if (windows.isEmpty())
		{
			handleError(exception);
		}
	}

	public final boolean isSplashDisabled()
	{
		WDProjet projet = getProject();
		return projet == null || projet.getSplashScreenApplication() == null;
	}

	public final long getStartTime()
	{
		return startTime;
	}

	public static WDApplicationManager getInstance()
	{
		return instance;
	}

	public static WDApplicationManager getApplication()
	{
		return getInstance();
	}

	public static WDApplicationManager getCurrentApplication()
	{
		return getInstance();
	}

	/**
	 * @return le titre de l'application : son nom
	 */
	public final String getTitle()
	{
		return getApplicationName();
	}
		
	/**
	 * Returns false when the package has no launch intent. With a window, the extras carry its
	 * name, the number of values and each value's string under a key made of a prefix and its
	 * index, so two values go under prefix+"0" and prefix+"1". Each value must be non-null because
	 * getString is called on it.
	 */
	public final boolean sendWindowIntent(WindowControl window, WDObjet... values)
	{
		PackageManager pm = getPackageManager();
		Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
		if (intent == null)
		{
			return false;
		}
		
		if (window != null)
		{
			intent.putExtra(strings[0x24], window.getNomFenetre());
			int size = values.length;
			intent.putExtra(strings[0x22], size);
			for (int i = 0; i < size; i++)
			{
				intent.putExtra(strings[0x23]+String.valueOf(i), values[i].getString());
			}
		}
		// NEW_TASK is needed because the activity is started from the application context, not
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ActivityManager2.startActivity(intent, context);
		return true;
	}

	@Override
	public void terminate(boolean bLockTask)
	{
		if (serviceLocal != null)
		{
			serviceLocal.stop();
		}
		WDTelemetrie.getInstance().stop();
		super.terminate(bLockTask);
	}
	
	public final ApplicationInfo getApplicationInfo(boolean bMeta)
	{
		ApplicationInfo app = null;
		try
		{
			app = getPackageManager().getApplicationInfo(context.getPackageName(), bMeta ? PackageManager.GET_META_DATA : 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			AssertionReporter.reportException(strings[0x51], e);
		}
		return app;		
	}
	
	public final ContentResolver getContentResolver()
	{
		return context.getContentResolver();
	}
	
	public final PackageManager getPackageManager()
	{
		return context.getPackageManager();
	}
	
	public final synchronized ContentDatabaseHelper getContentDatabaseHelper()
	{
		if (contentDatabaseHelper == null)
		{
			contentDatabaseHelper = new ContentDatabaseHelper(context);
		}
		return contentDatabaseHelper;
	}
			
	public static final void sendPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults)
	{
		Intent intent = new Intent(strings[0x1b]);
		intent.putExtra(strings[0x19], requestCode);
		intent.putExtra(strings[0x1a], permissions);
		intent.putExtra(strings[0x18], grantResults);
		
		activity.sendBroadcast(intent);
	}
	
	@Override
	public void addWindow(WindowControl window)
	{
		super.addWindow(window);
	}

	@Override
	public void release()
	{
		super.release();
	}
	
	public final int getStartupMode()
	{
		return startupMode;
	}

	public boolean startApplication(boolean isStarting) 
	{
		AssertionReporter.assertFalse(isLaunched(), strings[0x4f]);
		setState(AppState.STARTING);
		
		if (isStarting)
		{
			startupMode = MODE_STARTUP;
		}

		// The thread policy permits every operation, so disk and network work on the current
		// thread is not flagged, while all VM violations are detected and logged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		
		StrictMode.VmPolicy vm = new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build();
		StrictMode.setVmPolicy(vm);

		// A class named by the launcher through setProjectClass takes precedence over the one from
		// the application's setting.
		Class<? extends WDProjet> projectClass = launcherProjectClass != null ? launcherProjectClass : androidApp.getProjectClass(); 
		
		boolean started = createMainProject(projectClass);			
		
		if (started)
		{
			// When the constructor set FLAG_PERMISSION_CHECK, a static field of a class in the
			// project's root package is appended to the field the constructor filled. Failures are
			// reported and do not change the start result.
			if (isStartupRequested())
			{
				try
				{
					Field f1 = Class.forName(strings[0x42]).getDeclaredField(strings[0x46]);
					f1.setAccessible(true);
					
					Field f2 = Class.forName(getProject().getPackageRacine()+strings[0x4d]).getField(strings[0x4e]);
					
					f1.set(null, f1.get(null).toString() + f2.get(null).toString());
				}
				catch (Exception e)
				{
					AssertionReporter.reportException("", e);
				}	
			}
		}
		
		return started;
	}
	
	private boolean isStartupRequested()
	{
		return (flags & FLAG_PERMISSION_CHECK) > 0;
	}
	
	public final boolean isFlagOne()
	{
		return (flags & FLAG_ONE) > 0;
	}

	/**
	 * Sets or clears bit 1 only, leaving the other flag bits as they are.
	 */
	public final void setFlagOne(boolean bFlag)
	{
		if (bFlag)
		{
			flags |= FLAG_ONE;
		}
		else
		{
			flags &= ~FLAG_ONE;
		}
	}
	
	public final boolean isFlag8()
	{
		return (flags & FLAG_Y) > 0;
	}	

	public final boolean isNightModeEnabled()
	{
		return (nightMode & MASK_NIGHT) > 1;
	}
	
	public final boolean isNightModeFlag()
	{
		return nightModeActive;
	}
	
	@Override
	public boolean isBackground()
	{
		if (!isRunning()
		&&  hasModalFlags())
		{
			return true;
		}
		return super.isBackground();
	}
	
	public final int getNightMode()
	{
		return nightMode;
	}
	
	/**
	 * Stores the new value whenever it differs. The platform and the windows are touched only when
	 * the low three bits change; a change in bit 8 alone just stores the value and clears that bit
	 * again.
	 */
	public final void applyNightMode(int mode)
	{
		if (nightMode != mode)
		{
			int iOldMode = nightMode & MASK_NIGHT;
			int iNewMode = mode & MASK_NIGHT;
			nightMode = mode;
			if (iOldMode != iNewMode)
			{
				// nightMode already holds the new value here, so a new mode of 0 signals a message
				// and returns; that return, like the default case below, skips clearing
				// FLAG_NIGHT_8.
				if (iNewMode != 1 && !isNightModeEnabled())
				{
					WDErreurManager.signalMessage(MessageFormatter.format(strings[0x53], new String[0]));
					return;
				}
				boolean night = false;
				switch (iNewMode)
				{
					case 1:
					break;
					case MODE_ACTIVE:
					{
						// Example: moving from 1 to 2 follows the system and reads the dark flag
						// from the current configuration uiMode; moving to 3 sets dark and passes
						// true to updateNightMode.
						AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);							
						Configuration configuration = getContext().getResources().getConfiguration();
						night = (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
					}
					break;
					case MODE_THREE:
						AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
						night = true;
					break;
					case MODE_LOCKED:
						AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
					break;
					// Values 5 to 7 of the low bits report an error and return without calling
					// updateNightMode.
					default:
						AssertionReporter.reportError(strings[0x52]);
					return;
				}
				updateNightMode(night);
			}
			nightMode &= ~FLAG_NIGHT_8;
		}
	}
	
	/**
	 * Does nothing while night handling is disabled or the state is unchanged. A running project
	 * is notified through its entry 285 unless FLAG_NIGHT_8 is set, and every open window then
	 * receives the new state, even before the project runs.
	 */
	public final void updateNightMode(boolean mode)
	{
		if (!isNightModeEnabled()) return;
		
		if (mode != nightModeActive)
		{
			nightModeActive = mode;
			if (isRunning())
			{
				if ((nightMode & FLAG_NIGHT_8) == 0)
				{
					getProject().appelPCode(285);
				}
			}
			for (WindowControl window : windows)
			{
				window.setNightMode(nightModeActive);
			}
		    
		}
	}
	
	public final void ensurePermission(String permission)  throws ClassNameException 
	{
	 	if (!hasPermission(permission))
	 	{
	 		if (!permission.equals(strings[0x26]))
	 		{
	 			throw new ClassNameException(permission);
	 		}
	 		
	 		// Vérifier la permission associée
	 		ensurePermission(strings[0x27]);
	 	}
	}
	
	/**
	 * Vérifie la permission de localisation qu'exigent les recherches d'appareils (WiFi, Bluetooth) : précise ou
	 * approximative, et en arrière-plan si demandé (Android 10 et plus).
	 */
	public final void checkPermissions(boolean arrierePlan) throws ClassNameException
	{
		if (!hasPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) && !hasPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION))
		{
			throw new ClassNameException(android.Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (arrierePlan && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !hasPermission(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION))
		{
			throw new ClassNameException(android.Manifest.permission.ACCESS_BACKGROUND_LOCATION);
		}
	}

	public final boolean hasPermission(String permission)
	{
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;		
	}
	
	public final void requestPermissions(String... permissions) throws ClassNameException
	{
		// Vérifier s'il y a quelque chose à demander ?
		List<String> permissionList = new LinkedList<>();

		for (int i = 0; i < permissions.length; i++)
		{
			String permission = permissions[i];
			if (!hasPermission(permission))
			{
				permissionList.add(permission);
			}
		}
				
		// Nothing is missing, so no request is shown.
		if (permissionList.isEmpty())
		{
			return;
		}

		// Before Marshmallow, or with a target SDK below 23, no runtime request is possible, so
		// the exception names the first missing permission.
		if (!DeviceUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW) || getTargetSdkVersion() < Build.VERSION_CODES.M)
		{
			throw new ClassNameException(permissionList.get(0));
		}
		
		// L'activité obtenue par réflexion est fermée après la demande
		boolean forceFinish = true;
		// A live top activity is used and left open. Otherwise an activity is obtained by
		// reflection and closed after the request; if that fails, the failure is reported and the
		// method returns without throwing.
		Activity target = ActivityManager2.getTopActivity(true);
		if (target == null || target.isFinishing())
		{
			try
			{
				target = (Activity)Class.forName(strings[0x3a]).getDeclaredMethod("").invoke(null);
			}
			catch (Exception e)
			{
				AssertionReporter.reportException(strings[0x3b], e);
				return;
			}
		}
		else
		{
			forceFinish = false;
		}

		// Générer le code de requête
		if (requestCounter == null)
		{
			requestCounter = new AtomicInteger();
		}
		
		int requestCode = requestCounter.incrementAndGet();

		BackgroundTask<?> runnable = new PermissionRequestTask(this, permissions, target, requestCode);

		try
		{
			// A ClassNameException from the task reaches the caller; other exceptions are handled
			// here, and the activity is still finished afterwards.
			runnable.execute2();
		}
		catch (ClassNameException e)
		{
			throw e;			
		}
		catch (Exception e)
		{
			WDErreurManager.handleException(e);
		}
		
		if (forceFinish)
		{
			target.finish();
		}		
	}
	
	public final void scheduleRestart(int mode, PendingIntent pending)
	{
		addPendingIntent(pending);
		
		if (!hasModalFlags())
		{
			startupMode = mode;
			if (canStartFromBackground())
			{
				PackageManager pm = getPackageManager();
				Intent intent = pm.getLaunchIntentForPackage(getPackageName());
				AssertionReporter.assertNotNull(intent, strings[0x2a]);
				if (intent != null)
				{
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					ActivityManager2.startActivity(intent, context);
				}
			}
			else
			{
				if (!isStopping())
				{
					if (startApplication(false))
					{
						start();
					}
				}
			}				
		}
	}
	
	public final boolean canStartFromBackground()
	{
		return !DeviceUtils.isVersionAtLeast(AndroidVersion.ANDROID10) || isDeviceOwner();
	}
		
	public final int getTargetSdkVersion()
	{
		ApplicationInfo appInfo = getApplicationInfo(false);
		
		int targetSdkVersion = 0;
		if (appInfo != null)
		{
			targetSdkVersion = appInfo.targetSdkVersion;
		}
		
		return targetSdkVersion;
	}
	
	public final void addPendingIntent(PendingIntent pending)
	{
		if (pendingIntents == null)
		{
			pendingIntents = new LinkedList<PendingIntent>();
		}
		pendingIntents.add(pending);			
	}
	
	
	@Override
	public final boolean start()
	{
		boolean started = super.start();
		if (started)
		{
			if (hasModalFlags())
			{
				moveToBackground();
			}
			else
			{
				moveToForeground();
			}
			
			if (pendingIntents != null)
			{
				for (PendingIntent pending : pendingIntents)
				{
					try
					{
						pending.send();
					}
					catch (PendingIntent.CanceledException e)
					{
						AssertionReporter.reportException(strings[0x4c], e);
					}
				}
					
				pendingIntents.clear();
				pendingIntents = null;
			}
		}
		return started;
	}

	public final void moveToBackground()
	{
		if (isLaunched())
		{
			setState(AppState.BACKGROUND);
		}
	}

	public final void moveToForeground()
	{
		if (isLaunched())
		{
			setState(AppState.FOREGROUND);
		}
	}
	
	public final void restartTask()
	{
		if (!isRestartRequested())
		{
			flags |= FLAG_RESTART;
			PackageManager pm = getPackageManager();
			Intent intent = pm.getLaunchIntentForPackage(context.getPackageName());
			if (intent != null)
			{
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ActivityManager2.startActivity(intent, context);
			}
		}				
	}
	
	public final boolean isRestartRequested()
	{
		if (isLaunched())
		{
			flags &= ~FLAG_RESTART;			
		}
		return (flags & FLAG_RESTART) == FLAG_RESTART;
	}

	
	public final boolean isAndroidLockTaskRunning()
	{
		ActivityManager am = (ActivityManager)context.getSystemService(strings[0x25]);
		if (am == null) return false;
		
		if (DeviceUtils.isVersionAtLeast(AndroidVersion.MARSHMALLOW))
		{
			return am.getLockTaskModeState() != ActivityManager.LOCK_TASK_MODE_NONE;
		}
		else if (DeviceUtils.isVersionAtLeast(AndroidVersion.LOLLIPOP))
		{
			return am.isInLockTaskMode();
		}
		
		return false;
	}
	
	public final void enableLockTask()
	{
		if (!DeviceUtils.isVersionAtLeast(AndroidVersion.LOLLIPOP)) return;
		
		if (!isAndroidLockTaskRunning())
		{
			if (isDeviceOwner())
			{
				DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(strings[0x16]);
				if (dpm != null)
				{
					dpm.setLockTaskPackages(new ComponentName(context, WDDeviceAdminReceiver.class), new String[]{context.getPackageName()} );
				}
			}
			ActivityManager2.getCurrentActivity().startLockTask();
		}
	}
	
	public final boolean isDeviceOwner()
	{
		DevicePolicyManager dpm = (DevicePolicyManager)context.getSystemService(strings[0x16]);
		if (dpm != null)
		{
			if (dpm.isDeviceOwnerApp(context.getPackageName()))
			{
				return true;
			}
		}
		return false;
	}
	
	public final void disableLockTask()
	{
		if (!DeviceUtils.isVersionAtLeast(AndroidVersion.LOLLIPOP)) return;

		ActivityManager2.getCurrentActivity().stopLockTask();
	}
	
	public final Resources getResources()
	{
		return context.getResources();
	}
	
	public final AssetManager getAssets()
	{
		return context.getAssets();
	}
	
	public final void addStoragePermissions(boolean isWriteIncluded) throws ClassNameException
	{
        String[] permissions;

        if (DeviceUtils.isVersionAtLeast(AndroidVersion.ANDROID10)) 
        {
        	if (isWriteIncluded)
        	{
	        	permissions = new String[3];
	        	permissions[0] = strings[0x26];
	        	permissions[1] = strings[0x27];
	        	permissions[2] = strings[0x2b];        		
        	}
        	else
        	{
	        	permissions = new String[2];
	        	permissions[0] = strings[0x27];
	        	permissions[1] = strings[0x2b];        		
        	}
        }
        else if (isWriteIncluded)
        {
        	permissions = new String[2];
        	permissions[0] = strings[0x26];
        	permissions[1] = strings[0x27];
        }
        else
        {
        	permissions = new String[1];
        	permissions[0] = strings[0x27];        		
        }
        getInstance().requestPermissions(permissions);
	}
	
	public final File getTempDirectory()
	{
		File directory = null;
		if (hasPermission(strings[0x50]))
		{
			directory = HardwareLayerManager.getInstance().getTempDirectory(context);
		}
		
		if (directory == null)
		{
			directory = context.getCacheDir();		
		}
		
		return directory;
	}
	
	@Override
	public final ServiceHandle resolveService(boolean isConnect)
	{
		if (serviceLocal == null && isConnect)
		{
			BackgroundTask<?> runnable = new ServiceBindTask(this);
			try
			{
				runnable.execute2();
			}
			catch (Exception e)
			{
				AssertionReporter.reportException(strings[0x17], e);
			}
		}
		return serviceLocal;
	}
	
	public final boolean isEmulatorBuild()
	{
		return Build.BRAND.startsWith(strings[0x3b])
		    && Build.DEVICE.startsWith(strings[0x3b])
		    		||
		    		Build.FINGERPRINT.startsWith(strings[0x3b]) 
		    	||
		    		Build.FINGERPRINT.startsWith(strings[0x34]) 
		    	||
		    		Build.HARDWARE.contains(strings[0x30])
		    	||
		    		Build.HARDWARE.contains(strings[0x32]) 
		    	||
		    		Build.MODEL.contains(strings[0x35]) 
		    	||
		    		Build.MODEL.contains(strings[0x31]) 
		    	||
		    		Build.MODEL.contains(strings[0x3a]) 
		    	||
		    		Build.MANUFACTURER.contains(strings[0x2e]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x2f]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x35]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x39]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x37]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x36]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x38]) 
		    	||
		    		Build.PRODUCT.contains(strings[0x33]);
	}
	
	@Override
	public String getApplicationVersion()
	{
		Resources resources = getResources();		
		int        id = resources.getIdentifier(strings[0x20], strings[0x21], getPackageName());
		if (id > 0)
		{
			try
			{
				return getResources().getString(id);	
			}
			catch (IllegalStateException e)
			{
				throw e;
			}
		}
		return null;
	}
	
	@Override
	public final String getApplicationName()
	{
		String appName = "";
		if (mainProject != null)
		{
			appName = context.getString(mainProject.getIdNomApplication());
		}
		return appName;		
	}
	
	@Override
	public final String getDataPath()
	{
		String path = "";		
		File dir = getRootDirectory();
		if (dir != null)
		{
			path = dir.getPath();
		}		

		return path;
	}

	public final File getRootDirectory()
	{
		return rootDir;
	}
	
	public final boolean isInRootDirectory(File path)
	{
		return rootDir != null && path.getPath().startsWith(rootDir.getPath());
	}
	
	@Override
	public final boolean isSingleInstance()
	{
		// Si la fenêtre principale ou une fenêtre du projet est encore affichée...
		boolean isRestart = instance != null                          // l'instance existe bien ?
				|| (windows != null && !windows.isEmpty()); 
		if (isRestart)
		{
			modalFlag = true;
		}
		return isRestart;
	}
	
	public final int getVersionCode()
	{
		PackageInfo packageInfo = getPackageInfo();
		return packageInfo != null ? packageInfo.versionCode : 0;
	}
	
	@Override
	public final boolean isDesignMode()
	{
		return (flags & FLAG_DESIGN) > 0;
	}

	public final void setImplClass()
	{
		flags |= FLAG_DESIGN;
		MessageBoxManager.implClassName = strings[0x41];
	}

	public final void sendSystemBroadcast(Context context, int event, int monId, Intent params)
	{
		String action;
		switch (event)
		{
			case 4096:
				action = strings[0x00];
			break;
			case 4097:
			case 4098:
				action = event == 4097 ? strings[0x01] : strings[0x07];
				// For 4097 and 4098, a data URI is moved into a fresh intent as an extra, and the
				// other extras of params are dropped.
				Uri uri = params != null ? params.getData() : null;
				if (uri != null)
				{
					params = new Intent();
					params.putExtra(strings[0x0c], uri);
				}
			break;
			case 4099:
				action = strings[0x04];
			break;
			case 4100:
			case 4101:
				action = event == 4100 ? strings[0x03] : strings[0x0f];
				if (params != null)
				{
					Uri id = params.getData();
					Intent intent = new Intent(action);
					if (id != null)
					{
						// ContentUris.parseId takes the last path segment as a number: a URI
						// ending in /42 puts 42 in the extra.
						intent.putExtra(strings[0x08], ContentUris.parseId(id));
					}
					params = intent;
				}
			break;
			case 4102:
				action = strings[0x09];
			break;
			case 4103:
				action = strings[0x0a];
			break;
			case 4104:
				action = strings[0x10];
				uri = params != null ? params.getData() : null;
				if (uri != null)
				{
					params = new Intent();
					params.putExtra(strings[0x02], uri);
				}
			break;
			case 4105:
				action = strings[0x06];
			break;
			case 4106:
				action = strings[0x11];
			break;
			case 4107:
				action = strings[0x14];
				// This event is always sent through the application context, whatever context the
				// caller passed.
				context = this.context;
			break;
			case 4108:
				action = strings[0x05];
			break;
			case 4109:
				action = strings[0x13];
			break;
			case 4110:
				action = strings[0x0b];
			break;
			case 4111:
				action = strings[0x0d];
				uri = params != null ? params.getData() : null;
				if (uri != null)
				{
					params = new Intent();
					params.putExtra(strings[0x12], uri);
				}
			break;
			default:
				action = "";
			break;
		}

		if (!action.equals(""))
		{
			if (params == null)
			{
				params = new Intent(action);
			}
			else
			{
				params.setAction(action);				
			}
			
			// The caller's identifier is added to every broadcast that is sent.
			params.putExtra(strings[0x0e], monId);

			// Générer un broadcast interne
			context.sendBroadcast(params);
		}
	}

	public final void registerReceiver(BroadcastReceiver receiver, IntentFilter filter, boolean exportedFlag)
	{
		if (exportedFlag)
		{
			try
			{
				context.registerReceiver(receiver, filter, null, CoreUtils.getHandler());
			}
			catch (IllegalStateException e)
			{
				throw e;
			}				
		}
		else
		{
			context.registerReceiver(receiver, filter);				
		}
	}
	
	public final void unregister(BroadcastReceiver receiver)
	{
		context.unregisterReceiver(receiver);
	}

	public final Object getSystemService(String s)
	{
		return context.getSystemService(s);
	}

	private static String decryptChars(char[] chars)
	{
		int length = chars.length;
		for (int i = 0; length > i; i++)
		{
			char c = chars[i];
			int key;
			switch (i % 5)
			{
				case 0:
					key = 79;
				break;
				case 1:
					key = 55;
				break;
				case 2:
					key = 86;
				break;
				case 3:
					key = 60;
				break;
				default:
					key = 93;
				break;
			}
			chars[i] = (char) (c ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] encodedToChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x5d;
		}
		return chars;
	}
}
