/*
 * Keeps a registry of ChainableContext objects keyed by class, with one shared root manager and,
 * when the application is multithreaded, one manager per ThreadOwner thread. Contexts are looked
 * up by class, created on demand from a static factory field read by reflection, and released by
 * applying every stored one in clear. HF contexts are resolved by climbing the project hierarchy
 * within one ensemble, then falling back to an ensemble's context, and they are cached only in
 * non-root managers. The static open overloads open the application through WDAppelContexte's
 * WDContexte, then turn a flag word into checks that report errors through WDErreurManager.
 */
package fr.pcsoft.wdjava.core.context;

import fr.pcsoft.wdjava.core.application.IWDEnsembleElement;
import fr.pcsoft.wdjava.core.application.PlatformType;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.DeviceUtils;
import fr.pcsoft.wdjava.database.hf.HFContext;
import fr.pcsoft.wdjava.jni.WDJNIHelper;
import fr.pcsoft.wdjava.task.TaskHandle;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.thread.ThreadOwner;

import java.util.Iterator;

/**
 * Gestionnaire des contextes : un contexte racine et, le cas échéant, un gestionnaire par thread.
 */
public class ContextManager {
	/**
	 * Bit values tested with & by open(String, int); FLAG_SYNC and FLAG_DEFAULT choose open's
	 * arguments, and the others each enable one check.
	 */
	public static final int FLAG_NEW_CONTEXT = 32;
	public static final int FLAG_CHECK_DEBUG = 16;
	public static final int FLAG_NO_JNI_CHECK = 4;
	public static final int FLAG_NO_WINDOW = 64;
	public static final int FLAG_CHECK_THREAD = 8;
	public static final int FLAG_SYNC = 2;

  /**
   * Bit 1 sets the donnees argument of open, so fFlags = 3 opens with donnees and demarrerWL both
   * true.
   */
  public static final int FLAG_DEFAULT = 0x1;
  /**
   * Message table filled once by the static initializer and indexed by position in assertions,
   * logs and error reports.
   */
  private static final String[] strings;
  /**
   * Root manager, returned by getRoot and by current when the thread has no manager of its own.
   */
  private static final ContextManager INSTANCE = new ContextManager();


    /**
     * Maps a context class to its single instance; HF contexts are stored under HFContext.class
     * whatever their runtime class.
     */
    private java.util.HashMap<Class<? extends ChainableContext>, ChainableContext> contexts = new java.util.HashMap<Class<? extends ChainableContext>, ChainableContext>(
            6 );

    /**
     * Stores ctx under its class, or under HFContext.class for any HF context, so that peek and
     * getOrCreate find it. The root manager is asserted never to receive an HF context.
     */
    public void register( ChainableContext ctx )
    {
        final boolean isHF = ctx instanceof HFContext;        
        AssertionReporter.assertTrue( !(isRoot() && isHF), strings[9] );

        // A second registration for the same class is reported, and the previous context is
        // applied before the map entry is overwritten.
        final ChainableContext prev = contexts.get(ctx.getClass());
        AssertionReporter.assertNull( prev, strings[8] );
        if(prev != null)
        {
            prev.apply();
        }

        contexts.put(isHF ? HFContext.class : ctx.getClass(), ctx);
    }

    /**
     * Finds the HF context for this manager; when create is false it returns null instead of
     * building a default one.
     */
    private HFContext findHFContext( boolean create )
    {
        HFContext hfcontext = null;
        // The root manager never caches an HF context; non-root managers return their registered
        // one or, without create, give up at once.
        final boolean isRoot = isRoot();
        if( !isRoot )
        {
            hfcontext = (HFContext) contexts.get(HFContext.class);
            if( hfcontext != null )
            {
                return hfcontext;
            }
            if( !create )
            {
                return null;
            }
        }
        else
        {
            // On the root, a current task on the main thread supplies the HF context. The task is
            // unset during the read and put back in finally, even if the read throws.
            final TaskHandle phtask = fr.pcsoft.wdjava.thread.MainThread.getCurrentTask();
            if( phtask != null )
            {
                fr.pcsoft.wdjava.thread.MainThread.setCurrentTask( null );
                try
                {
                    return phtask.getHFContext();
                }
                finally
                {
                    fr.pcsoft.wdjava.thread.MainThread.setCurrentTask( phtask );
                }
            }
        }

        final WDContexte contexte = getOrCreate(WDContexte.class);
        ProjectContext projectContext = contexte.getProjectContext();
        IWDEnsembleElement ensemble = null;
        int nivProjet = 0;
        // On remonte les projets parents appartenant au même ensemble
        while( projectContext != null && (hfcontext = projectContext.getHFContext()) == null )
        {
            // Each step passes a growing level to getParentProject. Example: project A (ensemble
            // E, no HF) has parent B (ensemble E, HF h), so the loop ends with h. If B were in
            // ensemble F, the loop would stop with ensemble = E and hfcontext still null.
            final ProjectContext projectParent = contexte.getParentProject( projectContext, ++nivProjet );
            if( projectParent == null || projectParent.getEnsemble() != projectContext.getEnsemble() )
            {
                ensemble = projectContext.getEnsemble();
                break;
            }
            projectContext = projectParent;
        }

        // No project in the chain had an HF context, so the remembered ensemble, or the
        // application's default ensemble when none was remembered, provides it.
        if( hfcontext == null )
        {
            // On doit récuperer le contexte HF à appliquer
            if( ensemble == null )
            {
                ensemble = WDApplicationManager.getInstance().getDefaultEnsemble();
            }
            hfcontext = ensemble.getHFContext();
            if( hfcontext == null )
            {
                if( !create )
                {
                    return null;
                }
                // Le projet n'a hérité d'aucun contexte HF => On crée le contexte par défaut
                hfcontext = createContext(HFContext.class);
                // createContext returns null on any reflection or factory failure, and then no
                // ensemble is told of a new context.
                if( hfcontext == null )
                {
                    return null;
                }
                ensemble.onCreateHFContext( hfcontext );
            }
        }

        // On a thread manager the context is enabled only for a ThreadOwner thread that has an
        // owner, then registered so that later calls return it from the map.
        if( !isRoot )
        {
            final Thread ct = Thread.currentThread();
            boolean isUserTask = ct instanceof ThreadOwner;
            if( isUserTask )
            {
                isUserTask = ( (ThreadOwner) ct ).getOwner() != null;
            }

            hfcontext = (HFContext) hfcontext.setEnabled( isUserTask );
            register( hfcontext );
        }

        return hfcontext;
    }

    /**
     * Opens with donnees true and demarrerWL false.
     */
    public static WDContexte open( final String sPath ) {

        return open( sPath, true, false );

    }

    /**
     * Reads a static ContextFactory from a public field of the class and calls create. For
     * HFContext the class is first replaced by one loaded by name.
     */
    private <T extends ChainableContext> T createContext( Class<T> cc )
    {
        try
        {
            if( cc == HFContext.class )
            {
                cc = (Class<T>)Class.forName(strings[1]);
            }
            final ContextFactory factory = (ContextFactory)cc.getField(strings[2]).get( null );
            return (T)factory.create();
        }
        catch( Exception e )
        {
            // Any exception is logged with the class name, and the method returns null.
            AssertionReporter.logWithCause(strings[0] + cc.getName(), e);
        }
        return null;
    }

    /**
     * The context comes from WDAppelContexte and is returned after openApplication has run on it.
     */
    public static WDContexte open( final String sPath, final boolean donnees, final boolean demarrerWL )
    {
        final WDContexte contexte = WDAppelContexte.getContexte();

        // Ouverture de l'application
        contexte.openApplication( sPath, donnees, demarrerWL );

        return contexte;

    }

    public static WDContexte open(final String sPath, final int fFlags) {
        int flag = fFlags;
        // Example: fFlags = 2 gives demarrerWL true and donnees false, and bit 16 passes
        // !demarrerWL to checkJniContext.
        final boolean demarrerWL = ( flag & FLAG_SYNC ) > 0;
        final boolean donnees =  ( flag & FLAG_DEFAULT) > 0;
        final WDContexte contexte = open( sPath, donnees, demarrerWL);

        // Reports an error only while the application is in design mode.
        if(( flag & FLAG_NO_JNI_CHECK) > 0 )
        {
            if( WDApplicationManager.getInstance().isDesignMode() )
            {
                WDErreurManager.reportError( MessageFormatter.format( strings[4], new String[0] ) );
            }
        }

        // Both branches report an error, with the path used only when the thread is a ThreadOwner
        // with an owner.
        if( (flag & FLAG_CHECK_THREAD ) > 0 )
        {
            // On masque la vérification si on est dans le thread principal
            if( !fr.pcsoft.wdjava.thread.MainThread.isMainThread())
            {
                final Thread ct = Thread.currentThread();
                if( ! ( (ct instanceof ThreadOwner) && ( (ThreadOwner) ct ).getOwner() != null ) )
                {
                    WDErreurManager.reportError( MessageFormatter.format( strings[7], new String[0] ) );
                }
                else
                {
                    WDErreurManager.reportError( MessageFormatter.format( strings[5], MessageFormatter.format( sPath ) ) );
                }
            }
        }

        if( ( fFlags & FLAG_CHECK_DEBUG ) > 0 )
        {
            WDJNIHelper.checkJniContext(!demarrerWL);
        }

        // Reports an error when the application runs in the background and is not yet ready.
        if( ( fFlags & FLAG_NEW_CONTEXT ) > 0 )
        {
            final WDApplicationManager app = WDApplicationManager.getInstance();
            if( app.isBackground() && !app.isReady() )
            {
                WDErreurManager.reportError( MessageFormatter.format( strings[6], new String[0] ) );
            }
        }
        return contexte;
    }

    /**
     * Runs every open(String, int) check, then the minimum version check. The maximum check runs
     * unless FLAG_NO_WINDOW is set and startup is complete.
     */
    public static WDContexte open(final String sPath, final int fFlags, final int minSdkTag, final int maxSdkTag) {

        final WDContexte contexte = open(sPath, fFlags);

        // Vérification de la version minimale
        checkVersion(minSdkTag);

        if((( fFlags & FLAG_NO_WINDOW ) == 0) || ( !WDApplicationManager.getInstance().isStartupComplete() ))
        {
            // Vérification de la compatibilité Android stricte
            checkSupport(maxSdkTag);
        }

        return contexte;
    }

    /**
     * Opens as open(String, boolean, boolean), then applies the minimum version check.
     */
    public static WDContexte open(final String projet, final boolean donnees, final boolean flags, final int minSdk) {

        final WDContexte contexte = open(projet, donnees, flags);

        // Vérification de la version minimale
        checkVersion(minSdk);

        return contexte;
    }

    /**
     * Same as the four-argument open overload with a boolean third argument.
     */
    public static WDContexte openWithMinVersion(final String projet, final boolean donnees, final boolean flags, final int minSdk) {
        return open(projet, donnees, flags, minSdk);
    }

    /**
     * Same as open(String, int).
     */
    public static WDContexte enterFunction(final String sPath, final int fFlags) {
        return open(sPath, fFlags);
    }

    /**
     * Runs every open(String, int) check, then the minimum version check.
     */
    public static WDContexte open(final String projet, final int fFlags, final int minSdk) {
        final WDContexte contexte = open(projet, fFlags);

        // Vérification de la version minimale
        checkVersion(minSdk);

        return contexte;
    }

    /**
     * Reports an error only on Android when the device SDK is above the given maximum.
     */
    private static void checkSupport(int flags)
    {
        // Vérification de la compatibilité Android stricte
        if(!DeviceUtils.isSdkAtMost(flags) && DeviceUtils.getPlatform() == PlatformType.ANDROID)
        {
            WDErreurManager.reportError(MessageFormatter.format(strings[3], new String[0]));
        }
    }


    private static void checkVersion(int minSdk) {
        // A value of -1 turns the check off.
        if( minSdk != -1)
        {
            if (!DeviceUtils.isSdkAtLeast(minSdk))
            {
                // The error message depends on whether the platform is Android.
                final String message = DeviceUtils.getPlatform() == PlatformType.ANDROID ? strings[11] : strings[10];
                WDErreurManager.reportError(MessageFormatter.format(message, new String[0]));
            }
        }
    }


    /**
     * The root manager is used unless the application is multithreaded and the current thread is a
     * ThreadOwner, whose own manager is then returned.
     */
    public static final ContextManager current()
    {
        ContextManager instance = INSTANCE;
        if( WDApplicationManager.getInstance().isMultiThreaded() )
        {
            final Thread t = Thread.currentThread();
            if( t instanceof ThreadOwner )
            {
                instance = ( (ThreadOwner) t ).getContextManager();
            }
        }
        return instance;
    }


    /**
     * 컨텍스트를 클리어한다.
     */
    public void clear()
    {
        // Every stored context is applied before the map is dropped; with the map set to null, a
        // second clear does nothing.
        if( contexts != null )
        {
            final Iterator<ChainableContext> it = contexts.values().iterator();
            while( it.hasNext() )
            {
                it.next().apply();
            }
            contexts.clear();
            contexts = null;
        }
    }


    /**
     * Renvoie le contexte demandé, en le créant s'il n'existe pas encore.
     */
    public <T extends ChainableContext> T getOrCreate(Class<T> c) throws IllegalArgumentException
    {
        // HF contexts are never taken from this map directly; findHFContext resolves them and may
        // create one.
        if( c == HFContext.class )
        {
            return (T) findHFContext( true );
        }
        ChainableContext ret = contexts.get( c );
        if( ret == null )
        {
            ret = createContext( c );
            // A failed creation is reported and not cached, so the next call tries again.
            AssertionReporter.assertNotNull( ret, strings[0] + c.getName() );
            if( ret != null )
            {
                contexts.put( c, ret );
            }
        }
        return (T)ret;
    }


    /**
     * Recherche le contexte dans la chaîne des threads puis dans le contexte racine.
     */
    public static final <T extends ChainableContext> T getForThread(Class<T> c, boolean isUserTask)
    {
        // Checks the current thread's manager and then each parent thread's manager, without
        // creating anything. Only the root manager may create the context.
        final Thread t = Thread.currentThread();
        ThreadOwner owner = t instanceof ThreadOwner ? (ThreadOwner) t : null;
        ChainableContext ret = null;
        while( owner != null && ret == null )
        {
            ret = owner.getContextManager().peek( c );
            owner = owner.getParentThread();
        }
        if( ret == null )
        {
            ret = getRoot().getOrCreate( c );
        }
        // The found context is returned as given by setEnabled, not the instance taken from the
        // map.
        return ret != null ? (T) ret.setEnabled( isUserTask ) : null;
    }


    /**
     * Like getOrCreate but never creates anything; an HF context is still resolved through the
     * project chain and may be registered by findHFContext.
     */
    public <T extends ChainableContext> T peek(Class<T> c) throws IllegalArgumentException
    {
        ChainableContext ret = null;
        if( c == HFContext.class )
        {
            ret = findHFContext( false );
        }
        else
        {
            ret = contexts.get( c );
        }
        return (T)ret;
    }


    public static ContextManager getRoot()
    {
        return INSTANCE;
    }

    /**
     * True only for the shared instance, which findHFContext treats differently.
     */
    private boolean isRoot()
    {
        return this == getRoot();
    }

    static
    {
        strings = new String[] {
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ),
                decrypt( prepareChars( "" ) ) };
    }

    /**
     * Opens with demarrerWL false.
     */
    public static WDContexte open( String sPath, boolean donnees)
    {
        return open( sPath, donnees, false );
    }

    /**
     * XORs each character in place with a key chosen by its index modulo 5; index 6, for example,
     * gives 6 % 5 = 1 and uses '8'. The result is interned.
     */
    private static String decrypt( char[] param )
    {
        int i1 = 0,i2 = param.length;
        while( i2 > i1 )
        {
            char c1 = param[i1];
            char c2;
            switch( i1 % 5 )
            {
                case 0:
                    c2 = '\035';
                    break;
                case 1:
                    c2 = '8';
                    break;
                case 2:
                    c2 = 'y';
                    break;
                case 3:
                    c2 = 'E';
                    break;
                default:
                    c2 = 'f';
            }
            param[i1++] = (char)(c1 ^ c2);
        }
        return new String( param ).intern();
    }

    private static char[] prepareChars(String param)
    {
        char[] result = param.toCharArray();
        // A one-character array is XORed with 0x66 before decrypt; longer arrays are passed on
        // unchanged.
        if( result.length == 1 )
        {
            result[0] ^= 0x66;
        }
        return result;
    }
}
