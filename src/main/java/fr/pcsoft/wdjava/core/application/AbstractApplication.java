/*
 * Holds the application-wide state behind one or more generated projects: the main project,
 * embedded projects loaded by class, the stack of open windows, weakly held windows by identifier,
 * listeners, the current language and charset, and the lifecycle state. start() sets the language
 * and initializes the main project, which createMainProject() must have set first; terminate()
 * ends the project, releases embedded projects and contexts, then calls the subclass's
 * onTerminate(). Lookups for reports, collections and windows try the calling context's project
 * first and then the projects from ProjectIterator. Listeners receive changes to the startup
 * arguments, directory, charset and language, and release.
 */
package fr.pcsoft.wdjava.core.application;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.exception.WDExecutionException;
import fr.pcsoft.wdjava.core.exception.WDWindowException;
import fr.pcsoft.wdjava.core.service.ApplicationService;
import fr.pcsoft.wdjava.core.utils.KeyPaddedMap;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.core.utils.StringTable;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.etat.IWDEtat;
import fr.pcsoft.wdjava.exception.WDInvalidParameterException;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.gpw.GpwManager;
import fr.pcsoft.wdjava.tlm.WDTelemetrie;
import fr.pcsoft.wdjava.ui.champs.fenetre.OpenMode;
import fr.pcsoft.wdjava.ui.champs.fenetre.WindowControl;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public abstract class AbstractApplication
{
	
	/**
	 * Table built once at class load; each entry goes through prepareChars and then decryptString,
	 * and the code refers to entries only by position.
	 */
	private static final String[] strings = {
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars("")),
		decryptString(prepareChars(""))
	};
	// Indice de la langue en cours
	private static int languageIndex = -1;
	/**
	 * Set by markMultiThreaded() and never reset in this class.
	 */
	private boolean multiThreaded = false;
	// Liste des fenetres ouvertes
	protected ArrayList<WindowControl> windows = new ArrayList<>(5);
	/**
	 * Raised and lowered by incrementNesting()/decrementNesting(); handleError() and openWindow()
	 * only end the application when it is zero.
	 */
	private int nestingLevel = 0;
	// Nb de fenêtres ouvertes depuis le démarrage
	protected int windowOpenCount = 0;
	/**
	 * Only ever incremented here, through incrementModalDepth().
	 */
	private int modalDepth = 0;
	
	/**
	 * Created lazily by registerWindow(); values are weak references, so registering a window here
	 * does not keep it alive.
	 */
	private KeyPaddedMap<WeakReference<WindowControl>> namedWindows = null;

	protected WDProjet mainProject = null;
	/**
	 * Starts as the JVM default charset and is replaced only through setEncoding(), which checks
	 * support first.
	 */
	private String charsetName = Charset.defaultCharset().name();
	private List<WindowCallbacks> listeners = null;
	private int idCounter = 0;
	private int mode = 0;
	// Les arguments de démarrage de l'application
	private String startupArgs = null;
	/**
	 * Compared by enum order in isRunning(), isLaunched() and isActive(); once CRASHED, setState()
	 * never changes it again.
	 */
	private AppState state = AppState.NOT_LAUNCHED;
	/**
	 * Embedded projects, created lazily by addProject(); null until the first one is added.
	 */
	List<WDProjet> projects = null;
	protected File currentDirectory = null;

	public abstract boolean isSingleInstance();

	public abstract File getExecutableDirectory();

	public abstract boolean isDesignMode();

	public abstract String getApplicationName();

	public boolean start()
	{
		// Does nothing and returns false unless a main project exists and the state is not yet
		// past STARTING.
		WDProjet projet = getProject();
		if(mainProject != null && !isRunning())
		{
			// Resources are declared before the language is chosen, presumably so the project's
			// language tables are ready for setLanguage().
			projet.declarerRessources();
			// Récupération de la langue définie au démarrage
			int langue;
			if(projet.isUseSystemLanguageOnStartup())
				langue = StringTable.codePageFromLocale(Locale.getDefault());
			else
				langue=projet.getDefaultLanguage();

			// pTentative is true, so a language the project lacks may first be swapped for its
			// paired fallback before the project default is used.
			setLanguage(langue,true);

			if(AppSettings.getBooleanProperty(ConfigScope.TLM, strings[12], false))
				WDTelemetrie.getInstance().send(null);

			// When GPW runs standalone, the subclass's checkPreconditions() can veto the start
			// before the project is initialized.
			if(GpwManager.isGpwEnabled() && GpwManager.isGpwStandalone() && !checkPreconditions())
			{
				return false;
			}

			try
			{
				projet.initialize();
				return true;
			}
			catch(WDExecutionException e)
			{
				// An initialization failure is reported only through the false result.
				return false;
			}
		}
		return false;
	}

	public final void setStartupArgs( String pStartupArgs )
	{
		// The new arguments are passed to each listener's onError callback, in list order.
		startupArgs = pStartupArgs;
		if( listeners != null )
		{
			for( WindowCallbacks listener : listeners )
			{
				listener.onError( startupArgs );
			}
		}
	}

	public final IWDEtat findEtat( String pEtatName )
	{
		IWDEtat etat = null;

		WDProjet projet = WDAppelContexte.getContexte().getProjet();
		if( projet != null )
		{
			etat = projet.findEtat( pEtatName );
			if( etat != null )
			{
				return etat;
			}
		}

		// Second pass over the projects from the iterator, skipping the context's project, which
		// was already searched.
		ProjectIterator p = new ProjectIterator(this);
		while(p.hasNext())
		{
			WDProjet p2 = p.next();
			if( p2 != projet )
			{
				etat = p2.findEtat( pEtatName );
				if( etat != null )
				{
					return etat;
				}
			}
		}

		return null;
	}

	public final Iterator<WDProjet> projectIterator()
	{
		return new ProjectIterator(this);
	}

	public final boolean isMultiThreaded()
	{
		return multiThreaded;
	}

	/**
	 * Order matters: the project ends first (only when pConfirmer is set), then the state becomes
	 * TERMINATING, contexts are released, windows are closed on Android, and projects and
	 * resources are released; any exception there is logged so that onTerminate() still runs.
	 */
	public void terminate( boolean pConfirmer )
	{
		if( ( pConfirmer ) && ( mainProject != null ) )
		{
			mainProject.term();
		}

		setState( AppState.TERMINATING );

		WDContexte contexte = WDAppelContexte.getContexte();

		contexte.release();

		if(DeviceUtils.getPlatform()==PlatformType.ANDROID)
			closeWindows( false, null );
		try
		{
			if(mainProject!=null)
				mainProject.release();
			releaseResources();
		}
		catch(Exception e)
		{
			AssertionReporter.logWithCause( strings[13], e );
		}
		onTerminate();
	}

	public final void insertListener( int i, WindowCallbacks pListener )
	{
		try
		{
			if( listeners == null )
			{
				listeners = new ArrayList<>();
			}

			// Clamps the position into 0..size; with two listeners, i=5 appends at 2 and i=-3
			// inserts at 0.
			if( i < 0 )
				i = 0;
			else if( i > listeners.size() )
				i = listeners.size();

			listeners.add( i, pListener );

		}
		finally
		{}
	}

	public final synchronized String setCurrentDirectory( String pPath ) throws FileException
	{
		File previous = currentDirectory;
		// Fails with FileException unless the resolved path names an existing directory;
		// currentDirectory is left unchanged in that case.
		File file = PathResolver.resolve( pPath );
		if( !file.exists() || !file.isDirectory() )
		{
			throw new FileException( MessageFormatter.getMessage( strings[11], new String[0] ) );
		}

		String absolutePath = file.getAbsolutePath();
		currentDirectory = file;

		// Notification des listeners uniquement si le répertoire a changé
		if( previous == null || currentDirectory.compareTo( previous ) == 0 )
		{
			// Also taken on the first call, when previous is null, so listeners hear only of a
			// change from one known directory to a different one.
			return absolutePath;
		}
		if( listeners == null )
		{
			return absolutePath;
		}
		for( WindowCallbacks listener : listeners )
		{
			listener.onCurrentDirectoryChanged( absolutePath );
		}
		return absolutePath;
	}

	public final String consumeStartupArgs()
	{
		String args = startupArgs;
		clearStartupArgs();
		return args;
	}

	/**
	 * Returns a 1-based position in the calling project's languageCodes. For an embedded project
	 * with codes {5,7,9}, active code 9 gives 3; if 8 is active and its default is 7, it gives 2;
	 * if neither is found, 1. Otherwise the main project's stored index is returned.
	 */
	public final int findLanguageIndex()
	{
		if( (projects == null) || projects.isEmpty() )
			return languageIndex;

		WDProjet projet = WDAppelContexte.getContexte().getProjet();

		WDProjet main = getProject();

		if( projet != main )
		{
			int i = 1;

			int langueActive = getCurrentLanguageCode();
			int langueDefaut = projet.getDefaultLanguage();

			int numLangue = 1;

			int nb = projet.languageCodes.length;
			for( ; i <= nb; i++ )
			{
				int langueEnCours = projet.languageCodes[i - 1];
				if( langueEnCours == langueActive )
					return i;
				if( langueEnCours == langueDefaut )
					numLangue = i;
			}

			return numLangue;
		}

		return languageIndex;
	}

	public abstract String getDataPath();

	public final void handleError( WDException e )
	{
		// Only acts at nesting level zero while running. Without an active service, a non-null
		// exception is rethrown; a null one ends the application.
		if( ( getNesting() == 0 ) && isRunning() )
		{
			ApplicationService pService = resolveService( false );

			if( ( pService == null ) || !pService.isActive() )
			{
				if( e != null )
					throw e;
				terminate( true );
			}
		}
	}

	public final WDCollProc findCollection( String pCollectionName )
	{
		WDCollProc wpCollectionByName = null;

		WDProjet projet = WDAppelContexte.getContexte().getProjet();
		if( projet != null )
		{
			wpCollectionByName = projet.getCollectionByName( pCollectionName );
			if( wpCollectionByName != null )
			{
				return wpCollectionByName;
			}
		}

		ProjectIterator p = new ProjectIterator(this);
		while(p.hasNext())
		{
			WDProjet p2 = p.next();
			if( p2 != projet )
			{
				wpCollectionByName = p2.getCollectionByName( pCollectionName );
				if( wpCollectionByName != null )
				{
					return wpCollectionByName;
				}
			}
		}
		return null;
	}

	public abstract File getWorkDirectory();

	/**
	 * Matches pLangue against the main project's codes and stores its 1-based position; if it is
	 * already current, nothing happens. Otherwise the charset is switched (non-ANSI projects only)
	 * and messages are refreshed.
	 */
	public synchronized void setLanguage( int pLangue, boolean pTentative )
	{
		WDProjet projet = getProject();

		AssertionReporter.assertNotNull( projet, strings[5] );

		if( projet == null )
			return;

		int len = projet.languageCodes.length;
		for( int i = 1; i <= len; i++ )
		{
			if( projet.languageCodes[i - 1] == pLangue )
			{
				if( languageIndex == i )
					return;

				languageIndex = i;

				if( !projet.isModeAnsi() )
				{
					int charSet = projet.charsetCodes[i - 1];

					try
					{
						setEncoding( StringTable.getCharsetNameByCode( charSet ) );
					}
					catch( WDInvalidParameterException e2 )
					{
						AssertionReporter.logWithCause( strings[4], e2 );
					}
				}

				MessageFormatter.refreshLanguage();

				return;
			}
		}

		// Langue de repli lorsque la langue demandée n'existe pas dans le projet
		int langueRepli;
		// Codes the project lacks map to a paired fallback code; other codes map to themselves.
		switch( pLangue )
		{
			case 2:
			case 4:
			case 10:
			case 30:
				langueRepli = 3;
				break;
			case 3:
				langueRepli = 2;
				break;
			case 9:
				langueRepli = 5;
				break;
			case 15:
				langueRepli = 14;
				break;
			case 22:
				langueRepli = 23;
				break;
			case 45:
				langueRepli = 7;
				break;
			default:
				langueRepli = pLangue;
		}

		// The fallback is tried once, with pTentative false. Example: codes {1,3} and pLangue 4
		// give fallback 3, and the recursive call stores index 2. Otherwise the project default is
		// applied, and the message language follows pLangue if it resolves differently. The
		// recursion relies on the default code being in languageCodes.
		if( ( langueRepli != pLangue ) && pTentative )
		{
			setLanguage( langueRepli, false );
		}
		else
		{
			setLanguage( projet.getDefaultLanguage(), pTentative );
			if( MessageFormatter.resolveLanguage( pLangue ) != MessageFormatter.getCurrentLanguage() )
			{
				MessageFormatter.setLanguage( pLangue );
			}
		}
	}

	public boolean hasNamedWindow(String name)
	{
		return ( namedWindows != null )&&namedWindows.containsKey( name );
	}

	public final boolean addProject( Class<? extends WDProjet> projectClass )
	{
		// Adding a class already loaded returns true without a new instance. A new instance is
		// declared and initialized before it is added, so a failure logs, returns false, and
		// leaves the list unchanged.
		AssertionReporter.assertNotSame( projectClass, mainProject, strings[6] );

		try
		{
			if( projects != null )
			{
				for( WDProjet projet : projects )
				{
					if( projet.getClass() == projectClass )
					{
						return true;
					}
				}
			}
			else
			{
				projects = new LinkedList<>();
			}

			WDProjet wdProjet = projectClass.newInstance();
			wdProjet.declarerRessources();
			wdProjet.initialize();
			projects.add( wdProjet );

			return true;
		}
		catch( Exception e )
		{
			AssertionReporter.logWithCause( strings[7], e );
		}

		return false;
	}

	public WDProjet findProject( Class<? extends WDProjet> wdProjetClass )
	{
		if(projects!=null)
			for (WDProjet projet : projects) {
				if (projet.getClass()==wdProjetClass)
					return projet;
			}
		return null;
	}

	public final void addListener( WindowCallbacks listener )
	{
		try
		{
			int i = 0;
			if( listeners != null )
			{
				i = listeners.size();
			}
			insertListener( i, listener );
		}
		finally
		{}
	}

	public void removeNamedWindow(String name)
	{
		if( namedWindows != null )
		{
			namedWindows.remove(name );
		}
	}

	public final void openWindow(String windowName, WDObjet... params)
	{
		try
		{
			// A null name means the main project's first window; an empty name with no nesting
			// ends an active application instead of opening anything.
			if( windowName == null )
			{
				windowName = mainProject.getNomPremiereFenetre();
			}

			if( !StringUtils.isEmpty( windowName ) )
			{
				mainProject.ouvre( OpenMode.NON_MODALE, windowName, params );
			}
			else if( ( getNesting() == 0 ) && isActive() )
			{
				terminate( true );
			}
		}
		catch( Throwable e )
		{
			// Any Throwable, including errors, goes to the error manager rather than to the
			// caller.
			WDErreurManager.handleException( e );
		}
	}
	public void registerWindow(String idName, WindowControl window) {
		if( namedWindows == null )
		{
			namedWindows = new KeyPaddedMap<>(16);
		}
		namedWindows.put(idName, new WeakReference<> ( window ) );
	}

	protected boolean createMainProject( Class<? extends WDProjet> projectClass )
	{
		if( mainProject != null )
		{
			// The main project may be created only once per application object.
			throw new IllegalStateException( strings[10] );
		}

		try
		{
			mainProject = projectClass.newInstance();
		}
		catch( Exception e )
		{
			AssertionReporter.logWithCause( strings[9], e );
			return false;
		}
		return true;
	}
	public abstract String getApplicationVersion();

	public final boolean isOptionEnabled() {
		return AppSettings.getBooleanProperty(ConfigScope.APP,strings[3],false);
	}

	/**
	 * Libère les projets embarqués et les contextes de l'application.
	 */
	public void release()
	{
		releaseResources();
	}

	private void releaseResources()
	{
		// si un projet a été embarqué
		if(projects!=null)
		{
			for (WDProjet projet : projects) {
				projet.release();
			}
		}

		// Listeners get onStart in reverse registration order, after embedded projects and the
		// root context have been released.
		ContextManager.getRoot().clear();

		if( listeners != null )
		{
			for( int i = listeners.size(); i-- > 0; )
			{
				listeners.get(i).onStart();
			}
		}
	}
	public final void closeWindows( boolean pVider, WindowControl windowToExclude )
	{
		WindowControl fenetre;
		// Walks from the top of the stack downwards, so if closing a window removes it from the
		// list, the indices still to visit are unaffected; a close failure is ignored so later
		// windows still close.
		for( int z = windows.size(); z > 0; z-- )
		{
			if( ( fenetre = windows.get( z - 1 ) ) != null )
			{
				if( fenetre.estOuverte() && fenetre != windowToExclude )
				{
					try
					{
						fenetre.ferme( true, pVider, null );
					}
					catch( WDWindowException e1 )
					{
						// Erreur de fermeture ignorée
					}
				}
			}
		}
	}

	public final boolean isCrashed()
	{
		return state == AppState.CRASHED;
	}

	public final WindowControl findWindow( String pFenName, boolean pOnlyIfStandard )
	{
		WindowControl foundFen = null;

		WDProjet projet = WDAppelContexte.getContexte().getProjet();
		if( projet != null )
		{
			foundFen = projet.getFenetre( pFenName, pOnlyIfStandard );
			if( foundFen != null )
			{
				return foundFen;
			}
		}

		ProjectIterator p = new ProjectIterator(this);
		while(p.hasNext())
		{
			WDProjet p2 = p.next();
			if( p2 != projet )
			{
				foundFen = p2.getFenetre( pFenName, pOnlyIfStandard );
				if( foundFen != null )
				{
					return foundFen;
				}
			}
		}

		return null;
	}

	public final int getModalDepth()
	{
		return modalDepth;
	}

	/**
	 * The assertion reports setting the state it already has, but the assignment is still
	 * attempted; a crashed state is kept.
	 */
	protected final void setState(AppState state) {
		AssertionReporter.assertNotSame(this.state, state, strings[1]);
		if (!isCrashed()) {
			this.state = state;
		}
	}

	public final int getWindowOpenCount()
	{
		return windowOpenCount;
	}

	public void removeWindow( WindowControl pFenetre)
	{
		// The assertion fires when the window was not in the list; windowOpenCount is not
		// decremented.
		AssertionReporter.assertTrue( windows.remove( pFenetre ), strings[8] );
	}

	public synchronized int getCurrentLanguageCode() {
		int langueProjet = -1;
		// An index out of range, such as the initial -1, falls back to the main project's first
		// language code.
		if (languageIndex > 0 && languageIndex <= mainProject.languageCodes.length) {
			langueProjet = mainProject.languageCodes[languageIndex - 1];
		} else {
			langueProjet = mainProject.languageCodes[0];
		}
		return langueProjet;
	}
	
	protected abstract void onTerminate();

	public final void notifyPause() {
		if (this.listeners != null) {
			for (WindowCallbacks listener : this.listeners) {
				// Each listener's onStop callback is used to pass on a pause.
				listener.onStop();
			}
		}
	}

	public final void notifyLanguageChanged(int locale) {
		if (this.listeners != null) {
			for (WindowCallbacks listener : this.listeners) {
				// The value is passed unchanged to each listener's onResultCode.
				listener.onResultCode(locale);
			}
		}
	}

	/** Stops the application's run (ThreadArrête on the main thread) or marks it running again. */
	public final void setRunning(boolean running) {
		setState(running ? AppState.FOREGROUND : AppState.TERMINATING);
	}

	public final boolean isRunning() {
		// True only for states declared after STARTING in AppState.
		return state.compareTo(AppState.STARTING) > 0;
	}
	public final void clearStartupArgs() {
		startupArgs = null;
	}

	public boolean isBackground() {
		return state == AppState.BACKGROUND;
	}

	public abstract ApplicationService resolveService( boolean pCanCreate );

	/**
	 * Vérifie les preconditions pour pouvoir utiliser GPW
	 */
	protected abstract boolean checkPreconditions();

	public final void markCrashed()
	{
		setState(AppState.CRASHED);
	}
	public final void removeListener( WindowCallbacks listener )
	{
		try
		{
			if( listeners != null )
			{
				listeners.remove( listener );
			}
		}
		finally
		{}
	}
	public final void markMultiThreaded()
	{
		multiThreaded=true;
	}

	public final boolean isLaunched()
	{
		return state.compareTo(AppState.NOT_LAUNCHED) > 0;
	}

	public WindowControl getNamedWindow(String windowName) {
		// Recupération de la fenetre portant cet identifiant si elle est recensée
		if (namedWindows!=null) {
			WeakReference<WindowControl> p = namedWindows.get(windowName);
			if( p != null )
				return p.get();
		}
		return null;
	}

	public final File getCurrentDirectory()
	{
		return currentDirectory;
	}

	public final Iterator<WindowControl> getWindowIterator() {
		return windows == null ? null : windows.iterator();
	}

	public final boolean isActive()
	{
		AppState state2 = this.state;
		// True from the first state after NOT_LAUNCHED up to, but not including, TERMINATING, in
		// AppState order.
		return state2 != AppState.NOT_LAUNCHED && state2.compareTo(AppState.TERMINATING) < 0;
	}

	public int getNesting() {
		return nestingLevel;
	}

	public final String getRootPath() {
		// recherche de la racine du répertoire courant
		File root = currentDirectory;
		// Climbs parent links to the filesystem root; currentDirectory must have been set first.
		while (root.getParentFile() != null) {
			root = root.getParentFile();
		}
		String path = root.getPath();
		return path.endsWith(strings[0]) ? path.substring(0, path.lastIndexOf("") + 1) : path;
	}

	public final WDProjet getProject()
	{
		return mainProject;
	}

	public final boolean isAppFlag() {
		return AppSettings.getBooleanProperty(ConfigScope.APP,strings[2],false);
	}

	public final WindowControl getCurrentWindow() {
		// The last element is the window opened most recently, the top of the stack.
		return windows.size() > 0 ? windows.get( windows.size() - 1 ) : null;
	}

	// Controle la présence dans la pile d'une fenetre
	public final boolean containsWindow( WindowControl pFenetre )
	{
		return ( windows != null ) && ( windows.indexOf( pFenetre ) >= 0 );
	}

	public void incrementNesting() {
		nestingLevel++;
	}

	public synchronized int nextId()
	{
		// Pre-increment under the object's lock, so the first id is 1 and concurrent callers never
		// get the same value.
		return ++idCounter;
	}

	public void setMode( int pMode )
	{
		mode = pMode;
	}

	public final String getCharsetName()
	{
		return charsetName;
	}

	public final void setEncoding( String pName ) throws WDInvalidParameterException
	{
		// Charset.isSupported throws IllegalArgumentException for a null name and
		// IllegalCharsetNameException for an illegal one; an unsupported but legal name yields
		// WDInvalidParameterException here.
		if( !Charset.isSupported( pName ) )
		{
			throw new WDInvalidParameterException( MessageFormatter.getMessage( strings[14], new String[0] ) );
		}

		charsetName = pName;
		
		// Notification des listeners de la modification de l'encodage.
		if( listeners != null )
		{
			for( WindowCallbacks listener : listeners )
			{
				listener.onMessage( pName );
			}
		}
	}

	public void addWindow( WindowControl pFenetre )
	{
		// Counts every window ever added; it is never lowered when windows are removed.
		windowOpenCount++;
		windows.add( pFenetre );
	}

	public final void decrementNesting()
	{
		nestingLevel--;
	}

	public int getMode()
	{
		return mode;
	}

	public final boolean isStopping()
	{
		// True while terminating or after a crash; a crashed application cannot leave this state.
		return state == AppState.CRASHED || state == AppState.TERMINATING;
	}

	public void incrementModalDepth()
	{
		modalDepth++;
	}

	private static String decryptString(char[] chars) {
		int key;
		for(int i =0, length = chars.length; length > i; i++)	{
			// Each character is XORed with one of five keys chosen by its position modulo 5; for
			// example, index 7 uses the third key, 0x48.
			switch(i % 5) {
				case 0 : key = 0x32;break;
				case 1 : key = 0x11;break;
				case 2 : key = 0x48;break;
				case 3 : key = 0x58;break;
				default : key = 0x6b;
				}
			chars[i] = (char) (chars[i] ^ key);
		}
		// On en fait une chaine
		return (new String(chars)).intern();
	}
	private static char[] prepareChars(String p) {
		var chars = p.toCharArray();
		// A one-character input is XORed once more with the fifth key before decryptString runs.
		if(chars.length == 1)
			chars[0] ^= 0x6b;
		return chars;
	}
}
