/*
 * Holds one user record as a property object under the alias gpwUtilisateur: login, name, first
 * name, password, email, telephone, supervisor and active flags, and an external identifier.
 * Several GPWProcedures wrappers take it as an argument. Reads go through getProp, which wraps
 * strings in WDChaine and flags in WDBooleen. Writes go through setProp, which converts the source
 * with getString or getBoolean and routes it to setPropString or setPropBooleen. setValeur copies
 * all nine fields, release clears only the strings, razVariable restores every default, and
 * getValeur raises an error.
 */
package fr.pcsoft.wdjava.gpw;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetProprietes;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;

@WDTypeAlias(nom = "gpwUtilisateur")
public class WDGPWUtilisateur extends WDObjetProprietes
{
  private String login = null;

  private String nom = null;

  private String prenom = null;

  private String motDePasse = null;

  private String email = null;

  private String telephone = null;

  /**
   * Both flags start false; release leaves them unchanged, and only razVariable sets them back.
   */
  private boolean superviseur = false;

  private boolean actif = false;

  private String idExterne = null;

  /**
   * Shared factory producing instances built with the no-argument constructor.
   */
  public final static ObjectCreator<WDGPWUtilisateur> CREATOR = new UtilisateurFactory();

  public WDGPWUtilisateur()
  {
    super();
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setValeur(fr.pcsoft.wdjava.core.WDObjet) */
  @Override
  public void setValeur(WDObjet _source)
  {
    // When checkType yields null, the parent's setValeur handles the source. All nine fields are
    // copied, the password included.
    WDGPWUtilisateur source = _source.checkType(WDGPWUtilisateur.class);
    if (null != source)
    {
      this.login = source.login;
      this.nom = source.nom;
      this.prenom = source.prenom;
      this.motDePasse = source.motDePasse;
      this.email = source.email;
      this.telephone = source.telephone;
      this.superviseur = source.superviseur;
      this.actif = source.actif;
      this.idExterne = source.idExterne;
    }
    else
    {
      super.setValeur(_source);
    }
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setPropBooleen(fr.pcsoft.wdjava.core.EWDPropriete, boolean) */
  @Override
  protected void setPropBooleen(EWDPropriete _nomProp, boolean _valeur)
  {
    // PROP_ACTIVE is stored in the field actif; any other boolean property goes to the parent's
    // setProp.
    switch (_nomProp)
    {
      case PROP_SUPERVISEUR:
        this.superviseur = _valeur;
        break;
      case PROP_ACTIVE:
        this.actif = _valeur;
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
    // The seven string properties map one to one onto fields; anything else goes to the parent's
    // setProp.
    switch (_nomProp)
    {
      case PROP_LOGIN:
        this.login = _valeur;
        break;
      case PROP_NOM:
        this.nom = _valeur;
        break;
      case PROP_PRENOM:
        this.prenom = _valeur;
        break;
      case PROP_MOTDEPASSE:
        this.motDePasse = _valeur;
        break;
      case PROP_TELEPHONE:
        this.telephone = _valeur;
        break;
      case PROP_EMAIL:
        this.email = _valeur;
        break;
      case PROP_IDEXTERNE:
        this.idExterne = _valeur;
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
    // Clears every string, motDePasse included, but leaves superviseur and actif as they are.
    this.login = null;
    this.nom = null;
    this.prenom = null;
    this.motDePasse = null;
    this.email = null;
    this.telephone = null;
    this.idExterne = null;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#razVariable() */
  @Override
  public void razVariable()
  {
    // Full reset to the construction defaults: every string null and both flags false.
    this.login = null;
    this.nom = null;
    this.prenom = null;
    this.motDePasse = null;
    this.email = null;
    this.telephone = null;
    this.superviseur = false;
    this.actif = false;
    this.idExterne = null;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getValeur() */
  @Override
  public WDObjet getValeur()
  {
    // Uses entry 1 for the error message, while getNomType uses entry 0; WDGPWOAuthParametres uses
    // them the other way round.
    WDErreurManager.declencherErreur(MessageFormatter.getMessageErreur(sm_chaines[1], getNomType()));
    return null;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getProp(fr.pcsoft.wdjava.core.EWDPropriete) */
  @Override
  public WDObjet getProp(EWDPropriete _nomProp)
  {
    // Each read builds a new wrapper, so changing the returned WDObjet leaves this object
    // untouched.
    WDObjet ret = null;
    switch (_nomProp)
    {
      case PROP_LOGIN:
        ret = new WDChaine(this.login);
        break;
      case PROP_NOM:
        ret = new WDChaine(this.nom);
        break;
      case PROP_PRENOM:
        ret = new WDChaine(this.prenom);
        break;
      case PROP_MOTDEPASSE:
        ret = new WDChaine(this.motDePasse);
        break;
      case PROP_TELEPHONE:
        ret = new WDChaine(this.telephone);
        break;
      case PROP_EMAIL:
        ret = new WDChaine(this.email);
        break;
      case PROP_IDEXTERNE:
        ret = new WDChaine(this.idExterne);
        break;
      case PROP_SUPERVISEUR:
        ret = new WDBooleen(this.superviseur);
        break;
      case PROP_ACTIVE:
        ret = new WDBooleen(this.actif);
        break;
      default:
        ret = super.getProp(_nomProp);
    }
    return ret;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet) */
  @Override
  public void setProp(EWDPropriete _nomProp, WDObjet _source)
  {
    // Each property listed here also has a case in getProp and an entry in sm_prop. Adding a
    // property means updating all three, plus the matching typed setter.
    switch (_nomProp)
    {
      case PROP_LOGIN:
      case PROP_NOM:
      case PROP_PRENOM:
      case PROP_MOTDEPASSE:
      case PROP_TELEPHONE:
      case PROP_EMAIL:
      case PROP_IDEXTERNE:
        setPropString(_nomProp, _source.getString());
        break;
      case PROP_SUPERVISEUR:
      case PROP_ACTIVE:
        setPropBooleen(_nomProp, _source.getBoolean());
        break;
      default:
        super.setProp(_nomProp, _source);
    }
  }

  /*
   * (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getListeProprietes()
   */
  @Override
  public EWDPropriete[] getListeProprietes()
  {
    // Returns the same static array each time, listing exactly the nine properties that getProp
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
    return 2068;
  }

  /* (non-Javadoc)
   * @see fr.pcsoft.wdjava.core.poo.WDObjetProprietes#getNomType() */
  @Override
  public String getNomType()
  {
    // The display name comes from a text resource keyed by sm_chaines[0], not from the class name.
    return MessageFormatter.getTexte(sm_chaines[0], new String[0]);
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
          cle = 13;
          break;
        case 1:
          cle = 73;
          break;
        case 2:
          cle = 56;
          break;
        case 3:
          cle = 18;
          break;
        default:
          cle = 110;
          break;
      }
      _chaine[i] = (char) (caractere ^ cle);
    }
    return new String(_chaine).intern();
  }

  private static char[] preparerChaine(String _chaine)
  {
    char[] caracteres = _chaine.toCharArray();
    if (caracteres.length == 1)
    {
      // Only a one-character input is changed, XORed with 0x6e; other lengths pass through as they
      // are.
      caracteres[0] ^= 0x6e;
    }
    return caracteres;
  }

  /**
   * Its order is the order in which getListeProprietes exposes the properties.
   */
  private final static EWDPropriete[] sm_prop = new EWDPropriete[]{EWDPropriete.PROP_LOGIN, EWDPropriete.PROP_NOM, EWDPropriete.PROP_PRENOM, EWDPropriete.PROP_MOTDEPASSE, EWDPropriete.PROP_TELEPHONE, EWDPropriete.PROP_EMAIL, EWDPropriete.PROP_SUPERVISEUR, EWDPropriete.PROP_ACTIVE, EWDPropriete.PROP_IDEXTERNE};

  /**
   * Built at class initialization. Entry 0 keys the type name and entry 1 the getValeur error
   * message.
   */
  private final static String[] sm_chaines = new String[]{decoderChaine(preparerChaine("")), decoderChaine(preparerChaine(""))};

}
