/*
 * A product value visible to scripts, holding an identifier, label, description, price and type,
 * built from billing JSON by fromJson. Property reads wrap the fields in WDChaine or WDEntier4.
 * Every write path for these properties ends in raiseError naming the property, so scripts cannot
 * edit a product, while setValeur copies every field from another product. Texts and JSON keys
 * come from a table decoded at class load.
 */
package fr.pcsoft.wdjava.inappbilling;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

import org.json.JSONException;
import org.json.JSONObject;

@WDTypeAlias( "inAppProduit" )
public class WDIABProduct extends WDObjetPOO {
	
	/**
	 * New and reset products use TYPE_INAPP; fromJson switches to TYPE_SUBSCRIPTION only when the
	 * JSON type matches entry 5, ignoring case.
	 */
	public static final int TYPE_INAPP = 1 ;
	public static final int TYPE_SUBSCRIPTION = 2 ;
	private static final String[] PRODUCT_STRINGS = new String[] {
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer("")),
			xorDecode(toCharBuffer(""))
	} ;
	/**
	 * The list and order of properties that getProprietes reports.
	 */
	public final static EWDPropriete[] PROPRIETES = new EWDPropriete[] {
		EWDPropriete.PROP_IDENTIFIANT,
		EWDPropriete.PROP_LIBELLE,
		EWDPropriete.PROP_DESCRIPTION,
		EWDPropriete.PROP_PRIX,
		EWDPropriete.PROP_TYPE
	} ;

	/**
	 * Fields start as empty strings; razVariable restores them, while release sets them to null.
	 */
	private String identifiant = "" ;
	private String libelle = "" ;
	private String description = "" ;
	private String prix = "" ;
	private int type = TYPE_INAPP ;
	
	public WDIABProduct() {
	}
	
	@Override
	public String getNomType() {
		return MessageFormatter.getText( PRODUCT_STRINGS[2] ) ;
	}
	
	@Override
	protected int getTypeId() {
		return 2029 ;
	}

	@Override
	public void razVariable() {
		identifiant = "" ;
		libelle = "" ;
		description = "" ;
		prix = "" ;
		type = TYPE_INAPP ;
	}

	@Override
	public void release() {
		// release leaves type as it was; only razVariable resets it to TYPE_INAPP.
		identifiant = null ;
		libelle = null ;
		description = null ;
		prix = null ;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		// Any property not listed falls through to the superclass.
		switch( propriete ) {
		case PROP_IDENTIFIANT: return new WDChaine( getIdentifiant() ) ;
		case PROP_LIBELLE: return getLibelle() ;
		case PROP_DESCRIPTION: return new WDChaine( description ) ;
		case PROP_PRIX: return new WDChaine( prix ) ;
		case PROP_TYPE: return new WDEntier4( getType() ) ;
		}
		return super.getProp(propriete);
	}

	public final String getIdentifiant() {
		return identifiant ;
	}
	
	@Override
	public WDObjet getValeur() {
		// Reading the product as a single value is refused: an error naming the type is raised and
		// null is returned.
		WDErreurManager.raiseError( MessageFormatter.getMessage( PRODUCT_STRINGS[1], getNomType() ) ) ;
		return null ;
	}

	@Override
	public void setValeur(final WDObjet objet) {
		// When the argument is accepted as a product, all five fields are copied; otherwise the
		// superclass handles the assignment.
		final WDIABProduct cta = objet.checkType( WDIABProduct.class ) ;
		if( cta != null ) {
			this.identifiant = cta.identifiant ;
			this.libelle = cta.libelle ;
			this.description = cta.description ;
			this.prix = cta.prix ;
			this.type = cta.type ;
		} else {
			super.setValeur(objet);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur) {
		switch( propriete ) {
		// Both typed setters raise an error for these properties, so a script assignment never
		// changes the stored values.
		case PROP_TYPE: setPropInt( propriete, valeur.getInt() );
				break ;
		case PROP_PRIX:
		case PROP_DESCRIPTION:
		case PROP_LIBELLE:
		case PROP_IDENTIFIANT: setPropString( propriete, valeur.getString() ) ;
				break ;
		default: super.setProp(propriete, valeur);
		}
	}

	@Override
	protected void setPropInt(final EWDPropriete propriete, final int valeur) {
		switch( propriete ) {
		// TYPE is read-only: the message from entry 0 gets the property name.
		case PROP_TYPE: WDErreurManager.raiseError( MessageFormatter.getMessage( PRODUCT_STRINGS[0], propriete.getNom() ) ) ;
				break ;
		default: super.setProp(propriete, valeur);
		}
	}

	@Override
	protected void setPropString(final EWDPropriete propriete, final String valeur) {
		switch( propriete ) {
		case PROP_PRIX:
		case PROP_DESCRIPTION:
		case PROP_LIBELLE:
		// The four text properties are read-only in the same way.
		case PROP_IDENTIFIANT: WDErreurManager.raiseError( MessageFormatter.getMessage( PRODUCT_STRINGS[0], propriete.getNom() ) ) ;
				break ;
		default: super.setProp(propriete, valeur);
		}
	}

	public WDChaine getLibelle() {
		return new WDChaine( libelle ) ;
	}
	
	public void setLibelle( final String valeur ) {
		// The value passed in is ignored; the call only raises the read-only error.
		WDErreurManager.raiseError( MessageFormatter.getMessage( PRODUCT_STRINGS[0], EWDPropriete.PROP_LIBELLE.getNom() ) ) ;
	}
	
	public int getType() {
		return type ;
	}
	
	public static final WDIABProduct fromJson(final String jsonProduct) throws JSONException {
		// Malformed text throws JSONException, which ProductListTask catches. For well-formed
		// JSON, optString returns "" for missing keys, so absent fields stay empty.
		final JSONObject jsonObject = new JSONObject( jsonProduct ) ;

		final WDIABProduct retValue = new WDIABProduct() ;
		retValue.identifiant = jsonObject.optString( PRODUCT_STRINGS[6] ) ;
		retValue.libelle = jsonObject.optString( PRODUCT_STRINGS[7] ) ;
		retValue.description = jsonObject.optString( PRODUCT_STRINGS[8] ) ;
		retValue.prix = jsonObject.optString( PRODUCT_STRINGS[4] ) ;
		final String type = jsonObject.optString( PRODUCT_STRINGS[3] ) ;
		// Any type value other than entry 5 keeps the default TYPE_INAPP.
		if( type != null && type.equalsIgnoreCase( PRODUCT_STRINGS[5] ) ) {
			retValue.type = TYPE_SUBSCRIPTION ;
		}
		return retValue ;
	}

	public static final ObjectCreator<WDIABProduct> CREATOR = new ProductCreator() ;

	@Override
	public EWDPropriete[] getProprietes() {
		return PROPRIETES ;
	}

	@Override
	public boolean isEvaluable() {
		// Products cannot be evaluated as expressions.
		return false ;
	}

	/**
	 * One-character inputs get a pre-XOR with 0x7c before decoding.
	 */
	private static char[] toCharBuffer( final String chaine ) {
		final char[] retValue = chaine.toCharArray() ;
		if( retValue.length == 1 ) {
			retValue[0] = (char)(retValue[0]^ 0x7c) ;
		}
		return retValue ;
	}

	// Dechiffrement des chaines constantes
	private static String xorDecode( final char[] chaine ) {
		// Position-based XOR decode with the key cycle 67, 5, 77, 18, 124.
		final int longueur = chaine.length ;
		for(int i=0;longueur>i;i++) {
			switch( i % 5 ) {
			case 0: chaine[i] = (char)(67^chaine[i]) ;break ;
			case 1: chaine[i] = (char)(5^chaine[i]) ;break ;
			case 2: chaine[i] = (char)(77^chaine[i]) ;break ;
			case 3: chaine[i] = (char)(18^chaine[i]) ;break ;
			case 4: chaine[i] = (char)(124^chaine[i]) ;break ;
			}
		}
		return new String(chaine).intern() ;
	}
}
