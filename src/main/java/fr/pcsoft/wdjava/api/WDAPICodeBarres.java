package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.media.WDCodeBarres;
import fr.pcsoft.wdjava.media.CodedResult;
import fr.pcsoft.wdjava.media.BarcodeDataParser;

/**
 * Classe d'API de gestion des codes-barres.
 */
public class WDAPICodeBarres {

  private static final String[] STRINGS = { decrypt(prepareChars("")), decrypt(prepareChars("")) };

  /**
   * Lit un code-barres. <br>
   * 
   * @return Elément Code-Barres.<br>
   */
  public static WDCodeBarres cbCapture() {
    return cbCapture( 0x0 );
  }

  /**
   * Lit un code-barres. <br>
   * 
   * @param filtre
   *          Filtre sur les types de codes-barres <br>
   * @return Elément Code-Barres, vide en cas d'erreur.<br>
   */
  public static WDCodeBarres cbCapture( int filtre ) {
    WDCodeBarres resultat = null;

    WDContexte ctx = ContextManager.open( STRINGS[1], ContextManager.FLAG_NEW_CONTEXT );
    try {
      resultat = BarcodeDataParser.capture( filtre );
    }
    catch( CodedResult e ) {
      WDErreurManager.raiseError( ctx, e.getMessage(), e.getErrorCode() );
      resultat = new WDCodeBarres();
    }
    finally {
      ctx.release();
    }
    return resultat;
  }

  /**
   * Décode le code-barres donné en paramètre. <br>
   * 
   * @param cb
   *          Elément Code-barres<br>
   * @return Données décodées, ou Elément Code-Barres vide en cas d'erreur <br>
   */
  public static final WDObjet cbDecode( WDObjet cb ) {
    WDObjet resultat = null;

    WDContexte ctx = ContextManager.open( STRINGS[0] );
    try {
      resultat = BarcodeDataParser.decode( cb );
    }
    catch( CodedResult e ) {
      WDErreurManager.raiseException( e );
      resultat = new WDCodeBarres();
    }
    finally {
      ctx.release();
    }
    return resultat;
  }

  /**
   * Décode une chaîne masquée par une clé XOR cyclique.
   */
  private static String decrypt( char[] chars ) {
    int length = chars.length;
    for( int index = 0; length > index; index++ ) {
      char c = chars[index];
      int position = index % 5;
      int key;
      switch( position ) {
        case 0:
          key = 48;
          break;
        case 1:
          key = 72;
          break;
        case 2:
          key = 63;
          break;
        case 3:
          key = 100;
          break;
        default:
          key = 90;
          break;
      }
      chars[index] = (char) ( c ^ key );
    }
    return new String( chars ).intern();
  }

  private static char[] prepareChars( String text ) {
    char[] chars = text.toCharArray();
    if( chars.length == 1 ) {
      chars[0] = (char) ( chars[0] ^ 0x05A );
    }
    return chars;
  }
}
