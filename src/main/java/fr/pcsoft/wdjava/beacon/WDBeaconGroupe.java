/*
 * WL type describing a beacon region by UUID, major, minor and description, exposed as four
 * read/write properties. createBeaconRegion validates the fields and turns them into a
 * BeaconRegion. The BeaconRegion constructor goes the other way, rebuilding a group from a region
 * for callbacks. A major or minor of -1 leaves that identifier null, which AltBeacon matches as
 * any value. Reading the object as a value raises an error, while assigning another group copies
 * its four fields.
 */
package fr.pcsoft.wdjava.beacon;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.allocation.ObjectCreator;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.ressources.messages.MessageFormatter;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.UUID;

import org.altbeacon.beacon.Identifier;

@WDTypeAlias(nom = "beaconGroupe")
public class WDBeaconGroupe
	extends WDObjetPOO
{
	/**
	 * Message keys built at class load by decodeString. Index 0 is used by getValeur, 5 by
	 * getNomType, and 1 to 4 by createBeaconRegion errors.
	 */
	private static final String[] lookupStrings = new String[]
	{
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
		decodeString(stringToChars("")),
	};
	
	/**
	 * Properties served by getProp and setProp below; any other property goes to the superclass.
	 */
	public static final EWDPropriete[] supportedProperties = {
			EWDPropriete.PROP_UUID,
			EWDPropriete.PROP_MAJOR,
			EWDPropriete.PROP_MINOR,
			EWDPropriete.PROP_DESCRIPTION
	};
	
	public final static ObjectCreator<WDBeaconGroupe> CREATOR = new GroupeCreator();
	private String uuid = "";
	/**
	 * -1 marks an unset major or minor. setProp stores any int, and the range is only checked in
	 * createBeaconRegion.
	 */
	private int major = -1;
	private int minor = -1;
	private String description = "";
	
	@Override
	public EWDPropriete[] getListeProprietes()
	{
		return supportedProperties;
	}
	
	/**
	 * Checks run in order: uuid present, uuid format, major range, minor range. For example, a
	 * valid uuid with major 70000 throws, while major -1 with minor 5 gives a region with a null
	 * major and minor 5.
	 */
	BeaconRegion createBeaconRegion(String callbackName) throws BeaconException
	{
		if (StringUtils.isNullOrEmpty(uuid)) {
			WDErreurManager.raiseError(MessageFormatter.getErrorMessage(lookupStrings[2], new String[0]));
		}
		
		Identifier uuidId;
		try {
			// UUID.fromString rejects malformed text; any exception here becomes a
			// BeaconException.
			uuidId = Identifier.fromUuid(UUID.fromString(uuid));
		}
		catch (Exception e)
		{
			throw new BeaconException(MessageFormatter.getErrorMessage(lookupStrings[4], new String[0]));
		}
		
		// A negative major or minor leaves the identifier unset
		if (getMajor() < -1 || getMajor() > 65535) {
			throw new BeaconException(MessageFormatter.getErrorMessage(lookupStrings[1], new String[0]));
		}
		Identifier majorId = getMajor() >= 0? Identifier.fromInt(getMajor()) : null;
		
		if (getMinor() < -1 || getMinor() > 65535) {
			throw new BeaconException(MessageFormatter.getErrorMessage(lookupStrings[3], new String[0]));
		}
		Identifier minorId = getMinor() >= 0? Identifier.fromInt(getMinor()) : null;
		
		return new BeaconRegion(callbackName, uuidId, majorId, minorId, description);
	}
	
	@Override
	public String getNomType()
	{
		return MessageFormatter.getMessage(lookupStrings[5], new String[0]);
	}
	
	@Override
	public void razVariable()
	{
		// Restores the same defaults the field initializers give.
		uuid = "";
		major = -1;
		minor = -1;
		description = "";
	}
	
	@Override
	public boolean isEvaluable()
	{
		return false;
	}
	
	@Override
	public WDObjet getValeur()
	{
		// Always raises the not-evaluable error naming this type, then returns null.
		WDErreurManager.raiseError(MessageFormatter.getErrorMessage(lookupStrings[0], getNomType()));
		return null;
	}
	
	@Override
	public void release()
	{
		uuid = null;
		description = null;
	}
	
	@Override
	protected int getTypeId()
	{
		return 2060;
	}
	
	@Override
	public WDObjet getClone()
	{
		return (WDBeaconGroupe)super.getClone();
	}
	
	@Override
	public void setValeur(WDObjet autreObjet)
	{
		// checkType yields the argument as a group or null; anything that is not a group goes to
		// the superclass.
		WDBeaconGroupe beacon = autreObjet.checkType(WDBeaconGroupe.class);
		if (beacon != null) {
			uuid = beacon.uuid;
			major = beacon.major;
			minor = beacon.minor;
			description = beacon.description;
		}
		else {
			super.setValeur(autreObjet);
		}
	}
	
	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		WDObjet resultat = null;
		switch (propriete)
		{
			// Each read wraps the current field value in a new WL object.
			case PROP_UUID: resultat = new WDChaine(getUuid()); break;
			case PROP_MAJOR: resultat = new WDEntier4(getMajor()); break;
			case PROP_MINOR: resultat = new WDEntier4(getMinor()); break;
			case PROP_DESCRIPTION: resultat = new WDChaine(getDescription()); break;
			default: resultat = super.getProp(propriete);
		}
		return resultat;
	}
	
	private void setMinor(int minor)
	{
		this.minor = minor;
	}
	
	private void setMajor(int major)
	{
		this.major = major;
	}
	
	private void setUuid(String uuid)
	{
		this.uuid = uuid;
	}
	
	public WDBeaconGroupe()
	{
	}
	
	/**
	 * Null region identifiers map back to the defaults, an empty uuid and -1 for major and minor.
	 * Passing the rebuilt group to createBeaconRegion therefore gives null identifiers again.
	 */
	public WDBeaconGroupe(BeaconRegion beaconRegion)
	{
		this();
		
		Identifier uuid = beaconRegion.getId1();
		this.uuid = uuid != null? uuid.toString() : "";
		Identifier major = beaconRegion.getId2();
		this.major = major != null? major.toInt() : -1;
		Identifier minor = beaconRegion.getId3();
		this.minor = minor != null? minor.toInt() : -1;
		
		description = beaconRegion.getDescription();
	}
	
	private void setDescription(String description)
	{
		this.description = description;
	}
	
	private final int getMinor()
	{
		return minor;
	}
	
	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		// No range check on assignment; createBeaconRegion rejects bad values later.
		switch (propriete)
		{
			case PROP_UUID: setUuid(valeur.getString()); break;
			case PROP_MAJOR: setMajor(valeur.getInt()); break;
			case PROP_MINOR: setMinor(valeur.getInt()); break;
			case PROP_DESCRIPTION: setDescription(valeur.getString()); break;
			default: super.setProp(propriete, valeur);
		}
		
	}
	
	@Override
	public void setProp(EWDPropriete propriete, int valeur)
	{
		// Only the numeric properties are handled here; others go to the superclass.
		switch (propriete)
		{
			case PROP_MAJOR: setMajor(valeur); break;
			case PROP_MINOR: setMinor(valeur); break;
			default: super.setProp(propriete, valeur);
		}
	}
	
	@Override
	public void setProp(EWDPropriete propriete, String valeur)
	{
		// Only the text properties are handled here; others go to the superclass.
		switch (propriete)
		{
			case PROP_UUID: setUuid(valeur); break;
			case PROP_DESCRIPTION: setDescription(valeur); break;
			default: super.setProp(propriete, valeur);
		}
	}
	
	/**
	 * Rewrites each char in place with one of five keys chosen by index mod 5 and returns the
	 * interned string.
	 */
	private static String decodeString(char[] stringCrypte)
	{
		for (int i = 0, nbCar = stringCrypte.length; i < nbCar;i++)
		{
			int pos = i % 5;
			stringCrypte[i]=(char) (stringCrypte[i] ^ (pos == 0 ? 14 : pos == 1 ? 64 : pos == 2 ? 12 : pos == 3 ? 77 : 115));
		}
		return new String(stringCrypte).intern();
	}
	
	/**
	 * A single-char input gets one extra transform before decodeString runs.
	 */
	private static char[] stringToChars(String stringEnClair)
	{
		char[] chars = stringEnClair.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x73;
		}
		return chars;
	}

	private final String getUuid() {
		return uuid;
	}

	private final int getMajor() {
		return major;
	}

	private final String getDescription() {
		return description;
	}

}
