package fr.pcsoft.wdjava.geo.map;

import android.graphics.Bitmap;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.utils.BackgroundTask;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.thread.MainThread;
import fr.pcsoft.wdjava.ui.image.DrawableResolver;

import java.io.IOException;

/**
 * <br><b>Objectif :</b>
 * <ul>Objet de génération d'une carte statique.<br>
 * Cet objet permet de récupérer une carte statique contenant des marqueurs et éventuellement
 * un chemin.
 * </ul>*/
public class StaticMap {

   /**
    * Zoom automatique
    * */
   private final static int AUTO_ZOOM = -1;

   /**
    * Chaines diverses
    * */
   private static final String[] strings = {
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray("")),
         decodeChars(toCharArray(""))
   };

   // ///////////////////////////////////////////////////////////////////////
   // Chargement //
   // ///////////////////////////////////////////////////////////////////////

   /**
    * <br><b>Objectif :</b>
    * <ul>Création d'une carte.</ul>
    * @param strLangue <br>langue de la carte<br>.
    * @param dLatitude <br>latitude du centre de la carte<br>.
    * @param dLongitude <br>longitude du centre de la carte<br>.
    * @param nNiveauZoom <br>niveau de zoom, entre 0 et 19, ou -1 pour un zoom automatique. Sinon, une erreur est déclenchée<br>.
    * @param nLargeur <br>largeur en pixels de la carte<br>.
    * @param hauteur <br>hauteur en pixels de la carte<br>.
    * @param strTypeCarte <br>Type de carte<br>.
    * @param pParam <br>Description complémentaire de la carte (marqueurs, chemin, zone).<br>
    * @return <br>Image contenant la carte<br>
    * */
   public final static Bitmap loadMap( String strLangue, double dLatitude, double dLongitude, int nNiveauZoom, int nLargeur, int hauteur, String strTypeCarte, WDGglParametreCarte pParam ) throws MapException {
      if( ( nNiveauZoom < 0 || nNiveauZoom > 19 ) && nNiveauZoom != AUTO_ZOOM ) {
         WDErreurManager.raiseError(MessageFormatter.format(strings[7], new String[0]));
      }
      checkMapType(strTypeCarte);
      MapUrlBuilder urlBuilder = new MapUrlBuilder();
      if( !StringUtils.isEmpty(strLangue) ) {
         urlBuilder.setLanguage(strLangue);
      }
      if( nNiveauZoom != AUTO_ZOOM ) {
         urlBuilder.setZoom(nNiveauZoom).setCenter(dLatitude, dLongitude);
      } else {
         // si zoom est à -1, utilisation de la zone éventuellement définie dans la description de la carte
         double dEcartLatitude = 0;
         double dEcartLongitude = 0;
         if( pParam != null && pParam.hasZone() ) {
            WDGglCoordonnee coordMinMax = pParam.getZone();
            dEcartLatitude = coordMinMax.getLatitude();
            dEcartLongitude = coordMinMax.getLongitude();
         }

         if( pParam == null || ( !pParam.hasMarkers() && ( dEcartLatitude <= 0 || dEcartLongitude <= 0 ) ) ) {
            WDErreurManager.raiseError(MessageFormatter.format(strings[8], new String[0]));
         }
         if( dEcartLatitude > 0 && dEcartLongitude > 0 ) {
            urlBuilder.addVisible(dLatitude, dLongitude, dEcartLatitude, dEcartLongitude);
         } else {
            urlBuilder.setCenter(dLatitude, dLongitude);
         }
      }
      urlBuilder.setSize(nLargeur, hauteur);
      urlBuilder.setFormat(strTypeCarte);
      if( pParam != null ) {
         urlBuilder.applyCarte(pParam);
      }
      return fetchBitmap(urlBuilder.build().toString());
   }

   /**
    * <br><b>Objectif :</b>
    * <ul>Création d'une carte.<br>
    * Ni le centre ni le niveau de zoom ne sont précisés ; la description de la carte
    * doit contenir au moins un marqueur.<br>
    *</ul>
    * @param strLangue <br>langue de la carte<br>.
    * @param nLargeur <br>largeur en pixels de la carte<br>.
    * @param hauteur <br>hauteur en pixels de la carte<br>.
    * @param strTypeCarte <br>Type de carte<br>.
    * @param pParam <br>Description complémentaire de la carte, obligatoire.<br>
    * Elle doit contenir au moins un marqueur et éventuellement un tracé.<br>.
    * @return <br>Image contenant la carte<br>
    * */
   public final static Bitmap loadMapBySize( String strLangue, int nLargeur, int hauteur, String strTypeCarte, WDGglParametreCarte pParam ) throws MapException {
      checkMapType(strTypeCarte);
      if( pParam == null || !pParam.hasMarkers() ) {
         WDErreurManager.raiseError(MessageFormatter.format(strings[9], new String[0]));
      }
      
      MapUrlBuilder urlBuilder = new MapUrlBuilder();
      if( !StringUtils.isEmpty(strLangue) ) {
         urlBuilder.setLanguage(strLangue);
      }
      // on ne précise ni le centre, ni le niveau de zoom
      urlBuilder.setSize(nLargeur, hauteur);
      urlBuilder.setFormat(strTypeCarte);
      if( pParam != null ) {
         urlBuilder.applyCarte(pParam);
      }

      return fetchBitmap(urlBuilder.build().toString());
   }
   
   // ///////////////////////////////////////////////////////////////////////
   // Méthodes privées //
   // ///////////////////////////////////////////////////////////////////////

   private final static Bitmap fetchBitmap( String strUrl ) throws MapException {
      Bitmap bitmapRetour = null;
      if( MainThread.isMainThread() ) {
         BackgroundTask<Bitmap> loader = new MapBitmapLoader(strUrl);
         try {
            loader.setFlags(BackgroundTask.FLAG_WAIT_NETWORK);
            loader.execute2();
         } catch( Exception e ) {
            throw new MapException(MessageFormatter.format(strings[0], e.getMessage())); //$NON-NLS-1$			
         }
         bitmapRetour = loader.getResult();
      } else {
         try {
            bitmapRetour = DrawableResolver.loadBitmap(strUrl, DrawableResolver.getDefaultOptions());			
         } catch( IOException e ) {
            throw new MapException(MessageFormatter.format(strings[0], e.getMessage())); //$NON-NLS-1$
         }
      }
      return bitmapRetour;
   }
   
   /**
    * Vérification de la validité du type de carte.<br>
    * En cas d'incompatibilité avec les valeurs attendues une erreur est déclenchée.
    * 
    * @param pType
    *           Type de carte
    * */
   private final static void checkMapType( String pType ) {
      if( StringUtils.isEmpty(pType) || !( pType.equals(strings[2]) || pType.equals(strings[4]) || pType.equals(strings[3])
            || pType.equals(strings[5]) || pType.equals(strings[6]) ) ) {
         WDErreurManager.raiseError(MessageFormatter.format(strings[1], new String[0]));
      }
   }
   
   /**
    * Demande le déchiffrage des chaines encodées<br>
    * 
    * @param chars
    *           Le tableau de caractères à déchiffrer
    * @return La chaine créé à partir des caractères déchiffrés
    * */
   private static String decodeChars(char[] chars) {
      char xorKey;
      for( int i = 0, iLen = chars.length; iLen > i; i++ ) {
         switch( i % 5 ) {
            case 0:
               xorKey = '-';
               break;
            case 1:
               xorKey = 'k';
               break;
            case 2:
               xorKey = '\005';
               break;
            case 3:
               xorKey = '\n';
               break;
            default:
               xorKey = '\021';
               break;
         }
         chars[i] ^= xorKey;
      }
      return new String(chars).intern();
   }

   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= '\021';
      }
      return chars;
   }
}
