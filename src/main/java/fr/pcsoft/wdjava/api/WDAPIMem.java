package fr.pcsoft.wdjava.api;

import fr.pcsoft.wdjava.cache.CacheManager;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDContexte;
import fr.pcsoft.wdjava.core.context.ContextManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Classe permettant de gérer la mémoire cache.
 */
public class WDAPIMem
{
	/**
	 * Les noms de contextes associés aux différentes fonctions.
	 */
	private static final String[] contextNames = {decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars("")),decryptChars(toXorChars(""))};

  /** Indique si l'élément n'est pas à sa place dans le cache. */
  public static WDBooleen memEnDehors(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[9]);
    try
    {
      return new WDBooleen(CacheManager.isOutOfRange(p_sNomCache));
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Trie le cache par valeur. */
  public static void memTrie(String p_sNomCache, boolean p_bCroissant)
  {
  	WDContexte contexte = ContextManager.open(contextNames[12]);
    try
    {
      CacheManager.sortCache(p_sNomCache, p_bCroissant);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Renvoie le dernier élément du cache. */
  public static WDObjet memDernier(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[18]);
    try
    {
      return CacheManager.getLast(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /** Modifie l'élément courant du cache. */
  public static void memModifie(String p_sNomCache, WDObjet p_oCle, WDObjet p_oValeur, int p_nChamp)
  {
  	WDContexte contexte = ContextManager.open(contextNames[17]);
    try
    {
      CacheManager.setAt(p_sNomCache, p_oCle, p_oValeur, p_nChamp);
    }
    finally
    {
      contexte.release();
    }
  }

  /** Supprime tous les éléments du cache. */
  public static void memSupprimeTout(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[13]);
    try
    {
      CacheManager.clearCache(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /** Ajoute un élément dans le cache. */
  public static void memAjoute(String p_sNomCache, WDObjet p_oCle, WDObjet p_oValeur)
  {
  	WDContexte contexte = ContextManager.open(contextNames[3]);
    try
    {
      CacheManager.setEntry(p_sNomCache, p_oCle, p_oValeur);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Crée un cache mémoire. */
  public static void memCree(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[14]);
    try
    {
      CacheManager.createCache(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /** Supprime un élément du cache.  */
  public static void memSupprime(String p_sNomCache, int p_nIndice)
  {
  	WDContexte contexte = ContextManager.open(contextNames[6]);
    try
    {
      CacheManager.removeAt(p_sNomCache, p_nIndice); 
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Donne l'indice courant du cache courant. */
  public static WDEntier4 memEnCours()
  {
    return memEnCours(CacheManager.selectCurrent(true, true));
  }

  /** Recherche un élément à partir de sa clé. */
  public static WDObjet memRecherche(String p_sNomCache, WDObjet p_oCle)
  {
    return memRecherche(p_sNomCache, p_oCle, true);
  }

  /** Recherche un élément à partir de sa clé. */
  public static WDObjet memRecherche(String p_sNomCache, WDObjet p_oValeur, boolean p_bCle)
  {
  	WDContexte contexte = ContextManager.open(contextNames[4]);
    try
    {
      return CacheManager.searchValue(p_sNomCache, p_oValeur, p_bCle);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Donne la valeur d'un élément. */
  public static WDObjet memRecupere(String p_sNomCache, int p_nIndice)
  {
  	WDContexte contexte = ContextManager.open(contextNames[0]);
    try
    {
      return CacheManager.getAt(p_sNomCache, p_nIndice);
    }
    finally
    {
      contexte.release();
    }
  }

  /** Vérifie l'existence d'un cache mémoire. */
  public static WDBooleen memExiste(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[16]);
    try
    {
      return new WDBooleen(CacheManager.existsCache(p_sNomCache));
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Donne l'indice courant du cache. */
  public static WDEntier4 memEnCours(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[8]);
    try
    {
      return new WDEntier4(CacheManager.getPosition(p_sNomCache));
    }
    finally
    {
      contexte.release();
    }
  }

  /** Donne le nombre d'éléments du cache.  */
  public static WDEntier4 memOccurrence(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[1]);
    try
    {
      return new WDEntier4(CacheManager.getSize(p_sNomCache));
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Renvoie l'élément précédent du cache. */
  public static WDObjet memPrecedent(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[15]);
    try
    {
      return CacheManager.getPrevious(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Renvoie l'élément suivant du cache. */
  public static WDObjet memSuivant(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[7]);
    try
    {
      return CacheManager.getNext(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Donne le nombre d'éléments du cache courant. */
  public static WDEntier4 memOccurrence()
  {
    return memOccurrence(CacheManager.selectCurrent(true, true));
  }

  /** Vérifie la dernière recherche sur un cache mémoire. */
  public static WDBooleen memTrouve(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[2]);
    try
    {
      return new WDBooleen(CacheManager.isFound(p_sNomCache));
    }
    finally
    {
      contexte.release();
    }
  }

  /** Renvoie l'élément suivant du cache courant. */
  public static WDObjet memSuivant()
  {
    return memSuivant(CacheManager.selectCurrent(true, true));
  }

  /** Renvoie le dernier élément du cache courant. */
  public static WDObjet memDernier()
  {
    return memDernier(CacheManager.selectCurrent(true, true));
  }

  /** Ajoute un élément dans le cache. */
  public static void memAjoute(WDObjet p_oCle, WDObjet p_oValeur)
  {
    memAjoute(CacheManager.selectCurrent(true, true), p_oCle, p_oValeur);
  }

  /** Positionne l'indice courant du cache. */
  public static WDObjet memPositionne(String p_sNomCache, int p_nIndice)
  {
  	WDContexte contexte = ContextManager.open(contextNames[10]);
    try
    {
      return CacheManager.getAt(p_sNomCache, p_nIndice);
    }
    finally
    {
      contexte.release();
    }
  }

  /** Renvoie le premier élément du cache. */
  public static WDObjet memPremier(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[5]);
    try
    {
      return CacheManager.getFirst(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Donne la clé de l'élément courant du cache. */
  public static WDObjet memValCle(String p_sNomCache)
  {
  	WDContexte contexte = ContextManager.open(contextNames[11]);
    try
    {
      return CacheManager.getCachedValue(p_sNomCache);
    }
    finally
    {
      contexte.release();
    }
  }

  /**  Donne la clé de l'élément courant. */
  public static WDObjet memValCle()
  {
    return memValCle(CacheManager.selectCurrent(false, false));
  }

  /** Indique si l'élément n'est pas à sa place dans le cache courant. */
  public static WDBooleen memEnDehors()
  {
    return memEnDehors(CacheManager.selectCurrent(true, true));
  }

  /** Supprime tous les éléments du cache courant. */
  public static void memSupprimeTout()
  {
    memSupprimeTout(CacheManager.selectCurrent(true, false));
  }

  /**  Renvoie l'élément précédent du cache courant. */
  public static WDObjet memPrecedent()
  {
    return memPrecedent(CacheManager.selectCurrent(true, true));
  }

  /** Trie le cache par valeur. */
  public static void memTrie(String p_sNomCache)
  {
    memTrie(p_sNomCache, true);
  }

  /** Donne la valeur d'un élément. */
  public static WDObjet memRecupere(int p_nIndice)
  {
    return memRecupere(CacheManager.selectCurrent(true, true), p_nIndice);
  }

  /** Vérifie la dernière recherche sur un cache mémoire. */
  public static WDBooleen memTrouve()
  {
    return memTrouve(CacheManager.selectCurrent(true, true));
  }

  /** Renvoie le premier élément du cache courant. */
  public static WDObjet memPremier()
  {
    return memPremier(CacheManager.selectCurrent(true, true));
  }
  
  /**
   * Méthode permettant de décoder une liste de caractères obtenue par {@link #toXorChars(String)} afin de retrouver la chaîne d'origine.
   * @param p_cChars Le tableau de caractères à décoder.
   * @return La chaîne décodée.
   */
  private static String decryptChars(char[] p_cChars)
  {
  	for(int i=0, l=p_cChars.length;i<l;i++)
  	{
  		p_cChars[i] = (char)(p_cChars[i]^(i%5==0?106:i%5==1?82:i%5==2?23:i%5==3?76:45));
  	}
  	return new String(p_cChars).intern();
  }

  /**
   * Méthode convertissant une chaîne en tableau de caractères ; si elle compte moins de 2 caractères, le premier est encodé par un xor.
   * @param p_sData La chaîne à convertir.
   * @return Le tableau de caractères.
   * @see #decryptChars(char[])
   */
  private static char[] toXorChars(String p_sData)
  {
  	char[] cChars = p_sData.toCharArray();
  	//Si la taille du contenu est inférieure à 2, on encode le premier caractère.
  	if (cChars.length == 1)
  	{
  		cChars[0]^=45;
  	}
  	return cChars;
  }

}
