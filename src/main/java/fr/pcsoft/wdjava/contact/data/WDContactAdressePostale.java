/*
 * Postal address entry of a contact. It exposes street, city, postal code, region, country and
 * position, with type and label handled by WDContactBase. Values are loaded from a cursor row or
 * set through property setters. They are written back by extending the base builders with the five
 * address columns. Property reads and writes dispatch on the property and fall back to the base
 * class for anything else.
 */
package fr.pcsoft.wdjava.contact.data;

import android.content.ContentProviderOperation;
import android.database.Cursor;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.debug.AssertionReporter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.database.cursor.CursorHelper;

@WDTypeAlias(name = "Adresse")
public class WDContactAdressePostale extends WDContactBase {
	private String street = "";
	private String city = "";
	private String postalCode = "";
	private String region = "";
	private String country = "";
	private WDObjet positionObject = null;

	/**
	 * Returned by getPropertyList; the last two entries are served by the base class.
	 */
	public static final EWDPropriete[] properties = new EWDPropriete[]{
			EWDPropriete.PROP_RUE,
			EWDPropriete.PROP_VILLE,
			EWDPropriete.PROP_CODEPOSTAL,
			EWDPropriete.PROP_REGION, EWDPropriete.PROP_PAYS, EWDPropriete.PROP_POSITION, EWDPropriete.PROP_TYPE, EWDPropriete.PROP_ETIQUETTE};

	/**
	 * Index 0 is the type key, 1 to 5 are the country, street, postal code, region and city
	 * columns, 6 is the getValeur error message, 7 the class loaded for the position, 8 the log
	 * message and 9 the type-name message.
	 */
	private static final String[] keys = new String[]{
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed("")),
            decodeString(toCharArrayKeyed(""))};

	/**
	 * Fields are left null, not empty, until razVariable or a setter assigns them again.
	 */
	@Override
	public void release() {
		super.release();
		this.street = null;
		this.city = null;
		this.postalCode = null;
		this.region = null;
		this.country = null;
	}

	/**
	 * The five columns match those read by the cursor constructor, so an inserted address reads
	 * back into the same fields.
	 */
	@Override
	public ContentProviderOperation.Builder buildInsertOperation(long rawContactsId) {
		return super.buildInsertOperation(rawContactsId).withValue(keys[2], this.street)
				.withValue(keys[5], this.city)
				.withValue(keys[3], this.postalCode)
				.withValue(keys[4], this.region)
				.withValue(keys[1], this.country);
	}

	/**
	 * Adds the same five columns as the insert builder, on top of the base class's operation
	 * builder.
	 */
	@Override
	public ContentProviderOperation.Builder buildOperation() {
		return super.buildOperation().withValue(keys[2], street)
				.withValue(keys[5], this.city)
				.withValue(keys[3], postalCode)
				.withValue(keys[4], region)
				.withValue(keys[1], country);
	}

	@Override
	public EWDPropriete[] getPropertyList() {
		return properties;
	}

	/**
	 * positionObject is not copied, so each instance keeps its own lazily created position.
	 */
	protected final void copyFrom(WDContactAdressePostale another) {
		super.copyBaseFrom(another);
		this.street = another.street;
		this.city = another.city;
		this.postalCode = another.postalCode;
		this.region = another.region;
		this.country = another.country;
	}
	/**
	 * Another address is copied field by field; any other value is left to the base class.
	 */
	@Override
	public void setValeur(WDObjet obj) {
		WDContactAdressePostale adresse = obj.checkType(WDContactAdressePostale.class);
		if (adresse != null) {
			this.copyFrom(adresse);
		} else {
            super.setValeur(obj);
		}
	}

	/**
	 * An address has no single value, so reading one always raises an error naming this type. null
	 * is returned only if raiseError returns.
	 */
	@Override
	public WDObjet getValeur() {
        WDErreurManager.raiseError(MessageFormatter.formatMessage(keys[6], new String[]{this.getNomType()}));
		return null;
	}

	@Override
	public String getNomType() {
		return MessageFormatter.getMessage(keys[9], new String[0]);
	}

	/**
	 * A new address starts with type 1, one of the values that normalizeType keeps as it is.
	 */
	public WDContactAdressePostale() {
		this.type = 1;
	}

	public WDContactAdressePostale(Cursor adresseCursor) {
		super(adresseCursor);
		this.street = CursorHelper.getString(adresseCursor, keys[2]);
		this.city = CursorHelper.getString(adresseCursor, keys[5]);
		this.postalCode = CursorHelper.getString(adresseCursor, keys[3]);
		this.region = CursorHelper.getString(adresseCursor, keys[4]);
		this.country = CursorHelper.getString(adresseCursor, keys[1]);
	}

	/**
	 * Each call wraps the field in a new WDChaine.
	 */
	@Override
	public WDObjet getProp(EWDPropriete propriete) {
		if (propriete == EWDPropriete.PROP_RUE) {
			return getStreet();
		} else if (propriete == EWDPropriete.PROP_VILLE) {
			return getCity();
		} else if (propriete == EWDPropriete.PROP_CODEPOSTAL) {
			return getPostalCode();
		} else if (propriete == EWDPropriete.PROP_REGION) {
			return getRegion();
		} else if (propriete == EWDPropriete.PROP_PAYS) {
			return getCountry();
		} else if (propriete == EWDPropriete.PROP_POSITION) {
			return getPosition();
		} else {
			return super.getProp(propriete);
		}
	}

	private final WDChaine getStreet() {
		return new WDChaine(this.street);
	}

	private final WDChaine getCity() {
		return new WDChaine(this.city);
	}

	private final WDChaine getPostalCode() {
		return new WDChaine(this.postalCode);
	}

	private final WDChaine getRegion() {
		return new WDChaine(this.region);
	}

	private final WDChaine getCountry() {
		return new WDChaine(this.country);
	}

	/**
	 * Created once by reflection from the class name at keys[7]. If creation fails, the failure is
	 * logged and NULL is stored. Because NULL is not null, later calls return it without trying
	 * again.
	 */
	private final WDObjet getPosition() {
		try {
			if (this.positionObject == null) {
				this.positionObject = (WDObjet) Class.forName(keys[7]).newInstance();
			}

		} catch (Exception e) {
			AssertionReporter.logWithCause(keys[8], e);
			this.positionObject = NULL;
		}

		return this.positionObject;
	}

	/**
	 * Text properties take the string form of the new value. Any property not listed here goes to
	 * the base class.
	 */
	@Override
	public void setProp(EWDPropriete propriete, WDObjet newValue) {
		if (propriete == EWDPropriete.PROP_RUE) {
			setStreet(newValue.getString());
		} else if (propriete == EWDPropriete.PROP_VILLE) {
			setCity(newValue.getString());
		} else if (propriete == EWDPropriete.PROP_CODEPOSTAL) {
			setPostalCode(newValue.getString());
		} else if (propriete == EWDPropriete.PROP_REGION) {
			setRegion(newValue.getString());
		} else if (propriete == EWDPropriete.PROP_PAYS) {
			setCountry(newValue.getString());
		} else if (propriete == EWDPropriete.PROP_POSITION) {
			setPosition(newValue);
		} else {
			super.setProp(propriete, newValue);
		}
	}

	private final void setStreet(String newStreet) {
		this.street = newStreet;
	}

	private final void setCity(String newCity) {
		this.city = newCity;
	}

	private final void setPostalCode(String newPostalCode) {
		this.postalCode = newPostalCode;
	}

	private final void setRegion(String newRegion) {
		this.region = newRegion;
	}

	private final void setCountry(String newCountry) {
		this.country = newCountry;
	}

	private final void setPosition(WDObjet newPosition) {
	}

	/**
	 * Has no position branch, so a string for the position goes to the base class.
	 */
	@Override
	protected void setPropString(EWDPropriete propriete, String newValue) {
		if (propriete == EWDPropriete.PROP_RUE) {
			setStreet(newValue);
		} else if (propriete == EWDPropriete.PROP_VILLE) {
			setCity(newValue);
		} else if (propriete == EWDPropriete.PROP_CODEPOSTAL) {
			setPostalCode(newValue);
		} else if (propriete == EWDPropriete.PROP_REGION) {
			setRegion(newValue);
		} else if (propriete == EWDPropriete.PROP_PAYS) {
			setCountry(newValue);
		} else {
			super.setPropString(propriete, newValue);
		}

	}

	/**
	 * Unlike release, the fields are reset to empty strings, and the cached position is kept.
	 */
	@Override
	public void razVariable() {
		super.razVariable();
		this.street = "";
		this.city = "";
		this.postalCode = "";
		this.region = "";
		this.country = "";
	}

	/**
	 * Types 0, 1 and 2 are kept and any other value becomes 3. For example, 7 and -1 both map to
	 * 3.
	 */
	@Override
	protected int normalizeType(int value) {
		if (value != 0 && value != 1 && value != 2) {
			return 3;
		} else {
			return value;
		}
	}

	/**
	 * Supplies the key that the base class uses for the type column.
	 */
	@Override
	protected String getTypeKey() {
		return keys[0];
	}

	@Override
	protected int getTypeCode() {
		return 2010;
	}

    /**
     * XORs each character with one of five constants chosen by index modulo 5, then interns the
     * result.
     */
    private static String decodeString(char[] input) {
        int length = input.length;
        for (int i = 0; length > i; i++) {
            input[i] = (char) (input[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 19 : 100) : 23) : 69) : 105));
        }
        return new String(input).intern();
    }

    /**
     * Only a one-character input is XORed with 0x13 first. Longer inputs are passed through
     * unchanged.
     */
    private static char[] toCharArrayKeyed(String t) {
        char[] chars = t.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x13;
        }
        return chars;
    }
}
