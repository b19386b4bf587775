/*
 * Holds a barcode's type, content and content type, and exposes them as properties. Whenever
 * content is set, whether through the constructor, a property or a value, the content type is
 * recomputed from it by BarcodeDataParser.getContentType. The barcode type changes only when it is
 * set explicitly.
 */
package fr.pcsoft.wdjava.media;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.WDObjetAvance;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Le type CodeBarres : un code-barres lu (cbCapture) ou décodé (cbDecode), avec son type, son contenu et le type
 * de ce contenu (texte, URL…).
 */
public class WDCodeBarres extends WDObjetAvance
{
	public static final EWDPropriete[] proprietes = { EWDPropriete.PROP_VALEUR, EWDPropriete.PROP_CONTENU, EWDPropriete.PROP_TYPECODEBARRES, EWDPropriete.PROP_TYPECONTENU };

	/** Types de contenu. */
	public static final int CONTENU_TEXTE = 1;
	public static final int CONTENU_URL = 4;

	private int type = 0;
	private String contenu = "";
	private int typeContenu = 0;

	public WDCodeBarres()
	{
	}

	public WDCodeBarres(int type, String contenu)
	{
		this.type = type;
		// A null content is stored as "" before its content type is computed.
		this.contenu = contenu != null ? contenu : "";
		this.typeContenu = BarcodeDataParser.getContentType(this.contenu);
	}

	/** Le contenu du code-barres. */
	public final String getContent()
	{
		return contenu;
	}

	@Override
	public EWDPropriete[] getProprietes()
	{
		return proprietes;
	}

	@Override
	public WDObjet getProp(EWDPropriete propriete)
	{
		switch (propriete)
		{
		// The value and the content property read and write the same content string.
		case PROP_VALEUR:
		case PROP_CONTENU:
			return new WDChaine(contenu);
		case PROP_TYPECODEBARRES:
			return new WDEntier4(type);
		case PROP_TYPECONTENU:
			return new WDEntier4(typeContenu);
		default:
			return super.getProp(propriete);
		}
	}

	@Override
	public void setProp(EWDPropriete propriete, WDObjet valeur)
	{
		switch (propriete)
		{
		case PROP_VALEUR:
		case PROP_CONTENU:
			contenu = valeur.getString();
			typeContenu = BarcodeDataParser.getContentType(contenu);
			break;
		case PROP_TYPECODEBARRES:
			type = valeur.getInt();
			break;
		case PROP_TYPECONTENU:
			// Setting the content type directly overrides the computed one until the next content
			// change.
			typeContenu = valeur.getInt();
			break;
		default:
			super.setProp(propriete, valeur);
		}
	}

	@Override
	public void setValeur(WDObjet valeur)
	{
		// Assigning another barcode copies all three fields. Any other value is taken as content
		// text and keeps the current barcode type.
		WDCodeBarres cb = valeur.checkType(WDCodeBarres.class);
		if (cb != null)
		{
			type = cb.type;
			contenu = cb.contenu;
			typeContenu = cb.typeContenu;
		}
		else
		{
			contenu = valeur.getString();
			typeContenu = BarcodeDataParser.getContentType(contenu);
		}
	}

	@Override
	public WDObjet getValeur()
	{
		return new WDChaine(contenu);
	}

	@Override
	public void razVariable()
	{
		// Resets to the same state as the no-argument constructor.
		type = 0;
		contenu = "";
		typeContenu = 0;
	}
}
