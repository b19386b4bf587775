/*
 * Wraps an Android Uri as a language-level object whose properties expose its parts. getProp maps
 * each property to the matching Uri getter and falls back to an empty string, or port 0, while no
 * Uri is set. Only the value property is writable; writing any other URI part signals an error.
 * setValeur replaces the whole Uri, either by sharing another WDUri's Uri or by parsing a string.
 * razVariable and release clear it back to null.
 */
package fr.pcsoft.wdjava.uri;

import android.net.Uri;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetAvance;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

@WDTypeAlias(name = "URI")
public class WDUri
  extends WDObjetAvance
{
  /**
   * These are the properties this type exposes, returned by getProprietes.
   */
  public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_SCHEMA, EWDPropriete.PROP_AUTORITE, EWDPropriete.PROP_HOTE, EWDPropriete.PROP_UTILISATEUR, EWDPropriete.PROP_MOTDEPASSEUTILISATEUR, EWDPropriete.PROP_PORT, EWDPropriete.PROP_CHEMIN, EWDPropriete.PROP_REQUETE, EWDPropriete.PROP_FRAGMENT };
  
  private static final String[] STRINGS = { decode(toChars("")), decode(toChars("")) };
    /**
     * Null means unset; the getters below treat null as empty rather than storing a parsed empty
     * Uri.
     */
    private Uri uri = null;
  
  public WDUri() {}
  
  public WDUri(Uri uri)
  {
    this.uri = uri;
  }
  
  public final Uri getUri()
  {
    // Returns an empty parsed Uri while unset, so callers of getUri get an object rather than
    // null.
    return uri == null ? Uri.parse("") : uri;
  }
  
  @Override
  public EWDPropriete[] getProprietes()
  {
    return proprietes;
  }
  
  @Override
  public WDObjet getProp(EWDPropriete propriete)
  {
    String str = "";
    switch (propriete)
    {
    case PROP_VALEUR: 
      return getValeur();
    case PROP_SCHEMA: 
      return new WDChaine(uri != null ? uri.getScheme() : str);
    case PROP_AUTORITE: 
      return new WDChaine(uri != null ? uri.getAuthority() : str);
    case PROP_HOTE: 
      return new WDChaine(uri != null ? uri.getHost() : str);
    case PROP_UTILISATEUR: 
    {
      // User info has the form user:password, so the text before the first colon is the user, e.g.
      // "bob:pw" gives "bob".
      String u = uri != null ? uri.getUserInfo() : str;
      if (!StringUtils.isNullOrEmpty(u))
      {
        int i = u.indexOf(':');
        if (i >= 0) {
          u = u.substring(0, i);
        }
      }
      return new WDChaine(u);
    }
    case PROP_MOTDEPASSEUTILISATEUR: 
    {
      // Takes the text after the first colon, e.g. "bob:pw" gives "pw" and "a:b:c" gives "b:c".
      String p = uri != null ? uri.getUserInfo() : str;
      if (!StringUtils.isNullOrEmpty(p))
      {
        int i = p.indexOf(':');
        if (i >= 0) {
          p = p.substring(i + 1);
        }
      }
      return new WDChaine(p);
    }
    case PROP_CHEMIN: 
      return new WDChaine(uri != null ? uri.getPath() : str);
    case PROP_REQUETE: 
      return new WDChaine(uri != null ? uri.getQuery() : str);
    case PROP_FRAGMENT: 
      return new WDChaine(uri != null ? uri.getFragment() : str);
    case PROP_PORT: 
      // Uri.getPort returns -1 when the Uri names no port; 0 comes only from an unset Uri.
      return new WDEntier4(uri != null ? uri.getPort() : 0);
    }
    return super.getProp(propriete);
  }
  
  @Override
  public void setProp(EWDPropriete propriete, WDObjet valeur)
  {
    switch (propriete)
    {
    case PROP_VALEUR: 
      setValeur(valeur);
      break;
    case PROP_SCHEMA: 
    case PROP_AUTORITE: 
    case PROP_HOTE: 
    case PROP_UTILISATEUR: 
    case PROP_MOTDEPASSEUTILISATEUR: 
    case PROP_CHEMIN: 
    case PROP_REQUETE: 
    case PROP_FRAGMENT: 
    case PROP_PORT: 
      // URI parts are read-only: writing one reports an error naming the property, and the Uri is
      // left unchanged.
      WDErreurManager.signalerErreur(MessageFormatter.getErrorMessage(STRINGS[0], propriete.getNom()));
      break;
    default: 
      super.setProp(propriete, valeur);
    }
  }
  
  @Override
  protected int getTypeId()
  {
    return 2065;
  }
  
  @Override
  public void setValeur(WDObjet valeur)
  {
    // Another WDUri shares its immutable Uri reference; any other value is converted to a string
    // and parsed.
    WDUri wdUri = valeur.checkType(WDUri.class);
    if (wdUri != null) {
      uri = wdUri.uri;
    } else {
      uri = Uri.parse(valeur.getString());
    }
  }
  
  @Override
  public WDObjet getValeur()
  {
    // The value is the percent-decoded text, e.g. a stored "a%20b" reads back as "a b".
    return new WDChaine(uri != null ? Uri.decode(uri.toString()) : "");
  }
  
  @Override
  public void razVariable()
  {
    uri = null;
  }
  
  @Override
  public void release()
  {
    uri = null;
  }
  
  @Override
  public WDUri getClone()
  {
    return (WDUri)super.getClone();
  }
  
  @Override
  public String getNomType()
  {
    // The type name is a localized message looked up under a decoded key.
    return MessageFormatter.getMessage(STRINGS[1], new String[0]);
  }
  
  @Override
  public boolean isEvaluable()
  {
    return true;
  }
  
  public static final ObjectCreator<WDUri> CREATOR = new UriCreator();
  
  // XOR-decodes a string constant with a five-position rotating key
  private static String decode(char[] chars)
  {
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      int pos = i % 5;
      // Same decode scheme as the other classes, with this class's key, e.g. index 3 is XORed with
      // 118.
      chars[i] = (char) (chars[i] ^ (pos == 0 ? 30 : pos == 1 ? 57 : pos == 2 ? 26 : pos == 3 ? 118 : 93));
    }
    return new String(chars).intern();
  }
  
  private static char[] toChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length == 1) {
      chars[0] ^= 0x5d;
    }
    return chars;
  }
}
