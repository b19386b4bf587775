/*
 * Exposes WLangage text-to-speech functions by delegating to SpeechSynthesizer. Each entry point
 * opens a WDContexte named from contextNames, passes the Android DONUT version number to
 * ContextManager.open, and releases the context in a finally block. The file, text and initialise
 * functions catch CodedResult, record it through WDErreurManager and return false instead of
 * throwing. The one-argument overloads only add the documented defaults before calling the full
 * versions.
 */
package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.speech.tts.SpeechSynthesizer;
import fr.pcsoft.wdjava.media.CodedResult;
import fr.pcsoft.wdjava.core.android.AndroidSince;
import fr.pcsoft.wdjava.core.version.AndroidVersion;

/**
 * Classe permettant de convertir des textes ou des textes contenus dans un
 * fichier en voix à l'aide des fonctions de synthèse vocale.
 */
public class WDAPISyntheseVocale
{
   /**
    * Each entry is built at class load by sb then str6; the index picks the context name for one
    * function (0 stop, 1 file, 2 initialise, 3 text, 4 in progress).
    */
   private static final String[] contextNames = {str6(sb("")),str6(sb("")),str6(sb("")),str6(sb("")),str6(sb("")),};

	// Déchiffrement des chaînes constantes (XOR avec une clé tournante de 5 valeurs)
	private static final String str6(final char[] caract) {
	  final int tailleCar = caract.length;
	  // Each character is XORed with one of five constants, chosen by its position modulo 5, so
	  // the constant repeats every five characters.
	  for (int i = 0; tailleCar > i; i++) {
	    final char carN = caract[i];
	    final int cle = i % 5;
	    caract[i] = (char) (carN ^ (cle != 0 ? cle != 1 ? cle != 2 ? cle != 3 ? 28 : 97 : 15 : 89 : 9));
	  }
	  // Interning makes equal decoded names share one String instance.
	  return new String(caract).intern();
	}

	private static final char[] sb(String chaine) {
      char[] tabCaractere = chaine.toCharArray();
      // Only a one-character input is pre-XORed here, so str6 then applies its position-0 constant
      // on top of this value.
      if (tabCaractere.length == 1) {
        tabCaractere[0] = (char)(tabCaractere[0] ^ 28);
      }
	  return tabCaractere;
	}

   /**
    * Fonction WLangage <code>syntheseVocaleLitFichier</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Booleen=syntheseVocaleLitFichier(Chaine _NomFichier [, Booleen _bAttendreFinSynthese=Faux])
    */
	@AndroidSince(version = AndroidVersion.DONUT)
	public static final WDBooleen syntheseVocaleLitFichier(String filePath, boolean attendreFinSynthese) {
		final WDContexte lecturefichier = ContextManager.open(contextNames[1],ContextManager.FLAG_NEW_CONTEXT,
				AndroidVersion.DONUT.getNumero());
		try {
			// True only when speakFile returns a positive value; zero or a negative value gives
			// false without reporting an error.
			return new WDBooleen(SpeechSynthesizer.speakFile(filePath, attendreFinSynthese) > 0);
		} catch (CodedResult e) {
			// Silent mode: the error is stored in the context so ErreurDetecte and ErreurInfo can
			// describe it, and the caller gets false instead of an exception.
			WDErreurManager.reportError(lecturefichier, e.getMessage(), e.getErrorCode());
			return new WDBooleen(false);
		} finally {
			// Runs on every path, including unchecked exceptions, so the context opened above is
			// always released.
			lecturefichier.release();
		}
	}

   /**
    * Fonction WLangage <code>syntheseVocaleInitialise</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Booleen=syntheseVocaleInitialise(Entier _nTimbreVoix [, Entier _nTimbreVoix=5])
    */
	@AndroidSince(version = AndroidVersion.DONUT)
	public static final WDBooleen syntheseVocaleInitialise(int pitch, int timbre) {
		final WDContexte lecturefichier = ContextManager.open(contextNames[2],ContextManager.FLAG_NEW_CONTEXT,
				AndroidVersion.DONUT.getNumero());
		try {
			// initialize returns nothing, so success means only that no CodedResult was thrown.
			SpeechSynthesizer.initialize(pitch, timbre);
			return new WDBooleen(true);
		} catch (CodedResult e) {
			WDErreurManager.reportError(lecturefichier, e.getMessage(), e.getErrorCode());
			return new WDBooleen(false);
		} finally {
			lecturefichier.release();
		}
	}

   /**
    * Fonction WLangage <code>syntheseVocaleLitTexte</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Booleen=syntheseVocaleLitTexte(Chaine _sTexte [, Booleen _bAttendreFinSynthese=Faux])
    */
	@AndroidSince(version = AndroidVersion.DONUT)
	public static final WDBooleen syntheseVocaleLitTexte(String texteParler, boolean attendreFinSynthese) {
		final WDContexte lecturefichier = ContextManager.open(contextNames[3],ContextManager.FLAG_NEW_CONTEXT,
				AndroidVersion.DONUT.getNumero());
		try {
			// Same rule as the file variant: only a positive speakText result counts as success.
			return new WDBooleen(SpeechSynthesizer.speakText(texteParler, attendreFinSynthese) > 0);
		} catch (CodedResult e) {
			WDErreurManager.reportError(lecturefichier, e.getMessage(), e.getErrorCode());
			return new WDBooleen(false);
		} finally {
			lecturefichier.release();
		}
	}

   /**
    * Fonction WLangage <code>syntheseVocaleLitTexte</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Booleen=syntheseVocaleLitTexte(Chaine _sTexte [, Booleen _bAttendreFinSynthese=Faux])
    */
   public static final WDBooleen syntheseVocaleLitTexte(String _sTexte)
   {
         return syntheseVocaleLitTexte(_sTexte,false);
   }

   /**
    * Fonction WLangage <code>syntheseVocaleEnCours</code>.
    * 
    * @wlanguage
    */
	@AndroidSince(version = AndroidVersion.DONUT)
	public static final WDBooleen syntheseVocaleEnCours() {
		// Uses the open overload with two boolean flags instead of FLAG_NEW_CONTEXT, and nothing
		// is caught, so any exception from isSpeaking reaches the caller after the release.
		final WDContexte lecturefichier = ContextManager.open(contextNames[4],true,false, AndroidVersion.DONUT.getNumero());
		try {
			return new WDBooleen(SpeechSynthesizer.isSpeaking());
		} finally {
			lecturefichier.release();
		}
	}

   /**
    * Procédure WLangage <code>syntheseVocaleArrete</code>.
    * 
    * @wlanguage
    */
	@AndroidSince(version = AndroidVersion.DONUT)
	public static final void syntheseVocaleArrete() {
		final WDContexte lecturefichier = ContextManager.open(contextNames[0],true,false, AndroidVersion.DONUT.getNumero());
		try {
			// No catch block: failures from stop propagate, but the finally still releases the
			// context.
			SpeechSynthesizer.stop();
		} finally {
			lecturefichier.release();
		}
	}
	
   /**
    * Fonction WLangage <code>syntheseVocaleInitialise</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Booleen=syntheseVocaleInitialise(Entier _nTimbreVoix [, Entier _nTimbreVoix=5])
    */
   public static final WDBooleen syntheseVocaleInitialise(int _nTimbreVoix)
   {
         // Supplies 5 as the second argument, the default given in the wlsyntax.
         return syntheseVocaleInitialise(_nTimbreVoix,5);
   }

   
   /**
    * Fonction WLangage <code>syntheseVocaleLitFichier</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Booleen=syntheseVocaleLitFichier(Chaine _NomFichier [, Booleen _bAttendreFinSynthese=Faux])
    */
   public static final WDBooleen syntheseVocaleLitFichier(String _NomFichier)
   {
         // Defaults to not waiting for the synthesis to finish.
         return syntheseVocaleLitFichier(_NomFichier,false);
   }
}
