/*
 * Holds a postal address as four strings plus a WDGeoPosition. It is filled empty, from an Android
 * Address found by geocoding, or through property access and assignment. Every string field starts
 * as an empty string and is reset to one, and the geocoding constructor turns null Android fields
 * into empty strings, so getAdresseTexte can join them without checks. The position object stays
 * for the life of the address: assignment, property writes and reset change it in place, and only
 * getClone gives a copy a new one.
 */
package fr.pcsoft.wdjava.geo;

import android.location.Address;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.annotation.WDTypeAlias;
import fr.pcsoft.wdjava.core.poo.WDObjetPOO;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.utils.StringUtils;

/**
 * Adresse postale (type Adresse) : rue, code postal, ville, pays et la position géographique qui lui correspond.
 * Le géocodage en produit une par adresse trouvée.
 */
@WDTypeAlias(name = "Adresse")
public class WDAdresse extends WDObjetPOO
{
	private static final EWDPropriete[] PROPRIETES = { EWDPropriete.PROP_RUE, EWDPropriete.PROP_CODEPOSTAL, EWDPropriete.PROP_VILLE, EWDPropriete.PROP_PAYS, EWDPropriete.PROP_POSITION };

	private String rue = "";
	private String codePostal = "";
	private String ville = "";
	private String pays = "";
	/**
	 * Starts invalid until coordinates are given, so an address built without a geocoded position
	 * reports an invalid position.
	 */
	private WDGeoPosition position = new WDGeoPosition();

	public WDAdresse()
	{
	}

	/**
	 * Adresse trouvée par le géocodage.
	 */
	public WDAdresse(Address adresse)
	{
		// Joins every address line with '\n'. getMaxAddressLineIndex is -1 when there are no
		// lines, so the loop is skipped and the street falls back to the thoroughfare. Example:
		// the lines "10 rue A" and "69000 Lyon" give "10 rue A\n69000 Lyon".
		StringBuilder lignes = new StringBuilder();
		for (int i = 0; i <= adresse.getMaxAddressLineIndex(); i++)
		{
			if (lignes.length() > 0)
			{
				lignes.append('\n');
			}
			lignes.append(adresse.getAddressLine(i));
		}
		rue = lignes.length() > 0 ? lignes.toString() : texte(adresse.getThoroughfare());
		codePostal = texte(adresse.getPostalCode());
		ville = texte(adresse.getLocality());
		pays = texte(adresse.getCountryName());
		// Without both coordinates the position stays the invalid default.
		if (adresse.hasLatitude() && adresse.hasLongitude())
		{
			position = new WDGeoPosition(adresse.getLatitude(), adresse.getLongitude());
		}
	}

	private static String texte(String s)
	{
		return s != null ? s : "";
	}

	@Override
	protected int getTypeCode()
	{
		return 2010;
	}

	@Override
	public boolean isEvaluable()
	{
		return false;
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return PROPRIETES;
	}

	/**
	 * @return l'adresse sur une ligne : rue, code postal et ville, pays (parties vides omises)
	 */
	public final String getAdresseTexte()
	{
		// A street on several lines is flattened to one line. Example: rue "1 rue A\nBât B", an
		// empty postal code, ville "Lyon" and pays "France" give "1 rue A Bât B, Lyon, France".
		// The trim drops the lone space when the postal code or the town is empty, and a separator
		// is added only after text that is already there.
		StringBuilder sb = new StringBuilder(rue.replace('\n', ' '));
		String cpVille = (codePostal + " " + ville).trim();
		for (String partie : new String[] { cpVille, pays })
		{
			if (!StringUtils.isEmpty(partie))
			{
				if (sb.length() > 0)
				{
					sb.append(", ");
				}
				sb.append(partie);
			}
		}
		return sb.toString();
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
			case PROP_RUE:
				return new WDChaine(rue);
			case PROP_CODEPOSTAL:
				return new WDChaine(codePostal);
			case PROP_VILLE:
				return new WDChaine(ville);
			case PROP_PAYS:
				return new WDChaine(pays);
			case PROP_POSITION:
				// Returns the address's own position object, not a copy, so changes made through
				// it change this address.
				return position;
			default:
				return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
			case PROP_RUE:
				rue = valeur.getString();
				break;
			case PROP_CODEPOSTAL:
				codePostal = valeur.getString();
				break;
			case PROP_VILLE:
				ville = valeur.getString();
				break;
			case PROP_PAYS:
				pays = valeur.getString();
				break;
			case PROP_POSITION:
				// Copies into the existing position instead of replacing it, so the object already
				// handed out by getProp stays linked to this address.
				position.setValeur(valeur);
				break;
			default:
				super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		WDAdresse a = valeur.checkType(WDAdresse.class);
		if (a != null)
		{
			rue = a.rue;
			codePostal = a.codePostal;
			ville = a.ville;
			pays = a.pays;
			position.setValeur(a.position);
		}
		else
		{
			super.setValeur(valeur);
		}
	}

	@Override
	public WDObjet getClone()
	{
		WDAdresse clone = (WDAdresse) super.getClone();
		// Gives the clone its own position, so the two addresses no longer share one.
		clone.position = (WDGeoPosition) position.getClone();
		return clone;
	}

	@Override
	public void razVariable()
	{
		rue = "";
		codePostal = "";
		ville = "";
		pays = "";
		position.razVariable();
	}
}
