package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.ui.utils.BitmapHelper;

public class WDAPIBitmap
{
   private final static String[] encodedStrings = {
      decodeString( toScrambledChars( "" ) ),//0
      decodeString( toScrambledChars( "" ) )//1
   };
   /**
    * <p>
    * Cette fonction permet de connaitre les propriétés d'une image stockée dans l'application ou dans un fichier image.
    * </p>
    * 
    * @return Chaine - Informations sur le format de l'image, ou une valeur par défaut si elles ne sont pas disponibles.
    * 
    * @wlangage
    * @param _chCheminImageOuNomRessourceImage Chemin de l'image ou nom de la ressource image
    */
   public static WDChaine infoBitmap( String _chCheminImageOuNomRessourceImage )
   {
      WDContexte contexte = ContextManager.open( encodedStrings[ 0 ], ContextManager.FLAG_NO_JNI_CHECK );
      try
      {      
         if( _chCheminImageOuNomRessourceImage != null && !_chCheminImageOuNomRessourceImage.equals("") ) {
            String informations = BitmapHelper.getImageInfo( _chCheminImageOuNomRessourceImage, 7);
               if( informations != null && !informations.equals( "" ) )
               {
                  return new WDChaine( informations );
               }
            }
            return new WDChaine( encodedStrings[ 1 ] );
      }finally
      {
         contexte.release();
      }
   }
   private static String decodeString(final char[] chars) {
	   final int length = chars.length;
	   for (int i=0; length > i; i++) {
		   int c = chars[i];
		   switch (i % 5) {
			   case 0: c ^= 46; break;
			   case 1: c ^= 23; break;
			   case 2: c ^= 16; break;
			   case 3: c ^= 28; break;
			   default: c ^= 11;
		   }
		   chars[i] = (char)c;
	   }
	   
	   return new String(chars).intern();
   }
   private static char[] toScrambledChars(final String string) {
		char[] chars = string.toCharArray();
		if (chars.length == 1) {
			chars[0] = (char)(chars[0] ^ 11);
		}
		return chars;
	}
}
