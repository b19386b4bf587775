package fr.pcsoft.wdjava.geo.map;

import android.net.Uri;

import fr.pcsoft.wdjava.core.types.collection.IWDCollection;
import fr.pcsoft.wdjava.core.utils.MultiMap;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.List;
import java.util.Set;

/**
 * Classe dédiée à la génération facilitée des URL de demande d'une carte.
 * */
final class MapUrlBuilder {

   private Uri.Builder uriBuilder;

   public static final String language = decodeChars(toCharArray(""));

   public static final String zoom = decodeChars(toCharArray(""));

   public static final String path = decodeChars(toCharArray(""));

   public static final String center = decodeChars(toCharArray(""));

   public static final String visible = decodeChars(toCharArray(""));

   public static final String sensor = decodeChars(toCharArray(""));

   /**
    * URL de base de la demande de carte.
    * */
   private static final String BASE_URL = decodeChars(toCharArray(""));

   public static final String mapType = decodeChars(toCharArray(""));

   public static final String markers = decodeChars(toCharArray(""));

   public static final String format = decodeChars(toCharArray(""));

   public static final String centerCoords = decodeChars(toCharArray(""));

   public static final String size = decodeChars(toCharArray(""));

   public static final String scale = decodeChars(toCharArray(""));

   /**
    * Chaines diverses
    * */
   private static final String[] strings = {
         decodeChars(toCharArray("")),
         decodeChars(toCharArray(""))
   };

   // ///////////////////////////////////////////////////////////////////////
   // Constructeurs //
   // ///////////////////////////////////////////////////////////////////////

   public MapUrlBuilder() {
      uriBuilder = Uri.parse(BASE_URL).buildUpon();
   }

   // ///////////////////////////////////////////////////////////////////////
   // Manipulation des composants //
   // ///////////////////////////////////////////////////////////////////////

   /**
    * Application de la description de la carte
    *
    * @param carte
    *           Composant de description de la carte.
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder applyCarte( WDGglParametreCarte carte ) {
      String valeur;
      if( !StringUtils.isEmpty(( valeur = carte.getFormat() )) ) {
         uriBuilder.appendQueryParameter(format, valeur);
      }
      if( !StringUtils.isEmpty(( valeur = carte.getLangue() )) ) {
         uriBuilder.appendQueryParameter(language, valeur);
      }
      if( carte.isMobileDevice() ) {
         addSensor();
      }
      int zoom;
      if( ( zoom = carte.getScale() ) != 1 ) {
         setScale(zoom);
      }
      if( carte.hasMarkers() ) {
         // regroupement des marqueurs par couleur
         MultiMap<String, WDGglMarqueur> mapMarqueurs = new MultiMap<String, WDGglMarqueur>();
         IWDCollection listMarqueurs = carte.getMarkers();
         int count = (int) listMarqueurs.getNbElementTotal();
         for( int i = 0; i < count; i++ ) {
            WDGglMarqueur marqueur = (WDGglMarqueur) listMarqueurs.getElementByIndice(i);
            mapMarqueurs.put(marqueur.getColor(), marqueur);
         }
         Set<String> lstClefCouleur = mapMarqueurs.keySet();
         for( String couleur : lstClefCouleur ) {
            addMarkers(mapMarqueurs.get(couleur), couleur);
         }
      }
      if( carte.hasPath() ) {
         addPath(carte.getPath());
      }
      return this;
   }

   // ///////////////////////////////////////////////////////////////////////
   // Définition des paramètres //
   // ///////////////////////////////////////////////////////////////////////

   /**
    * Ajout de la propriété sensor
    *
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder addSensor() {
      uriBuilder.appendQueryParameter(sensor, strings[1]);
      return this;
   }

   /**
    * Ajout d'un tracé sur la carte
    *
    * @param path
    *           Composant de description du tracé.
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder addPath(WDGglChemin path) {
      StringBuilder vRetour = new StringBuilder();
      // conversion du pourcentage en valeur [0-255]
      int iTransp = path.getTransparency() * 255 / 100;
      if( iTransp > 255 ) {
         iTransp = 255;
      } else if( iTransp < 0 ) {
         iTransp = 0;
      }
      // inversion des composantes rouge et bleue de la couleur
      int oCoul = path.getColor();
      int iCoul = ( ( ( oCoul >> 8 ) & 0x000000FF ) << 8 );
      iCoul |= ( ( oCoul >> 16 ) & 0x000000FF );
      iCoul |= ( ( oCoul & 0x000000FF ) << 16 );
      vRetour.append(String.format(strings[0], iCoul, iTransp, path.getLineWidth()));
      if( path.hasPoints() ) {
         IWDCollection listePoints = path.getPoints();
         int count = (int) listePoints.getNbElementTotal();
         WDGglCoordonnee pointEnCours;
         for( int i = 0; i < count; i++ ) {
            pointEnCours = (WDGglCoordonnee) listePoints.getElementByIndice(i);
            vRetour.append('|').append(pointEnCours.getLatitude()).append(',').append(pointEnCours.getLongitude());
         }
      }
      uriBuilder.appendQueryParameter(MapUrlBuilder.path, vRetour.toString());
      return this;
   }

   /**
    * Définition du centre de la carte.
    *
    * @param latitude
    *           Latitude du centre de la carte
    * @param longitude
    *           Longitude du centre de la carte
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder setCenter(double latitude, double longitude) {
      uriBuilder.appendQueryParameter(centerCoords, latitude + "" + longitude);
      return this;
   }

   /**
    * Ajout de marqueurs d'une même couleur.
    *
    * @param couleur
    *           Couleur des marqueurs
    * @param markers
    *           Collection des marqueurs à ajouter sur la carte
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder addMarkers(List<WDGglMarqueur> markers, String couleur) {
      StringBuilder vRetour = new StringBuilder(couleur);
      for( WDGglMarqueur marker : markers ) {
         vRetour.append('|').append(marker.getLatitude()).append(',').append(marker.getLongitude());
      }
      uriBuilder.appendQueryParameter(MapUrlBuilder.markers, vRetour.toString());
      return this;
   }

   /**
    * Définition de la zone visible de la carte.
    *
    * @param latitude
    *           Latitude du centre de la zone à représenter
    * @param longitude
    *           Longitude du centre de la zone à représenter
    * @param ecartLatitude
    *           Ecart de latitude à représenter
    * @param ecartLongitude
    *           Ecart de longitude à représenter
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder addVisible(double latitude, double longitude, double ecartLatitude, double ecartLongitude) {
      uriBuilder.appendQueryParameter(visible, ( latitude - ecartLatitude ) + "" + ( longitude - ecartLongitude ) + ""
            + ( latitude + ecartLatitude ) + "" + ( longitude + ecartLongitude ));
      return this;
   }

   /**
    * Définition du type de la carte.
    *
    * @param typeCarte
    *           Type de carte
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder setFormat(String typeCarte) {
      uriBuilder.appendQueryParameter(mapType, typeCarte);
      return this;
   }

   /**
    * Définition de la taille de la carte en pixels.
    *
    * @param largeur
    *           Largeur de la carte en pixels
    * @param hauteur
    *           Hauteur de la carte en pixels
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder setSize(int largeur, int hauteur) {
      uriBuilder.appendQueryParameter(size, largeur + "" + hauteur);
      return this;
   }

   /**
    * Définition du niveau de zoom de la carte.
    *
    * @param niveauZoom
    *           Niveau de zoom souhaité
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder setZoom(int niveauZoom) {
      uriBuilder.appendQueryParameter(zoom, Integer.toString(niveauZoom));
      return this;
   }

   /**
    * Définition de la langue de la carte.
    *
    * @param langue
    *           Langue de la carte
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder setLanguage(String langue) {
      uriBuilder.appendQueryParameter(language, langue);
      return this;
   }

   /**
    * Définition de l'échelle de la carte.
    *
    * @param precision
    *           Echelle de la carte
    * @return Notre objet d'URL en cours d'alimentation
    * */
   public MapUrlBuilder setScale(int precision) {
      uriBuilder.appendQueryParameter(scale, Integer.toString(precision));
      return this;
   }

   /**
    * Validation de la construction de l'url.
    *
    * @return L'objet Uri correspondant à l'url en cours d'alimentation
    * */
   public final Uri build() {
      return uriBuilder.build();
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
               xorKey = '\t';
               break;
            case 1:
               xorKey = 'g';
               break;
            case 2:
               xorKey = '\n';
               break;
            case 3:
               xorKey = '\032';
               break;
            default:
               xorKey = 'N';
               break;
         }
         chars[i] ^= xorKey;
      }
      return new String(chars).intern();
   }

   private static char[] toCharArray(String str) {
      char[] chars = str.toCharArray();
      if( chars.length == 1 ) {
         chars[0] ^= 'N';
      }
      return chars;
   }
}
