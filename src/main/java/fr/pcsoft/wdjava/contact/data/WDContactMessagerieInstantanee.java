package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaine;

/**
 * Contact : Messagerie instantanée.
 */
@fr.pcsoft.wdjava.core.annotation.WDTypeAlias(value = "MessagerieInstantanée")
public class WDContactMessagerieInstantanee extends WDContactBase
{
  private static final String[] stringTable = { decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ), decrypt( toKeyChars( "" ) ) };
  
  /**
   * Liste des propriétés des contacts.
   */
  public static final EWDPropriete[] propertyList = new EWDPropriete[] { EWDPropriete.PROP_TYPE, EWDPropriete.PROP_ETIQUETTE, EWDPropriete.PROP_ADRESSE, EWDPropriete.PROP_PROTOCOLE };
  

  // Etiquette
  private String label  = "";
  // Protocol
  private int    protocol = 5;

  @Override
  public void release()
  {
    super.release();
    this.label = null;
  }

  @Override
  public ContentProviderOperation.Builder buildOperation()
  {
    return super.buildOperation().withValue( stringTable[1], this.label ).withValue( stringTable[2], this.protocol );
  }

  /**
   * Retourne le protocole du contact.
   * 
   * @return une constante (IC_PROTOCOLE...)
   */
  private final int getProtocol()
  {
    return protocol;
  }

  @Override
  public void setProp( EWDPropriete aPROPRIETE, int aValue )
  {
    switch( aPROPRIETE )
    {
      case PROP_PROTOCOLE :
        setProtocol( aValue );
        break;

      default :
        super.setProp( aPROPRIETE, aValue );
        break;
    }
  }

  /**
   * Retourne l'étiquette du contact.
   * 
   * @return un texte
   */
  private final String getLabel()
  {
    return label;
  }

  @Override
  public WDObjet getProp( EWDPropriete aPROPRIETE )
  {
    WDObjet wdObjetRet = null;

    switch( aPROPRIETE )
    {
      case PROP_ETIQUETTE :
        wdObjetRet = new WDChaine( getLabel() );
        break;

      case PROP_PROTOCOLE :
        wdObjetRet = new WDChaine( getProtocol() );
        break;

      default :
        wdObjetRet = super.getProp( aPROPRIETE );
        break;
    }

    return wdObjetRet;
  }

  @Override
  public void razVariable()
  {
    super.razVariable();
    this.label = "";
    this.protocol = 5;
  }

  /**
   * Constructeur pour un contact temporaire.
   */
  public WDContactMessagerieInstantanee()
  {
    super();
    type = 1;
  }

  @Override
  public void setValeur( WDObjet aAValeur )
  {
    WDContactMessagerieInstantanee wdContactDbpv = aAValeur.checkType( WDContactMessagerieInstantanee.class );
    if( wdContactDbpv != null )
      copyFrom( wdContactDbpv );
    else
      setProp( EWDPropriete.PROP_ADRESSE, aAValeur );

  }

  @Override
  public String getNomType()
  {
    return fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter.getMessage( stringTable[0], new String[0] );
  }

  /**
   * Positionne l'étiquette du contact.
   * 
   * @param aLabel
   *            un texte
   */
  private final void setLabel( String aLabel )
  {
    if( !this.label.equals( aLabel ) )
    {
      label = aLabel;
      modified = true;
    }
  }

  @Override
  public void setProp( EWDPropriete aPROPRIETE, String aValue )
  {
    switch( aPROPRIETE )
    {
      case PROP_ETIQUETTE :
        setLabel( aValue );
        break;

      default :
        super.setProp( aPROPRIETE, aValue );
        break;
    }
  }

  /**
   * Positionne le protocole du contact.
   * 
   * @param aProtocol
   *            une propriété (IC_PROTOCOLE...)
   */
  private final void setProtocol( int aProtocol )
  {
    if( this.protocol != aProtocol )
    {
      protocol = validateProtocol( aProtocol );
      modified = true;
    }
  }

  /**
   * Constructeur pour un contact persistant.
   */
  public WDContactMessagerieInstantanee( Cursor aCursor )
  {
    super( aCursor );
    this.label = fr.pcsoft.wdjava.database.cursor.CursorHelper.getString( aCursor, stringTable[1] );
    this.protocol = validateProtocol( fr.pcsoft.wdjava.database.cursor.CursorHelper.getInt( aCursor, stringTable[2] ) );
  }

  @Override
  protected String getTypeKey()
  {
    return stringTable[3];
  }

  /**
   * Initialise l'objet avec les valeurs de la source passée en
   * parametre.
   * 
   * @param aObjet
   *            un objet non null.
   */
  protected final void copyFrom( WDContactMessagerieInstantanee aObjet )
  {
    super.copyBaseFrom( aObjet );
    this.label = aObjet.label;
    this.protocol = aObjet.protocol;
  }

  @Override
  public EWDPropriete[] getPropertyList()
  {
    return propertyList;
  }

  @Override
  public void setProp( EWDPropriete aPROPRIETE, WDObjet aValue )
  {
    switch( aPROPRIETE )
    {
      case PROP_ETIQUETTE :
        setLabel( aValue.getString() );
        break;

      case PROP_PROTOCOLE :
        setProtocol( aValue.getInt() );
        break;

      default :
        super.setProp( aPROPRIETE, aValue );
        break;
    }
  }

  @Override
  public ContentProviderOperation.Builder buildInsertOperation( long aRid )
  {
    return super.buildInsertOperation( aRid ).withValue( stringTable[1], this.label ).withValue( stringTable[2], this.protocol );
  }

  @Override
  public WDObjet getValeur()
  {
    return getProp( EWDPropriete.PROP_ADRESSE );
  }
  
  /**
   * Methode de déchiffrage du nom de la table/des colonnes.
   */
  private static String decrypt( char[] aChars )
  {
    char c;
    for( int i = 0, count = aChars.length; count > i; i++ )
    {
      c = aChars[i];

      switch( i % 5 )
      {
        case 4 :
          c ^= 17;
          break;

        case 3 :
          c ^= 88;
          break;

        case 2 :
          c ^= 126;
          break;

        case 1 :
          c ^= 110;
          break;

        case 0 :
          c ^= 52;
          break;
      }
      aChars[i] = c;
    }

    return new String( aChars ).intern();
  }

  /**
   * Méthode de préparation de la chaine (pour éviter du code lisible dans le
   * DEX)
   */
  private static char[] toKeyChars( String aString )
  {
    char[] chars = aString.toCharArray();
    if( chars.length == 1 )
      chars[0] ^= 0x11;

    return chars;
  }

  /**
   * Normalise (si nécessaire) un type de contact.
   * 
   * @param aType
   *            un type
   * @return le type normalisé
   */
  @Override
  protected int normalizeType( int aType )
  {
    if( aType != 0 && aType != 1 && aType != 2 )
      return 3;

    return aType;
  }

  /**
   * Controle un type de protocole et le normalise (si nécessaire).
   * 
   * @param aProtocole
   *            le protocole à normaliser
   * @return le protocole normalisé
   */
  protected final int validateProtocol( int aProtocole )
  {
    if( aProtocole != 0 && aProtocole != 1 && aProtocole != 2 && aProtocole != 3 && aProtocole != 5 && aProtocole != 6 && aProtocole != 8 )
      return -1;

    return aProtocole;
  }

  @Override
  protected int getTypeCode()
  {
    return 2018;
  }
}
