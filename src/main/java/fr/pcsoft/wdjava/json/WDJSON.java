/*
 * Implements the JSON type as a key/value pair whose value becomes an array (JSONArrayValue) on
 * first index access or an object (JSONObjectValue) on first key access. Most writes go through
 * assign. A WDJSON source shares or clones its inner value, and a JSONElement is stored directly.
 * A persistable is serialized to JSON text and parsed back into this object, and a string is
 * parsed as JSON only when asked. The updating flag decides that for setValeur. getString turns
 * the value back into JSON text, and getProp/setProp map the language properties onto these
 * operations.
 */
package fr.pcsoft.wdjava.json;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.poo.WDCleValeur;
import fr.pcsoft.wdjava.core.serial.WDPersistable;
import fr.pcsoft.wdjava.core.serial.WDSerializationException;
import fr.pcsoft.wdjava.core.serial.json.JsonWriterImpl;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDKeyValueCollection;
import fr.pcsoft.wdjava.core.types.WDNull;
import fr.pcsoft.wdjava.core.types.WDTypeEntier;
import fr.pcsoft.wdjava.core.types.collection.IWDCollection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implémentation du type JSON.
 * 
 *
 */
public class WDJSON
	extends WDCleValeur<String>
	implements JSONNode
{
	/**
	 * Chaînes utilisées par le type.
	 */
	private static final String[] messageKeys = {
		decrypt(toKeyChars("")),
		decrypt(toKeyChars("")),
		decrypt(toKeyChars("")),
		decrypt(toKeyChars("")),
		decrypt(toKeyChars("")),
		decrypt(toKeyChars(""))
	};
	
	
	/**
	 * Déclaration des propriétés supportées par le type.
	 */
	@SuppressWarnings("hiding")
	public static final EWDPropriete PROPERTIES[] = new EWDPropriete[]{
		EWDPropriete.PROP_EXISTE,
		EWDPropriete.PROP_FORMATJSON,
		EWDPropriete.PROP_NOM,
		EWDPropriete.PROP_OCCURRENCE,
		EWDPropriete.PROP_TYPE,
		EWDPropriete.PROP_VALEUR,
		EWDPropriete.PROP_VALEURAUTOMATIQUE
	};
	
	/**
	 * Déclaration statique pour la création d'élément JSON;
	 */
	@SuppressWarnings("hiding")
	public static final ObjectCreator<WDJSON> CREATOR = new WDJSONCreator();
		
	/**
	 * Indique si une chaîne affectée par setValeur est analysée comme du JSON.
	 */
	private boolean updating = false;
	
	/**
	 * Construit un JSON.
	 */
	public WDJSON() {
		// The default construction turns on string parsing, so a string later given to setValeur
		// is read as JSON text.
		this(true);
	}
	
	/**
	 * Construit un JSON.
	 */
	public WDJSON(boolean p_bAjouterGuillement) {
		super();
		updating = p_bAjouterGuillement;
	}
	
	/**
	 * Construit un JSON à partir d'une clé et d'une valeur.
	 */
	public WDJSON(String p_cle, WDObjet p_valeur) {
		super(p_cle,p_valeur);
		// This constructor is used by getClone, so clones store strings as they are instead of
		// parsing them.
		updating = false;
	}	

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#opPriseReference(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void opPriseReference(WDObjet p_refTo) {
		// Another JSON shares its key and value object, without cloning, so later changes through
		// either side are visible in both.
		final WDJSON json = p_refTo.checkType(WDJSON.class);
		if(json!=null) {
			cle = json.cle;
			valeur = json.valeur;
		} else {
			// On a une copie de "cette" valeur !
			setValeur(p_refTo);	
		}
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#checkType(java.lang.Class)
	 */
	@SuppressWarnings("unchecked")
	@Override
	public <T> T checkType(Class<T> p_type)
	{
		// Only an empty JSON asked for a collection is turned into an empty array; every other
		// request goes to the parent class.
		if(valeur==null) {
			if(p_type==IWDCollection.class) {
				if(valeur==null) {
					valeur=createItem(0);
				}
				return (T)valeur;
			}
		}
		return super.checkType(p_type);
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#isNull()
	 */
	@Override
	public boolean isNull() {
		return valeur == null || valeur.isValeurNull();
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#createItem(int)
	 */
	@Override
	public WDObjet createItem(int p_id) {
		// Every created item is an array node.
		return new JSONArrayValue(p_id);
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#get(int)
	 */
	@Override
	public WDObjet get(int p_index) {
		// Indexing an empty JSON makes it an array; index handling itself belongs to the value.
		if(valeur==null) {
			valeur=createItem(0);
		}
		return valeur.get(p_index);
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getElement(java.lang.String)
	 */
	@Override
	public WDObjet getElement(String p_cle) {
		return getElement(p_cle, true);
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getElement(java.lang.String, boolean)
	 */
	@Override
	public WDObjet getElement(String p_cle, boolean p_bVerif)
	{
		// Key lookup goes to an object value. An empty JSON becomes an object, and any other kind
		// of value falls through to the property lookup.
		if(valeur!=null) {
			if(valeur instanceof JSONObjectValue) {
				return valeur.getElement(p_cle);
			}				
		} else {
			valeur=new JSONObjectValue(null);
			return valeur.getElement(p_cle);
		}
		// For non-object values the key is tried as a property name; an error is raised only when
		// nothing matches and p_bVerif is true.
		WDObjet wdObjet = getPropertyAccessor(p_cle);
		if(wdObjet==null && p_bVerif) {
			WDErreurManager.raiseError(MessageFormatter.getMessage(messageKeys[1]));
		}
		return wdObjet;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#get(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public WDObjet get(WDObjet p_item) {
		// Integer items index the value, and anything else is used as a key; for example 3 calls
		// get(3), while "name" calls getElement("name").
		final WDTypeEntier i = p_item.checkType(WDTypeEntier.class);
		if(i!=null) {
			return get(i.getInt());
		}
		return getElement(p_item.getString());
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#createKeyValueCollection()
	 */
	@Override
	public WDKeyValueCollection<String,WDObjet,?> createKeyValueCollection() {
		return new JSONObjectValue(null);
	}

	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getString()
	 */
	@Override
	public String getString() {
		WDObjet valeurWD = valeur;
		if(valeurWD==null || valeur.isValeurNull()) {
			// org.json's NULL renders as the text null.
			return JSONObject.NULL.toString();
		}
		final Object valeurJSON;
		try {
			// Persistable values are written through JsonWriterImpl, and a serialization failure
			// yields "" instead of an error.
			final WDPersistable persistable = valeur.checkType(WDPersistable.class);
			if(persistable != null) {
				final JsonWriterImpl jsonOut = new JsonWriterImpl();
				persistable.serialize(jsonOut);
				return jsonOut.toString();				
			}
			valeurJSON = valeur.getJSONValue();
			if(valeurJSON==null) {
				return WDNull.getInstance().toString();
			}
		} catch(WDSerializationException e) {
			// On ne fait rien !
			return "";
		}
		// Nested JSON nodes go through StringUtil.formatOutput, while plain values use toString.
		if(valeurJSON instanceof WDJSON
			|| valeurJSON instanceof JSONElement)
		{
			return StringUtil.formatOutput(valeurJSON.toString());
		}
		return valeurJSON.toString();
	}

	/**
	 * Renvoie le nom du JSON, ou une chaîne vide s'il n'en a pas.
	 * 
	 * @return le nom du JSON ou une chaîne vide.
	 */
	private String getStringOrEmpty() {
		String value = getName();
		return value==null?"":value;
	}
	
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getDonneeBinaire()
	 */
	@Override
	public byte[] getDonneeBinaire() {
		// The charset name is taken from messageKeys[5].
		return ValueConverter.encodeString(getString(),messageKeys[5]);
	}
	
	/**
	 * Affecte une valeur au JSON.
	 * 
	 * @param p_valeur la valeur à affecter.
	 * @param p_bCreerCopie si une chaîne doit être analysée comme du JSON.
	 */
	public void assign(WDObjet p_valeur, boolean p_bCreerCopie) {
		final WDJSON json = p_valeur.checkType(WDJSON.class);
		if(json!=null) {
			if(json.valeur!=null) {
				// Internal variables are shared; other values are cloned, so the source stays
				// independent.
				valeur = json.valeur.isVariableInterne() ? json.valeur : json.valeur.getClone();
			} else {
				valeur = null;
			}			
		} else  if(p_valeur instanceof JSONElement) {
				// A JSONElement is stored as the same object, without a copy.
				valeur = p_valeur;
		} else {
			final WDPersistable persistable = p_valeur.checkType(WDPersistable.class);
			if(persistable!=null) {
				try {
					final JsonWriterImpl jsonOut = new JsonWriterImpl();
					persistable.serialize(jsonOut);
					// The serialized text replaces this object's content through the parser; on
					// failure the error is logged and the string and plain-copy steps below are
					// tried.
					new JSONReader(jsonOut.toString()).parse(this);
					return;
				} catch(Exception e) {
					AssertionReporter.logWithCause(messageKeys[3],e);
				}
			}
			if(p_bCreerCopie) {
				WDChaine strJson = p_valeur.checkType(WDChaine.class);
				if(strJson!=null) {
					// During the parse, updating is false, so a setValeur on this object stores
					// strings instead of parsing them again. The finally block leaves updating
					// true whatever it was before.
					this.updating = false;
					try {
						new JSONReader(StringUtil.getJsonString(strJson)).parse(this);
						return;
					} catch(JSONException e) {
						AssertionReporter.logWithCause(messageKeys[3], e);
					} finally {
						this.updating = true;
					}
				}
			}
			// Fallback for strings that were not parsed, failed parses and all other values.
			valeur = p_valeur.isVariableInterne() ? p_valeur : p_valeur.getClone();
		}
	}



	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getValeur()
	 */
	@Override
	public WDObjet getValeur() {
		return super.getValeur();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#setValeur(fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setValeur(WDObjet p_valeur) {
		// Whether a string is parsed depends on how the object was built or last updated; see the
		// constructors and assign.
		assign(p_valeur,updating);
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#release()
	 */
	@Override
	public void release() {
		super.release();
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getClone()
	 */
	@Override
	public WDObjet getClone() {
		// The value is deep-cloned and the key reused; the new object has updating false.
		return new WDJSON(cle, valeur!=null ? valeur.getClone() : null);
	}

	/**
	 * Renvoi la liste des propriétés supportées par le type JSON.
	 * 
	 * @return le tableau des propriétés supportées par le type JSON.
	 */
	public EWDPropriete[] getDeclaredProperties() {
		// Returns the shared static array itself, so changing it affects every instance.
		return PROPERTIES;
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getProp(fr.pcsoft.wdjava.core.EWDPropriete)
	 */
	@Override
	public WDObjet getProp(EWDPropriete p_prop) {
		switch(p_prop) {
			case PROP_FORMATJSON :
				// The WDChaineA encoding is named by messageKeys[4].
				return new WDChaineA(getString(),messageKeys[4]);
			case PROP_VALEUR :
				return getValeur();
			case PROP_OCCURRENCE :
				// Counts array items only; objects and scalars report 0.
				return new WDEntier4(valeur instanceof JSONArrayValue ? ((JSONArrayValue) valeur).getItems().size() : 0);
			case PROP_TYPE :
				if(valeur!=null) {
					final IWDCollection collection = valeur.checkType(IWDCollection.class);
					// Only a collection of JSON nodes is returned; otherwise a fresh empty object
					// comes back and the current value is left unchanged.
					if(collection!=null && collection.getElementClass()==WDJSON.class) {
						return (WDObjet)collection;
					}
				}
				return new JSONObjectValue(null);
			case PROP_NOM :
				return new WDChaine(getStringOrEmpty());
		}
		return super.getProp(p_prop);
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#setName(java.lang.String)
	 */
	@Override
	protected void setName(String p_nomJSON) {
		// Only sets the key; NamedJsonValue overrides this to rename the key in its parent object
		// first.
		cle = p_nomJSON;
	}


	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#setProp(fr.pcsoft.wdjava.core.EWDPropriete, fr.pcsoft.wdjava.core.WDObjet)
	 */
	@Override
	public void setProp(EWDPropriete p_prop, WDObjet p_value) {
		switch(p_prop) {
			case PROP_FORMATJSON :
				// FORMATJSON always parses strings, VALEURAUTOMATIQUE never does, and VALEUR
				// follows the updating flag.
				assign(p_value,true);
				return;
			case PROP_VALEURAUTOMATIQUE :
				assign(p_value,false);
				return;
			case PROP_VALEUR :
				setValeur(p_value);
				return;
			case PROP_TYPE :
				// The type cannot be written; the error message is formatted with the property
				// name.
				WDErreurManager.raiseError(MessageFormatter.getMessage(messageKeys[0],p_prop.getNom()));
				return;
			case PROP_NOM :
				// Routes through the String overload so that setName overrides, such as the parent
				// rename, also apply.
				setProp(p_prop,p_value.getString());
				return;
			default:
				super.setProp(p_prop, p_value);
				return;
		}
	}
	


	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#setProp(fr.pcsoft.wdjava.core.EWDPropriete, java.lang.String)
	 */
	@Override
	public void setProp(EWDPropriete p_prop, String p_valeur) {
		switch(p_prop) {
			case PROP_NOM :
				setName(p_valeur);
				return;
			default:
				super.setProp(p_prop, p_valeur);
				return;
		}
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#isEvaluable()
	 */
	@Override
	public boolean isEvaluable() {
		// Always true: JSON values can be evaluated.
		return true;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getTypeCode()
	 */
	@Override
	protected int getTypeCode() {
		// Code du type JSON
		return 0x0812;
	}

	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#razVariable()
	 */
	@Override
	public void razVariable() {
		// On met à vide !
		this.valeur = null;
	}
	


	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getSupportedProperties()
	 */
	@Override
	public EWDPropriete[] getSupportedProperties() {
		// Same static array as getDeclaredProperties.
		return PROPERTIES;
	}
	
	/**
	 * @see fr.pcsoft.wdjava.core.poo.WDCleValeur#getNomType()
	 */
	@Override
	public String getNomType() {
		return MessageFormatter.getLabel(messageKeys[2]);
	}

	/**
	 * Positions 0 to 2 of every five have their own XOR constant, and positions 3 and 4 share the
	 * default one.
	 */
	private static String decrypt(char[] chars) {
		for(int i = 0; i < chars.length; i++) {
			char c = chars[i];
			switch(i % 5) {
				case 0:
					c ^= 43;
					break;
				case 1:
					c ^= 116;
					break;
				case 2:
					c ^= 71;
					break;
				default:
					c ^= 76;
					break;
			}
			chars[i] = c;
		}
		return new String(chars).intern();
	}
	
	/**
	 * A one-character input is pre-XORed with the default constant.
	 */
	private static char[]  toKeyChars(String chaine) {
		final char[] chars = chaine.toCharArray();
		if(chars.length==1) {
			chars[0]^=76;
		}
		return chars;
	}


	
}
