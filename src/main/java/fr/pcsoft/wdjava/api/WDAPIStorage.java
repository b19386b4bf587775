package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.version.AndroidVersion;
import fr.pcsoft.wdjava.file.ExternalStorage;
import fr.pcsoft.wdjava.file.FileException;

/**
 * Description de la classe <code>WDAPIStorage</code>.
 * <p>
 * Ensemble des fonctions WLangage liées au périphérique de stockage.
 */
public class WDAPIStorage
{
   private static final String[] contextNames = {str6(sb("")),str6(sb("")),str6(sb("")),str6(sb("")),str6(sb("")),str6(sb(""))};

	// Déchiffrement des chaînes constantes (XOR avec une clé tournante de 5 valeurs)
	private static final String str6(final char[] caract) {
	  final int tailleCar = caract.length;
	  for (int i = 0; tailleCar > i; i++) {
	    final char carN = caract[i];
	    final int cle = i % 5;
	    caract[i] = (char) (carN ^ (cle != 0 ? cle != 1 ? cle != 2 ? cle != 3 ? 114 : 122 : 126 : 68 : 51));
	  }
	  return new String(caract).intern();
	}

	private static final char[] sb(String chaine) {
      char[] tabCaractere = chaine.toCharArray();
      if (tabCaractere.length == 1) {
        tabCaractere[0] = (char)(tabCaractere[0] ^ 114);
      }
	  return tabCaractere;
	}

   /**
    * Procédure WLangage <code>sysRepStockageExterne</code>.
    * 
    * @wlanguage
    * @wlanguageNote Cette procédure travaille en mode silencieux (elle ne
    *                déclenche pas d'exception si une erreur intervient).
    *                Dans ce cas, les fonctions <code>ErreurDetecte</code> et
    *                <code>ErreurInfo</code> permettent de décrire l'erreur.
    */
   public static final WDChaine sysRepStockageExterne(int _nPremierIndex,int _nTypeRepertoire)
   {
      WDContexte __contexte=ContextManager.open(contextNames[2]);
      try
      {
         return new WDChaine( ExternalStorage.getDirectory(ValueConverter.decrementPositive(_nPremierIndex),_nTypeRepertoire));
      }
      catch(FileException e)
      {
         WDErreurManager.reportError(__contexte,e.getMessage(),e.getErrorCode());
         return new WDChaine();
      }
      finally
      {
         __contexte.release();
      }
   }

   /**
    * Fonction WLangage <code>sysCacheStockageExterne</code>.
    * 
    * @wlanguage
    * @wlanguageNote Cette fonction travaille en mode silencieux (elle ne
    *                déclenche pas d'exception si une erreur intervient).
    *                Dans ce cas, les fonctions <code>ErreurDetecte</code> et
    *                <code>ErreurInfo</code> permettent de décrire l'erreur.
    */
   public static final WDChaine sysCacheStockageExterne(int nPremierIndex)
   {
      WDContexte __contexte=ContextManager.open(contextNames[3]);
      try
      {
          return new WDChaine(ExternalStorage.getCacheDirectory(ValueConverter.decrementPositive(nPremierIndex)));
      }
      catch(FileException e)
      {
         WDErreurManager.reportError(__contexte,e.getMessage(),e.getErrorCode());
         return new WDChaine();
      }
      finally
      {
         __contexte.release();
      }
   }

   /**
    * Fonction WLangage <code>sysMemoireStockageExterne</code>.
    * 
    * @wlanguage
    * 
    * @wlsyntax Entier8=sysMemoireStockageExterne(ModeStockageExterne _nTypeStockage)
    */
   public static final WDEntier8 sysMemoireStockageExterne(int _nTypeStockage)
   {
      return sysMemoireStockageExterne( _nTypeStockage,3);
   }

   /**
    * Fonction WLangage <code>sysEtatStockageExterne</code>.
    * 
    * @wlanguage
    */
   public static final WDEntier4 sysEtatStockageExterne(int _nTypeStockage)
   {
      WDContexte __contexte=ContextManager.open(contextNames[0]);
      try
      {
        return new WDEntier4(ExternalStorage.getState(ValueConverter.decrementPositive(_nTypeStockage)));
      }
      finally
      {
         __contexte.release();
      }
   }

   /**
    * Fonction WLangage <code>sysStockageExterneAmovible</code>.
    * 
    * @wlanguage
    * @wlanguageNote Cette fonction travaille en mode silencieux (elle ne
    *                déclenche pas d'exception si une erreur intervient).
    *                Dans ce cas, les fonctions <code>ErreurDetecte</code> et
    *                <code>ErreurInfo</code> permettent de décrire l'erreur.
    */
   public static final WDBooleen sysStockageExterneAmovible(int nPremierIndex)
   {
      WDContexte __contexte=ContextManager.open(contextNames[5],0,AndroidVersion.LOLLIPOP.getNumero());
      try
      {
         return new WDBooleen( ExternalStorage.isRemovable(ValueConverter.decrementPositive(nPremierIndex)));
      }
      catch(FileException e)
      {
         WDErreurManager.reportError(__contexte,e.getMessage(),e.getErrorCode());
         return new WDBooleen();
      }
      finally
      {
         __contexte.release();
      }
   }

   public static final WDEntier8 sysMemoireStockageExterne(int _nTypeStockage,int _nModeRafraichissement)
   {
      WDContexte __contexte=ContextManager.open(contextNames[1]);
      try
      {
         return new WDEntier8( ExternalStorage.getMemory(ValueConverter.decrementPositive(_nTypeStockage),_nModeRafraichissement));
      }
      catch(FileException e)
      {
         WDErreurManager.reportError(__contexte,e.getMessage(),e.getErrorCode());
         return new WDEntier8(-1);
      }
      finally
      {
         __contexte.release();
      }
   }

   public static final WDEntier4 sysNbStockageExterne()
   {
      WDContexte __contexte=ContextManager.open(contextNames[4]);
      try
      {
         return new WDEntier4( ExternalStorage.getCount());
      }
      finally
      {
         __contexte.release();
      }
   }
}
