/*
 * Static WLanguage entry points that save a picture to the device album and show the album picker.
 * Each call opens a WDContexte from ContextManager with a KEYS entry and closes it in finally.
 * When the helper throws its coded exception, the call reports the exception's message and error
 * code against that context. AlbumSaver.save does the saving and AlbumSelector.select does the
 * picking; the picker overloads differ only in the return mode, the optional marker and the type
 * of result.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.album.AlbumSaver;
import fr.pcsoft.wdjava.album.AlbumSelector;
import fr.pcsoft.wdjava.core.WDMarker;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.exception.AlbumSaveException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.media.CodedResult;

public class WDAPIAlbum
{

  /**
   * <pre>
   * Sauvegarde une image dans l'album.
   * </pre>
   * @param pPhoto
   */
  public final static WDBooleen albumSauve(WDObjet pPhoto)
  {
    // Saving uses the boolean form of open with the Froyo version number, while the picker
    // overloads pass CONTEXT_KIND and no version.
    WDContexte lvContexte = ContextManager.open(KEYS[0], true, false, AndroidVersion.FROYO.getNumero());
    try
    {
      AlbumSaver.save(pPhoto);
      return new WDBooleen(true);
    }
    catch(AlbumSaveException e)
    {
      WDErreurManager.report(lvContexte, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Affiche le sélecteur de l'album.
   * </pre>
   */
  public final static WDObjet albumSelecteur()
  {
    // The no-argument form is the int overload with return mode 1, so the chosen item comes back
    // as a string.
    return albumSelecteur(1);
  }

  /**
   * <pre>
   * Affiche le sélecteur de l'album.
   * </pre>
   * @param nMarqueur
   */
  public final static WDObjet albumSelecteur(WDMarker nMarqueur)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[1], CONTEXT_KIND);
    try
    {
      // The return mode is fixed to 1 here; success returns a WDBooleen true, but a failure
      // returns an empty WDChaine.
      AlbumSelector.select(1,nMarqueur);
      return new WDBooleen(true);
    }
    catch(CodedResult e)
    {
      WDErreurManager.report(lvContexte, e.getMessage(), e.getErrorCode());
      return new WDChaine();
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Affiche le sélecteur de l'album et renvoie l'élément choisi.
   * </pre>
   * @param nModeRetour
   */
  public final static WDObjet albumSelecteur(int nModeRetour)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[1], CONTEXT_KIND);
    try
    {
      // The chosen item is wrapped in a WDChaine, and a failure also yields an empty WDChaine.
      return new WDChaine(AlbumSelector.select(nModeRetour));
    }
    catch(CodedResult e)
    {
      WDErreurManager.report(lvContexte, e.getMessage(), e.getErrorCode());
      return new WDChaine();
    }
    finally
    {
      lvContexte.close();
    }
  }

  /**
   * <pre>
   * Affiche le sélecteur de l'album.
   * </pre>
   * @param nModeRetour
   * @param nMarqueur
   */
  public final static WDBooleen albumSelecteur(int nModeRetour, WDMarker nMarqueur)
  {
    WDContexte lvContexte = ContextManager.open(KEYS[1], CONTEXT_KIND);
    try
    {
      // With a marker, the selection result is not returned; the caller only gets true, or false
      // after a reported error.
      AlbumSelector.select(nModeRetour,nMarqueur);
      return new WDBooleen(true);
    }
    catch(CodedResult e)
    {
      WDErreurManager.report(lvContexte, e.getMessage(), e.getErrorCode());
      return new WDBooleen(false);
    }
    finally
    {
      lvContexte.close();
    }
  }

  private final static String[] KEYS = {
   decryptString(toChars("")),
   decryptString(toChars(""))};
  /**
   * Context kind passed by every picker overload.
   */
  private final static int CONTEXT_KIND = 32;
  /**
   * Rebuilds each key by XOR-ing every character with one of five constants picked by its index
   * modulo 5, so index 0 and index 5 both use 43.
   */
  static private String decryptString(char[]chars)
  {
   int n=chars.length;
   for (int i=0;n>i;i++) {final char c=chars[i];final int i0=i%5;chars[i]=(char)(c^(i0==0?43:i0==1?112:i0==2?52:i0==3?84:59));
   }
   return new String(chars).intern();
  }
  static private char[] toChars(String str)
  {
   // A single-character input is first XOR-ed with 59, the constant that decryptString pairs with
   // index 4.
   final char[]chars=str.toCharArray();
   if (chars.length== 1) chars[0]^=59;
   return chars;
  }
}
