/*
 * Holds one OAuth parameter set (identifier, type, authentication URL, name and client ID) as a
 * property object under the alias gpwOAuthParamètres. Reads go through getProp, which wraps a
 * field in a new WD value. Writes go through setProp, which converts the source and routes it to
 * setPropLong, setPropInt or setPropString; any other property is handed to the parent class.
 * setValeur copies all five fields from another instance, release clears only the strings, and
 * razVariable restores every default. The object has no single value, so getValeur raises an
 * error.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

@WDTypeAlias(nom = "gpwOAuthParamètres")
public class WDGPWOAuthParametres extends WDObjetProprietes
{
  /**
   * These defaults are also what razVariable restores; release keeps identifiant and type as they
   * are.
   */
  private long identifiant = 0;

  private int type = 0;

  private String nom = null;

  private String urlAuth = null;

  private String clientId = null;

  /**
   * Shared factory producing instances built with the no-argument constructor.
   */
  public final static ObjectCreator<WDGPWOAuthParametres> CREATOR = new OAuthParametresFactory();

  public WDGPWOAuthParametres()
  {
    super();
  }

  /**
   * Package-private and called from GPWProcedures.getListeParametresOAuth. The parameter order
   * puts _urlAuth before _nom, unlike the field declarations.
   */
  WDGPWOAuthParametres(long _identifiant, int _type, String _urlAuth, String _nom, String _clientId)
  {
    this.identifiant = _identifiant;
    this.type = _type;
    this.nom = _nom;
    this.urlAuth = _urlAuth;
    this.clientId = _clientId;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setValeur(fr.pcsoft.wdjava.core.WDObjet) */
  @Override
  public void setValeur(WDObjet _source)
  {
    // When checkType yields null, the parent's setValeur handles the source instead. Strings are
    // copied by reference, which is enough because String is immutable.
    WDGPWOAuthParametres source = _source.checkType(WDGPWOAuthParametres.class);
    if (null != source)
    {
      this.identifiant = source.identifiant;
      this.type = source.type;
      this.urlAuth = source.urlAuth;
      this.nom = source.nom;
      this.clientId = source.clientId;
    }
    else
    {
      super.setValeur(_source);
    }
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setPropInt(fr.pcsoft.wdjava.core.EWDPropriete, int) */
  @Override
  protected void setPropInt(EWDPropriete _nomProp, int _valeur)
  {
    // Only PROP_TYPE is stored here; any other property goes to the parent's setProp with the raw
    // int.
    switch (_nomProp)
    {
      case PROP_TYPE:
        this.type = _valeur;
        break;
      default:
        super.setProp(_nomProp, _valeur);
        break;
    }
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setPropLong(fr.pcsoft.wdjava.core.EWDPropriete, long) */
  @Override
  protected void setPropLong(EWDPropriete _nomProp, long _valeur)
  {
    switch (_nomProp)
    {
      case PROP_IDENTIFIANT:
        this.identifiant = _valeur;
        break;
      default:
        super.setProp(_nomProp, _valeur);
        break;
    }
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setPropString(fr.pcsoft.wdjava.core.EWDPropriete, java.lang.String) */
  @Override
  protected void setPropString(EWDPropriete _nomProp, String _valeur)
  {
    // The three string properties map onto their fields; an unlisted property goes to the parent's
    // setProp.
    switch (_nomProp)
    {
      case PROP_URLAUTH:
        this.urlAuth = _valeur;
        break;
      case PROP_NOM:
        this.nom = _valeur;
        break;
      case PROP_CLIENTID:
        this.clientId = _valeur;
        break;
      default:
        super.setProp(_nomProp, _valeur);
        break;
    }
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#release() */
  @Override
  public void release()
  {
    // Clears only the references; identifiant and type keep their values, whereas razVariable
    // resets them to 0.
    this.nom = null;
    this.urlAuth = null;
    this.clientId = null;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#razVariable() */
  @Override
  public void razVariable()
  {
    this.identifiant = 0;
    this.type = 0;
    this.nom = null;
    this.urlAuth = null;
    this.clientId = null;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getValeur() */
  @Override
  public WDObjet getValeur()
  {
    // The error message takes the type name as its argument. Null is returned if control comes
    // back after the error.
    WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(sm_chaines[0], getNomType()));
    return null;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getProp(fr.pcsoft.wdjava.core.EWDPropriete) */
  @Override
  public WDObjet getProp(EWDPropriete _nomProp)
  {
    // Each read builds a new wrapper, so changing the returned WDObjet leaves this object
    // untouched. The long field is wrapped in WDEntier8 and the int field in WDEntier4.
    WDObjet ret = null;
    switch (_nomProp)
    {
      case PROP_IDENTIFIANT:
        ret = new WDEntier8(this.identifiant);
        break;
      case PROP_TYPE:
        ret = new WDEntier4(this.type);
        break;
      case PROP_URLAUTH:
        ret = new WDChaine(this.urlAuth);
        break;
      case PROP_NOM:
        ret = new WDChaine(this.nom);
        break;
      case PROP_CLIENTID:
        ret = new WDChaine(this.clientId);
        break;
      default:
        ret = super.getProp(_nomProp);
        break;
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet) */
  @Override
  public void setProp(EWDPropriete _nomProp, WDObjet _source)
  {
    // Converts the source to the field's Java type first and then reuses the typed setters, so
    // fields change only in those setters. For example, PROP_IDENTIFIANT goes through getLong and
    // then setPropLong.
    switch (_nomProp)
    {
      case PROP_IDENTIFIANT:
        setPropLong(_nomProp, _source.getLong());
        break;
      case PROP_TYPE:
        setPropInt(_nomProp, _source.getInt());
        break;
      case PROP_URLAUTH:
      case PROP_NOM:
      case PROP_CLIENTID:
        setPropString(_nomProp, _source.getString());
        break;
      default:
        super.setProp(_nomProp, _source);
        break;
    }
  }

  /*
   * (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getListeProprietes()
   */
  @Override
  public EWDPropriete[] getListeProprietes()
  {
    // Returns the same static array each time, listing exactly the five properties that getProp
    // and setProp handle.
    return sm_prop;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#isEvaluable() */
  @Override
  public boolean isEvaluable()
  {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getCodeType()
   */
  @Override
  protected int getCodeType()
  {
    return 2069;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getNomType() */
  @Override
  public String getNomType()
  {
    // The display name comes from a text resource keyed by sm_chaines[1], not from the class name.
    return MessageFormatter.getTexte(sm_chaines[1], new String[0]);
  }

  // Déchiffre une chaîne par un XOR avec une clé de 5 caractères.
  private static String decoderChaine(char[] _chaine)
  {
    // Same in-place scheme as in GPWProcedures, with this class's own five key values selected by
    // i % 5.
    int longueur = _chaine.length;
    for (int i = 0; longueur > i; i++)
    {
      char caractere = _chaine[i];
      int cle;
      switch (i % 5)
      {
        case 0:
          cle = 18;
          break;
        case 1:
          cle = 32;
          break;
        case 2:
          cle = 71;
          break;
        case 3:
          cle = 3;
          break;
        default:
          cle = 88;
          break;
      }
      _chaine[i] = (char) (caractere ^ cle);
    }
    return new String(_chaine).intern();
  }

  private static char[] preparerChaine(String _chaine)
  {
    char[] caracteres = _chaine.toCharArray();
    // Only a one-character input is changed here, XORed with 0x58; other lengths pass through as
    // they are.
    if (caracteres.length == 1)
    {
      caracteres[0] ^= 0x58;
    }
    return caracteres;
  }

  /**
   * Its order is the order in which getListeProprietes exposes the properties.
   */
  private final static EWDPropriete[] sm_prop = new EWDPropriete[]{EWDPropriete.PROP_IDENTIFIANT, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_URLAUTH, EWDPropriete.PROP_NOM, EWDPropriete.PROP_CLIENTID};

  /**
   * Built at class initialization, after sm_prop. Entry 0 keys the getValeur error message and
   * entry 1 the type name.
   */
  private final static String[] sm_chaines = new String[]{decoderChaine(preparerChaine("")), decoderChaine(preparerChaine(""))};

}
