package fr.pcsoft.wdjava.print;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.print.PrintManager;
import android.webkit.MimeTypeMap;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.resources.ResourceLoader;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.utils.StreamUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.MimeUtils;
import fr.pcsoft.wdjava.file.PathResolver;
import fr.pcsoft.wdjava.ui.activite.ActivityManager2;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

/**
 * Fonctions d'impression de fichiers et de données.
 */
public class PrintHelper extends PrintUnits {
	
	/**
	 * Envoie un fichier à l'impression via l'activité d'impression.
	 * @param fileName Nom du fichier à imprimer.
	 * @throws PrintException Si le fichier ne peut pas être résolu.
	 */
	public final static void printPath( String fileName ) throws PrintException {
		final Uri uri = ResourceLoader.getUri( fileName );
		if( uri!=null ) {
			final Context context = ActivityManager2.getCurrentContext();
			final Intent intent = new Intent( context, WDCloudPrintActivity.class );
			intent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
			final MimeTypeMap mime = MimeTypeMap.getSingleton();
			final String ext = MimeTypeMap.getFileExtensionFromUrl(uri.getPath());
			final String mimeType = mime.getMimeTypeFromExtension( ext );
			intent.setDataAndType( uri, mimeType != null ? mimeType : MimeUtils.getMimeType( fileName ) );
			intent.putExtra( messages[0], PathResolver.extractPart( fileName, PathResolver.PART_NAME | PathResolver.PART_EXTENSION ) );			
			try {
				ActivityManager2.startActivity( intent, context );
			} catch( final ActivityNotFoundException e ) {
				WDErreurManager.reportError( MessageFormatter.format( messages[1], new String[0] ) );
			}
		} else {
			throw new PrintException( MessageFormatter.format( messages[2], fileName ) );
		}
	}
	
	/**
	 * Imprime une donnée (memo binaire ou nom de fichier) via le gestionnaire d'impression du système.
	 * @param source Contenu binaire ou nom du fichier à imprimer.
	 * @return true.
	 * @throws FileException S'il y a eu une erreur lors de la lecture de la source.
	 * @throws PrintException Si le gestionnaire d'impression n'est pas disponible.
	 */
	public static boolean printObject( WDObjet source ) throws FileException, PrintException {
		InputStream inPDF = null;
		String fileName;
		if( source.isMemoBinaire() ) {
			inPDF = new ByteArrayInputStream( source.getDonneeBinaire() );
			fileName = messages[3] + System.currentTimeMillis();
		} else {
			final String nomFichier = source.getString();
			inPDF = StreamUtils.openInputStream( nomFichier, null );
			fileName = PathResolver.extractPart( nomFichier, PathResolver.PART_NAME | PathResolver.PART_EXTENSION );
		}
		final Context context = ActivityManager2.getCurrentContext();
		if( context != null ) {
			PrintManager printManager = (PrintManager)context.getSystemService( messages[5] );
			if( printManager == null ) {
				throw new PrintException( "" );
			}
			printManager.print( messages[4] + System.currentTimeMillis(), new StreamPrintAdapter( fileName, inPDF ), null );
		}
		return true;
	}
	
	/**
	 * Retourne une chaîne vide.
	 * @return Chaîne vide.
	 */
	public final static String getDefaultJobName(){
		return "";
	}

	// Décodage des chaînes de la classe
	private static final String decode(char[] pIn) {
		for (int c = 0, i = 0, l = pIn.length; l > i; c = i % 5) {
			pIn[i] = (char) (pIn[i++] ^ (c == 0 ? 49 : c == 1 ? 99 : c == 2 ? 44 : c == 3 ? 88 : 19));
		}
		return new String(pIn).intern();
	}

	private static final char[] toKeyChars( String pIn ) {
		char[] chars = pIn.toCharArray();
		if( chars.length == 1 ) {
			chars[0] ^= 0x13;
		}
		return chars;
	}

	private static final String[] messages = new String[] {
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
			decode(toKeyChars("")),
	};

}
