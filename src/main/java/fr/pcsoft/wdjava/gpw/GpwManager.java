/*
 * Controls the GPW layer from the GPW settings scope. A mode setting decides whether GPW is on,
 * and whether it runs as standalone, as server, or both. initialize runs once and passes eight
 * configured values to a setup procedure. updateGpwStates asks GPWProcedures, one line at a time,
 * for a state for each child of a UI context and applies it. validateContext checks a named
 * program through another procedure and throws GpwException on refusal. Both methods do nothing
 * when GPW is off or when the context belongs to the project that findProjectClass resolves.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.AppSettings;
import fr.pcsoft.wdjava.core.application.ConfigScope;
import fr.pcsoft.wdjava.core.application.ProjectContext;
import fr.pcsoft.wdjava.core.application.WDApplicationManager;
import fr.pcsoft.wdjava.core.application.WDCollProc;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.UIContext;
import fr.pcsoft.wdjava.ui.champs.IConteneur;

import java.lang.reflect.Method;

public class GpwManager
    implements GPWConstants
{
  /**
   * Setting keys, class and method names, and message patterns, read by index throughout the
   * class; each entry is built once at class load by decodeChars.
   */
  private static final String[] strings = {
    decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
    ,decodeChars(encodeChars(""))
  };

  /**
   * Becomes true only once the project is found and loaded; after that, initialize returns at
   * once.
   */
  private static boolean initialized = false;

  /**
   * Does nothing when GPW is off or when the context's project is the current one; otherwise it
   * loops over the state lines returned by GPWProcedures.
   */
  public static void updateGpwStates( final UIContext _contexte )
  {
    try
    {
      if( !isGpwEnabled() )
      {
        return;
      }
      final WDProjet projet = ((ProjectContext)_contexte).getProjet();

      if( projet == getCurrentProjet() )
      {
        return;
      }
      AssertionReporter.assertNotInstance( _contexte, IConteneur.class, strings[2] );
      WDChaine wta = new WDChaine();

      // Chaque ligne renvoyée est de la forme "nomFils<TAB>etat".
      String sLigne = GPWProcedures.gpwUtilisateurChangerMotDePasse( new WDChaine( _contexte.getName() ), //
          wta ).getString();
      // The first call passes the context name and later calls pass wta; the loop ends at the
      // first empty line.
      while( !StringUtils.isEmpty( sLigne ) )
      {
        final int iSeparatorPos = sLigne.indexOf( "\t" );//$NON-NLS-1$
        // The tab must be neither first nor last, so both the name and the state are non-empty;
        // "BTN\t2" sets child BTN to state 2, while "\t2" or "BTN\t" is skipped without ending the
        // loop.
        if( iSeparatorPos > 0 && iSeparatorPos < sLigne.length() - 1 )
        {
          final String sNomFils = sLigne.substring( 0, iSeparatorPos );
          final int iEtat = ValueConverter.parseInt( sLigne.substring( iSeparatorPos + 1 ) );
          final UIContext contexteFils = //
          ((IConteneur)_contexte).getFilsDirect( sNomFils );
          // An unknown child name is only reported; the null check lets the loop move on to the
          // next line.
          AssertionReporter.assertNotNull( contexteFils, strings[1] );
          if( contexteFils != null )
          {
            contexteFils.setGPWState( iEtat );
          }
        }
        sLigne = GPWProcedures.gpwUtilisateurChangerMotDePasse( wta, wta ).getString();
      }
    }
    catch( final GpwException e )
    {
      // A GpwException thrown by any call ends the loop and is raised as two error lines: the
      // formatted strings[3] message, then the exception's own message.
      WDErreurManager.raiseErrorLines( new String[] {
          MessageFormatter.format( strings[3], new String[0] ),
          e.getMessage() } );
    }
  }

  /**
   * Runs setup once GPW is on and the project class is found and loaded. Throws GpwException when
   * initialized is still false at the end, which covers GPW off, no project class, and project not
   * loaded.
   */
  public static void initialize()
    throws GpwException
  {

    if( initialized )
    {
      return;
    }
    if( isGpwEnabled() )
    {
      final Class<WDProjet> classeProjet = findProjectClass();
      if( classeProjet != null )
      {
        if( WDApplicationManager.getInstance().isProjectLoaded( classeProjet ) )
        {
          // In server mode, invokes the public no-argument method named by strings[18] on the
          // class of the system procedure collection. invoke(null) requires that method to be
          // static. Any failure, including a missing method, is only printed, and setup goes on.
          if( isGpwServer() )
          {
            final WDCollProc collProcSys = WDApplicationManager.getInstance().getMainProject().getCollectionByName( strings[9] );
            if( collProcSys != null )
            {
              try
              {
                final Method methodeGetCurrentConnection =
                    collProcSys.getClass().getMethod( strings[18] );
                methodeGetCurrentConnection.setAccessible( true );
                methodeGetCurrentConnection.invoke( null );
              }
              catch( final Exception e )
              {
                e.printStackTrace();
              }
            }
          }
          // Set before the setup call, so an exception from appelerProcedureSimple still leaves
          // initialized true and later calls skip setup.
          initialized = true;

          final String sNomBase =
              AppSettings.getProperty( ConfigScope.GPW, strings[21], "" );
          final String sUtilisateur =
              AppSettings.getProperty( ConfigScope.GPW, strings[15], "" );
          final String sMotDePasse =
              WDContexte.compact( AppSettings.getProperty( ConfigScope.GPW,
                  strings[17], "" ) );
          String sTabAdmin =
              AppSettings.getProperty( ConfigScope.GPW, strings[8], "" );

          // Debug mode or the debug setting appends strings[14] to the admin value.
          if( WDApplicationManager.getInstance().isDebugMode() || //
          AppSettings.getBooleanProperty( ConfigScope.DEBUG, strings[16], false ) )
          {
            sTabAdmin += strings[14];
          }
          // Defaults when a setting is absent: admin base access true, HF mode 1, SQL trace 0,
          // automatic encryption false.
          final boolean bAccesBaseAdministration =
              AppSettings.getBooleanProperty( ConfigScope.GPW, strings[13], true );
          final int iModeChiffrageHF =
              AppSettings.getIntProperty( ConfigScope.GPW, strings[12], 1 );
          final int iParamTraceSQL =
              AppSettings.getIntProperty( ConfigScope.GPW, strings[19], 0 );
          final boolean bChiffrageAuto =
              AppSettings.getBooleanProperty( ConfigScope.GPW, strings[20], false );

          // The eight values travel as a positional array in this order: three strings, the admin
          // value, a boolean, two integers, then a boolean.
          GPWProcedures.appelerProcedureSimple( strings[11],
              new WDObjet[] {
                  new WDChaine( sNomBase ), new WDChaine( sUtilisateur ), new WDChaine( sMotDePasse ),
                  new WDChaine( sTabAdmin ), new WDBooleen( bAccesBaseAdministration ),
                  new WDEntier4( iModeChiffrageHF ), new WDEntier4( iParamTraceSQL ), new WDBooleen( bChiffrageAuto )
              } );
        }
      }
    }
    if( !initialized )
    {
      throw new GpwException( MessageFormatter.format( strings[10], new String[0] ) );
    }
  }

  /**
   * Tries the class named by strings[6], then the one named by strings[4]. If both are missing, it
   * logs the first lookup's exception and returns null. The cast is unchecked.
   */
  private static Class<WDProjet> findProjectClass()
  {
    Class<WDProjet> classeProjet = null;
    try
    {
      classeProjet = (Class<WDProjet>)Class.forName( strings[6] );
    }
    catch( final ClassNotFoundException _e )
    {
      try
      {
        classeProjet = (Class<WDProjet>)Class.forName( strings[4] );
      }
      catch( final ClassNotFoundException _e1 )
      {
        AssertionReporter.logWithCause( strings[5], _e );
      }
    }
    return classeProjet;
  }

  /**
   * Looks up the project class again on each call; callers compare the result with a context's
   * project by identity.
   */
  public static WDProjet getCurrentProjet()
  {
    return WDApplicationManager.getInstance().findProject( findProjectClass() );
  }

  /**
   * Returns quietly when GPW is off or when the context belongs to the current project; other
   * programs are checked by name.
   */
  public static void validateContext( final ProjectContext _contextProjet )
    throws GpwException
  {
    if( !isGpwEnabled() )
    {
      return;
    }
    final WDProjet projet = _contextProjet.getProjet();
    if( projet == getCurrentProjet() )
    {
      return;
    }
    final String nomPrg = _contextProjet.getName();
    // Passes the program name and an empty WDChaine; a false result throws with the name inserted
    // into the strings[7] pattern.
    if( !GPWProcedures.gpwUtilisateurSupprimer( new WDChaine( nomPrg ), new WDChaine() ).getBoolean() )
    {
      throw new GpwException( MessageFormatter.formatSingle( strings[7], nomPrg ) );
    }
  }

  /**
   * Defaults to 4, so an unset mode is not standalone; mode 3 counts as both standalone and
   * server.
   */
  public static boolean isGpwStandalone()
  {
    final int iMode =
        AppSettings.getIntProperty( ConfigScope.GPW, strings[0], 4 );
    return iMode == 3 || iMode == 1;
  }

  /**
   * Defaults to 0, so GPW is off when the mode is unset; any non-zero mode, such as 1, 3 or 5,
   * turns it on.
   */
  public static boolean isGpwEnabled()
  {
    return AppSettings.getIntProperty( ConfigScope.GPW, strings[0], 0 ) != 0;
  }

  /**
   * Only modes 3 and 5 are server modes; mode 1 is standalone but not server, and an unset mode
   * (4) is neither.
   */
  public static boolean isGpwServer()
  {
    final int iMode =
        AppSettings.getIntProperty( ConfigScope.GPW, strings[0], 4 );
    return iMode == 3 || iMode == 5;
  }

  /**
   * Rewrites the array in place, XORing each char with one of five fixed values picked by its
   * index modulo 5, and returns the interned String.
   */
  private static String decodeChars( char[] table )
  {
    final int n = table.length;
    for( int i = 0; n > i; i++ )
    {
      final char c = table[i];
      switch( i % 5 )
      {
        case 0:
          table[i] = (char)( c ^ 100 );
          break;
        case 1:
          table[i] = (char)( c ^ 23 );
          break;
        case 2:
          table[i] = (char)( c ^ 111 );
          break;
        case 3:
          table[i] = (char)( c ^ 95 );
          break;
        default:
          table[i] = (char)( c ^ 80 );
      }
    }
    return( new String( table ).intern() );
  }

  /**
   * Works on a fresh char array; only a one-char array is changed first, by XOR with 0x50.
   */
  private static char[] encodeChars( String str )
  {
    final char[] table = str.toCharArray();
    if( table.length == 1 )
    {
      table[0] ^= 0x50;
    }
    return table;
  }
}
