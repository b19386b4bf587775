package fr.pcsoft.wdjava.cache;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import java.util.HashMap;

/**
 * Gestion des listes clef-valeur nommées ; un nom vide désigne la liste courante.
 */
public class CacheManager
{
  private final static String decode( char[] t )
  {
    final int n = t.length;
    for ( int i = 0; n > i; i++ )
    {
      char c = t[i];
      switch( i % 5 )
      {
        case 0:
          t[i] = (char)( c ^ 118 );
          break;
        case 1:
          t[i] = (char)( c ^ 4 );
          break;
        case 2:
          t[i] = (char)( c ^ 72 );
          break;
        case 3:
          t[i] = (char)( c ^ 104 );
          break;
        default:
          t[i] = (char)( c ^ 93 );
      }
    }
    return new String( t ).intern();
  }

  private final static char[] enc( String str )
  {
    final char[] t = str.toCharArray();
    if ( t.length == 1 ) t[0] = (char)( t[0] ^ 0x5D );
    return t;
  }

  // Structure qui stocke les différents tableaux.
  private static HashMap<String, PairList> caches;

  // Tableau courant.
  private static PairList curCache = null;

  final private static String currentName = decode( enc( "" ) );

  // Labels d'erreurs
  final private static String messages[] = {
    decode( enc( "" ) ), //$NON-NLS-1$
    decode( enc( "" ) ) //$NON-NLS-1$
  };

  /**
   * Renvoie la dernière valeur du tableau.
   */
  public static final WDObjet getLast(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.last();
  }

  /**
   * Supprime le tableau associé au contexte, ou tous les tableaux si le nom est vide.
   */
  public static final void removeCache(String _sContextname)
  {
    if (_sContextname.equals(""))
    {
      clearAll();
    }
    else
    {
      getCache(_sContextname);
      deleteCache(_sContextname);
    }
  }

  private static final synchronized void deleteCache(String _sContextname)
  {
    final PairList cache = findCache(_sContextname);
    if (cache != null)
    {
      cache.clear();
      caches.remove(_sContextname.toLowerCase());
      if (cache == curCache) curCache = null;
      cache.release();
    }
  }

  /**
   * Supprime tous les éléments du tableau associé au contexte ; le tableau reste.
   */
  public static final void clearCache(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    cache.clear();
  }

  /**
   * Renvoie la clef de l'entrée courante du tableau.
   */
  public static final WDObjet getCachedValue(String _sContextname)
  {
    PairList cache = findCache(_sContextname);
    final WDObjet wdRet = (cache != null) ? cache.getCurrentKey() : null;

    if (wdRet == null)
    {
      WDErreurManager.raiseError(MessageFormatter.format(messages[1], new String[0]));
    }

    return wdRet;
  }

  /**
   * Ajoute une copie de la clef et de la valeur à la fin du tableau.
   */
  public static final void setEntry(String _sContextname, WDObjet _valClef, WDObjet _valValeur)
  {
    PairList cache = getCache(_sContextname);
    cache.add(_valClef.getValeur(), _valValeur.getValeur());
  }

  /**
   * Crée un nouveau tableau pour le contexte (en remplaçant l'existant) et le rend courant.
   */
  public static final synchronized PairList createCache(String _sContextname)
  {
    PairList cache = null;
    String contextName = (_sContextname == null ? "" : _sContextname).toLowerCase();

    if (caches == null) caches = new HashMap<String, PairList>();

    if (caches.get(contextName) != null) caches.remove(contextName);

    cache = new PairList();
    caches.put(contextName, cache);
    curCache = cache;
    return cache;
  }

  public static WDObjet getAt(String _sContextname, int _position)
  {
    PairList cache = getCache(_sContextname);
    return cache.getValueAtPos(_position);
  }

  public static final WDObjet getPrevious(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.previous();
  }

  /**
   * Crée et/ou sélectionne le tableau du contexte courant.
   *
   * @param create "true" pour créer le tableau s'il n'existe pas.
   * @param select "true" pour sélectionner le tableau.
   * @return Nom du contexte courant.
   */
  public final static synchronized String selectCurrent( //
      boolean create, boolean select )
  {
    PairList cache = findCache(currentName);
    if (cache == null)
    {
      if (create) cache = createCache(currentName);
    }

    if (cache != null)
    {
      if (select) curCache = cache;
    }

    return currentName;
  }

  public static final WDObjet getFirst(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.first();
  }

  public static final void removeAt(String _sContextname, //
      int _position)
  {
    PairList cache = getCache(_sContextname);
    cache.removeAt(_position);
  }

  /**
   * Retourne le tableau associé au contexte, ou le tableau courant si le nom est vide.
   */
  private final static synchronized PairList getCache(String strContextname)
  {
    PairList cache = null;

    if( strContextname != null && !strContextname.equals("") )
    {
      cache = findCache(strContextname);
    }
    else
    {
      cache = curCache;
    }

    if (cache == null)
    {
      WDErreurManager.raiseError(MessageFormatter.format(messages[0], new String[0]));
    }

    return cache;
  }

  private final static synchronized void clearAll()
  {
    if( caches != null )
    {
      for( final PairList pList : caches.values() )
      {
        pList.clear();
      }
      caches.clear();
      curCache = null;
    }
  }

  /**
   * Recherche par clef (renvoie la valeur) ou par valeur (renvoie la position).
   */
  public static final WDObjet searchValue( String _sContextname, //
      WDObjet _valClef, boolean _bByKey )
  {
    PairList cache = getCache(_sContextname);

    return _bByKey ? cache.getValueByKey(_valClef.getValeur()) : //
        new WDEntier4(cache.indexOfValue(_valClef.getValeur()));
  }

  public static WDObjet getAtExactPos(String _sContextname, int _position)
  {
    PairList cache = getCache(_sContextname);
    return cache.getValueAtExactPos(_position);
  }

  public static final int getSize(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.size();
  }

  public static final int getPosition(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.getPosition();
  }

  public static final void setAt(String _sContextname, WDObjet _valClef, WDObjet _valValeur, int _position)
  {
    PairList cache = getCache(_sContextname);
    cache.setAt(_valClef.getValeur(), _valValeur.getValeur(), _position);
  }

  public static boolean isOutOfRange(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.isOutOfRange();
  }

  public static final boolean isFound(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.isFound();
  }

  public static final WDObjet getNext(String _sContextname)
  {
    PairList cache = getCache(_sContextname);
    return cache.next();
  }

  public static void sortCache(String _sContextname, boolean _bAscending)
  {
    PairList cache = getCache(_sContextname);
    cache.sort(_bAscending);
  }

  /**
   * Retourne le tableau associé au contexte s'il existe (null sinon).
   */
  private final static PairList findCache( String _sContextname )
  {
    String contextName = _sContextname.toLowerCase();
    HashMap<String, PairList> map = caches;
    return map != null ? map.get(contextName) : null;
  }

  public static final boolean existsCache(String _sContextname)
  {
    return findCache(_sContextname) != null;
  }
}
